/*
 * Opens the native image pager for a list of URLs sent by the page, starting at a given index. The
 * constructor ignores its context, and the pager opens on the application's current activity.
 */
package com.valrelix.module.web.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.prirenix.app000004.dialog.ImagePagerLauncher;
import com.valrelix.MyApplication;
import com.valrelix.model.web.ProtocolEvent;

import java.util.ArrayList;
import java.util.List;

public class ShowImageHandler implements ProtocolHandler {
    public ShowImageHandler(Context context) {
    }

    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        int index = 0;
        if (event.getParams().has("index")) {
            // index defaults to 0 when the key is absent.
            index = event.getParams().get("index").getAsInt();
        }

        List<String> images = new ArrayList<>();
        if (event.getParams().has("imageList")) {
            com.google.gson.JsonArray array = event.getParams().getAsJsonArray("imageList");
            for (int i = 0; i < array.size(); i++) {
                String url = array.get(i).getAsString();
                // Empty URLs are skipped, so index counts only non-empty entries: for ["a", "",
                // "b"], index 1 opens "b".
                if (!TextUtils.isEmpty(url)) {
                    images.add(url);
                }
            }
        }

        // Returns false and opens no pager when the list is empty or the index is past the end; no
        // callback is sent in either case.
        if (!images.isEmpty() && index < images.size()) {
            ImagePagerLauncher.openImages(MyApplication.getApplication().getCurrentActivity(), index, images);
            return true;
        } else {
            return false;
        }
    }
}
