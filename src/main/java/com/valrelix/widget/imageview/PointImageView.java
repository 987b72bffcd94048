/*
 * ImageView that paints a red badge in its top-right corner once setHaveMesage(true) is set, and
 * shows num in white when it is positive. setNum redraws at once, while setHaveMesage takes effect
 * on the next draw.
 */
package com.valrelix.widget.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PointImageView extends ImageView {

    private int num=0;
    private boolean haveMessage=false;
    private float radius;
    private float textSize;
    public PointImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(haveMessage){
            if(num>0){
                // Integer division happens before the float cast: a 100px-wide view gives radius
                // 20 with a count and 12 for a plain dot.
                radius = (float) (getWidth()/5);
            }else{
                radius = (float) (getWidth()/8);
            }
            // Single digits get larger text and a smaller left offset, which roughly centres the
            // number in the circle.
            textSize = num<10?  radius+5:radius ;
            int paddingRight = getPaddingRight() ;
            int paddingTop = getPaddingTop() ;
            Paint paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
            paint.setColor(0xffff4444);
            paint.setStyle(Paint.Style.FILL);//充满
            canvas.drawCircle(getWidth()-radius , radius, radius, paint);//画实心圆

            if(num>0){
                paint.setColor(Color.WHITE);
                paint.setTextSize(textSize);
                // Counts of 99 or more all print as 99.
                canvas.drawText(num>=99?99+"":num+"", getWidth()-radius-(num<10?textSize/4:textSize/2), textSize/3+radius, paint);
            }
        }
    }

    public void setHaveMesage(boolean h){
        this.haveMessage=h;
    }

    public void setNum(int num) {
        this.num = num;
        postInvalidate();
    }
}
