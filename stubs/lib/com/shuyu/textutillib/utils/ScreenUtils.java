// Stand-in for GSYRichText textutillib (fork used by the app): utils.ScreenUtils (dp to px); written from the app's calls.
package com.shuyu.textutillib.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
