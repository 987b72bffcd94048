/*
 * ViewFlipper subclass that adds no behavior; both constructors only pass their arguments to the
 * superclass.
 */
package com.valrelix.widget.viewflipper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class CommonViewFlipper extends ViewFlipper {
    public CommonViewFlipper(Context context) {
        super(context);
    }

    public CommonViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
