/*
 * Sets the navigation icon of an AndroidX Toolbar from a color, drawable or mipmap resource id, or
 * from a theme attribute that refers to a resource. Only Toolbar views are accepted, and apply
 * checks this before the cast used by both paths.
 */
package com.obribex.uimode.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.obribex.uimode.model.ModeAttribute;

public class ToolbarNavigationIconHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (isResolvable(view, modeAttribute) && view instanceof Toolbar) {
            String attrType = modeAttribute.getType();
            switch (attrType) {
                case "attr":
                    return applyThemeAttr(view, modeAttribute);
                case "color":
                case "drawable":
                case "mipmap":
                    ((Toolbar) view).setNavigationIcon(modeAttribute.getResId());
                    return true;
            }
        }
        return false;
    }

    @Override
    protected boolean applyThemeAttr(View view, ModeAttribute modeAttribute) {
        if (hasTheme(view) && resolveAttr(view, modeAttribute.getResId())) {
            // A literal color in the theme is not a resource reference, so it is not applied and
            // gives false.
            if (typedValue.type == TypedValue.TYPE_STRING) {
                ((Toolbar) view).setNavigationIcon(typedValue.resourceId);
                return true;
            }
        }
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
