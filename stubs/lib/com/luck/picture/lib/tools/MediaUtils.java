// Stand-in for PictureSelector 2.5.x: tools.MediaUtils (long-image test); written from the app's calls.
package com.luck.picture.lib.tools;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** A picture counts as long when it is more than three times as tall as it is wide. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
