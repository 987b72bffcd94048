/*
 * An ImageSpan that centres its drawable vertically on the line's text and can shift it right by
 * horizontalOffset. getSize reports the same extra width.
 */
package com.valrelix.widget.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 使 图片+文字 组合，使其 居中
 */
public class CenteredImageSpan extends ImageSpan {
    private int horizontalOffset = 0;

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt f = paint.getFontMetricsInt();
        // Takes the midpoint between baseline plus descent and baseline plus ascent, then
        // subtracts half the drawable height. With y 100, ascent -30, descent 10 and a drawable
        // bottom of 20, (110 + 70) / 2 - 10 gives 80.
        int transY = (y + f.descent + y + f.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x + horizontalOffset, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + horizontalOffset;
    }
}
