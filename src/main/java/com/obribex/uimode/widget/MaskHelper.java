/*
 * Resolves a mask color from a view's XML attributes and the current theme, and paints that color
 * across a canvas. The constructor records where the color comes from: a theme attribute id, a
 * color resource id or a literal color. updateMaskColor re-resolves from that source, so calling
 * it after a theme change picks up the new value. A resolved color of 0 turns the mask off.
 * drawMask expects the content to be drawn first, inside a saveLayer, so its transfer mode acts on
 * that content.
 */
package com.obribex.uimode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.R;

public class MaskHelper {

    private static final int maskColorAttr = R.attr.maskColor;
    private boolean union;
    private Context context;
    private int themeMaskAttr = 0;
    private int maskColorRes = 0;
    /**
     * Null unless a literal color was read from XML, which keeps "no literal" apart from a literal
     * 0.
     */
    private Integer maskColor = null;
    private int currentColor = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PorterDuffXfermode xfermode;

    public MaskHelper(Context c, AttributeSet attrs) {
        context = c;
        if (attrs != null) {
            TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.MaskImageView);
            union = ta.getBoolean(R.styleable.MaskImageView_maskUnion, false);
            ta.recycle();

            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                // The raw value is read so that a value starting with "?" or "@" can be parsed as
                // that prefix followed by a numeric id; if parsing fails the id stays 0 and that
                // source is skipped.
                if ("maskColor".equals(attrs.getAttributeName(i))) {

                    // Read the "maskColor" attribute.
                    String maskColorAttr = attrs.getAttributeValue(i);

                    if (!TextUtils.isEmpty(maskColorAttr) && maskColorAttr.startsWith("?")) {

                        String aid = maskColorAttr.substring(1);

                        try {
                            // Save theme attribute id of the maskColor.
                            themeMaskAttr = Integer.valueOf(aid);
                        } catch (Exception ignored) {
                        }

                    } else if (!TextUtils.isEmpty(maskColorAttr)
                            && maskColorAttr.startsWith("@")) {

                        String rid = maskColorAttr.substring(1);

                        try {
                            // Save resource id of the maskColor.
                            maskColorRes = Integer.valueOf(rid);
                        } catch (Exception ignored) {
                        }

                    } else {
                        // Default.
                        readMaskColorAttribute(attrs);
                    }
                    // Only the first maskColor attribute found is used.
                    break;
                }
            }
        }

        // Init maskColor.
        updateMaskColor();
    }

    private PorterDuffXfermode createXfermode() {
        if (xfermode == null) {
            // SRC_OVER (union) paints the mask color over the whole layer, transparent areas
            // included; SRC_ATOP paints it only where the content already has pixels. The mode is
            // created once and cached, since union does not change after construction.
            xfermode = union
                    ? new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
                    : new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        }
        return xfermode;
    }

    public void drawMask(Canvas canvas) {
        if (hasMask()) {
            paint.setXfermode(createXfermode());
            // Fills the entire canvas, not just the view's padded content area.
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        }
    }

    public boolean hasMask() {
        // 0 is fully transparent, so there is nothing to paint and callers can skip the offscreen
        // layer.
        return currentColor != 0;
    }

    public void updateMaskColor() {

        // Order of sources: theme attribute id, then color resource, then literal color, then the
        // library's maskColor theme attribute.
        if (themeMaskAttr != 0) {
            // Read maskColor attr from current theme.
            resolveMaskColorAttr(themeMaskAttr);
        } else if (maskColorRes != 0) {
            currentColor = ContextCompat.getColor(context, maskColorRes);
        } else if (maskColor != null) {

            currentColor = maskColor;

            // The theme can turn a literal color off. If iv_useMaskColor resolves to boolean
            // false, the color becomes 0 and hasMask returns false; a missing or non-boolean value
            // keeps the literal color.
            Resources.Theme theme = context.getTheme();
            if (theme != null
                    && theme.resolveAttribute(R.attr.iv_useMaskColor, sharedValue, true)
                    && sharedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
                if (sharedValue.data == 0) {
                    currentColor = 0;
                } else {
                    // Use maskColor attr.
                    currentColor = maskColor;
                }
            }
        } else {
            resolveMaskColorAttr(maskColorAttr);
        }

        paint.setColor(currentColor);
    }

    private void resolveMaskColorAttr(int attr) {

        Resources.Theme theme = context.getTheme();

        // sharedValue is static, so every helper writes its theme lookups into the same
        // TypedValue.
        if (theme != null && theme.resolveAttribute(attr, sharedValue, true)) {

            switch (sharedValue.type) {
                case TypedValue.TYPE_STRING:
                    // Maybe color path.
                    currentColor = ContextCompat.getColor(context, sharedValue.resourceId);
                    break;
                case TypedValue.TYPE_INT_COLOR_ARGB8:
                case TypedValue.TYPE_INT_COLOR_RGB8:
                case TypedValue.TYPE_INT_COLOR_ARGB4:
                case TypedValue.TYPE_INT_COLOR_RGB4:
                    currentColor = sharedValue.data;
                    break;
                default:
                    // Any other value type clears the mask.
                    currentColor = 0;
                    break;
            }
        } else {
            // default color.
            currentColor = ContextCompat.getColor(context, R.color.uiMode_maskColor);
        }
    }

    private void readMaskColorAttribute(AttributeSet attrs) {
        int[] attr = new int[]{
                // May be theme attr, color const or ColorStateList.
                R.attr.maskColor
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attr);

        // With no value, maskColor stays null and updateMaskColor falls through to the theme
        // lookup.
        if (ta.hasValue(0)) {
            // color const
            maskColor = ta.getColor(0, 0);
        }

        ta.recycle();
    }

    private static TypedValue sharedValue = new TypedValue();
}
