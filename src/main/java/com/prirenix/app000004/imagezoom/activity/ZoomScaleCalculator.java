/*
 * Implements Sketch's ZoomScales. reset takes the view, drawable and original image sizes, a scale
 * type and a rotation. From these it derives the fit, max-fit and fill ratios, gets the initial
 * scale from computeBaseScale, and picks the min and max limits by reading mode or scale type. The
 * getters only return what the last reset or clean stored. Before the first reset, the initial
 * scale is the float default of 0, and min and max are 1 and 4.
 */
package com.prirenix.app000004.imagezoom.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.zoom.Sizes;
import me.panpf.sketch.zoom.ZoomScales;

/**
 * Computes base, min and max zoom scales and the two-step scale list from the sizes in the image
 * info. Values hold until the next calculation or clean().
 */
public class ZoomScaleCalculator implements ZoomScales {
    /**
     * Scale that brings the drawable up to the original image's pixel size.
     */
    private float fillScale;
    /**
     * The smaller view/drawable ratio, so the whole drawable fits; maxFitScale is the larger one,
     * so the drawable covers the view.
     */
    private float fitScale;
    private float baseScale;
    private float minScale;
    private float maxScale;

    /**
     * getZoomScales() hands this array out directly, so it must not be modified.
     */
    private static final float[] DEFAULT_SCALES = new float[]{1.0F, 4.0F};
    private float[] scales;
    private float maxFitScale;

    public ZoomScaleCalculator() {
        this.minScale = 1.0F;
        this.maxScale = 4.0F;
        this.scales = DEFAULT_SCALES;
    }

    @Override
    public float getInitZoomScale() {
        return this.baseScale;
    }

    @Override
    public float getMinZoomScale() {
        return this.minScale;
    }

    @Override
    public float getMaxZoomScale() {
        return this.maxScale;
    }

    @Override
    public float[] getZoomScales() {
        return this.scales;
    }

    @Override
    public void reset(Context context, Sizes imageInfo, ImageView.ScaleType scaleType, float rotateDegree, boolean checkValidSize) {
        // Any angle that is not a multiple of 180 counts as sideways, so widths and heights are
        // swapped before any ratio is taken.
        boolean horizontalRotate = rotateDegree % 180.0F != 0.0F;
        int drawableWidth = horizontalRotate ? imageInfo.drawableSize.getHeight() : imageInfo.drawableSize.getWidth();
        int drawableHeight = horizontalRotate ? imageInfo.drawableSize.getWidth() : imageInfo.drawableSize.getHeight();
        int rotateDrawableWidth = horizontalRotate ? imageInfo.imageSize.getHeight() : imageInfo.imageSize.getWidth();
        int rotateDrawableHeight = horizontalRotate ? imageInfo.imageSize.getWidth() : imageInfo.imageSize.getHeight();
        // With a 1080x1920 view and a 540x960 drawable, both ratios are 2. A zero drawable side
        // gives an infinite or NaN ratio, since float division does not throw.
        float horizontalScale = (float) imageInfo.viewSize.getWidth() / (float) drawableWidth;
        float verticalScale = (float) imageInfo.viewSize.getHeight() / (float) drawableHeight;
        boolean specialSize = drawableWidth <= imageInfo.viewSize.getWidth() && drawableHeight <= imageInfo.viewSize.getHeight();
        // CENTER_INSIDE becomes CENTER only when the drawable already fits inside the view;
        // otherwise it becomes FIT_CENTER.
        if (scaleType == ScaleType.MATRIX) {
            scaleType = ScaleType.FIT_CENTER;
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            scaleType = specialSize ? ScaleType.CENTER : ScaleType.FIT_CENTER;
        }

        this.fitScale = Math.min(horizontalScale, verticalScale);
        this.maxFitScale = Math.max(horizontalScale, verticalScale);
        // With that 540x960 drawable and a 2160x3840 image, this is max(4, 4) = 4.
        this.fillScale = Math.max((float) rotateDrawableWidth / (float) drawableWidth, (float) rotateDrawableHeight / (float) drawableHeight);
        this.baseScale = this.computeBaseScale(context, imageInfo, scaleType, rotateDegree, checkValidSize);
        me.panpf.sketch.decode.ImageSizeCalculator sizeCalculator = Sketch.with(context).getConfiguration().getSizeCalculator();
        // Both reading-mode branches set the same limits and differ only in the initial scale
        // chosen by computeBaseScale. The height check runs first, so it wins when both checks
        // pass.
        if (checkValidSize && sizeCalculator.canUseReadModeByHeight(rotateDrawableWidth, rotateDrawableHeight)) {
            this.minScale = this.fitScale;
            this.maxScale = Math.max(this.fillScale, this.maxFitScale) * 2.5F;
            this.scales = new float[]{this.minScale, Math.max(this.fillScale, this.maxFitScale)};
        } else if (checkValidSize && sizeCalculator.canUseReadModeByWidth(rotateDrawableWidth, rotateDrawableHeight)) {
            this.minScale = this.fitScale;
            this.maxScale = Math.max(this.fillScale, this.maxFitScale) * 2.5F;
            this.scales = new float[]{this.minScale, Math.max(this.fillScale, this.maxFitScale)};
        } else if (scaleType == ScaleType.CENTER) {
            this.minScale = 1.0F;
            this.maxScale = Math.max(this.fillScale, this.maxFitScale);
            this.scales = new float[]{this.minScale, this.maxScale};
        } else if (scaleType == ScaleType.CENTER_CROP) {
            this.minScale = this.maxFitScale;
            this.maxScale = Math.max(this.fillScale, this.minScale * 3.5F);
            this.scales = new float[]{this.minScale, Math.max(this.fillScale, this.maxFitScale)};
        } else if (scaleType == ScaleType.FIT_START || scaleType == ScaleType.FIT_CENTER || scaleType == ScaleType.FIT_END) {
            this.minScale = this.fitScale;
            // Max uses the fill scale unless fill is only slightly above max-fit, at most 1.2
            // times. With max-fit 2, a fill of 2.3 keeps max at 2, while a fill of 4 makes it 4.
            if (this.fillScale <= this.maxFitScale || (double) (1.2F * this.maxFitScale) < (double) this.fillScale) {
                this.maxScale = Math.max(this.fillScale, this.maxFitScale);
            } else {
                this.maxScale = this.maxFitScale;
            }

            // Max is then raised to at least 3.5 times min, so min 2 and max 4 become min 2 and
            // max 7. The list is {2, 7}, since 7 already exceeds 1.5 times min.
            this.maxScale = Math.max(this.maxScale, this.minScale * 3.5F);
            this.scales = new float[]{this.minScale, Math.max(this.maxScale, this.minScale * 1.5F)};
        } else if (scaleType == ScaleType.FIT_XY) {
            this.minScale = this.fitScale;
            this.maxScale = this.fitScale;
            this.scales = new float[]{this.fitScale, this.fitScale};
        } else {
            this.minScale = this.fitScale;
            this.maxScale = this.fitScale;
            this.scales = new float[]{this.fitScale, this.fitScale};
        }

        // The limits are swapped with sums so that min never exceeds max, and the list is rebuilt.
        // For example, CENTER with a 1080x1920 view, a 2160x3840 drawable and a 1080x1920 image
        // gives min 1 and max 0.5, which become 0.5 and 1.
        if (this.minScale > this.maxScale) {
            this.minScale += this.maxScale;
            this.maxScale = this.minScale - this.maxScale;
            this.minScale -= this.maxScale;
            this.scales = new float[]{this.minScale, this.maxScale};
        }

    }

