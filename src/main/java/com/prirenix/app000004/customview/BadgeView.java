/*
 * Image view that prepares a badge paint and its own layout parameters when constructed. Both
 * constructors run the same init, which sets an anti-aliased white fill paint with centred text
 * sized at one density-independent pixel. Init also sets wrap-content FrameLayout parameters with
 * top-right gravity. The badge count starts empty and is exposed read-only.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BadgeView extends ImageView {
    private int badgeColor = Color.WHITE;
    private int textSize;
    private String badgeCount = "";
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    private Paint paint;

    public String getBadgeCount() {
        return badgeCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // One dp in pixels: at density 3.0 this is 1*3+0.5 = 3.5, truncated to 3. At density 1.5
        // it is 2.0, giving 2.
        textSize = dpToPx(context, 1);

        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(badgeColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // 设置布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The gravity takes effect only when the parent is a FrameLayout that honours these
        // parameters.
        params.gravity = gravity;
        setLayoutParams(params);
    }


    private int dpToPx(Context context, int dp) {
        // Reads density from the view's own context rather than the argument. Adding 0.5 before
        // the int cast rounds to the nearest pixel for positive values.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
