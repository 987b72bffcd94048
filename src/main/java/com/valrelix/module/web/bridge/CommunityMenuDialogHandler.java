/*
 * Shows the post bottom menu that an H5 page asks for, then carries out the chosen action:
 * favorite or unfavorite, follow or unfollow, report, or block the author. handle parses the event
 * into menuParams, keeps the bridge callback in jsCallback and builds the dialog. The menu
 * listener then hands the choice to sendFavoriteRequest, sendFollowRequest, showComplaintDialog or
 * blockUser. The favorite, follow and block paths report back through sendMenuResult, which sends
 * result and the resulting favorite, follow and block flags to the page. Because jsCallback and
 * menuParams are fields, handle must run before any action, and a later handle call changes what
 * pending responses report.
 */
package com.valrelix.module.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.JubaoWordsBean;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.web.ForumBottomMenuParams;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.BottomMenuDialog;
import com.valrelix.widget.dialog.PingbiSettingDialog;
import com.valrelix.widget.dialog.report.ComplaintDialog;

/**
 * The fields hold the state of the latest menu request, so the asynchronous network callbacks and
 * PingbiCallback can still answer the page after handle has returned.
 */
public class CommunityMenuDialogHandler implements ProtocolHandler {
    private Context context;
    private BottomMenuDialog menuDialog;
    private com.github.lzyzsd.jsbridge.CallBackFunction jsCallback;
    /**
     * Package-private so PingbiCallback can read the current favorite and follow flags; it is set
     * to null when the event params fail to parse.
     */
    ForumBottomMenuParams menuParams;

    public CommunityMenuDialogHandler(Context context) {
        this.context = context;
    }

