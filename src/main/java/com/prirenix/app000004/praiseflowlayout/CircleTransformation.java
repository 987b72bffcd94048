/*
 * Crops a bitmap to its largest centred square and paints it as an anti-aliased circle, as a Glide
 * bitmap transformation. transform takes a square buffer from the BitmapPool (or allocates one),
 * draws the source through a shader shifted by the crop offset, and wraps the result so Glide can
 * return it to that pool. outWidth and outHeight are not read; the output side is the source's
 * shorter side.
 */
package com.prirenix.app000004.praiseflowlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CircleTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;

    public CircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    public CircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap source = resource.get();
        // A 300x200 source gives size 200 and offsets 50 and 0; integer division rounds an odd
        // difference down.
        int size = Math.min(source.getWidth(), source.getHeight());

        int offsetX = (source.getWidth() - size) / 2;
        int offsetY = (source.getHeight() - size) / 2;

        // Reuses a pooled ARGB_8888 bitmap of exactly size x size, and allocates a new one only
        // when the pool returns null.
        Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //平移使正方形区域居中
        if (offsetX != 0 || offsetY != 0) {

            Matrix matrix = new Matrix();
            // Shifts the shader so source pixel (offsetX, offsetY) lands at canvas (0, 0), e.g. (50,
            // 0) for a 300x200 source.
            matrix.setTranslate(-offsetX, -offsetY);
            shader.setLocalMatrix(matrix);

        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The radius is half the side, so the circle touches all four edges; size 200 gives centre
        // and radius 100.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);


        return BitmapResource.obtain(bitmap, bitmapPool);


    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is only the class name, so every instance writes the same cache key.
        messageDigest.update(CircleTransformation.class.getName().getBytes(CHARSET));
    }
}
