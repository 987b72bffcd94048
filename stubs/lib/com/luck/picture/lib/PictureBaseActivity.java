// Stand-in for PictureSelector 2.5.x: PictureBaseActivity (shared result handling of the picker screens: copy picked content to files, deliver LocalMedia); written from the app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared result handling for the picker screens: unlike the library, which lists the device's
 * media in its own gallery screen, this copies each chosen content URI into a cache folder and
 * builds the LocalMedia from that copy, and onResult compresses before delivering to the static
 * listener or the activity result.
 */
public abstract class PictureBaseActivity extends Activity {
    protected PictureSelectionConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.getInstance();
    }

    /** Copies the content behind uri into the picture cache dir and describes it as a LocalMedia; null on failure. */
    protected LocalMedia copyToLocalMedia(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        if (mimeType == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        File dir = new File(PictureFileUtils.getDiskCacheDir(this), "picture_selector");
        dir.mkdirs();
        String suffix = mimeType.startsWith("image/") ? PictureMimeType.getLastImgSuffix(mimeType) : "";
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + suffix);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return null;
        }
        if (out.length() == 0) {
            out.delete();
            return null;
        }
        return describe(out, mimeType);
    }

    protected LocalMedia describe(File file, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType(mimeType);
        media.setFileName(file.getName());
        media.setParentFolderName(file.getParentFile() == null ? null : file.getParentFile().getName());
        media.setSize(file.length());
        media.setChooseModel(mimeType.startsWith("video/") ? PictureMimeType.ofVideo()
                : mimeType.startsWith("audio/") ? PictureMimeType.ofAudio() : PictureMimeType.ofImage());
        if (mimeType.startsWith("image/")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            media.setWidth(bounds.outWidth);
            media.setHeight(bounds.outHeight);
        }
        media.setChecked(true);
        return media;
    }

    /** Hands the selection to the result listener if one is set, otherwise returns it as the activity result. */
    @SuppressWarnings("unchecked")
    protected void onResult(List<LocalMedia> images) {
        ArrayList<LocalMedia> result = new ArrayList<>(images);
        if (config.isCompress) {
            try {
                // Unlike the library, which compresses off the main thread behind a loading
                // dialog, this Luban call runs synchronously on the calling thread.
                List<File> files = Luban.with(this).ignoreBy(config.minimumCompressSize).load(result).get();
                for (int i = 0; i < files.size() && i < result.size(); i++) {
                    String compressed = files.get(i).getPath();
                    if (!TextUtils.equals(compressed, result.get(i).getPath())) {
                        result.get(i).setCompressed(true);
                        result.get(i).setCompressPath(compressed);
                    }
                }
            } catch (Exception ignored) {
                // Uncompressed files are delivered as they are.
            }
        }
        OnResultCallbackListener listener = PictureSelectionConfig.listener;
        if (listener != null) {
            PictureSelectionConfig.listener = null;
            listener.onResult(result);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    protected void onCancel() {
        OnResultCallbackListener listener = PictureSelectionConfig.listener;
        if (listener != null) {
            PictureSelectionConfig.listener = null;
            listener.onCancel();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
