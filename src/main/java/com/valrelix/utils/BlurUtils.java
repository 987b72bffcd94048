/*
 * Returns a blurred copy of a bitmap and only reads the input. On API levels above 16 (Jelly Bean)
 * it runs RenderScript's ScriptIntrinsicBlur. On older levels it runs a software stack blur: a
 * horizontal pass averages each row into separate red, green and blue arrays, then a vertical pass
 * averages those arrays column by column and writes the result back into the pixel array, keeping
 * each pixel's alpha.
 */
package com.valrelix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {

    /**
     * On the RenderScript path the radius goes straight to ScriptIntrinsicBlur.setRadius, which
     * supports only values above 0 and up to 25; the software path returns null for a radius below
     * 1.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius){
        int currentVersion = Build.VERSION.SDK_INT;
        if(currentVersion > Build.VERSION_CODES.JELLY_BEAN){
            // The blurred pixels are copied into a mutable copy of the input.
            Bitmap bitmap2 = bitmap.copy(bitmap.getConfig(), true);
            RenderScript rs = RenderScript.create(context);

            Allocation inputAlloc = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

            Allocation outputAlloc = Allocation.createTyped(rs, inputAlloc.getType());

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
                    Element.U8_4(rs));

            blur.setRadius(radius);//设置模糊程度
            blur.setInput(inputAlloc);
            blur.forEach(outputAlloc);
            outputAlloc.copyTo(bitmap2);

            // Script, allocations and context are destroyed once the pixels are copied out,
            // releasing their native resources.
            blur.destroy();
            outputAlloc.destroy();
            inputAlloc.destroy();
            rs.destroy();

            return bitmap2;
        } else {
            // 软件实现的 stack blur，只处理 RGB，保留 alpha
            Bitmap img = bitmap.copy(bitmap.getConfig(),true);

            if (radius < 1) {
                return (null);
            }

            int w = img.getWidth();
            int h = img.getHeight();
            int wh = w * h;

            int[] pix = new int[wh];
            img.getPixels(pix, 0, w, 0, 0, w, h);

            int wm = w - 1;
            int hm = h - 1;
            // Window width in pixels: the center plus radius pixels on each side, e.g. 5 for
            // radius 2.
            int divide = radius + radius + 1;

            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];

            // Each window pixel is weighted by radius + 1 minus its distance from the center, so
            // the weights sum to (radius + 1)², which ((divide + 1) >> 1)² yields; for radius 2
            // the weights are 1,2,3,2,1 and divSum is 9. dv turns any weighted sum of 8-bit values
            // (at most 255 × divSum) into the average by lookup.
            int divSum = (divide + 1) >> 1;
            divSum *= divSum;
            int dvLength = divSum * 256;
            int[] dv = new int[dvLength];
            for (int i = 0; i < dvLength; i++) {
                dv[i] = i / divSum;
            }

            // Circular buffer of the RGB values in the current window; stackPointer marks the
            // center slot.
            int[][] stack = new int[divide][3];
            int r1 = radius + 1;

            int yi = 0;
            int yw = 0;

            // 水平方向
            for (int y = 0; y < h; y++) {
                int rsum = 0, gsum = 0, bsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rinsum = 0, ginsum = 0, binsum = 0;
                // Fills the window for the row's first pixel; positions left of the image repeat
                // pixel 0 and positions past the right edge repeat the last pixel. outsum holds
                // the center and left side, insum the right side.
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir = stack[i + radius];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = r1 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackPointer = radius;
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];

                    // Moving one pixel right lowers the weight of every center-and-left pixel by
                    // one, so outsum is subtracted; the slot of the pixel leaving on the left is
                    // then taken out of outsum and refilled with the pixel entering on the right.
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    int[] sir = stack[(stackPointer - radius + divide) % divide];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];

                    // The clamped entering column depends only on x, so it is computed on the
                    // first row and reused for every later row.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;

                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];

                    // Adding insum raises the weight of every right-side pixel by one; the pixel
                    // that becomes the new center then moves from insum to outsum.
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;

                    stackPointer = (stackPointer + 1) % divide;
                    sir = stack[stackPointer % divide];

                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];

                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];

                    yi++;
                }
                yw += w;
            }

            // 垂直方向
            for (int x = 0; x < w; x++) {
                int rsum = 0, gsum = 0, bsum = 0;
                int routsum = 0, goutsum = 0, boutsum = 0;
                int rinsum = 0, ginsum = 0, binsum = 0;
                // yp starts radius rows above the top and is clamped to row 0, and it stops
                // advancing at the last row, so windows past either edge repeat the edge row.
                int yp = -radius * w;
                for (int i = -radius; i <= radius; i++) {
                    int index = Math.max(0, yp) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = r[index];
                    sir[1] = g[index];
                    sir[2] = b[index];
                    int rbs = r1 - Math.abs(i);
                    rsum += r[index] * rbs;
                    gsum += g[index] * rbs;
                    bsum += b[index] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    if (i < hm) {
                        yp += w;
                    }
                }
                int index = x;
                int stackPointer = radius;
                for (int y = 0; y < h; y++) {
                    // Masking with ~0xffffff keeps the original alpha byte and replaces red, green
                    // and blue with the averaged values.
                    pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];

                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    int[] sir = stack[(stackPointer - radius + divide) % divide];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];

                    // vmin now holds the row offset of the entering pixel, again computed once, in
                    // the first column; its size of max(w, h) serves both passes.
                    if (x == 0) {
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];

                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];

                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;

                    stackPointer = (stackPointer + 1) % divide;
                    sir = stack[stackPointer];

                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];

                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];

                    index += w;
                }
            }

            img.setPixels(pix, 0, w, 0, 0, w, h);
            return (img);
        }
    }

}
