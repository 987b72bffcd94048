/*
 * Sets a view's alpha from a float resource or from a float theme attribute. apply first runs
 * isResolvable, then reads "string" and "dimen" values straight into the shared typedValue, and
 * hands "attr" types to applyThemeAttr, which resolves them through the view's theme. supports
 * accepts the same three type names that apply handles.
 */
package com.obribex.uimode.view;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.obribex.uimode.model.ModeAttribute;

public final class AlphaHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (isResolvable(view, modeAttribute)) {
            String attrType = modeAttribute.getType();
            switch (attrType) {
                case "attr":
                    return applyThemeAttr(view, modeAttribute);
                case "string":
                case "dimen":
                    // -1 means no usable float, so a missing resource or a non-float value fails
                    // the range check below and leaves the alpha unchanged.
                    float alpha = -1.0f;
                    try {
                        Resources resources = view.getResources();
                        // The `true` argument follows references, so an alias resolves to its
                        // final float value.
                        resources.getValue(modeAttribute.getResId(), typedValue, true);
                        if (typedValue.type == TypedValue.TYPE_FLOAT) {
                            alpha = typedValue.getFloat();
                        }
                    } catch (Resources.NotFoundException ignored) {
                    }

                    // A value outside 0..1, such as 1.5, is skipped, yet the case still returns
                    // true because the type was handled.
                    if (alpha >= 0f && alpha <= 1f) {
                        view.setAlpha(alpha);
                    }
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
            case "string":
            case "dimen":
                return true;
        }
        return false;
    }

    @Override
    protected boolean applyThemeAttr(View view, ModeAttribute modeAttribute) {
        if (hasTheme(view) && resolveAttr(view, modeAttribute.getResId())) {
            // Only a float theme value is applied; any other type falls to the base method, which
            // returns false.
            if (typedValue.type == TypedValue.TYPE_FLOAT) {
                view.setAlpha(typedValue.getFloat());
                return true;
            }
        }
        return super.applyThemeAttr(view, modeAttribute);
    }
}
