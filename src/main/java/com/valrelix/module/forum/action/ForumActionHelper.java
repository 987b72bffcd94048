/*
 * Runs the row actions on forum posts: follow, delete, share, like, favorite, comment, reply,
 * forward, report and block. It posts to server endpoints with OkGo and reports successes back
 * through the SelectionCallback as an action name plus a row position. Most write actions first
 * check login and open the login page instead of sending. Most responses are parsed with fastjson
 * and handled the same way: an unparsable body gives a failure toast, resultState true counts as
 * success, resultCode "200" opens the verification-code login, and anything else toasts the
 * server's resultMsg. The helper also subscribes to EventBus events from other screens, keeps only
 * those whose list type matches forumType, and turns them into the same listener calls. Callers
 * construct it, use it, then call release() to unregister it and drop the listener.
 */
package com.valrelix.module.forum.action;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.JubaoWordsBean;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.FontSizeChangedEvent;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.event2.ForwardEvent;
import com.valrelix.event2.SyncShowInfoEvent;
import com.valrelix.model.ApiResult;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.model.forum.CommentModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.share.ForumShareModel;
import com.valrelix.module.forum.adapter.ForumAdapter;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.report.ComplaintDialog;
import com.valrelix.widget.dialog.CommentDialog;
import com.valrelix.widget.dialog.PingbiSettingDialog;
import com.valrelix.widget.dialog.listener.CommentSubmitListener;
import com.valrelix.widget.share.ForumSharePopWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;

/**
 * <pre>
 * 帖子列表的一些操作。
 * 包括关注、赞、转发、收藏、评论帖子、评论某条评论、删除帖子、分享、举报、屏蔽
 *
 * </pre>
 */
public class ForumActionHelper implements ForumSharePopWindow.DiscussListener {

    /**
     * Used both to build dialogs and to look up the string resources for every toast, so it must
     * stay a live UI context while requests are in flight.
     */
    private Context context;

    /**
     * Receives every outcome as an action string ("follow", "delete", "comment", "forward",
     * "like", "collect" and so on) with a row position. It is cleared by release(), and every
     * network callback checks it for null, so results that arrive after release are not forwarded.
     */
    private SelectionCallback listener;
    /**
     * Created lazily and shared by showForumCommentDialog and replyComment. Each call replaces its
     * submit listener, so a submit always acts on the post or comment from the most recent call.
     */
    private CommentDialog commentDialog;

    /**
     * Built once, on the first share() call, with that call's anchor view. Later calls reuse it
     * and only swap its ShareData, so a different anchor passed later is not applied.
     */
    private ForumSharePopWindow shareDialog;
    /**
     * List type of the screen that owns this helper. Incoming ForumListEvent and ForwardEvent
     * objects are ignored unless their list type equals this value, so several lists can each run
     * their own helper.
     */
    private int forumType;


