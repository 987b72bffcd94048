/*
 * Renders text as a QR code bitmap with ZXing. It collects encode hints, asks QRCodeWriter for a
 * bit matrix of the requested size, and paints set modules in codeColor and clear ones in
 * lightColor into an ARGB_8888 bitmap. Empty content, a negative size or a ZXing encoding failure
 * gives null. The two shorter methods fix UTF-8, a margin of 2 and black modules.
 */
package com.valrelix.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * @param lightColor 亮柄颜色
     */
    public static Bitmap createQrCode(String contents, int width, int height, int lightColor) {
        // Uses error correction level "L", the lowest, which gives the most capacity and the least
        // damage tolerance.
        return encodeQrBitmap(contents, width, height, "UTF-8", "L", "2", Color.BLACK, lightColor);
    }

    /**
     * @param errorCorrectionLevel 纠错等级 ，默认是L
     * @param lightColor 亮柄颜色
     */
    public static Bitmap createQrCodeWithErrorLevel(String contents, String errorCorrectionLevel, int width, int height, int lightColor) {
        return encodeQrBitmap(contents, width, height, "UTF-8", errorCorrectionLevel, "2", Color.BLACK, lightColor);
    }

    public static Bitmap encodeQrBitmap(String contents,
                                         int width, int height,
                                         String charSet,
                                         String errorCorrectionLevel,
                                         String margin,
                                         int codeColor, int lightColor) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        // Only negative sizes are rejected here; zero is passed on to ZXing.
        if (width < 0 || height < 0) {
            return null;
        }

        try {
            /** 1.设置二维码的相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            /* 设置字符编码 */
            if (!TextUtils.isEmpty(charSet))
                hst.put(EncodeHintType.CHARACTER_SET, charSet);
            /* 设置纠错登记 */
            if (!TextUtils.isEmpty(errorCorrectionLevel))
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            /* 设置空的边框 */
            if (!TextUtils.isEmpty(margin))
                hst.put(EncodeHintType.MARGIN, margin);

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];

            // The pixel array is filled row by row. Pixel (x, y) sits at y*width+x, so with width
            // 200 the pixel (3, 2) is at index 403.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y))
                        pixels[y * width + x] = codeColor;
                    else
                        pixels[y * width + x] = lightColor;
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width, so each row in the array maps to exactly one bitmap
            // row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure, such as content too long for the chosen level, is printed, and
            // the method then returns null.
            e.printStackTrace();
        }
        return null;
    }
}
