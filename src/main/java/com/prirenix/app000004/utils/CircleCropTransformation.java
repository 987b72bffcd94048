/*
 * Glide bitmap transformation that cuts the centre square out of an image and paints it as an
 * anti-aliased circle. transform delegates to cropToCircle, and the disk cache key is the class
 * name alone.
 */
package com.prirenix.app000004.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 切圆形头像
 */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super();
    }

    /**
     * The output side is the shorter source side. A 300x200 source gives size 200, x offset 50 and
     * y offset 0, so the middle 200x200 square is used. A null source returns null.
     */
    private static Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // TODO this could be acquired from the pool too
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled ARGB_4444 bitmap of that size when Glide has one; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }

        // 创建画布
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 给画笔设置着色器
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        // The radius is half the side and the centre is (r, r), so the circle touches all four
        // edges of the square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result size comes only from the source bitmap.
        return cropToCircle(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every instance writes the same bytes, so Glide treats all instances as one
        // transformation when caching.
        messageDigest.update(CircleCropTransformation.class.getName().getBytes(CHARSET));
    }
}
