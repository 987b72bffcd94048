/*
 * Saves a base64 image sent by the page to the gallery, shows a toast, and answers with a
 * saveImage response whose result is true when ImageSaveUtils returned a non-empty string.
 */
package com.valrelix.module.web.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.utils.ImageSaveUtils;
import com.valrelix.utils.toast.ToastHelper;

public class SaveImageHandler implements ProtocolHandler {
    private Context context;

    public SaveImageHandler(Context context) {
        this.context = context;
    }

    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        // Without imageData the page gets no callback, yet handle still returns true.
        if (event.getParams().has("imageData")) {
            String base64Data = event.getParams().get("imageData").getAsString();
            String result = ImageSaveUtils.saveImage(context, base64Data);

            JSONObject jsonObject = new JSONObject();
            // An empty or null result from saveImage counts as failure.
            if (TextUtils.isEmpty(result)) {
                jsonObject.put("result", false);
                ToastHelper.showToast("图片失败！");
            } else {
                jsonObject.put("result", true);
                ToastHelper.showToast("图片已保存至相册！");
            }
            ProtocolResponse response = ProtocolResponse.get("saveImage", jsonObject);
            callback.onCallBack(parser.toJson(response));
        }
        return true;
    }
}
