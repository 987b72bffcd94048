// Stand-in for PictureSelector 2.5.x: config.PictureMimeType (media kinds and MIME helpers); written from the app's calls.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    public static boolean isHttp(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** MIME type guessed from the path's extension; image/jpeg when unknown. */
    public static String getImageMimeType(String path) {
        if (path != null) {
            String lower = path.toLowerCase(Locale.ROOT);
            int query = lower.indexOf('?');
            if (query >= 0) {
                lower = lower.substring(0, query);
            }
            if (lower.endsWith(".png")) {
                return "image/png";
            } else if (lower.endsWith(".gif")) {
                return "image/gif";
            } else if (lower.endsWith(".webp")) {
                return "image/webp";
            } else if (lower.endsWith(".bmp")) {
                return "image/bmp";
            }
        }
        return "image/jpeg";
    }

    /** File suffix (with the dot) for an image MIME type; .png when unknown. */
    public static String getLastImgSuffix(String mineType) {
        if (mineType != null) {
            int slash = mineType.lastIndexOf('/');
            if (slash >= 0 && slash < mineType.length() - 1) {
                String sub = mineType.substring(slash + 1);
                return "." + ("jpeg".equals(sub) ? "jpg" : sub);
            }
        }
        return ".png";
    }
}
