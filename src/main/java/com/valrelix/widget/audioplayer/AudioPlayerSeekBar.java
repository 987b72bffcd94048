/*
 * Seek bar drawn as a row of vertical dashes whose heights follow a fixed repeating pattern, dark
 * up to the current position and light after it, with the thumb drawable painted on top. onMeasure
 * sets how many dashes fit and the vertical center, and onDraw maps progress to a dash index and
 * draws the dashes and thumb from it.
 */
package com.valrelix.widget.audioplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.valrelix.ui.R;
import com.valrelix.utils.ImageSaveUtils;

public class AudioPlayerSeekBar extends SeekBar {
    private int strokeWidth;
    /**
     * Gap between dashes in pixels; init replaces this default with a resource dimension.
     */
    private int spacing = 4;
    /**
     * Twelve heights cycled by dash index, low at both ends and tall in the middle, so the row
     * repeats a rise and fall every twelve dashes.
     */
    private int[] dashHeights;
    private int dashCount = 0;
    private int darkColor;
    private int lightColor;
    private Paint paint;
    private int centerY = 0;
    private int progressDash = 0;


    public AudioPlayerSeekBar(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();

        dashHeights = new int[]{
                res.getDimensionPixelSize(R.dimen.dp_3),
                res.getDimensionPixelSize(R.dimen.dp_3),
                res.getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_4),
                res.getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_4),
                res.getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_10),
                res.getDimensionPixelSize(R.dimen.dp_16),
                res.getDimensionPixelSize(R.dimen.dp_14),
                res.getDimensionPixelSize(R.dimen.dp_12),
                res.getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_4),
                res.getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_4),
                res.getDimensionPixelSize(R.dimen.dp_3),
                res.getDimensionPixelSize(R.dimen.dp_3),
        };
        spacing = res.getDimensionPixelSize(R.dimen.dp_2);
        strokeWidth = res.getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_1);

        darkColor = res.getColor(R.color.gray_dark);
        lightColor = res.getColor(R.color.gray_light);

        paint = new Paint();
        paint.setColor(darkColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Recomputed on every draw, so a new progress shows at once. A max of zero or less would
        // divide by zero. Example: progress 30 of max 120 with 100 dashes gives dash 25.
        this.progressDash = this.getMax() <= 0 ? 0 : this.getProgress() * this.dashCount / this.getMax();
        drawDashes(canvas);
        drawThumbAt(canvas, progressDash * (spacing + strokeWidth));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each dash takes stroke width plus spacing. Example: width 300, thumb offset 20, spacing
        // 4 and stroke 2 give 280 / 6 = 46 dashes.
        this.dashCount = (this.getMeasuredWidth() - this.getThumbOffset()) / (spacing + strokeWidth);
        this.centerY = this.getMeasuredHeight() / 2;
    }


    private void drawDashes(Canvas canvas) {
        // Dashes start half a thumb offset in, leaving room for the thumb.
        int currentX = this.getThumbOffset() / 2;
        for (int i = 0; i < dashCount; i++) {

            // The test is inclusive, so the dash under the thumb is dark too; at progress 0 the
            // first dash is still dark.
            if (i <= this.progressDash) {
                paint.setColor(darkColor);
            } else {
                paint.setColor(lightColor);
            }
            int dashHeight = dashHeights[i % dashHeights.length];

            // Each dash is centered on centerY; integer halving trims an odd height by one pixel.
            canvas.drawLine(currentX, centerY - dashHeight / 2, currentX, centerY + dashHeight / 2, paint);

            currentX += spacing + strokeWidth;
        }
    }


    private void drawThumbAt(Canvas canvas, int x) {
        // The thumb is converted to a bitmap on every draw and drawn from the top edge at x.
        canvas.drawBitmap(ImageSaveUtils.drawableToBitmap(getThumb()), x, 0, null);
    }


}
