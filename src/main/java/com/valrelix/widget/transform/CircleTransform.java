/*
 * Crops each bitmap to a centred circle through Glide's circle crop. Every instance is equal to
 * every other, and all share one hash code and one disk cache key, so Glide's caches treat any two
 * instances as the same transformation.
 */
package com.valrelix.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to a centred circle, for avatars.
 */
public class CircleTransform extends BitmapTransformation {

    private static final String ID = "com.valrelix.widget.transform.CircleTransform";
    /**
     * Fed to the disk cache key. hashCode uses the same ID, which keeps the key and hashCode in
     * step with equals, since equals accepts any instance.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public CircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
