/*
 * FrameLayout that rounds its corners by erasing them from its drawn children. dispatchDraw draws
 * the children into an offscreen layer. For each corner with a positive radius, it fills the
 * region outside a quarter circle with a DST_OUT paint, which clears those pixels. Restoring the
 * layer composites the result. The constructor gives only the top-right and bottom-right corners a
 * radius, so the left corners stay square.
 */
package com.valrelix.widget.framelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prirenix.app000004.progressdialog.DensityUtils;

public class RoundAngleFrameLayout extends FrameLayout {
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint paint;
    private float topLeftRadius;
    private float topRightRadius;
    private Paint xferPaint;

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero disables a corner, because each draw method acts only on a positive radius.
        topLeftRadius = 0f;
        topRightRadius = 0f;
        bottomLeftRadius = 0f;
        bottomRightRadius = 0f;
        paint = new Paint();
        // Opaque white; with DST_OUT only the paint's alpha takes effect, so the colour
        // never shows.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Layer paint with no transfer mode, so the layer is composited normally on restore and
        // the clearing stays inside the layer.
        xferPaint = new Paint();
        xferPaint.setXfermode(null);
        // Only the right-hand corners get a radius; the left radii keep their zero.
        topRightRadius = DensityUtils.dpToPx(4f);
        bottomRightRadius = DensityUtils.dpToPx(4f);
    }

    /**
     * Wedge from the left edge at radius height, to the corner, along the top to radius, then an
     * arc back on the circle centred at (r, r). Only the area outside the curve is filled. With r
     * = 8: points (0,8), (0,0), (8,0), arc centred at (8,8).
     */
    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0f) {
            Path path = new Path();
            path.moveTo(0f, topLeftRadius);
            path.lineTo(0f, 0f);
            path.lineTo(topLeftRadius, 0f);
            path.arcTo(new RectF(0f, 0f, topLeftRadius * 2f, topLeftRadius * 2f), -90f, -90f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Mirror of the top-left wedge. With width 100 and r = 8: points (92,0), (100,0), (100,8),
     * then an arc from angle 0 back by 90 degrees to (92,0), centred at (92,8).
     */
    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0f) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo((float) width - topRightRadius, 0f);
            path.lineTo((float) width, 0f);
            path.lineTo((float) width, topRightRadius);
            path.arcTo(new RectF((float) width - topRightRadius * 2f, 0f, (float) width, topRightRadius * 2f), 0f, -90f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * The arc starts at the bottom point (r, h) and sweeps 90 degrees to the left point (0, h -
     * r), closing the wedge below and left of the curve.
     */
    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0f) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0f, (float) height - bottomLeftRadius);
            path.lineTo(0f, (float) height);
            path.lineTo(bottomLeftRadius, (float) height);
            path.arcTo(new RectF(0f, (float) height - bottomLeftRadius * 2f, bottomLeftRadius * 2f, (float) height), 90f, 90f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    /**
     * The arc goes from the right point (w, h - r) through 90 degrees to the bottom point (w - r,
     * h), where the path began. Each arc starts where the previous line ended, so arcTo adds no
     * connecting segment.
     */
    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0f) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo((float) width - bottomRightRadius, (float) height);
            path.lineTo((float) width, (float) height);
            path.lineTo((float) width, (float) height - bottomRightRadius);
            path.arcTo(new RectF((float) width - bottomRightRadius * 2f, (float) height - bottomRightRadius * 2f, (float) width, (float) height), 0f, 90f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer covers the whole canvas. Without it, DST_OUT would clear pixels of the canvas
        // beneath this view, not just the children's.
        canvas.saveLayer(new RectF(0f, 0f, (float) canvas.getWidth(), (float) canvas.getHeight()), xferPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners are cut after the children are drawn. Cutting them before would clear nothing,
        // since the children would paint over them.
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        // Composites the layer through xferPaint and balances the saveLayer call.
        canvas.restore();
    }
}
