/*
 * Lays out its children in a square whose side is the measured width and, unless roundMode is 0,
 * clips all drawing of itself and its children to a rounded rectangle. draw builds the clip path
 * lazily through updatePath, which compares the current size and radius with cached copies and
 * reuses the path when none of them changed. setCornerRadius and setRoundMode only store values,
 * which take effect at the next draw.
 */
package com.valrelix.widget.squarelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prirenix.app000004.progressdialog.DensityUtils;

/**
 * 正方形布局
 * 宽高比为1:1
 */
public class SquareLayout extends RelativeLayout {
    private int cornerRadius;
    private Path path;
    /**
     * Chooses which corners are rounded: 0 none (no clipping at all), 1 all four, 2 the left pair,
     * 3 the top pair, 4 the right pair, 5 the bottom pair.
     */
    private int roundMode = 1;
    /**
     * Size and radius the current path was built for, compared in updatePath to skip rebuilding
     * it.
     */
    private int cachedWidth;
    private int cachedHeight;
    private int cachedCornerRadius;

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        path = new Path();
        //设置填充方式为两条线相交处重合，重合处不填充
        path.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(DensityUtils.dpToPxInt(4f));
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundMode != 0) {
            // Saving and restoring around the clip confines it to this view's own drawing, so it
            // does not shape whatever the parent draws afterwards.
            int saveCount = canvas.save();
            updatePath();
            canvas.clipPath(path);//注意clipPath是对之后的绘画进行裁剪
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an exact 300 px width with an at-most 500 px height first measures as 300 x
        // 500, then both specs become EXACTLY 300, so RelativeLayout lays the children out in 300
        // x 300 and reports that size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
    }

    private void updatePath() {
        if (this.getWidth() == cachedWidth && this.getHeight() == cachedHeight && cachedCornerRadius == cornerRadius)
            return;
        cachedWidth = this.getWidth();
        cachedHeight = this.getHeight();
        cachedCornerRadius = cornerRadius;
        // Any roundMode outside 0 to 5 leaves the path empty after this reset, so draw clips
        // everything away.
        path.reset();
        //设置4个圆角
        switch (roundMode) {
            case 0: {
                break;
            }
            case 1: {
                path.addRoundRect(new RectF(0, 0, cachedWidth, cachedHeight), cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            }
            case 2: {
                // The eight values are the x and y radii of the top-left, top-right, bottom-right
                // and bottom-left corners, in that order.
                float[] rids = {cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius};
                path.addRoundRect(new RectF(0, 0, cachedWidth, cachedHeight), rids, Path.Direction.CW);
                break;
            }
            case 3: {
                float[] rids = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f};
                path.addRoundRect(new RectF(0, 0, cachedWidth, cachedHeight), rids, Path.Direction.CW);
                break;
            }
            case 4: {
                float[] rids = {0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f};
                path.addRoundRect(new RectF(0, 0, cachedWidth, cachedHeight), rids, Path.Direction.CW);
                break;
            }
            case 5: {
                float[] rids = {0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                path.addRoundRect(new RectF(0, 0, cachedWidth, cachedHeight), rids, Path.Direction.CW);
                break;
            }
        }
    }

}
