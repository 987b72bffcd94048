/*
 * Base FrameLayout for the floating player view. Each constructor calls the initViews hook right
 * after the superclass constructor. Empty seek-bar and click callbacks let a subclass pass itself
 * as the listener and override only the ones it needs.
 */
package com.valrelix.widget.floatwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class BaseFrameLayout extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs inside the superclass constructor, before a subclass's field initializers. A subclass
     * field with an initializer would be reset after being assigned here.
     */
    protected void initViews() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {

    }
}
