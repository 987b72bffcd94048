/*
 * Sets a view's foreground from a resource or from a theme attribute. View.setForeground exists
 * only from API 23, so below that only a FrameLayout, which has its own foreground, can be
 * changed, and other views return false. Theme attributes resolve into the shared typedValue. A
 * value that references a resource loads that drawable, while a literal color is wrapped in a
 * ColorDrawable.
 */
package com.obribex.uimode.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.model.ModeAttribute;

public final class ForegroundHandler extends BaseUiModeHandler {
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
                    // From API 23 every view has a foreground, so no type check is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Context context = view.getContext();
                        Drawable drawable = ContextCompat.getDrawable(context, modeAttribute.getResId());
                        view.setForeground(drawable);
                        return true;
                    } else if (view instanceof FrameLayout) {
                        Context context = view.getContext();
                        Drawable drawable = ContextCompat.getDrawable(context, modeAttribute.getResId());
                        ((FrameLayout) view).setForeground(drawable);
                        return true;
                    }
                    // False tells the caller that the attribute was not applied on this device.
                    return false;
            }
        }
        return false;
    }

    @Override
    protected boolean applyThemeAttr(View view, ModeAttribute modeAttribute) {
        // The attribute is resolved before the version check, so typedValue holds the value in
        // both branches.
        if (hasTheme(view) && resolveAttr(view, modeAttribute.getResId())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (typedValue.type) {
                    case TypedValue.TYPE_STRING:
                        view.setForeground(ContextCompat.getDrawable(view.getContext(), typedValue.resourceId));
                        return true;
                    case TypedValue.TYPE_INT_COLOR_ARGB8:
                    case TypedValue.TYPE_INT_COLOR_RGB8:
                    case TypedValue.TYPE_INT_COLOR_ARGB4:
                    case TypedValue.TYPE_INT_COLOR_RGB4:
                        // A literal theme color has no drawable resource, so it is wrapped in a
                        // ColorDrawable.
                        view.setForeground(new ColorDrawable(typedValue.data));
                        return true;
                }
            } else if (view instanceof FrameLayout) {
                switch (typedValue.type) {
                    case TypedValue.TYPE_STRING:
                        ((FrameLayout) view).setForeground(
                                ContextCompat.getDrawable(view.getContext(), typedValue.resourceId));
                        return true;
                    case TypedValue.TYPE_INT_COLOR_ARGB8:
                    case TypedValue.TYPE_INT_COLOR_RGB8:
                    case TypedValue.TYPE_INT_COLOR_ARGB4:
                    case TypedValue.TYPE_INT_COLOR_RGB4:
                        ((FrameLayout) view).setForeground(new ColorDrawable(typedValue.data));
                        return true;
                }
            }

        }
        // Other value types, such as a dimension, and non-FrameLayout views below API 23 end here
        // with false.
        return super.applyThemeAttr(view, modeAttribute);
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
}
