/*
 * Replaces a ListView's divider from a resource or from a theme attribute, and turns literal theme
 * colors into ColorDrawables. Every path saves the current divider height, sets the new drawable
 * and then restores that height. ListView.setDivider resets the height to the new drawable's
 * intrinsic height, so without the restore the height would change. Views that are not ListViews
 * are refused in apply.
 */
package com.obribex.uimode.view;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.model.ModeAttribute;

public final class ListViewDividerHandler extends BaseUiModeHandler {

    @Override
    public boolean apply(View view, ModeAttribute modeAttribute) {
        if (isResolvable(view, modeAttribute) && view instanceof ListView) {
            String attrType = modeAttribute.getType();
            switch (attrType) {
                case "attr":
                    return applyThemeAttr(view, modeAttribute);
                case "color":
                case "drawable":
                case "mipmap":
                    ListView listView = (ListView) view;
                    // The height is read before setDivider overwrites it, so a 1px divider stays
                    // 1px after the new drawable is set.
                    int dividerHeight = listView.getDividerHeight();
                    listView.setDivider(ContextCompat.getDrawable(view.getContext(), modeAttribute.getResId()));
                    listView.setDividerHeight(dividerHeight);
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
            // The cast relies on apply having checked for ListView; this method is only called
            // from there.
            ListView listView = (ListView) view;
            int dividerHeight = listView.getDividerHeight();
            switch (typedValue.type) {
                case TypedValue.TYPE_STRING:
                    listView.setDivider(ContextCompat.getDrawable(view.getContext(), typedValue.resourceId));
                    listView.setDividerHeight(dividerHeight);
                    return true;
                case TypedValue.TYPE_INT_COLOR_RGB8:
                case TypedValue.TYPE_INT_COLOR_ARGB8:
                case TypedValue.TYPE_INT_COLOR_ARGB4:
                case TypedValue.TYPE_INT_COLOR_RGB4:
                    // A ColorDrawable has no intrinsic height, so the restore on the next line is
                    // what keeps the divider visible.
                    listView.setDivider(new ColorDrawable(typedValue.data));
                    listView.setDividerHeight(dividerHeight);
                    return true;
            }
        }
        return super.applyThemeAttr(view, modeAttribute);
    }
}
