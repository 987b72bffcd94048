/*
 * A TextView that sets the DIN-Medium.otf asset as its typeface in the constructor all others
 * chain to, so each instance loads the font from assets again.
 */
package com.valrelix.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字体TextView
 */
public class DinTextView extends AppCompatTextView {

    public DinTextView(Context context) {
        this(context, null);
    }

    public DinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf");
        setTypeface(tf);
    }
}
