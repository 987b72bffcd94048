/*
 * Replaces a ProgressBar's progress drawable from a color, drawable or mipmap resource, or from a
 * theme attribute that refers to a drawable resource. apply refuses other views before casting,
 * and applyThemeAttr is reached only through that check. Literal theme colors are not handled and
 * give false.
 */
package com.obribex.uimode.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.model.ModeAttribute;

public final class ProgressDrawableHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (isResolvable(view, modeAttribute) && view instanceof ProgressBar) {
            String attrType = modeAttribute.getType();
            switch (attrType) {
                case "attr":
                    return applyThemeAttr(view, modeAttribute);
                case "color":
                case "drawable":
                case "mipmap":
                    ProgressBar progressBar = (ProgressBar) view;
                    // A color resource id also loads here as a drawable through ContextCompat.
                    Drawable drawable = ContextCompat.getDrawable(view.getContext(), modeAttribute.getResId());
                    progressBar.setProgressDrawable(drawable);
                    return true;
            }
        }
        return false;
    }

    @Override
    protected boolean applyThemeAttr(View view, ModeAttribute modeAttribute) {
        if (hasTheme(view) && resolveAttr(view, modeAttribute.getResId())) {
            // Only a value that references a resource is used; anything else drops to the base
            // method and returns false.
            if (typedValue.type == TypedValue.TYPE_STRING) {
                Drawable drawable = ContextCompat.getDrawable(view.getContext(), typedValue.resourceId);
                ((ProgressBar) view).setProgressDrawable(drawable);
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
