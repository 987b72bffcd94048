/*
 * Turns a web page's comment request into a native comment dialog, sends the entered text to the
 * moments comment save endpoint, and reports the outcome back to the page through the bridge
 * callback. handle parses the request, stores the callback and builds the dialog; a plain submit
 * goes through dispatchComment to postComment or postReplyComment, and each network result ends in
 * respond, which sends a JSON result. A submit with media opens a separate comment page and sends
 * no bridge reply. The callback is shared state read when a reply is sent, so each handle call
 * redirects replies from any earlier, still-pending dialog to the newest callback.
 */
package com.valrelix.module.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.model.web.ForumCommentParams;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.CommentDialog;
import com.valrelix.widget.dialog.listener.CommentSubmitListener;

public class CommentHandler implements ProtocolHandler {
    /**
     * Replaced on every handle call that gets past parsing, so dismissDialog only closes the most
     * recent dialog.
     */
    private CommentDialog dialog;
    /**
     * Used only to look up the toast strings for comment success and failure.
     */
    private Context context;
    private CallBackFunction callback;


    public CommentHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handle(WebView view, ProtocolEvent event, CallBackFunction callback) {
        ForumCommentParams params = null;
        try {
            // The event params are turned into a string and parsed by fastjson into
            // ForumCommentParams.
            params = JSON.parseObject(event.getParams().toString(), ForumCommentParams.class);
        } catch (Exception e) {
            AppLog.exception(e.getMessage(), e);
        }
        // A parse failure is only logged. A null result stops here with position 0, and handle
        // returns false.
        // This is stored before the dialog opens because the submit listeners run later and answer
        // through this field.
        this.callback = callback;
        if (params == null) {
            respondWithoutInfo("communityComment", false, 0, false);
            return false;
        }
        // The dialog is built on the current foreground activity, not on the context passed to the
        // constructor.
        dialog = new CommentDialog(MyApplication.getApplication().getCurrentActivity());
        dialog.setPhotoIconVisible(true);
        dialog.setSloganIconVisible(true);
        // A copy that the anonymous listener below can capture.
        ForumCommentParams commentParams = params;
        dialog.setSubmitListener(new CommentSubmitListener() {

            @Override
            public void onSubmit(int isForward, String comment, UploadImageResponseModel model) {
                // Only this path collapses blank lines. onSubmitWithMedia passes the comment text on
                // unchanged.
                String clearComment = ForumTextUtils.collapseBlankLines(comment);
                // Stays null without an uploaded image; the post methods then leave out
                // C_COMMENT_IMG, because TextUtils.isEmpty treats null as empty.
                String commentUrl = null;
                if (model != null) {
                    // The uploaded image's file id is what gets sent as the comment image.
                    commentUrl = model.getFileId();
                    dispatchComment(clearComment, isForward, commentParams, commentUrl);
                } else {
                    dispatchComment(clearComment, isForward, commentParams, commentUrl);
                }
            }


            @Override
            public void onSubmitWithMedia(int isForward, String comment, int commentType, UploadImageResponseModel model, LocalMedia media, int imgWidth,int imgHeigh) {
                // Type 0 targets the post author with an empty comment id, type 1 targets the
                // comment author and comment id; any other type does nothing.
                if (commentType == 0) {
                    Navigator.openCommentPage(commentParams.getForumId(), comment, commentParams.getAuthorName(), commentParams.getAuthorId(), "", isForward, commentType, commentParams.getPosition(), media, model, true, true, imgWidth, imgHeigh);
                } else if (commentType == 1) {
                    Navigator.openCommentPage(commentParams.getForumId(), comment, commentParams.getCommentAuthorName(), commentParams.getCommentAuthorId(), commentParams.getCommentId(), isForward, commentType, commentParams.getPosition(), media, model, true, true, imgWidth, imgHeigh);
                }

            }
        });

        // Type 1 gets a reply hint naming the comment author; every other value gets the author
        // hint. dispatchComment only acts on 0 and 1, so for any other type the dialog opens but a
        // submit sends nothing.
        if (params.getCommentType() == 1) {
            dialog.setCommentType(1);
            dialog.setHint("回复@" + params.getCommentAuthorName() + ":");
        } else {
            dialog.setCommentType(0);
            dialog.setHint("正在评论给作者@" + params.getAuthorName() + ":");
        }
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        // Showing requires a live ProtocolBrowserActivity in front; otherwise the dialog is built
        // but never appears.
        if (activity instanceof ProtocolBrowserActivity) {
            if (!activity.isDestroyed()) {
                dialog.show();
            }
        }
        return true;
    }

