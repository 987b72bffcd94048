// Stand-in for PictureSelector 2.5.x: widget.longimage.SubsamplingScaleImageView (long-image view; here a width-fitted, vertically scrollable image); written from the app's calls.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library view, which zooms and decodes large images in tiles, this stub draws one
 * bitmap fitted to the view width and only scrolls it vertically.
 */
public class SubsamplingScaleImageView extends View {
    private Bitmap bitmap;
    private float scrollOffset;
    private int minimumScaleType;
    private int doubleTapZoomDpi;
    private int doubleTapZoomDuration;
    private boolean panEnabled = true;
    private boolean quickScaleEnabled = true;
    private boolean zoomEnabled = true;
    private final GestureDetector detector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!panEnabled) {
                    return false;
                }
                scrollOffset = Math.max(0, Math.min(maxOffset(), scrollOffset + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * The state is ignored here, whereas the library view restores scale and centre from it.
     */
    public final void setImage(ImageSource imageSource, ImageViewState state) {
        bitmap = imageSource.getBitmap();
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Stored but never read in this stub, like the double-tap and zoom setters below, while the
     * library view acts on them.
     */
    public final void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public final void setDoubleTapZoomDpi(int dpi) {
        doubleTapZoomDpi = dpi;
    }

    public final void setDoubleTapZoomDuration(int durationMs) {
        doubleTapZoomDuration = durationMs;
    }

    public final void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public final void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public final void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    private float scaledHeight() {
        if (bitmap == null || bitmap.getWidth() == 0 || getWidth() == 0) {
            return 0;
        }
        return bitmap.getHeight() * (getWidth() / (float) bitmap.getWidth());
    }

    private float maxOffset() {
        return Math.max(0, scaledHeight() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float height = scaledHeight();
        RectF dst = new RectF(0, -scrollOffset, getWidth(), height - scrollOffset);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, null);
    }
}
