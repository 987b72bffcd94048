/*
 * Picker media helpers: choosing which file path a LocalMedia should use, and labelling a byte
 * count.
 */
package com.valrelix.imagelib

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import java.util.Locale

object MediaUtils2 {

    @JvmStatic
    fun getMediaPath(localMedia: LocalMedia): String {
        var path: String
        // A cropped result wins; otherwise, when checkedAndroid_Q() holds, androidQToPath, then
        // realPath, then path.
        path = if (localMedia.isCut) {
            localMedia.cutPath
        } else {
            if (SdkVersionUtils.checkedAndroid_Q()) when {
                localMedia.androidQToPath != null -> {
                    localMedia.androidQToPath
                }
                localMedia.realPath != null -> {
                    localMedia.realPath
                }
                else -> {
                    localMedia.path
                }
            }
            else {
                localMedia.path
            }
        }
        return path
    }


    @JvmStatic
    fun formatFileSize(fileSize: Float): String {
        val kb = fileSize / 1024
        // Below 100 KB shows whole kilobytes, e.g. 51200 bytes gives 50K; otherwise megabytes,
        // e.g. 512000 bytes gives 0.5M.
        return if (kb < 100) {
            String.format(Locale.CHINA, "%.0fK", kb)
        } else String.format(Locale.CHINA, "%.1fM", kb / 1024)
    }
}
