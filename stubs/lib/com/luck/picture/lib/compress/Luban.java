// Stand-in for PictureSelector 2.5.x: compress.Luban (JPEG compression of picked images); written from the app's calls.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Luban, this halves the decode until the long side would fall below 1280 px
 * (a 4000 px side decodes at 2000) and writes every result as JPEG at quality 60, whatever the
 * source format.
 */
public class Luban {
    private final Builder builder;

    private Luban(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private List<File> get() throws IOException {
        String dir = TextUtils.isEmpty(builder.targetDir) ? PictureFileUtils.getDiskCacheDir(builder.context) : builder.targetDir;
        new File(dir).mkdirs();
        List<File> results = new ArrayList<>();
        for (LocalMedia media : builder.medias) {
            String path = TextUtils.isEmpty(media.getCutPath()) ? media.getPath() : media.getCutPath();
            File source = new File(path);
            if (source.length() <= builder.ignoreSizeKb * 1024L) {
                results.add(source);
                continue;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (longSide / (options.inSampleSize * 2) >= 1280) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                results.add(source);
                continue;
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + results.size() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            } finally {
                bitmap.recycle();
            }
            results.add(out);
        }
        return results;
    }

    public static class Builder {
        private final Context context;
        private String targetDir;
        private int ignoreSizeKb = 100;
        private final List<LocalMedia> medias = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder ignoreBy(int size) {
            this.ignoreSizeKb = size;
            return this;
        }

        public Builder load(List<LocalMedia> list) {
            if (list != null) {
                medias.addAll(list);
            }
            return this;
        }

        public List<File> get() throws IOException {
            return new Luban(this).get();
        }
    }
}
