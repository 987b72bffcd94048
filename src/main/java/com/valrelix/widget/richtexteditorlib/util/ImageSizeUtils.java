package com.valrelix.widget.richtexteditorlib.util;

import android.graphics.BitmapFactory;

public class ImageSizeUtils {

    /**
     * {width, height} of the image file in pixels, read from its header only; {-1, -1} when the
     * file cannot be decoded.
     */
    public static long[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new long[]{options.outWidth, options.outHeight};
    }
}
