/*
 * Flow: onCreate launches the system picker once; its result is copied file by file into the
 * cache, and the outcome is either passed to finishWithResult or first sent through UCrop. A
 * pending crop is kept in a field and saved with the instance state, so a recreated activity can
 * still match the crop result. Every path that ends the activity goes through finishWithResult,
 * which either calls the shared listener or sets the result.
 */
package com.valrelix.imagelib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页：用系统的内容选择器选图（可多选时允许多选），把选中的内容复制到缓存目录，
 * 以 LocalMedia 列表返回——有 PictureSelectionConfig.listener 时回调它，否则
 * 以 ActivityFragmentHolder.toResultIntent 的结果返回给启动方的 onActivityResult。
 */
public class ValrelixPictureSelectorActivity extends Activity {

    /**
     * Request code for the system picker; the crop result is told apart by UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_SYSTEM_PICKER = 1;

    private static final String KEY_CROPPING = "cropping";

    private PictureSelectionConfig config;

    /** 等待裁剪结果的选择（开启裁剪且只选了一张时） */
    private ArrayList<LocalMedia> cropping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings come from the shared PictureSelectionConfig instance, not from the launching
        // intent.
        config = PictureSelectionConfig.getInstance();
        // After recreation the picker or cropper is already running, so only the pending crop is
        // restored while its result is awaited.
        if (savedInstanceState != null) {
            cropping = savedInstanceState.getParcelableArrayList(KEY_CROPPING);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(getMimeFilter());
        // selectionMode 2 为多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode == PictureConfig.MULTIPLE && config.maxSelectNum > 1);
        try {
            startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
        } catch (Exception e) {
            finishWithResult(null);
        }
    }

    private String getMimeFilter() {
        // Any choose mode other than image, video or audio falls back to all types.
        if (config.chooseMode == PictureMimeType.ofImage()) {
            return "image/*";
        } else if (config.chooseMode == PictureMimeType.ofVideo()) {
            return "video/*";
        } else if (config.chooseMode == PictureMimeType.ofAudio()) {
            return "audio/*";
        }
        return "*/*";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cropping != null) {
            outState.putParcelableArrayList(KEY_CROPPING, cropping);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pending list holds exactly one item here, so the last index is that single copied
        // image. A cancelled crop still returns the uncropped image.
        if (requestCode == UCrop.REQUEST_CROP && cropping != null) {
            if (resultCode == RESULT_OK && data != null) {
                LocalMedia media = cropping.get(cropping.size() - 1);
                media.setCut(true);
                media.setCutPath(UCrop.getOutput(data).getPath());
            }
            finishWithResult(cropping);
            return;
        }
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finishWithResult(null);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-select result arrives as ClipData; a single pick arrives only as getData.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // A maximum of 0 or less means no limit, so every picked item is copied.
        int max = config.maxSelectNum > 0 ? config.maxSelectNum : uris.size();
        ArrayList<LocalMedia> selection = new ArrayList<>();
        // Items already selected come first and count toward the maximum. With a maximum of 9, 3
        // already selected and 8 picked, only the first 6 new items are copied.
        if (config.selectionMedias != null) {
            selection.addAll(config.selectionMedias);
        }
        for (Uri uri : uris) {
            if (selection.size() >= max) {
                break;
            }
            // A failed copy is skipped and does not use up a slot.
            LocalMedia media = copyToCache(uri);
            if (media != null) {
                selection.add(media);
            }
        }
        // Cropping starts only for a single pick with nothing selected before. The output goes
        // beside the copy, named with a "crop_" prefix.
        if (config.enableCrop && uris.size() == 1 && selection.size() == 1) {
            File source = new File(selection.get(0).getPath());
            cropping = selection;
            UCrop.of(Uri.fromFile(source), Uri.fromFile(new File(source.getParent(), "crop_" + source.getName())))
                    .withAspectRatio(config.aspect_ratio_x, config.aspect_ratio_y).start(this);
            return;
        }
        finishWithResult(selection);
    }

    /**
     * 复制到缓存目录，返回路径为本地文件的 LocalMedia；失败返回 null
     */
    private LocalMedia copyToCache(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        // The extension comes from the MIME type; otherwise suffixType without its dots is used,
        // or "jpg" when that is empty too.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (TextUtils.isEmpty(extension)) {
            extension = TextUtils.isEmpty(config.suffixType) ? "jpg" : config.suffixType.replace(".", "");
        }
        File dir = new File(getCacheDir(), "picker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name combines the current time with the absolute hash of the URI, so each pick gets
        // its own file.
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            file.delete();
            return null;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setAndroidQToPath(file.getAbsolutePath());
        // If the resolver gave no type, "image/" plus the extension is used, for example
        // "image/jpg".
        media.setMimeType(TextUtils.isEmpty(mimeType) ? "image/" + extension : mimeType);
        media.setFileName(file.getName());
        return media;
    }

    private void finishWithResult(ArrayList<LocalMedia> selection) {
        if (selection != null) {
            // When the shared listener is set it gets the list and no result intent is set, so the
            // caller's onActivityResult receives RESULT_CANCELED by default.
            if (PictureSelectionConfig.listener != null) {
                PictureSelectionConfig.listener.onResult(selection);
            } else {
                setResult(RESULT_OK, ActivityFragmentHolder.toResultIntent(selection));
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
