/*
 * Swaps the button drawable of a CompoundButton from a color, drawable or mipmap resource, or from
 * a theme attribute that refers to a drawable resource. apply refuses other views before any cast
 * is made, and it sends "attr" types to applyThemeAttr. A literal color in the theme is not
 * applied and gives false.
 */
package com.obribex.uimode.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.model.ModeAttribute;

public final class CompoundButtonDrawableHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        // This instanceof check also covers the cast in applyThemeAttr, which is reached only from
        // this branch.
        if (isResolvable(view, modeAttribute) && view instanceof CompoundButton) {
            String attrType = modeAttribute.getType();
            switch (attrType) {
                case "attr":
                    return applyThemeAttr(view, modeAttribute);
                case "color":
                case "drawable":
                case "mipmap":
                    ((CompoundButton) view).setButtonDrawable(modeAttribute.getResId());
                    return true;
            }
        }
        return false;
    }

    @Override
    protected boolean applyThemeAttr(View view, ModeAttribute modeAttribute) {
        if (hasTheme(view) && resolveAttr(view, modeAttribute.getResId())) {
            // Only values that reference a resource are used; a literal theme color drops to the
            // base method and returns false.
            if (typedValue.type == TypedValue.TYPE_STRING) {
                Drawable drawable = ContextCompat.getDrawable(view.getContext(), typedValue.resourceId);
                if (drawable != null) {
                    // The level is copied from the view's background, not from the current button
                    // drawable.
                    Drawable bgDrawable = view.getBackground();
                    if (bgDrawable != null) {
                        drawable.setLevel(bgDrawable.getLevel());
                    }

                    ((CompoundButton) view).setButtonDrawable(drawable);
                    return true;
                }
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
