/*
 * Image view that draws a filled red circle over its image in the top-right corner inside the
 * padding while the tip flag is on; setTipOn triggers a redraw.
 */
package com.valrelix.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon button that can show a red tip dot at its top-right corner, e.g. for unread messages.
 */
public class TipRadioButton extends AppCompatImageView {

    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tipOn;

    public TipRadioButton(Context context) {
        this(context, null);
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipPaint.setColor(0xffff4444);
        tipPaint.setStyle(Paint.Style.FILL);
    }

    public void setTipOn(boolean tipOn) {
        this.tipOn = tipOn;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the dot sits on top of it.
        super.onDraw(canvas);
        if (tipOn) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            // Radius is 4 dp, and the centre is one radius in from the right and top padding
            // edges, so the dot touches that corner.
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, tipPaint);
        }
    }
}
