/*
 * Wraps another drawable so it can be drawn with a color mask from a MaskHelper painted over it.
 * Nearly every Drawable call is forwarded to the wrapped drawable, and most setters also call the
 * superclass so the wrapper's own bounds, state, tint and visibility follow the wrapped one. When
 * the helper reports a mask, drawing goes through an offscreen layer so the mask composites only
 * with the wrapped content. refreshTheme lets theme-aware callers re-resolve the mask color after
 * a theme change.
 */
package com.obribex.uimode.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.obribex.uimode.api.ThemeAware;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MaskDrawable extends Drawable implements ThemeAware {

    /**
     * The reference is stored, not copied, so color updates made through this helper elsewhere
     * also show here.
     */
    private MaskHelper maskHelper;
    /**
     * Receives almost every call and is never null-checked, so the constructor needs a non-null
     * drawable.
     */
    private Drawable wrapped;

    public MaskDrawable(Drawable d, MaskHelper maskHelper) {
        this.wrapped = d;
        this.maskHelper = maskHelper;
    }

    @Override
    public void applyTheme(Resources.Theme t) {
        wrapped.applyTheme(t);
        super.applyTheme(t);
    }

    @Override
    public boolean canApplyTheme() {
        return wrapped.canApplyTheme();
    }

    @Override
    public void clearColorFilter() {
        wrapped.clearColorFilter();
        super.clearColorFilter();
    }

    @Override
    public void draw(Canvas canvas) {
        if (maskHelper.hasMask()) {
            // The layer spans the whole canvas; without it the mask's transfer mode would combine
            // with whatever was already drawn beneath this drawable instead of only with the
            // wrapped content.
            int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(),
                    null, Canvas.ALL_SAVE_FLAG);

            // draw content.
            wrapped.draw(canvas);
            // Drawn after the content so the mask's transfer mode sees the wrapped pixels as its
            // destination.
            maskHelper.drawMask(canvas);
            // Restoring composites the layer, content plus mask, back onto the canvas.
            canvas.restoreToCount(count);
        } else wrapped.draw(canvas);
    }

    @Override
    public int getAlpha() {
        return wrapped.getAlpha();
    }

    @Override
    public Drawable.Callback getCallback() {
        return wrapped.getCallback();
    }

    @Override
    public int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public ColorFilter getColorFilter() {
        return wrapped.getColorFilter();
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        // Hands out the wrapped drawable's constant state, so a drawable created from it is the
        // plain wrapped drawable without the mask.
        return wrapped.getConstantState();
    }

    @Override
    public Drawable getCurrent() {
        // Drawable's default returns this wrapper itself, not the wrapped drawable's current
        // drawable.
        return super.getCurrent();
    }

    @Override
    public Rect getDirtyBounds() {
        // Reports the wrapped drawable's bounds; both setBounds overloads set the wrapped and the
        // wrapper bounds to the same values.
        return wrapped.getBounds();
    }

    @Override
    public void getHotspotBounds(Rect outRect) {
        wrapped.getHotspotBounds(outRect);
        super.getHotspotBounds(outRect);
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getLayoutDirection() {
        return wrapped.getLayoutDirection();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public void getOutline(Outline outline) {
        wrapped.getOutline(outline);
        super.getOutline(outline);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // The wrapped drawable writes into the same rect after the superclass does, so its padding
        // and its return value are the ones the caller gets.
        super.getPadding(padding);
        return wrapped.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return wrapped.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) throws XmlPullParserException, IOException {
        wrapped.inflate(r, parser, attrs);
        super.inflate(r, parser, attrs);
    }

    @Override
    public void invalidateSelf() {
        wrapped.invalidateSelf();
        super.invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return wrapped.isAutoMirrored();
    }

    @Override
    public boolean isFilterBitmap() {
        return wrapped.isFilterBitmap();
    }

    @Override
    public boolean isStateful() {
        return wrapped.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        wrapped.jumpToCurrentState();
        super.jumpToCurrentState();
    }

    @Override
    public Drawable mutate() {
        // Mutates the wrapped drawable so its state changes stop reaching other drawables that
        // share its constant state, then returns this wrapper, as Drawable.mutate does by default.
        wrapped.mutate();
        return super.mutate();
    }

    @Override
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        return wrapped.onLayoutDirectionChanged(layoutDirection);
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        wrapped.scheduleSelf(what, when);
        super.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches only the wrapped drawable, and getAlpha reads it back from there, so the
        // mask paint keeps the alpha of its own color.
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        wrapped.setAutoMirrored(mirrored);
        super.setAutoMirrored(mirrored);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        wrapped.setBounds(left, top, right, bottom);
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        wrapped.setBounds(bounds);
        super.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrapped.setChangingConfigurations(configs);
        super.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter also reaches only the wrapped drawable, so the mask is drawn unfiltered.
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        wrapped.setColorFilter(color, mode);
        super.setColorFilter(color, mode);
    }

    @Override
    public void setDither(boolean dither) {
        wrapped.setDither(dither);
        super.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        wrapped.setFilterBitmap(filter);
        super.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        wrapped.setHotspot(x, y);
        super.setHotspot(x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        wrapped.setHotspotBounds(left, top, right, bottom);
        super.setHotspotBounds(left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // The result reports a change in either the wrapped drawable or this wrapper's own
        // state handling.
        boolean changed = wrapped.setState(stateSet);
        return super.setState(stateSet) | changed;
    }

    @Override
    public void setTint(int tintColor) {
        wrapped.setTint(tintColor);
        super.setTint(tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        wrapped.setTintList(tint);
        super.setTintList(tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        wrapped.setTintMode(tintMode);
        super.setTintMode(tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The superclass visibility is updated first, but the returned change flag comes from the
        // wrapped drawable alone.
        super.setVisible(visible, restart);
        return wrapped.setVisible(visible, restart);
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        wrapped.unscheduleSelf(what);
        super.unscheduleSelf(what);
    }

    @Override
    public void inflate(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        wrapped.inflate(res, parser, attrs, theme);
        super.inflate(res, parser, attrs, theme);
    }

    @Override
    public void refreshTheme() {
        // Re-resolves the helper's mask color from the current theme; the next draw call uses the
        // new color.
        maskHelper.updateMaskColor();
    }
}