    /**
     * Always returns false, whether or not the menu is shown; the page learns the outcome of an
     * action only through jsCallback.
     */
    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        // When nobody is logged in, this opens the login page and shows no menu, and the callback
        // gets no answer.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return false;
        }

        try {
            // The params arrive as a JSON tree and are parsed again with fastjson from their
            // string form; any parse error is logged and leaves menuParams null.
            menuParams = JSON.parseObject(event.getParams().toString(), ForumBottomMenuParams.class);
        } catch (Exception e) {
            menuParams = null;
            AppLog.exception(e.getMessage(), e);
        }

        // The local copy lets the listener below keep using these params even if a later handle
        // call replaces the field.
        ForumBottomMenuParams params = menuParams;
        if (params == null) {
            return false;
        }

        // The callback is stored only after the params have parsed, so a failed request keeps any
        // earlier callback.
        jsCallback = callback;
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
        // Favorite and follow states go to the builder as "1" or "0" strings, along with the
        // position from the params; the listener gets back the clicked label and a position.
        builder
                .addPostOptions(
                        menuParams.isFavorite() ? "1" : "0",
                        menuParams.isFollowed() ? "1" : "0",
                        menuParams.getPosition(),
                        (item, position) -> {
                            // Maps the clicked label to an operation code: unfavorite 1, favorite
                            // 0, report 2, follow 3, unfollow 4, block 5. An unknown label keeps
                            // -1 and does nothing.
                            int operation = -1;
                            switch (item) {
                                case "取消收藏":
                                    operation = 1;
                                    break;
                                case "收藏":
                                    operation = 0;
                                    break;
                                case "举报":
                                    operation = 2;
                                    break;
                                case "关注":
                                    operation = 3;
                                    break;
                                case "取消关注":
                                    operation = 4;
                                    break;
                                case "屏蔽":
                                    operation = 5;
                                    break;
                            }
                            switch (operation) {
                                case 0:
                                case 1:
                                    // The request direction comes from the current state, not from
                                    // the label: with isFavorite true, type is 1 and the delete
                                    // endpoint is called; with false, type is 0 and the favorite
                                    // is saved.
                                    sendFavoriteRequest(params.isFavorite() ? 1 : 0, params.getForumId(), position);
                                    break;
                                case 2:
                                    showComplaintDialog(params.getForumId(), params.getAuthorId());
                                    // Report answers the page at once with result true and
                                    // unchanged flags, before the complaint dialog has loaded its
                                    // reasons.
                                    sendMenuResult(true, menuParams.isFavorite(), menuParams.isFollowed(), false);
                                    break;
                                case 3:
                                case 4:
                                    // Passing isFollowed as the unfollow flag means a followed
                                    // author is unfollowed through the delete endpoint, and an
                                    // author not yet followed is followed.
                                    sendFollowRequest(params.isFollowed(), params.getAuthorId(), position);
                                    break;
                                case 5:
                                    blockUser(params.getAuthorId());
                                    break;
                            }
                        });
        menuDialog = builder.build();
        // The dialog is shown only on top of a live ProtocolBrowserActivity; when any other
        // activity is current, the dialog is built but never shown.
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity instanceof ProtocolBrowserActivity && !activity.isDestroyed()) {
            menuDialog.showSafely(((BaseActivity) activity).getSupportFragmentManager());
        }
        return false;
    }

    /**
     * Follow and unfollow share one request; after the login check, every outcome is reported
     * through sendMenuResult.
     */
    private void sendFollowRequest(final boolean unfollow, String owner, final int index) {
        // 检查登录状态
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }

        // unfollow true posts to the delete endpoint and false posts to save; the request is
        // tagged with this handler, so it can be cancelled by tag.
        com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl(unfollow ? "/appRelation/delete" : "/appRelation/save")).tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_FOLLOWEE_ID", owner)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context.getResources().getString(unfollow ? R.string.unfollow_failed : R.string.follow_failed));
                        // On failure the follow flag sent is unfollow itself, which equals the
                        // state before the request: a failed unfollow of a followed author still
                        // reports isFollowed true.
                        sendMenuResult(false, menuParams.isFavorite(), unfollow, false);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String json = response.body();
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(json);
                        } catch (Exception e) {
                            AppLog.exception(UserSection.class.getSimpleName(), e);
                        }

                        if (jsonObject == null) {
                            ToastHelper.showToast(context.getResources().getString(unfollow ? R.string.unfollow_failed : R.string.follow_failed));
                            sendMenuResult(false, menuParams.isFavorite(), unfollow, false);
                        } else if (jsonObject.getBoolean("resultState")) {
                            ToastHelper.showToast(context.getResources().getString(unfollow ? R.string.unfollow_success : R.string.follow_success));
                            // Success flips the state: after a follow (unfollow false) the page
                            // gets isFollowed true.
                            sendMenuResult(true, menuParams.isFavorite(), !unfollow, false);
                        } else {
                            // A failure with resultCode "200" sends the user to the verification
                            // code login screen; any other failure shows the server's resultMsg.
                            // Both cases keep the old follow state.
                            if ("200".equalsIgnoreCase(jsonObject.getString("resultCode"))) {
                                Navigator.startActivity(LoginByVerificationCodeActivity.class);
                                sendMenuResult(false, menuParams.isFavorite(), unfollow, false);
                            } else {
                                ToastHelper.showToast(jsonObject.getString("resultMsg"));
                                sendMenuResult(false, menuParams.isFavorite(), unfollow, false);
                            }
                        }
                    }
                });
    }

    /**
     * 发送收藏请求
     *
     * @param type 0收藏 1取消收藏
     * @param cPid 收藏对象id
     * @param position 回调index
     */
    public void sendFavoriteRequest(int type, String cPid, int position) {
        // 检查登录状态
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }

        // type 1 means unfavorite; any other value, including 0, saves a favorite.
        final boolean unfavorite = type == 1;
        // C_TYPE is always sent as "0", and C_PID carries the forumId passed in from the menu.
        com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl(unfavorite ? "/appFavorite/delete" : "/appFavorite/save")).tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_TYPE", "0")
                .params("C_PID", cPid)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(context.getResources().getString(unfavorite ? R.string.uncollect_failed : R.string.collect_failed));
                        // As with follow, the favorite flag sent on failure is unfavorite, which
                        // is the state before the request.
                        sendMenuResult(false, unfavorite, menuParams.isFollowed(), false);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        String json = response.body();
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = JSON.parseObject(json);
                        } catch (Exception e) {
                            AppLog.exception(UserSection.class.getSimpleName(), e);
                        }

                        if (jsonObject == null) {
                            ToastHelper.showToast(context.getResources().getString(unfavorite ? R.string.uncollect_failed : R.string.collect_failed));
                            sendMenuResult(false, unfavorite, menuParams.isFollowed(), false);
                        } else if (jsonObject.getBoolean("resultState")) {
                            ToastHelper.showToast(context.getResources().getString(unfavorite ? R.string.uncollect_success : R.string.collect_success));
                            // Success reports the inverted flag: a successful save gives
                            // isFavorite true, and a successful delete gives false.
                            sendMenuResult(true, !unfavorite, menuParams.isFollowed(), false);
                        } else {
                            if ("200".equalsIgnoreCase(jsonObject.getString("resultCode"))) {
                                Navigator.startActivity(LoginByVerificationCodeActivity.class);
                                sendMenuResult(false, unfavorite, menuParams.isFollowed(), false);
                            } else {
                                ToastHelper.showToast(jsonObject.getString("resultMsg"));
                                sendMenuResult(false, unfavorite, menuParams.isFollowed(), false);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the list of report reasons, then opens a ComplaintDialog for post pId and user
     * complaintObjectId. A network error or a bad response shows nothing and sends nothing to the
     * page.
     */
    public void showComplaintDialog(final String pId, final String complaintObjectId) {
        ((com.lzy.okgo.request.GetRequest) com.lzy.okgo.OkGo.get(ApiUrls.getApiUrl("/appUserComplaint/app/keyList"))
                .tag(this))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String result = response.body();
                            JubaoWordsBean jubaoWordsBean = null;

                            try {
                                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                                jubaoWordsBean = jsonParser.fromJson(result, JubaoWordsBean.class);
                            } catch (Exception e) {
                                AppLog.exception(e.getMessage(), e);
                            }

                            // Only resultCode "00" counts as success; a null bean or any other
                            // code returns without a dialog.
                            if (jubaoWordsBean == null || !jubaoWordsBean.getResultCode().equals("00")) {
                                return;
                            }

                            ComplaintDialog jubaoDialog = new ComplaintDialog(context);
                            jubaoDialog.setReasons(jubaoWordsBean.getData().getList());
                            jubaoDialog.setComplainTarget(pId, complaintObjectId);
                            jubaoDialog.show();
                        } catch (Exception e) {
                            AppLog.exception(e.getMessage(), e);
                        }
                    }
                });
    }

    /**
     * Blocking needs a logged-in user and a target other than that user; both refusals report
     * failure with unchanged flags.
     */
    private void blockUser(final String useId) {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            sendMenuResult(false, menuParams.isFavorite(), menuParams.isFollowed(), false);
            return;
        }

        if (TextUtils.equals(RuntimeData.getInstance().getUserId(), useId)) {
            ToastHelper.showToast("不能屏蔽自己");
            sendMenuResult(false, menuParams.isFavorite(), menuParams.isFollowed(), false);
            return;
        }

        // The block settings dialog is built for this user before the save listener is attached;
        // the request is sent only when the user saves.
        PingbiSettingDialog dialog = new PingbiSettingDialog(context);
        dialog.setNuid(useId);
        dialog.build();
        dialog.setSaveListener((state, reverseState, hours) -> {
            com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appUserNotSee/save")).tag(this);
            // The chosen state and reverseState are posted, and PingbiCallback handles the reply
            // and answers the page through this handler.
            request.params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("C_NUID", useId)
                    .params("C_STATE", state)
                    .params("C_REVERSE_STATE", reverseState)
                    .execute(new PingbiCallback(this));
        });
        dialog.show();
    }

    /**
     * Does nothing until handle has stored a callback. The page then receives a
     * communityMenuDialog response carrying result and the three flags, encoded with the shared
     * Gson parser from ProtocolHandler.
     */
    final void sendMenuResult(boolean result, boolean isFavorite, boolean isFollow, boolean isBlock) {
        if (jsCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result);
            jsonObject.put("isFavorite", isFavorite);
            jsonObject.put("isFollowed", isFollow);
            jsonObject.put("isBlock", isBlock);
            jsCallback.onCallBack(parser.toJson(ProtocolResponse.get("communityMenuDialog", jsonObject)));
        }
    }

    /**
     * Does nothing when no menu has been built yet.
     */
    public void dismissMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }
}
