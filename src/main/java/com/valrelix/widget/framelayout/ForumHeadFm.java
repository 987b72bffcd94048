/*
 * Plain FrameLayout offering only the XML inflation constructors; it adds no drawing, measuring or
 * behaviour.
 */
package com.valrelix.widget.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ForumHeadFm extends FrameLayout {
    public ForumHeadFm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ForumHeadFm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