    @Override
    public void clean() {
        // Restores the ratios to 1 and the limits and list to the constructor defaults.
        this.fillScale = this.maxFitScale = this.fitScale = this.minScale = 1.0F;
        this.maxScale = 4.0F;
        this.scales = DEFAULT_SCALES;
    }

    /**
     * Recomputes the same rotated sizes and ratios as reset. Repeating the scale-type remapping
     * has no further effect on a type that reset already remapped.
     */
    private float computeBaseScale(Context context, Sizes imageInfo, ScaleType scaleType, float rotateDegree, boolean checkValidSize) {
        boolean horizontalRotate = rotateDegree % 180.0F != 0.0F;
        int drawableWidth = horizontalRotate ? imageInfo.drawableSize.getHeight() : imageInfo.drawableSize.getWidth();
        int drawableHeight = horizontalRotate ? imageInfo.drawableSize.getWidth() : imageInfo.drawableSize.getHeight();
        int rotateDrawableWidth = horizontalRotate ? imageInfo.imageSize.getHeight() : imageInfo.imageSize.getWidth();
        int rotateDrawableHeight = horizontalRotate ? imageInfo.imageSize.getWidth() : imageInfo.imageSize.getHeight();
        float horizontalScale = (float) imageInfo.viewSize.getWidth() / (float) drawableWidth;
        float verticalScale = (float) imageInfo.viewSize.getHeight() / (float) drawableHeight;
        boolean specialSize = drawableWidth <= imageInfo.viewSize.getWidth() && drawableHeight <= imageInfo.viewSize.getHeight();
        if (scaleType == ScaleType.MATRIX) {
            scaleType = ScaleType.FIT_CENTER;
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            scaleType = specialSize ? ScaleType.CENTER : ScaleType.FIT_CENTER;
        }

        me.panpf.sketch.decode.ImageSizeCalculator sizeCalculator = Sketch.with(context).getConfiguration().getSizeCalculator();
        // Reading mode by height starts at the width-fitting ratio, and reading mode by width
        // starts at the height-fitting ratio. Otherwise CENTER starts at 1, CENTER_CROP covers the
        // view, the FIT types fit it whole, and FIT_XY or any other type starts at 1.
        if (checkValidSize && sizeCalculator.canUseReadModeByHeight(rotateDrawableWidth, rotateDrawableHeight)) {
            return horizontalScale;
        } else if (checkValidSize && sizeCalculator.canUseReadModeByWidth(rotateDrawableWidth, rotateDrawableHeight)) {
            return verticalScale;
        } else if (scaleType == ScaleType.CENTER) {
            return 1.0F;
        } else if (scaleType == ScaleType.CENTER_CROP) {
            return Math.max(horizontalScale, verticalScale);
        } else if (scaleType == ScaleType.FIT_START) {
            return Math.min(horizontalScale, verticalScale);
        } else if (scaleType == ScaleType.FIT_END) {
            return Math.min(horizontalScale, verticalScale);
        } else if (scaleType == ScaleType.FIT_CENTER) {
            return Math.min(horizontalScale, verticalScale);
        } else {
            return scaleType == ScaleType.FIT_XY ? 1.0F : 1.0F;
        }
    }
}
