/*
 * A Glide transformation that centre-crops an image to the target size and then draws it into a
 * bitmap of that size with rounded corners. The radius is given in dp and converted to pixels
 * once, at construction. The disk cache key includes that pixel radius, so images with different
 * radii are cached apart.
 */
package com.prirenix.app000004.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    private float cornerRadius;

    public RoundedCornersTransformation(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int cornerRadius) {
        // Uses the system display density rather than the passed context; for example, 4 dp at
        // density 3.0 gives a 12-pixel radius.
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the rounded rectangle fills exactly the requested output size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, source);
    }

    private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the same size when one is available, and otherwise allocates a
        // new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader maps the source onto the canvas pixel for pixel, and only the area
        // inside the rounded rectangle is drawn.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Hashes the class name together with the pixel radius, so the key changes whenever the
        // radius does.
        messageDigest.update((getClass().getName() + cornerRadius).getBytes(com.bumptech.glide.load.Key.CHARSET));
    }
}
