// Stand-in for Sketch 2.x (me.panpf.sketch): zoom.ImageZoomer (matrix zoom of a SketchImageView: initial scale from ZoomScales, double tap steps through its scales, drag pans); written from the app's calls.
package me.panpf.sketch.zoom;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.decode.ImageSizeCalculator;

/**
 * Handles only double tap, single-finger drag and single tap. There is no pinch scaling, fling,
 * rotation or block display, all of which Sketch's ImageZoomer offers.
 */
public class ImageZoomer {
    private final ImageView imageView;
    private final GestureDetector detector;
    private final Sizes sizes = new Sizes();
    private final Matrix matrix = new Matrix();
    private ZoomScales zoomScales = new DefaultScales();
    private boolean readMode;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private int scaleIndex;

    public ImageZoomer(ImageView imageView) {
        this.imageView = imageView;
        detector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float[] steps = zoomScales.getZoomScales();
                if (steps == null || steps.length == 0) {
                    return false;
                }
                scaleIndex = (scaleIndex + 1) % steps.length;
                zoom(steps[scaleIndex], e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                translateX -= dx;
                translateY -= dy;
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return imageView.performClick();
            }
        });
    }

    public ZoomScales getZoomScales() {
        return zoomScales;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** Recomputes sizes and scales for the current drawable and view size and shows the initial scale. */
    public void reset() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        zoomScales.clean();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        sizes.viewSize.set(viewWidth, viewHeight);
        sizes.drawableSize.set(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        sizes.imageSize.set(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Here the scale type is always FIT_CENTER and the rotation always 0, whatever the view
        // was set to. imageSize comes from the drawable rather than from the original image's
        // dimensions as in Sketch.
        zoomScales.reset(imageView.getContext(), sizes, ImageView.ScaleType.FIT_CENTER, 0f, readMode);
        scaleIndex = 0;
        scale = zoomScales.getInitZoomScale() > 0 ? zoomScales.getInitZoomScale() : 1f;
        translateX = (viewWidth - sizes.drawableSize.getWidth() * scale) / 2f;
        ImageSizeCalculator calculator = Sketch.with(imageView.getContext()).getConfiguration().getSizeCalculator();
        boolean tall = readMode && calculator.canUseReadModeByHeight(sizes.imageSize.getWidth(), sizes.imageSize.getHeight());
        translateY = tall ? 0 : (viewHeight - sizes.drawableSize.getHeight() * scale) / 2f;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    private void zoom(float newScale, float focusX, float focusY) {
        float min = zoomScales.getMinZoomScale();
        float max = zoomScales.getMaxZoomScale();
        if (max > 0 && min > 0) {
            newScale = Math.max(min, Math.min(max, newScale));
        }
        float ratio = newScale / scale;
        translateX = focusX - (focusX - translateX) * ratio;
        translateY = focusY - (focusY - translateY) * ratio;
        scale = newScale;
        apply();
    }

    private void apply() {
        float contentWidth = sizes.drawableSize.getWidth() * scale;
        float contentHeight = sizes.drawableSize.getHeight() * scale;
        float viewWidth = sizes.viewSize.getWidth();
        float viewHeight = sizes.viewSize.getHeight();
        translateX = contentWidth <= viewWidth ? (viewWidth - contentWidth) / 2f
                : Math.max(viewWidth - contentWidth, Math.min(0, translateX));
        translateY = contentHeight <= viewHeight ? (viewHeight - contentHeight) / 2f
                : Math.max(viewHeight - contentHeight, Math.min(0, translateY));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        imageView.setImageMatrix(matrix);
    }

    /** Fit-to-view scale, doubled on double tap. */
    private static final class DefaultScales implements ZoomScales {
        /**
         * These default levels are just fit and twice fit. Sketch's default adaptive two-level
         * scales instead pick their levels from the image and view sizes and from read mode.
         */
        private float init = 1f;
        private float[] steps = {1f, 2f};

        @Override
        public void reset(android.content.Context context, Sizes sizes, ImageView.ScaleType scaleType, float rotateDegrees, boolean readMode) {
            init = Math.min(sizes.viewSize.getWidth() / (float) sizes.drawableSize.getWidth(),
                    sizes.viewSize.getHeight() / (float) sizes.drawableSize.getHeight());
            steps = new float[]{init, init * 2f};
        }

        @Override
        public float getInitZoomScale() {
            return init;
        }

        @Override
        public float getMinZoomScale() {
            return steps[0];
        }

        @Override
        public float getMaxZoomScale() {
            return steps[steps.length - 1];
        }

        @Override
        public float[] getZoomScales() {
            return steps;
        }

        @Override
        public void clean() {
            init = 1f;
            steps = new float[]{1f, 2f};
        }
    }
}
