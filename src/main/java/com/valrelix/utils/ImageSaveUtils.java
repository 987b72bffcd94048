/*
 * Converts between drawables, bitmaps, PNG bytes and Base64 text, and writes images into a
 * PhotoAlbum folder on external storage, naming files storm_image_ plus the current milliseconds.
 * After a save the file is offered to the gallery through a media-scanner broadcast, and for
 * saveBitmapWithScan and saveBase64Image also through MediaStore. saveBitmapToAlbum reports its
 * outcome with a toast on the current activity's UI thread, while the other savers return the
 * saved path or null.
 */
package com.valrelix.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.valrelix.MyApplication;
import com.valrelix.utils.toast.ToastHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtils {

    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders at the drawable's intrinsic size; a drawable without one reports -1, for which
        // createBitmap throws.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0,0,width,height);
        // Non-opaque drawables get ARGB_8888 so transparency survives; opaque ones use RGB_565 at
        // two bytes per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * 保存bitmap到相册目录
     * @param  bitmap 要保存的bitmap
     */
    public static void saveBitmapToAlbum(final  Bitmap bitmap){

        // This method creates PhotoAlbum when it is missing (mkdir makes only the last level).
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoAlbum/";
        File cacheFile = new File(filePath);

        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        // Two saves in the same millisecond target the same file, and the second overwrites the
        // first.
        String fileName = "storm_image_" + System.currentTimeMillis();
        final File file = new File(cacheFile, fileName + ".png");
        try {

            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            notifyMediaScanner(file);

        } catch (IOException e) {
            // Any IOException ends here, including the FileNotFoundException thrown when the
            // folder is missing or unwritable; the toast is posted to the UI thread, so the save
            // itself can run on a worker thread.
            MyApplication.getApplication().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast("保存失败");
                }
            });
        }

    }

    /**
     *  在图上平铺绘制水印
     * @param  watermark 水印图（平铺）
     * @param  draw 绘制加水印的图
     */
    public static void tileWatermark(Bitmap watermark, Bitmap draw){

        // A null watermark leaves draw untouched; draw must be mutable, since a Canvas cannot wrap
        // an immutable bitmap.
        if (watermark == null) {
            return;
        }

        int wmWidth = watermark.getWidth();
        int wmHeight = watermark.getHeight();

        int drawWidth = draw.getWidth();
        int drawHeight = draw.getHeight();
        if(drawWidth==0||drawHeight==0){
            throw  new RuntimeException("AlbumBuilder: 加水印的原图宽或高不能为0！");
        }

        Canvas canvas = new Canvas(draw);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Tiles start half a tile up and left of the origin and continue past the far edges, so
        // the border is covered; e.g. a 100×40 watermark on a 250×90 image is drawn at rows -20,
        // 20, 60, 100 and columns -50, 50, 150, 250.
        for(int i=-wmHeight/2;i<drawHeight+wmHeight;i+=wmHeight){
            for(int j=-wmWidth/2 ;j<drawWidth+wmWidth;j+=wmWidth){
                canvas.drawBitmap(watermark,j,i,paint);
            }
        }
    }

    //通知相册更新
    private static void notifyMediaScanner(final File file){
        // The broadcast and the success toast both go through the current activity on its UI
        // thread, after the file has been written and closed.
        MyApplication.getApplication().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.getApplication().getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastHelper.showToast("保存成功");
            }
        });
    }

    //图片居中剪裁
    public static Bitmap centerCrop(int sizeX, int sizeY, Bitmap orignBitmap) {

        // Never scales up: a non-positive target, or a source smaller than the target in either
        // dimension, returns the original bitmap itself.
        if(sizeX<=0||sizeY<=0)return orignBitmap;
        int targetWidth = sizeX;
        int targetHeight = sizeY;
        int bitmapWidth = orignBitmap.getWidth();
        int bitmapHeight = orignBitmap.getHeight();
        if(bitmapWidth < targetWidth || bitmapHeight < targetHeight){
            return orignBitmap;
        }
        // Takes the centered region, e.g. 1000×800 cropped to 600×600 starts at (200, 100); odd
        // margins round down.
        return Bitmap.createBitmap(orignBitmap, (bitmapWidth-targetWidth)/2, (bitmapHeight-targetHeight)/2, targetWidth, targetHeight);
    }

    public static String saveImage(Context context, String base64){
        String fileName = "storm_image_" + System.currentTimeMillis();
        return saveBase64Image(context,fileName,base64);
    }

    public static String saveBitmap(Context context, Bitmap bitmap){
        // Always requests the gallery scan.
        return saveBitmapWithScan(context, bitmap, true);
    }

    /**
     * 保存图片
     * @param scan 是否扫描
     */
    public static String saveBitmapWithScan(Context context, Bitmap bitmap, boolean scan){
        // Returns null when the context or bitmap is null, the storage permission is missing, or
        // PhotoAlbum can't be created.
        if (context == null || bitmap == null) {
            return null;
        }
        if (!PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return null;
        }
        String imageName = "storm_image_" + System.currentTimeMillis();
        // The whole PNG is built in memory before the folder is checked; mkdirs also creates
        // missing parent folders.
        byte[] data = bitmapToPngBytes(bitmap);
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoAlbum/";
        File cacheFile = new File(filePath);

        if (!cacheFile.exists() && !cacheFile.mkdirs()) {
            return null;
        }
        File targetFilePath = new File(cacheFile, imageName + ".png");
        // writeBytesToFile returns null when the write fails, so reaching this branch means the
        // bytes were written.
        File file = writeBytesToFile(data, targetFilePath.getAbsolutePath());
        if (file != null) {
            if (scan) {
                try {
                    // Registers the saved file with MediaStore and also broadcasts a scan request
                    // for it; a FileNotFoundException from insertImage is ignored and the path is
                    // still returned.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), imageName, null);
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file.getAbsoluteFile());
                    scannerIntent.setData(contentUri);
                    context.sendBroadcast(scannerIntent);
                } catch (FileNotFoundException e) {
                }
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 将base64图片存储到相册
     */
    public static String saveBase64Image(Context context, String imageName, String base64){

        String ret = null;
        File targetFile = null;
        // Without the storage permission nothing is written and null is returned. The decoded
        // bytes are written as they are, whatever their image format, under a .png name.
        if (PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Base64.decode throws IllegalArgumentException on malformed text; this happens
            // outside the try and reaches the caller.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoAlbum/";
            File cacheFile = new File(filePath);

            if (!cacheFile.exists() && !cacheFile.mkdirs()) {
                return null;
            }

            targetFile = new File(cacheFile, imageName + ".png");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream( targetFile );
                fos.write( data );
                fos.flush();
                fos.close();
                // ret is set only after write, flush and close all succeed, so any failure leaves
                // it null and skips the gallery step below.
                ret = targetFile.getAbsolutePath();
            } catch (Exception e) {

            } finally {
                if( fos != null ) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        }

        // 其次把文件插入到系统图库
        if (!TextUtils.isEmpty(ret)) {
            try {

                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        ret, imageName, null);
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(targetFile);
                scannerIntent.setData(contentUri);
                context.sendBroadcast(scannerIntent);

            } catch (FileNotFoundException e) {
                // The written path is returned even when insertImage cannot read the file.
                return ret;
            }
        }

        return ret;

    }

    public static Bitmap decodeBase64Bitmap(String base64, BitmapFactory.Options opts){
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return decodeBitmapBytes(bytes, opts);
    }

    public static Bitmap decodeBitmapBytes(byte[] bytes, BitmapFactory.Options opts){

        Bitmap result = null;
        if (bytes != null) {
            // With options the decode follows them exactly. Without options the image is decoded
            // at full size, then scaled to half of each side with filtering, e.g. 1081×720 becomes
            // 540×360 because the cast truncates.
            if(opts!=null){
                result = BitmapFactory.decodeByteArray(bytes,0,bytes.length, opts);
            }else{
                result = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                if (result == null) {
                    // Bytes that do not decode give null here; with options a failed decode also
                    // returns null through result.
                    return null;
                }
                Bitmap smallBitMap=Bitmap.createScaledBitmap(result, (int) (result.getWidth() * 0.5f),
                        (int) (result.getHeight() * 0.5f), true);//对原图进行缩放
                return smallBitMap;
            }
        }
        return result;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 将byte数组写入文件
     */
    public static File writeBytesToFile(byte[] bytes, String dest) {
        // Errors are printed and null is returned. Closing bos also closes the wrapped FileOutputStream.
        File file = null;
        BufferedOutputStream bos = null;
        try {

            // An existing file at dest is overwritten; a missing parent folder or a null bytes
            // array ends in the catch and returns null.
            file = new File(dest);
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return file;

    }
}
