/*
 * Starts ImagePagerActivity for one or more image URLs, passing the list under "image_urls" and
 * the start position under "image_index". It then applies the main_go_in and main_go_out
 * transition to the application's current activity.
 */
package com.prirenix.app000004.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirenix.app000004.R;
import com.prirenix.app000004.imagezoom.activity.ImagePagerActivity;
import com.valrelix.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片展示界面
 *
 */
public class ImagePagerLauncher {

    /**
     * 打开大图
     */
    public static void openImages(Context context, int imagePosition, List<String> imageUrl) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws.
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) imageUrl);
        intent.putExtra("image_index", imagePosition);
        context.startActivity(intent);
        // The transition is applied to the activity MyApplication reports as current, not to the
        // context argument.
        MyApplication.getApplication().getCurrentActivity().overridePendingTransition(R.anim.main_go_in, R.anim.main_go_out);
    }

    public static void openImage(Context context, String url) {
        try {
            // A null or empty URL opens nothing, and any exception while starting the activity is
            // printed and swallowed.
            if (!TextUtils.isEmpty(url)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(url);
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", list);
                intent.putExtra("image_index", 0);
                context.startActivity(intent);
                MyApplication.getApplication().getCurrentActivity().overridePendingTransition(R.anim.main_go_in, R.anim.main_go_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
