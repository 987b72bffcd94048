/*
 * Moves the empty view of a forum list lower once inflation finishes. After the parent sets up its
 * views, the empty view's top margin is recomputed from the screen height.
 */
package com.valrelix.module.forum.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prirenix.app000004.R;
import com.valrelix.utils.ScreenUtils;

public class CollectionForumList extends ForumList {
    public CollectionForumList(Context context) {
        super(context);
    }

    public CollectionForumList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        // The margin is 40% of the real screen height less dp_168, cut to an int. On a 2000-pixel
        // screen that is 800 pixels minus that dimension.
        int topMargin = (int) (ScreenUtils.getRealScreenHeight() * 0.4 - getResources().getDimensionPixelSize(R.dimen.dp_168));
        layoutParams.setMargins(0, topMargin, 0, 0);
    }
}
