/*
 * Base of a menu button whose view is created lazily by the first getView call and then reused.
 * The selected flag and theme live in the item and may be set before any view exists. Every change
 * made after creation calls onStateChanged so the subclass redraws, and creation calls it once so
 * earlier settings show. A click first flips the selection of a selectable item and only then
 * notifies the listener, so the listener already sees the new state.
 */
package com.prirenix.app000004.lubottommenu.menuitem;

import android.content.Context;
import android.view.View;

import com.prirenix.app000004.lubottommenu.api.MenuItemClickListener;
import com.prirenix.app000004.lubottommenu.theme.BaseTheme;

/**
 * One button of LuBottomMenu, identified by its type id. A selectable item toggles its selected
 * state on each click; the others only report the click.
 */
public abstract class AbstractBottomMenuItem {

    private final Context context;
    private final long type;
    private final boolean selectable;
    private boolean selected;
    private MenuItemClickListener listener;
    /**
     * Null until getView runs; setSelected and setTheme test it so that before then they only
     * update the fields.
     */
    private View view;
    private BaseTheme theme;

    protected AbstractBottomMenuItem(Context context, long type, boolean selectable) {
        this.context = context;
        this.type = type;
        this.selectable = selectable;
    }

    protected abstract View onCreateView(Context context);

    /**
     * Shows the selected state and theme colors on the view.
     */
    protected abstract void onStateChanged(View view, boolean selected, BaseTheme theme);

    public View getView() {
        if (view == null) {
            view = onCreateView(context);
            // The toggle runs before the listener, so isSelected inside onItemClick returns the
            // value after the click. A non-selectable item keeps its state and still reports the
            // click.
            view.setOnClickListener(v -> {
                if (selectable) {
                    setSelected(!selected);
                }
                if (listener != null) {
                    listener.onItemClick(this);
                }
            });
            // Applies any selection or theme that was set before the view existed.
            onStateChanged(view, selected, theme);
        }
        return view;
    }

    public long getType() {
        return type;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (view != null) {
            onStateChanged(view, selected, theme);
        }
    }

    public void setTheme(BaseTheme theme) {
        this.theme = theme;
        if (view != null) {
            onStateChanged(view, selected, theme);
        }
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }
}
