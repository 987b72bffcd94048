// Stand-in for Sketch 2.x (me.panpf.sketch): decode.ImageSizeCalculator (read-mode and thumbnail decisions; the app subclasses it); written from the app's calls.
package me.panpf.sketch.decode;

import me.panpf.sketch.request.LoadRequest;

public class ImageSizeCalculator {

    /** Tall images (height over twice the width) are read by width. */
    public boolean canUseReadModeByHeight(int imageWidth, int imageHeight) {
        return imageHeight > imageWidth * 2;
    }

    /** Wide images (width over three times the height) are read by height. */
    public boolean canUseReadModeByWidth(int imageWidth, int imageHeight) {
        return imageWidth > imageHeight * 3;
    }

    public boolean canUseThumbnailMode(int outWidth, int outHeight, int resizeWidth, int resizeHeight) {
        if (resizeWidth > outWidth && resizeHeight > outHeight) {
            return false;
        }
        float resizeScale = (float) resizeWidth / resizeHeight;
        float imageScale = (float) outWidth / outHeight;
        return Math.max(resizeScale, imageScale) > Math.min(resizeScale, imageScale) * 1.5f;
    }

    public boolean canUseSmallerThumbnails(LoadRequest loadRequest, ImageType imageType) {
        return false;
    }
}
