/*
 * A RelativeLayout that paints a white rounded card with a blurred grey rim behind its children.
 * Both paints share one rectangle, inset on every side by radius, so the blur has room inside the
 * view's bounds.
 */
package com.valrelix.ui.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valrelix.ui.R;

public class ShadowRelativeLayout extends RelativeLayout {

    private float radius;

    private Paint shadowPaint;

    private Paint fillPaint;

    public ShadowRelativeLayout(Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this call the card would never be painted.
        setWillNotDraw(false);
        // BlurMaskFilter is not applied under hardware acceleration, so the view draws in a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        radius = getResources().getDimensionPixelSize(R.dimen.dp_5);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#EEEEEE"));
        shadowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.SOLID));

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow is drawn first, then the fill over the same rectangle. A SOLID blur spreads
        // past the shape's edge, so only the grey halo stays visible around the white fill.
        canvas.drawRoundRect(radius, radius, getWidth() - radius, getHeight() - radius, radius, radius, shadowPaint);
        canvas.drawRoundRect(radius, radius, getWidth() - radius, getHeight() - radius, radius, radius, fillPaint);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The blur is rebuilt because the mask filter holds its own radius.
        shadowPaint.setMaskFilter(new BlurMaskFilter(this.radius, BlurMaskFilter.Blur.SOLID));
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
    }
}