    private void dispatchComment(String clearComment, int isForward, ForumCommentParams commentParams, String commentUrl) {
        // Chooses the request by the type from the page, not by the type set on the dialog.
        if (commentParams.getCommentType() == 0) {
            postComment(isForward, clearComment, commentParams.getForumId(), commentParams.getPosition(), commentUrl);
        } else if (commentParams.getCommentType() == 1) {
            postReplyComment(commentParams.getForumId(), commentParams.getCommentId(), commentParams.getCommentAuthorId(), isForward, clearComment, commentParams.getPosition(), commentParams.getCommentAuthorCommentId(), commentUrl);
        }
    }

    /**
     * Sends a top-level comment as form fields; the token is read from RuntimeData when the
     * request is built, so a token that changed since handle was called is picked up.
     */
    private void postComment(int isForward, String comment, String forumId, int position, String imgUrl) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("MOMENTS_ID", forumId);
        params.put("C_CONTENT", comment);
        params.put("ISFORWARD", isForward);
        if (!TextUtils.isEmpty(imgUrl)) {
            params.put("C_COMMENT_IMG", imgUrl);
        }
        ((PostRequest) OkGo.post(ApiUrls.getApiUrl("/appMomentsComment/save")).tag(this)).params(params).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // A transport or HTTP failure is shown as a toast and reported to the page as a
                // failure with the same position and forward flag.
                super.onError(response);
                ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
                respondWithoutInfo("communityComment", false, position, isForward == 1);
            }

            @Override
            public void onSuccess(Response<String> response) {
                ApiResult apiResult = null;
                try {
                    // A body that fails to parse leaves apiResult null, which is treated as a
                    // failed comment below.
                    apiResult = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }
                if (apiResult == null) {
                    ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
                    respondWithoutInfo("communityComment", false, position, isForward == 1);
                } else if (apiResult.isResultState()) {
                    ToastHelper.showToast(context.getResources().getString(R.string.comment_success));
                    respond("communityComment", true, position, isForward == 1, apiResult.getData());
                } else if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                    // the server asks for a new login
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                    respondWithoutInfo("communityComment", false, position, isForward == 1);
                } else {
                    // Any other failure shows the server's own message.
                    ToastHelper.showToast(apiResult.getResultMsg());
                    respondWithoutInfo("communityComment", false, position, isForward == 1);
                }
            }
        });
    }

    /**
     * Sends a reply to an existing comment. The comment id goes into both COMMENT_FORWARD_ID and
     * C_REPLY_ID: with comment id "c1" and comment author "u2", the form carries C_REPLY_UID=u2,
     * COMMENT_FORWARD_ID=c1 and C_REPLY_ID=c1.
     */
    private void postReplyComment(String forumId, String forwardCommentId, String toUid, int isForward, String comment, int position, String id, String imgUrl) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("MOMENTS_ID", forumId);
        params.put("C_CONTENT", comment);
        params.put("C_REPLY_UID", toUid);
        params.put("ISFORWARD", isForward);
        params.put("COMMENT_FORWARD_ID", forwardCommentId);
        params.put("C_REPLY_ID", forwardCommentId);
        if (!TextUtils.isEmpty(imgUrl)) {
            params.put("C_COMMENT_IMG", imgUrl);
        }
        ((PostRequest) OkGo.post(ApiUrls.getApiUrl("/appMomentsComment/save")).tag(this)).params(params).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
                respondWithoutInfo("communityComment", false, position, isForward == 1);
            }

            @Override
            public void onSuccess(Response<String> response) {
                ApiResult apiResult = null;
                try {
                    apiResult = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }
                if (apiResult == null) {
                    ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
                    respondWithoutInfo("communityComment", false, position, isForward == 1);
                } else if (apiResult.isResultState()) {
                    ToastHelper.showToast(context.getResources().getString(R.string.comment_success));
                    respond("communityComment", true, position, isForward == 1, apiResult.getData());
                } else if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                    // the server asks for a new login
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                    respondWithoutInfo("communityComment", false, position, isForward == 1);
                } else {
                    ToastHelper.showToast(apiResult.getResultMsg());
                    respondWithoutInfo("communityComment", false, position, isForward == 1);
                }
            }
        });
    }

    /**
     * Builds the payload for the page: position 3, forward 1 and success data D give
     * {"result":true,"commentPosition":3,"isForwarded":true,"responseInfo":D}, wrapped by
     * ProtocolResponse.get with the action and serialized by JSON.toJSONString. Nothing is sent
     * while callback is null.
     */
    private void respond(String action, boolean status, int position, boolean isForward, JSONObject responseInfo) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("result", status);
            result.put("commentPosition", position);
            result.put("isForwarded", isForward);
            if (responseInfo != null) {
                result.put("responseInfo", responseInfo);
            }
            callback.onCallBack(JSON.toJSONString(ProtocolResponse.get(action, result)));
        }
    }

    /**
     * Lets the owner close the current dialog; it does nothing before the first dialog is built.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Leaves the responseInfo key out of the payload entirely instead of sending it as null.
     */
    private void respondWithoutInfo(String action, boolean status, int position, boolean isForward) {
        respond(action, status, position, isForward, null);
    }
}
