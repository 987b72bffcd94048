/*
 * Sketch size calculator that refuses width-based reading mode when the given width exceeds the
 * height. It also turns off thumbnail mode and smaller thumbnails.
 */
package com.prirenix.app000004.imagezoom.activity;

import me.panpf.sketch.decode.ImageSizeCalculator;
import me.panpf.sketch.decode.ImageType;
import me.panpf.sketch.request.LoadRequest;

public class ImageZoomPolicy extends ImageSizeCalculator {

    @Override
    public boolean canUseReadModeByWidth(int maxWidth, int maxHeight) {
        // Wider-than-tall sizes return false here, and the rest keep the base class's decision.
        if (maxWidth > maxHeight) {
            return false;
        } else {
            return super.canUseReadModeByWidth(maxWidth, maxHeight);
        }
    }

    /**
     * canUseSmallerThumbnails and canUseThumbnailMode always return false.
     */
    @Override
    public boolean canUseSmallerThumbnails(LoadRequest loadRequest, ImageType imageType) {
        return false;
    }

    @Override
    public boolean canUseThumbnailMode(int drawableWidth, int drawableHeight, int maxWidth, int maxHeight) {
        return false;
    }
}