    /**
     * Registers with the default EventBus right away, so the helper starts receiving events as
     * soon as it is built and keeps receiving them until release() is called. The isRegistered
     * guard avoids the exception EventBus throws when the same subscriber is registered twice.
     */
    public ForumActionHelper(Context context, SelectionCallback listener, int forumType) {
        this.context = context;
        this.listener = listener;
        this.forumType = forumType;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only an adapter listener can be redrawn here. Any other listener type, or a null listener
     * after release, makes the font change a no-op for this helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFontSizeChangeEvent(FontSizeChangedEvent event) {
        if (listener instanceof ForumAdapter) {
            ((ForumAdapter) listener).notifyDataSetChanged();
        }
    }

    /**
     * Translates a deletion made on another screen into a "delete" at the event's position. It
     * fires only when a listener is still attached, the list type matches, and the event is
     * DELETE_FORUM_DETAIL; every other event kind is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForumListEvent(ForumListEvent event) {
        if (listener != null) {
            if (event.getListType() == forumType) {
                if (event.getEvent() == ForumListEvent.ForumListEventType.DELETE_FORUM_DETAIL) {
                    listener.onSelected("delete", event.getPosition());
                }
            }
        }
    }

    /**
     * A forward that also counted as a comment produces two listener calls in order. For example,
     * an event with isComment true and event "forward" at position 3 yields onSelected("comment",
     * 3) and then onSelected("forward", 3).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForwardEvent(ForwardEvent event) {
        if (listener != null) {
            if (event.getListType() == forumType) {
                if (event.isComment()) {
                    listener.onSelected("comment", event.getPosition());
                }
                listener.onSelected(event.getEvent(), event.getPosition());
            }
        }
    }

    /**
     * Keeps a like state changed on another screen in step with this list. The post is located by
     * id through the adapter rather than by position, because the event carries only the forum id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSyncShowInfoEvent(SyncShowInfoEvent event) {
        if (listener instanceof ForumAdapter) {
            ForumAdapter forumAdapter = (ForumAdapter) this.listener;
            int position = forumAdapter.indexOfId(event.getForumId());
            // A negative index means the post is not in this list, so nothing is updated.
            if (position >= 0) {
                // A like value of 1 maps to the animated-free "like" update; any other value,
                // including 0, maps to the "unlike" update.
                if (event.getLike() == 1) {
                    listener.onSelected("likeWithoutAnimation", position);
                }
                else {
                    listener.onSelected("unlikeWithoutAnimation", position);
                }
            }
        }
    }

    /**
     * 关注或取消关注
     */
    public void followOrUnfollow(boolean isUnfollow, String followeeId, int position) {
        // With no logged-in user, nothing is sent and the login page opens instead.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        // One method covers both directions. isUnfollow picks the delete or save endpoint, and
        // later the failure and success strings and the listener action name.
        PostRequest postRequest = OkGo.post(ApiUrls.getApiUrl(isUnfollow ? "/appRelation/delete" : "/appRelation/save"));
        postRequest.tag(this);
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        postRequest.params("C_FOLLOWEE_ID", followeeId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure is shown with the direction-specific failure text; the
                // listener is not told, so the row keeps its old follow state.
                ToastHelper.showToast(context.getResources().getString(isUnfollow ? R.string.unfollow_failed : R.string.follow_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = null;
                try {
                    object = JSON.parseObject(response.body());
                }
                catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }

                // A body that fastjson could not parse leaves object null. It is treated the same
                // as a network failure.
                if (object == null) {
                    ToastHelper.showToast(context.getResources().getString(isUnfollow ? R.string.unfollow_failed : R.string.follow_failed));
                }
                else {
                    // The containsKey check means a response without resultState falls into the
                    // else branch instead of being read as success.
                    if (object.containsKey("resultState") && object.getBoolean("resultState")) {
                        if (listener != null) {
                            // The success toast and the listener call both sit inside the null
                            // check, so after release() no toast is shown either.
                            ToastHelper.showToast(context.getResources().getString(isUnfollow ? R.string.unfollow_success : R.string.follow_success));
                            listener.onSelected(isUnfollow ? "unfollow" : "follow", position);
                        }
                    }
                    else {
                        // A resultCode of "200" on a failed result sends the user to the
                        // verification-code login screen instead of showing the server message.
                        if ("200".equalsIgnoreCase(object.getString("resultCode"))) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        }
                        else {
                            ToastHelper.showToast(object.getString("resultMsg"));
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除一条帖子。
     */
    public void deleteForum(String momentsId, int position) {
        // Login is checked before the confirmation dialog, so a logged-out user never sees the
        // prompt.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        // The delete request is sent only from the OK button. Cancel just closes the dialog, and
        // dismissing it any other way sends nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确认删除");
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PostRequest postRequest = OkGo.post(ApiUrls.getApiUrl("/appMoments/delete"));
                postRequest.tag(this);
                postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
                postRequest.params("MOMENTS_ID", momentsId);
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // A network failure here shows no toast and does not notify the listener.
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        JSONObject object = null;
                        try {
                            object = JSON.parseObject(result);
                        }
                        catch (Exception e) {
                            AppLog.exception(UserSection.class.getSimpleName(), e);
                        }

                        if (object == null) {
                            ToastHelper.showToast(context.getResources().getString(R.string.delete_failed));
                        }
                        else {
                            // On success, the listener removes the row at the position captured
                            // when the dialog was opened, not at a position looked up again later.
                            if (object.getBoolean("resultState")) {
                                if (listener != null) {
                                    listener.onSelected("delete", position);
                                }
                            }
                            else {
                                // The same resultCode "200" rule as in followOrUnfollow routes to
                                // the verification-code login.
                                if ("200".equalsIgnoreCase(object.getString("resultCode"))) {
                                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                                }
                                else {
                                    ToastHelper.showToast(object.getString("resultMsg"));
                                }
                            }
                        }

                    }
                });

            }
        });
        // The negative button uses a cancel string from the image library's resources. Its empty
        // handler leaves the default dismiss behaviour.
        builder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, (dialog, which) -> {
        });
        builder.show();
    }

    /**
     * 分享一个帖子
     */
    public void share(ForumModel forumModel, int position, View anchor) {
        // share() has no login check; anyone can open the share window.
        if (shareDialog == null) {
            ForumSharePopWindow.Builder builder = ForumSharePopWindow.createBuilder();
            builder.setContext(context);
            builder.setAnchor(anchor);
            shareDialog = builder.build();
        }
        // A fresh ShareData is built on every call. Nothing from an earlier share carries over,
        // except that no image is set when this post has no pictures.
        ForumSharePopWindow.ShareData shareData = new ForumSharePopWindow.ShareData();

        shareData.setTitle("来自 " + forumModel.getNickname() + " 的青橙社区");
        shareData.setText(forumModel.getContent());
        // Builds the post link from the model's URL and id. For example, a URL of "p" and an id of
        // "42" gives "p?momentsId=42".
        shareData.setMomentsUrl(String.format("%s?momentsId=%s", forumModel.getUrl(), forumModel.getId()));

        // Only the first picture is used as the share image, and only when the list is non-null
        // and non-empty.
        if (forumModel.getPictureList() != null && forumModel.getPictureList().size() > 0) {
            shareData.setImageUrl(forumModel.getPictureList().get(0).getUrl());
        }
        // Registers this helper as the share window's discuss listener, so choosing to discuss
        // there comes back through onDiscuss with the position set on the next line.
        shareData.setToForumListener(this);
        shareData.setPosition(position);
        shareData.setModel(ForumShareModel.parse(forumModel));
        shareData.setForumModel(forumModel);
        shareDialog.setShareData(shareData);
        shareDialog.show();
    }




    /**
     * 评论一个帖子
     */
    public void showForumCommentDialog(ForumModel model, int position, int assessType, int pos) {
        // Login is checked before the dialog is created or shown.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        if (commentDialog == null) {
            commentDialog = new CommentDialog(context);
        }
        commentDialog.setPhotoIconVisible(true);
        commentDialog.setSloganIconVisible(true);

        // The listener captures model, position, assessType and pos. A later call to this method
        // or to replyComment replaces it on the shared dialog.
        commentDialog.setSubmitListener(new CommentSubmitListener() {
            @Override
            public void onSubmit(int isForward, String content, UploadImageResponseModel imageUrl) {
                // A plain submit goes through sendCommentWithImage. The image result may be null
                // there, which means no picture is attached.
                sendCommentWithImage(model, position, assessType, pos, isForward, content, imageUrl);
            }

            @Override
            public void onSubmitWithMedia(int isForward, String content, int photoIndex, UploadImageResponseModel imageUrl
                    , LocalMedia localMedia, int photoSelectIndex, int maxSelectCount) {

                // Submitting with media hands off to the full comment page. photoIndex 0 targets
                // the post author with an empty comment id. photoIndex 1 targets the comment at
                // pos in the post's comment list. Any other value does nothing.
                if (photoIndex == 0) {
                    Navigator.openCommentPage(model.getId(), content, model.getNickname(), model.getUserId(), "", isForward, photoIndex, position, localMedia, imageUrl
                            , true, true, photoSelectIndex, maxSelectCount);
                }
                else if (photoIndex == 1) {
                    CommentModel commentModel = model.getCommentList().get(pos);
                    Navigator.openCommentPage(model.getId(), content, commentModel.getNickname(), commentModel.getUserId(), commentModel.getId(), isForward, photoIndex, position, localMedia, imageUrl
                            , true, true, photoSelectIndex, maxSelectCount);
                }
            }
        });
        // Here assessType 0 means commenting on the post and 1 means replying to the comment at
        // pos. sendByType also treats 3 as a forward. For any value other than 0 or 1, the tag and
        // hint below are not set, so the shared dialog keeps whatever the previous call left.
        commentDialog.setCommentType(assessType);
        if (assessType == 0) {
            commentDialog.setCommentTag(model.getUserId());
            commentDialog.setHint("正在评论给作者@" + model.getNickname() + ":");
        }
        else if (assessType == 1) {
            // pos must be a valid index into the post's comment list. A reply to an index that is
            // out of range throws here, before the dialog is shown.
            CommentModel commentModel = model.getCommentList().get(pos);
            commentDialog.setCommentTag(commentModel.getUserId());
            commentDialog.setHint("回复@" + commentModel.getNickname() + ":");
        }
        commentDialog.show();
    }

    /**
     * 评论某条评论内容
     */
    public void replyComment(String momentsAssessId, CommentModel commentModel, int pos) {
        // Login is checked before the shared dialog is touched.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        if (commentDialog == null) {
            commentDialog = new CommentDialog(context);
        }
        commentDialog.setPhotoIconVisible(true);
        commentDialog.setSloganIconVisible(true);

        commentDialog.setSubmitListener(new CommentSubmitListener() {
            @Override
            public void onSubmit(int isForward, String content, UploadImageResponseModel imageUrl) {
                // Routes through sendReplyWithImage. momentsAssessId is later sent as MOMENTS_ID,
                // and the reply targets commentModel's id and user.
                sendReplyWithImage(momentsAssessId, commentModel, pos, isForward, content, imageUrl);
            }

            @Override
            public void onSubmitWithMedia(int isForward, String content, int photoIndex, UploadImageResponseModel imageUrl
                    , LocalMedia localMedia, int photoSelectIndex, int maxSelectCount) {
                // Unlike showForumCommentDialog, this opens the comment page for every photoIndex
                // value, always targeting commentModel.
                Navigator.openCommentPage(momentsAssessId, content, commentModel.getNickname(), commentModel.getUserId(), commentModel.getId(), isForward,
                        photoIndex, pos, localMedia, imageUrl, true, true, photoSelectIndex, maxSelectCount);
            }
        });
        // The comment type is always set to 1 (reply) here, so the tag and hint are always
        // refreshed for this comment.
        commentDialog.setCommentType(1);
        commentDialog.setCommentTag(commentModel.getUserId());
        commentDialog.setHint("回复@" + commentModel.getNickname() + ":");
        commentDialog.show();
    }

    /**
     * 发送评论
     */
    private void sendCommentWithImage(ForumModel forumModel, int position, int assessType, int pos, int isForwardOrComment, String content, UploadImageResponseModel uploadImageResponseModel) {
        // Only the uploaded file's id is passed on. A null upload result becomes a null fileId,
        // which later means no C_COMMENT_IMG parameter.
        if (uploadImageResponseModel != null) {
            sendComment(forumModel, position, assessType, pos, isForwardOrComment, content, uploadImageResponseModel.getFileId());
        }
        else {
            sendComment(forumModel, position, assessType, pos, isForwardOrComment, content, null);
        }
    }

    private void sendComment(ForumModel forumModel, int position, int assessType, int pos, int isForwardOrComment, String content, String fileId) {
        // pos is an index into the post's comment list and position is the row. A comment is
        // looked up only for a reply (assessType 1); otherwise null is passed on as the comment.
        if (assessType == 1) {
            CommentModel commentModel = forumModel.getCommentList().get(pos);
            sendByType(position, assessType, isForwardOrComment,
                    content, forumModel.getId(), commentModel, fileId);
        }
        else {
            // Types 0 and 3 both come here with a null comment. sendByType never reads the comment
            // for those types, so the null is never dereferenced.
            sendByType(position, assessType, isForwardOrComment,
                    content, forumModel.getId(), null, fileId);

        }
    }

    /**
     * Mirrors sendCommentWithImage for replies, turning an optional upload result into an optional
     * file id.
     */
    private void sendReplyWithImage(String momentsAssessId, CommentModel commentModel, int pos, int isForwardOrComment, String content, UploadImageResponseModel uploadImageResponseModel) {
        if (uploadImageResponseModel != null) {
            sendReply(momentsAssessId, commentModel, pos, isForwardOrComment, content, uploadImageResponseModel.getFileId());
        }
        else {
            sendReply(momentsAssessId, commentModel, pos, isForwardOrComment, content, null);
        }
    }

    /**
     * Sends the reply straight to postCommentWithForward. Unlike sendByType, this path makes no
     * token check and does not collapse blank lines in the content.
     */
    private void sendReply(String momentsAssessId, CommentModel commentModel, int pos, int isForwardOrComment, String content, String fileId) {
        postCommentWithForward(momentsAssessId, commentModel.getId(), commentModel.getUserId(),
                isForwardOrComment, content, pos, fileId);
    }

    /**
     * 发送评论，或者转发
     */
    private void sendByType(int pos, int assessType, int isForward, String content,
                            String targetId, CommentModel model, String fileId) {
        // This checks for an empty token rather than the login flag. If the token is missing, the
        // login page opens and nothing is sent for any type.
        if (TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
            Navigator.openLoginPage();
        }
        else {
            // The content is normalised once here, before the branch, so comments, replies and
            // forwards all send the collapsed text.
            content = ForumTextUtils.collapseBlankLines(content);
            // The type picks the endpoint. 0 is a top-level comment and 1 is a reply that uses the
            // comment model's id and user. 3 is a forward. Any other value sends nothing and gives
            // no feedback.
            if (assessType == 0) {
                postComment(isForward, content, targetId, pos, fileId);
            }
            else if (assessType == 1) {
                postCommentWithForward(targetId, model.getId(), model.getUserId(), isForward,
                        content, pos, fileId);
            }
            else if (assessType == 3) {
                forwardMoment(targetId, isForward, content, pos, fileId);
            }
        }
    }

    /**
     * 转发
     */
    private void forwardMoment(String momentsId, int isComment, String content, int pos, String id) {
        // these params are built but not attached to the request below
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("MOMENTS_ID", momentsId);
        params.put("C_CONTENT", content);
        params.put("isComment", isComment);
        if (!TextUtils.isEmpty(id)) {
            params.put("C_COMMENT_IMG", id);
        }
        // The forward is posted with TOKEN, MOMENTS_ID, C_CONTENT and isComment set directly on
        // the request.
        PostRequest postRequest = OkGo.post(ApiUrls.getApiUrl("/appMoments/app/forward"));
        postRequest.tag(this);
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        postRequest.params("MOMENTS_ID", momentsId);
        postRequest.params("C_CONTENT", content);
        postRequest.params("isComment", isComment);
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A transport failure shows the forward-failed text; the listener is not called.
                ToastHelper.showToast(context.getResources().getString(R.string.forward_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                ApiResult apiResult = null;
                try {
                    apiResult = JSON.parseObject(response.body(), ApiResult.class);
                }
                catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }

                if (apiResult == null) {
                    ToastHelper.showToast(context.getResources().getString(R.string.forward_failed));
                }
                else {
                    if (apiResult.isResultState()) {
                        // On success, the server's own message is shown rather than a local
                        // string, and then the row at pos is told about the forward.
                        ToastHelper.showToast(apiResult.getResultMsg());
                        if (listener != null) {
                            listener.onSelected("forward", pos);
                        }
                    }
                    else {
                        // The same resultCode "200" rule sends the user to the verification-code
                        // login.
                        if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        }
                        else {
                            ToastHelper.showToast(apiResult.getResultMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a reply to an existing comment. id is the target comment's id and uid is its author.
     * The same endpoint as postComment is used, with reply fields added.
     */
    private void postCommentWithForward(String momentsId, String id, String uid, int isForward,
                                        String content, int pos, String fileId) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("MOMENTS_ID", momentsId);
        params.put("C_CONTENT", content);
        params.put("C_REPLY_UID", uid);
        params.put("ISFORWARD", isForward);
        // The target comment id is sent under two keys, COMMENT_FORWARD_ID and C_REPLY_ID, with
        // the same value.
        params.put("COMMENT_FORWARD_ID", id);
        params.put("C_REPLY_ID", id);
        // The image key is added only when a file id exists, so text-only replies omit it instead
        // of sending an empty value.
        if (!TextUtils.isEmpty(fileId)) {
            params.put("C_COMMENT_IMG", fileId);
        }

        PostRequest postRequest = OkGo.post(ApiUrls.getApiUrl("/appMomentsComment/save"));
        postRequest.tag(this);
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                ApiResult apiResult = null;
                try {
                    apiResult = JSON.parseObject(response.body(), ApiResult.class);
                }
                catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }
                if (apiResult == null) {
                    ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
                }
                else {
                    if (apiResult.isResultState()) {
                        ToastHelper.showToast(context.getResources().getString(R.string.comment_success));
                        if (listener != null) {
                            listener.onSelected("comment", pos);
                            // A reply submitted with isForward 1 produces two listener calls. For
                            // example, pos 2 gives onSelected("comment", 2) followed by
                            // onSelected("forward", 2).
                            if (isForward == 1) {
                                listener.onSelected("forward", pos);
                            }
                        }
                    }
                    else {
                        // As in the other handlers, resultCode "200" opens the verification-code
                        // login and any other failure shows resultMsg.
                        if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        }
                        else {
                            ToastHelper.showToast(apiResult.getResultMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * @param momentsId 动态id
     */
    private void postComment(int isForward, String content, String momentsId, int pos, String fileId) {
        // Top-level comment: the same save endpoint and fields as postCommentWithForward, but
        // without C_REPLY_UID, COMMENT_FORWARD_ID or C_REPLY_ID.
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("MOMENTS_ID", momentsId);
        params.put("C_CONTENT", content);
        params.put("ISFORWARD", isForward);
        if (!TextUtils.isEmpty(fileId)) {
            params.put("C_COMMENT_IMG", fileId);
        }
        PostRequest postRequest = OkGo.post(ApiUrls.getApiUrl("/appMomentsComment/save"));
        postRequest.tag(this);
        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                ApiResult apiResult = null;
                try {
                    apiResult = JSON.parseObject(response.body(), ApiResult.class);
                }
                catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }
                if (apiResult == null) {
                    ToastHelper.showToast(context.getResources().getString(R.string.comment_failed));
                }
                else {
                    if (apiResult.isResultState()) {
                        ToastHelper.showToast(context.getResources().getString(R.string.comment_success));
                        if (listener != null) {
                            listener.onSelected("comment", pos);
                            // As with replies, isForward 1 adds a "forward" notification after
                            // "comment" for the same row.
                            if (isForward == 1) {
                                listener.onSelected("forward", pos);
                            }
                        }
                    }
                    else {
                        if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        }
                        else {
                            ToastHelper.showToast(apiResult.getResultMsg());
                        }
                    }
                }

            }
        });
    }

    /**
     * 点赞或者取消赞
     */
    public void likeMoment(ForumModel momentModel, int pos, int assessType) {
        // If the user is logged in the request is sent; otherwise the else branch opens the login
        // page.
        if (RuntimeData.getInstance().isLoggedIn()) {
            // The model's like flag decides the direction. A flag of 0 makes isCancel true, and
            // any other value makes it false. The same boolean then picks the endpoint, the
            // failure text and the listener action.
            boolean isCancel = momentModel.getIsLike() == 0 ? true : false;
            PostRequest postRequest = OkGo.post(isCancel ? ApiUrls.getApiUrl("/appMomentsAssess/appAndWeb/cancelLike") : ApiUrls.getApiUrl("/appMomentsAssess/appAndWeb/like"));
            postRequest.tag(this);
            postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
            postRequest.params("MOMENTS_ID", momentModel.getId());
            // assessType is sent unchanged with the post id. This method does not read or change
            // it.
            postRequest.params("assessType", assessType);
            postRequest.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastHelper.showToast(context.getResources().getString(isCancel ? R.string.unlike_failed : R.string.like_failed));
                }

                @Override
                public void onSuccess(Response<String> response) {
                    ApiResult apiResult = null;
                    try {
                        apiResult = JSON.parseObject(response.body(), ApiResult.class);
                    }
                    catch (Exception e) {
                        AppLog.exception(UserSection.class.getSimpleName(), e);
                    }
                    if (apiResult == null) {
                        ToastHelper.showToast(context.getResources().getString(isCancel ? R.string.unlike_failed : R.string.like_failed));
                    }
                    else {
                        // On success only the listener is told ("unlike" or "like"). No success
                        // toast is shown, unlike follow and favorite.
                        if (apiResult.isResultState()) {
                            if (listener != null) {
                                listener.onSelected(isCancel ? "unlike" : "like", pos);
                            }
                        }
                        else {
                            if ("200".equalsIgnoreCase(apiResult.getResultCode())) {
                                Navigator.startActivity(LoginByVerificationCodeActivity.class);
                            }
                            else {
                                ToastHelper.showToast(apiResult.getResultMsg());
                            }
                        }
                    }
                }
            });

        }
        else {
            Navigator.openLoginPage();
        }
    }

    /**
     * 收藏或者取消收藏
     */
    public void collectForum(int cType, String forumId, int pos) {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        // cType 1 means the post is already a favorite and should be removed; any other value adds
        // it.
        boolean isUncollect = cType == 1;
        PostRequest postRequest = OkGo.post(isUncollect ? ApiUrls.getApiUrl("/appFavorite/delete") : ApiUrls.getApiUrl("/appFavorite/save"));
        postRequest.tag(this);
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        // The favorite type is always sent as "0", and the post id goes in C_PID.
        postRequest.params("C_TYPE", "0");
        postRequest.params("C_PID", forumId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(context.getResources().getString(isUncollect ? R.string.uncollect_failed : R.string.collect_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                JSONObject object = null;
                try {
                    object = JSON.parseObject(result);
                }
                catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }

                if (object == null) {
                    ToastHelper.showToast(context.getResources().getString(isUncollect ? R.string.uncollect_failed : R.string.collect_failed));
                }
                else {
                    // On success, a direction-specific toast is shown and the listener gets
                    // "uncollect" or "collect" for the row.
                    if (object.getBoolean("resultState")) {
                        ToastHelper.showToast(context.getResources().getString(isUncollect ? R.string.uncollect_success : R.string.collect_success));
                        if (listener != null) {
                            listener.onSelected(isUncollect ? "uncollect" : "collect", pos);
                        }
                    }
                    else {
                        if ("200".equalsIgnoreCase(object.getString("resultCode"))) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        }
                        else {
                            ToastHelper.showToast(object.getString("resultMsg"));
                        }
                    }
                }

            }
        });
    }

    /**
     * 展示举报对话框
     */
    public void showReportDialog(String momentsId, String userId) {
        // Report reasons are fetched from the server each time, and the dialog appears only after
        // they arrive. There is no login check here.
        GetRequest getRequest = OkGo.get(ApiUrls.getApiUrl("/appUserComplaint/app/keyList"));
        getRequest.tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // A network failure is silent: no toast, no dialog.
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The outer catch also covers failures after parsing, such as a missing data
                // block, so a bad response never reaches the dialog.
                try {
                    String resultStr = response.body();
                    JubaoWordsBean jubaoWordsBean = null;
                    try {
                        jubaoWordsBean = new Gson().fromJson(resultStr, JubaoWordsBean.class);
                    }
                    catch (Exception e) {
                        AppLog.exception(e.getMessage(), e);
                    }
                    // Only a resultCode of "00" shows the complaint dialog. Any other code, or a
                    // body Gson could not parse, leaves the screen unchanged.
                    if (jubaoWordsBean != null && jubaoWordsBean.getResultCode().equals("00")) {
                        ComplaintDialog complaintDialog = new ComplaintDialog(context);
                        complaintDialog.setReasons(jubaoWordsBean.getData().getList());
                        complaintDialog.setComplainTarget(momentsId, userId);
                        complaintDialog.show();
                    }
                }
                catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 屏蔽用户的动态
     */
    public void blockUser(String userId) {
        // Login is checked first, then a self-block check, and only then is the settings dialog
        // shown.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        // TextUtils.equals handles null on either side. The user cannot block their own id.
        if (TextUtils.equals(RuntimeData.getInstance().getUserId(), userId)) {
            ToastHelper.showToast("不能屏蔽自己");
            return;
        }
        PingbiSettingDialog dialog = new PingbiSettingDialog(context);
        dialog.setNuid(userId);
        // The dialog is given the user id and built before its save listener is attached and it is
        // shown.
        dialog.build();
        // The request is sent only when the user saves in the dialog. The two chosen states are
        // sent as C_STATE and C_REVERSE_STATE for the blocked user id.
        dialog.setSaveListener((state, reverseState, nuid) -> {
            PostRequest postRequest = OkGo.post(ApiUrls.getApiUrl("/appUserNotSee/save"));
            postRequest.tag(this);
            postRequest.params("TOKEN", RuntimeData.getInstance().getToken());
            postRequest.params("C_NUID", userId);
            postRequest.params("C_STATE", state);
            postRequest.params("C_REVERSE_STATE", reverseState);
            // Inside the lambda, this is still the helper, so the callback receives the helper
            // instance. No listener action is fired for a block.
            postRequest.execute(new JsonResultCallback(this));
        });
        dialog.show();
    }


    /**
     * Called by the share window. It opens the forward page for the post, carrying the row
     * position and this helper's forumType; handleForwardEvent accepts only events whose list type
     * equals forumType.
     */
    @Override
    public void onDiscuss(ForumModel model, int position) {
        Navigator.openForumForward(model, position, forumType);
    }

    /**
     * Call this when the owning screen goes away. It stops EventBus delivery and clears the
     * listener, so late network callbacks skip their listener calls. It does not cancel requests
     * already sent.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.listener != null) {
            this.listener = null;
        }
    }
}
