/*
 * Fills a white triangle whose base runs along the view's top edge and whose tip sits at the
 * middle of the bottom edge. Its size comes entirely from the layout.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small downward triangle under a popup card, pointing at the button that opened it.
 */
public class SanJiaoView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SanJiaoView(Context context) {
        this(context, null);
    }

    public SanJiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a change in the view's size is picked up with no
        // extra bookkeeping.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
