// Stand-in for PictureSelector 2.5.x: tools.AttrsUtils (theme attribute lookup); written from the app's calls.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.res.TypedArray;

public final class AttrsUtils {
    private AttrsUtils() {
    }

    public static int getTypeValueColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
