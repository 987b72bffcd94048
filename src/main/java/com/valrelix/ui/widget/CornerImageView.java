/*
 * An ImageView that clips its content to a rounded rectangle and can round only some corners. init
 * reads the radius, mask flag and corner type from XML attributes, then turns the type into an
 * eight-value radii array. onDraw rebuilds the clip path from the current size on every draw. In
 * night mode it also darkens the image with a translucent black layer unless showMask is off.
 */
package com.valrelix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrelix.ui.R;
import com.valrelix.uimode.UiModeManager;

/**
 * 四个角圆角的 ImageView
 */
public class CornerImageView extends AppCompatImageView {

    /**
     * 圆角半径矩阵
     */
    protected float[] cornerRadii;

    /**
     * 圆角修剪路径
     */
    private Path clipPath;
    /**
     * 绘图矩阵
     */
    private RectF bounds;

    /**
     * 是否显示夜间模式下的遮罩，默认显示
     */
    private boolean showMask = true;

    /**
     * 圆角类型，默认四个角都是圆角
     */
    private int cornerType = 0;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 默认10dp
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_10);

        clipPath = new Path();
        // The size is still zero during construction. onDraw updates right and bottom before each
        // use.
        bounds = new RectF(0, 0, getWidth(), getHeight());
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView, 0, 0);
            // Each attribute falls back to the value already set, so a missing attribute keeps the
            // 10dp, true and 0 defaults.
            cornerRadius = array.getDimensionPixelSize(R.styleable.CornerImageView_cornerRadius, cornerRadius);
            showMask = array.getBoolean(R.styleable.CornerImageView_showMask, showMask);
            cornerType = array.getInt(R.styleable.CornerImageView_cornerType, cornerType);
            array.recycle();
        }
        applyCornerRadii(cornerType, cornerRadius);
    }

    /**
     * 根据圆角类型应用圆角半径
     */
    public void applyCornerRadii(int cornerType, float cornerRadius) {
        // The eight values are x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, as Path.addRoundRect expects. For example, type 1 with radius 20 gives
        // {20,20,20,20,0,0,0,0}: rounded top corners and a square bottom. Any type other than 1 to
        // 4 rounds all four corners.
        switch (cornerType) {
            case 1:
                // 左上、右上
                cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
                break;
            case 2:
                // 右上、右下
                cornerRadii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
                break;
            case 3:
                // 右下、左下
                cornerRadii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                break;
            case 4:
                // 左上、左下
                cornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
                break;
            default:
                cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 图片的宽度和高度需要重新获取，而不是可以从初始化函数中返回的来
        int width = getWidth();
        int height = getHeight();
        bounds.right = width;
        bounds.bottom = height;

        // The path is reset first; otherwise each draw would add another rectangle to it.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        // The clip must come before super.onDraw so that the image itself is drawn inside the
        // rounded shape.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);

        if (showMask && UiModeManager.isNightMode()) {
            // Alpha 51 of 255 is about 20% black. It is drawn after the image and inside the same
            // clip, so the corners stay transparent.
            canvas.drawARGB(51, 0, 0, 0);
        }
    }

    /**
     * 动态设置圆角半径
     */
    public void setCornerRadius(float[] cornerRadii) {
        // The array is kept by reference and read on the next draw. It needs all eight values, in
        // the order used by applyCornerRadii.
        this.cornerRadii = cornerRadii;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    }
}
