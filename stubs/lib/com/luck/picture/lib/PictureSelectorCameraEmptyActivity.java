// Stand-in for PictureSelector 2.5.x: PictureSelectorCameraEmptyActivity (opens the system camera, returns the shot as LocalMedia); written from the app's calls.
package com.luck.picture.lib;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Unlike the library, enableCrop, outPutCameraPath and audio mode are not honored: any mode but
 * video opens the image camera, and the shot is copied into the cache and returned without a crop
 * step.
 */
public class PictureSelectorCameraEmptyActivity extends PictureBaseActivity {
    private static final int REQUEST_CAMERA = 909;
    private static final String KEY_OUTPUT = "camera_output";
    private Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable(KEY_OUTPUT);
            return;
        }
        boolean video = config.chooseMode == PictureMimeType.ofVideo();
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
            outputUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            outputUri = null;
        }
        if (outputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            onCancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_OUTPUT, outputUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK) {
            if (outputUri != null) {
                getContentResolver().delete(outputUri, null, null);
            }
            onCancel();
            return;
        }
        LocalMedia media = null;
        if (outputUri != null) {
            media = copyToLocalMedia(outputUri);
        }
        if (media == null && data != null && data.getData() != null) {
            media = copyToLocalMedia(data.getData());
        }
        if (media == null && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap thumb = (Bitmap) data.getExtras().get("data");
            File file = new File(PictureFileUtils.getDiskCacheDir(this), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 95, out);
                media = describe(file, "image/jpeg");
            } catch (Exception ignored) {
                media = null;
            }
        }
        if (media == null) {
            onCancel();
        } else {
            media.setNum(1);
            onResult(Collections.singletonList(media));
        }
    }
}
