/*
 * Base for the handlers that change one compound drawable of a TextView. apply and applyThemeAttr
 * load a drawable from a resource, or from a theme attribute that refers to a resource, and pass
 * it to setDrawable. Each subclass implements setDrawable by calling setCompoundDrawables with the
 * drawable in its own position and null in the others. setCompoundDrawables keeps the existing
 * drawables in the null positions, and it wraps the new one in a MaskDrawable when the view
 * carries a MaskHelper tag.
 */
package com.obribex.uimode.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.R;
import com.obribex.uimode.model.ModeAttribute;
import com.obribex.uimode.widget.MaskDrawable;
import com.obribex.uimode.widget.MaskHelper;

public abstract class TextDrawableHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (isResolvable(view, modeAttribute) && view instanceof TextView) {
            String attrType = modeAttribute.getType();
            switch (attrType) {
                case "attr":
                    return applyThemeAttr(view, modeAttribute);
                case "color":
                case "drawable":
                case "mipmap":
                    Context context = view.getContext();
                    Drawable drawable = ContextCompat.getDrawable(context, modeAttribute.getResId());
                    setDrawable((TextView) view, drawable);
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean supports(String attrType) {
        if (TextUtils.isEmpty(attrType)) {
            return false;
        }
        switch (attrType) {
            case "attr":
            case "color":
            case "drawable":
            case "mipmap":
                return true;
        }
        return false;
    }

    @Override
    protected boolean applyThemeAttr(View view, ModeAttribute modeAttribute) {
        if (hasTheme(view) && resolveAttr(view, modeAttribute.getResId())) {
            if (typedValue.type == TypedValue.TYPE_STRING) {
                Context context = view.getContext();
                Drawable drawable = ContextCompat.getDrawable(context, typedValue.resourceId);
                setDrawable((TextView) view, drawable);
                return true;
            }
        }

        return super.applyThemeAttr(view, modeAttribute);
    }

    /**
     * Subclasses put the drawable in one position of setCompoundDrawables and pass null for the
     * rest.
     */
    protected abstract void setDrawable(TextView view, Drawable drawable);

    /**
     * Null means keep the current drawable, so a slot can't be cleared this way. old is in left,
     * top, right, bottom order, and intrinsic bounds size each drawable by its own dimensions.
     */
    protected void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        Drawable[] old = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(
                left == null ? old[0] : wrapWithMask(view, left),
                top == null ? old[1] : wrapWithMask(view, top),
                right == null ? old[2] : wrapWithMask(view, right),
                bottom == null ? old[3] : wrapWithMask(view, bottom));
    }

    private Drawable wrapWithMask(TextView textView, Drawable drawable) {
        // A drawable that is already a MaskDrawable is not wrapped a second time.
        if (drawable != null && textView != null && !(drawable instanceof MaskDrawable)) {
            // The mask helper is looked up through a view tag; without one, the drawable is used
            // unwrapped.
            Object tag = textView.getTag(R.id.tag_ui_mode_mask_drawable);
            if (tag instanceof MaskHelper) {
                drawable = new MaskDrawable(drawable, (MaskHelper) tag);
            }
        }

        // refreshTheme runs both for a new wrapper and for a drawable that was passed in already
        // wrapped.
        if (drawable instanceof MaskDrawable) {
            ((MaskDrawable) drawable).refreshTheme();
        }
        return drawable;
    }
}
