/*
 * Handles the server reply to a block-user save and reports the outcome to the page through the
 * handler's sendMenuResult. The favorite and follow flags are read from the handler's menuParams
 * when the reply arrives, so they reflect the latest menu request. Only a successful reply sets
 * isBlock true.
 */
package com.valrelix.module.web.bridge;

import com.alibaba.fastjson.JSON;
import com.valrelix.model.ApiResult;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

class PingbiCallback extends com.lzy.okgo.callback.StringCallback {
    final CommunityMenuDialogHandler handler;

    PingbiCallback(CommunityMenuDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
        // A network error reports failure without any toast.
        handler.sendMenuResult(false, handler.menuParams.isFavorite(), handler.menuParams.isFollowed(), false);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        String json = response.body();
        ApiResult apiResult = null;

        try {
            apiResult = JSON.parseObject(json, ApiResult.class);
        } catch (Exception e) {
            AppLog.exception(UserSection.class.getSimpleName(), e);
        }

        // An unparseable body also reports failure silently, after the error is logged.
        if (apiResult == null) {
            handler.sendMenuResult(false, handler.menuParams.isFavorite(), handler.menuParams.isFollowed(), false);
        } else if (apiResult.isResultState()) {
            ToastHelper.showToast(apiResult.getResultMsg());
            // A success passes the server's resultMsg to the toast and keeps the favorite and
            // follow flags as they were.
            handler.sendMenuResult(true, handler.menuParams.isFavorite(), handler.menuParams.isFollowed(), true);
        } else {
            // resultCode "200" opens the verification code login screen instead of showing the
            // server message.
            if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                Navigator.startActivity(LoginByVerificationCodeActivity.class);
                handler.sendMenuResult(false, handler.menuParams.isFavorite(), handler.menuParams.isFollowed(), false);
            } else {
                ToastHelper.showToast(apiResult.getResultMsg());
                handler.sendMenuResult(false, handler.menuParams.isFavorite(), handler.menuParams.isFollowed(), false);
            }
        }
    }
}
