/*
 * Base RelativeLayout for title bars. setCustomTitle clears every child, and for a non-null view
 * it adds that view filling the bar and keeps it in customTitle, so a null view leaves the bar
 * empty. setStatusBarInset does nothing here, and statusBarPadded starts false for subclasses to
 * track.
 */
package com.valrelix.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class AbstractTitleBar extends RelativeLayout {

    protected View customTitle;
    protected boolean statusBarPadded = false;

    public AbstractTitleBar(Context context) {
        super(context);
    }

    public AbstractTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStatusBarInset(boolean set) {
    }

    public void setCustomTitle(View view) {
        removeAllViews();
        if (view != null) {
            RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.customTitle = view;
            addView(view, params);
        }
    }
}
