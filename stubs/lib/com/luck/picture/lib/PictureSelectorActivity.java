// Stand-in for PictureSelector 2.5.x: PictureSelectorActivity (opens the system picker, returns LocalMedia); written from the app's calls.
package com.luck.picture.lib;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which shows its own media grid, this hands off to the system picker through
 * ACTION_GET_CONTENT; minSelectNum is not checked, and items beyond maxSelectNum (one in single
 * mode) are dropped before copying.
 */
public class PictureSelectorActivity extends PictureBaseActivity {
    private static final int REQUEST_PICK = 909;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        int mode = config.chooseMode;
        intent.setType(mode == PictureMimeType.ofVideo() ? "video/*"
                : mode == PictureMimeType.ofAudio() ? "audio/*"
                : mode == PictureMimeType.ofAll() ? "*/*" : "image/*");
        if (mode == PictureMimeType.ofAll()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (config.selectionMode != PictureConfig.SINGLE && config.maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            onCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            onCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = config.selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, config.maxSelectNum);
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = uri == null ? null : copyToLocalMedia(uri);
            if (media != null) {
                media.setNum(result.size() + 1);
                result.add(media);
            }
        }
        if (result.isEmpty()) {
            onCancel();
        } else {
            onResult(result);
        }
    }
}
