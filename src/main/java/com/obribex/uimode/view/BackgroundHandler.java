/*
 * Replaces a view's background from a color, drawable or mipmap resource, or from a theme
 * attribute resolved under the view's theme. Direct resources and theme attributes that refer to a
 * resource both go through setBackgroundResource, which copies the old background's drawable level
 * onto the new one. Literal theme colors are set with setBackgroundColor, and input that can't be
 * resolved or has another type gives false.
 */
package com.obribex.uimode.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.model.ModeAttribute;

public final class BackgroundHandler extends BaseUiModeHandler {
    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (isResolvable(view, modeAttribute)) {
            String attrType = modeAttribute.getType();
            switch (attrType) {
                case "attr":
                    return applyThemeAttr(view, modeAttribute);
                case "color":
                case "drawable":
                case "mipmap":
                    setBackgroundResource(view, modeAttribute.getResId());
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
        if (hasTheme(view)) {
            Resources.Theme theme = getTheme(view);
            if (theme.resolveAttribute(modeAttribute.getResId(), typedValue, true)) {
                int type = typedValue.type;
                switch (type) {
                    // A theme attribute that points at a resource file, such as a drawable or
                    // color state list, resolves to a string-typed value carrying a resourceId.
                    case TypedValue.TYPE_STRING:
                        setBackgroundResource(view, typedValue.resourceId);
                        return true;
                    // A literal color in any of the four encodings arrives as packed ARGB in data,
                    // so it is set directly.
                    case TypedValue.TYPE_INT_COLOR_ARGB8:
                    case TypedValue.TYPE_INT_COLOR_RGB8:
                    case TypedValue.TYPE_INT_COLOR_ARGB4:
                    case TypedValue.TYPE_INT_COLOR_RGB4:
                        view.setBackgroundColor(typedValue.data);
                        return true;
                }
            }
        }
        return super.applyThemeAttr(view, modeAttribute);
    }

    private void setBackgroundResource(View view, int id) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), id);
        Drawable origDrawable = view.getBackground();
        // Copying the level keeps level-based drawables in the same state after the swap; if
        // either drawable is null the level is not copied, and a null new drawable clears the
        // background.
        if (origDrawable != null && drawable != null) {
            drawable.setLevel(origDrawable.getLevel());
        }

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
