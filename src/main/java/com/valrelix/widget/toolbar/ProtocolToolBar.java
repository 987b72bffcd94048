/*
 * Implements an article toolbar view with a comment input, a comment-count badge, and like,
 * collect and share buttons, and turns taps on them into server calls or events. bindParams must
 * run first: it stores the ShowToolbarParams whose article ID and like/collect flags the like,
 * collect, comment and reply requests read, and whose state they update on success. Those OkGo
 * requests parse the reply, update icons or the badge, and broadcast the change as a ProtocolEvent
 * or ProtocolResponse on EventBus. The view registers on the bus when inflated and unregisters in
 * onDetach. It hears its own "comment" and "reply" confirmations there to bump the count, and it
 * hears "reply" requests that switch the shared eventType and params so the next dialog submit
 * posts a reply instead of a top-level comment.
 */
package com.valrelix.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.NewsCommentIdBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.article.ProtocolToolBarInitParam;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.model.web.ShowToolbarParams;
import com.valrelix.module.article.HintInputView;
import com.valrelix.module.forum.page.CommentActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ArticleTextUtils;
import com.valrelix.utils.LikeAnimator;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.ThumbAnimationView;
import com.valrelix.widget.dialog.listener.CommentSubmitListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own buttons and as the submit listener of the HintInputView
 * dialog, so both taps and dialog submissions arrive back in this class.
 */
public class ProtocolToolBar extends ToolBarView implements ToolBarClickListener, CommentSubmitListener {
    /**
     * Either "comment" or "reply"; dispatchComment reads it to choose the request. onClick on the
     * input sets it to "comment" and handleProtocolEvent sets it to "reply".
     */
    private String eventType = "comment";
    /**
     * updateCollectState and updateLikeState copy the new state into this object whenever it is
     * non-null.
     */
    private ProtocolToolBarInitParam initParam;
    private ImageView likeIcon;
    private ThumbAnimationView thumbAnimationView;
    /**
     * Passed to LikeAnimator as the target view when getAnimationType picks a type from 1 to 7.
     */
    private ImageView likeAnimateTarget;
    private ImageView collectIcon;
    private HintInputView inputDialog;
    /**
     * Set by bindParams; while it is null, like and collect taps return early and refreshTheme
     * does nothing.
     */
    private ShowToolbarParams toolbarParams;
    /**
     * Payload of the last "reply" event; its commentID, commentUserID and commentUserName entries
     * feed reply requests and the media comment bundle.
     */
    private JsonObject params;
    private EditText commentInput;
    private RelativeLayout commentButton;
    private TextView commentCount;
    private FrameLayout likeButton;
    private RelativeLayout shareButton;
    private RelativeLayout collectButton;
    private ToolbarActionListener eventDelegate;
    /**
     * Pixel offset loaded from dp_8 in initViews and handed to LikeAnimator.
     */
    private int animationOffset = 0;
    /**
     * Built once in initViews; the show set runs translationY and alpha together.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    /**
     * Each constructor delegates to the next, so every instance goes through the three-argument
     * super call.
     */
    public ProtocolToolBar(Context context) {
        this(context, null);
    }

    /**
     * Child views exist only after inflation, so the lookups in initViews have to run here rather
     * than in a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With clipping off, children such as the like animation views may draw outside this
        // view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // EventBus throws if the same subscriber registers twice, so the check prevents a crash if
        // inflation callbacks run again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    /**
     * The delegate receives share taps from onClick; onDetach clears it.
     */
    public void setEventDelegate(ToolbarActionListener eventDelegate) {
        this.eventDelegate = eventDelegate;
    }

    public ProtocolToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化分享栏相关的view
     */
    public void initViews() {
        getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_6);
        // Every later method uses these fields, so the layout must contain each of these IDs.
        commentInput = findViewById(R.id.et_common_input);
        commentButton = findViewById(R.id.rl_common_btn);
        commentCount = findViewById(R.id.tv_common_count);
        collectButton = findViewById(R.id.rl_collect_btn);
        collectIcon = findViewById(R.id.iv_collect);
        likeButton = findViewById(R.id.rl_like_btn);
        likeIcon = findViewById(R.id.iv_like);
        likeAnimateTarget = findViewById(R.id.iv_like_animate_target);
        thumbAnimationView = findViewById(R.id.rl_thumb_animation);
        shareButton = findViewById(R.id.rl_share_btn);
        this.animationOffset = getResources().getDimensionPixelOffset(com.valrelix.ui.R.dimen.dp_8);

        // Slides down from slideDistance above its resting place to 0 while fading in over 1000
        // ms, accelerating; the view is set VISIBLE once the animation ends.
        showAnimator = new AnimatorSet();
        int slideDistance = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_44);
        ObjectAnimator animatorTrans = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, 0f);
        animatorTrans.setRepeatCount(0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animatorAlpha.setRepeatCount(0);
        showAnimator.play(animatorTrans).with(animatorAlpha);
        showAnimator.setDuration(1000);
        showAnimator.setInterpolator(new AccelerateInterpolator());
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ProtocolToolBar.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Mirrors the show set: moves down by slideDistance and fades out, then sets GONE at the
        // end so the toolbar stops taking layout space.
        hideAnimator = new AnimatorSet();
        ObjectAnimator animatorTrans2 = ObjectAnimator.ofFloat(this, "translationY",0f,  slideDistance);
        animatorTrans2.setRepeatCount(0);
        ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(this, "alpha",  1f, 0f);
        animatorAlpha2.setRepeatCount(0);
        hideAnimator.play(animatorTrans2).with(animatorAlpha2);
        hideAnimator.setDuration(1000);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ProtocolToolBar.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Gives the comment-count badge a red rectangle with dp_6 rounded corners in code instead
        // of a drawable resource.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        int radius = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_6);
        drawable.setCornerRadius(radius);
        commentCount.setBackground(drawable);
        invalidate();
    }

    /**
     * Not a View lifecycle callback, so the owner must call it. It drops the delegate and
     * unsubscribes; otherwise the bus keeps a reference to this view and its handlers keep firing.
     */
    public void onDetach() {
        if (eventDelegate != null) {
            eventDelegate = null;
        }

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reached through the shorter constructors as well as directly; views are bound later in
     * onFinishInflate.
     */
    public ProtocolToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_6);
    }

    /**
     * Branches on the tapped view's ID. Only the share branch sets event, so the delegate call at
     * the end runs only for share taps.
     */
    @Override
    public void onClick(View v) {
        String event = null;
        boolean isShare = false;

        switch (v.getId()) {
            case R.id.et_common_input:
                // A logged-out user is sent to the login page and no dialog opens.
                if(!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    break;
                }
                // Resetting to "comment" means a tap on the input never posts a reply aimed at a
                // previously chosen comment.
                eventType = "comment";
                // Dialog type 0 marks a top-level comment; handleProtocolEvent opens type 1 for
                // replies.
                showInputDialog(0, "说点什么...");
                break;
            case R.id.rl_common_btn:
                // The count button does nothing locally; it posts "jumpToComment" for whichever
                // subscriber shows the comment list.
                EventBus.getDefault().post(new ProtocolEvent("jumpToComment", null));
                break;
            case R.id.rl_like_btn:
                // Using return rather than break skips the delegate block too.
                if (toolbarParams == null) return;
                if (CommonUtils.isDoubleClick()) return;
                // Requests the opposite of the stored state: if isLikeState is true this sends
                // cancelLike, otherwise like.
                requestLike(!toolbarParams.isLikeState());
                break;
            case R.id.rl_collect_btn:
                if (toolbarParams == null) return;

                if(!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    break;
                }
                // Login is checked here before the toggle; like relies on the server's "200"
                // result instead.
                requestCollect(!toolbarParams.isCollectionState());
                break;
            case R.id.rl_share_btn:
                isShare = true;
                event = "share";
                break;
        }

        // Share exclusions come from the bound params, or an empty string if nothing is bound yet.
        if (eventDelegate != null && !TextUtils.isEmpty(event)) {
            if (toolbarParams != null) {
                this.eventDelegate.onAction(event, isShare, toolbarParams.getExcludeSocial());
            } else {
                this.eventDelegate.onAction(event, isShare, "");
            }
        }
    }

    /**
     * Posts to the save or delete endpoint by the wanted state, with C_TYPE "1" and the article ID
     * as C_PID. The tag lets OkGo cancel requests by this view. It assumes toolbarParams is
     * non-null, which onClick checks.
     */
    private void requestCollect(final boolean isCollect) {
        PostRequest request = (PostRequest) OkGo.post(ApiUrls.getApiUrl(isCollect ? "/appFavorite/save" : "/appFavorite/delete")).tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.params("C_TYPE", "1");
        request.params("C_PID", toolbarParams.getArticleId());
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP errors end here, with only a toast and no state change.
                ToastHelper.showToast(getContext().getResources().getString(R.string.collect_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();

                JSONObject obj = null;
                try {
                    // fastjson throws on a malformed body, and that path shows the failure toast.
                    obj = JSON.parseObject(data);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                    ToastHelper.showToast(getResources().getString(R.string.collect_failed));
                    obj = null;
                }
                if (obj == null) {
                    ToastHelper.showToast(getResources().getString(R.string.collect_failed));
                    return;
                }

                // Success requires resultState to be present and true. Only then are the stored
                // flag, the icon and the broadcast "collect" event (userID plus new state)
                // updated, so the UI never runs ahead of the server.
                if (obj.containsKey("resultState") && obj.getBoolean("resultState")) {
                    if (isCollect)
                        ToastHelper.showToast(getResources().getString(R.string.collect_success));
                    else
                        ToastHelper.showToast(getResources().getString(R.string.uncollect_success));
                    toolbarParams.setCollectionState(isCollect);
                    updateCollectState(isCollect);
                    JsonObject params = new JsonObject();
                    params.addProperty("userID", RuntimeData.getInstance().getUserId());
                    params.addProperty("collect", isCollect);
                    EventBus.getDefault().post(new ProtocolEvent("collect", params));
                } else if (obj.containsKey("resultCode") && "200".equalsIgnoreCase(obj.getString("resultCode"))) {
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                } else {
                    ToastHelper.showToast(getResources().getString(R.string.collect_failed));
                }
            }
        });
    }

    /**
     * Same flow as requestCollect but for likes, sending ARTICLE_ID. Toast strings come from the
     * application's resources rather than the view's context.
     */
    private void requestLike(final boolean isLike) {
        PostRequest request = (PostRequest) OkGo.post(
                ApiUrls.getApiUrl(isLike ? "/appArticle/appAndWeb/like" :
                        "/appArticle/appAndWeb/cancelLike")).tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.params("ARTICLE_ID", toolbarParams.getArticleId());
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(MyApplication.getApplication().getResources().getString(R.string.like_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                final Application application = MyApplication.getApplication();
                String data = response.body();
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(data);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                    ToastHelper.showToast(application.getResources().getString(R.string.like_failed));
                    obj = null;
                }

                if (obj == null) {
                    ToastHelper.showToast(application.getResources().getString(R.string.like_failed));
                    return;
                }

                // Animation is requested only here, on a confirmed user like, not when state is
                // restored.
                if (obj.containsKey("resultState") && obj.getBoolean("resultState")) {
                    toolbarParams.setLikeState(isLike);
                    updateLikeState(isLike, true);
                    JsonObject params = new JsonObject();
                    params.addProperty("userID", RuntimeData.getInstance().getUserId());
                    params.addProperty("like", isLike);
                    EventBus.getDefault().post(new ProtocolEvent("like", params));
                } else if (obj.containsKey("resultCode") && "200".equalsIgnoreCase(obj.getString("resultCode"))) {
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                } else {
                    ToastHelper.showToast(application.getResources().getString(R.string.like_failed));
                }
            }
        });
    }

    /**
     * 更新收藏图标状态
     *
     * @param state 是否已收藏
     */
    public void updateCollectState(boolean state) {
        // SRC_IN replaces the icon's colours with the filter colour, so the filled icon shows
        // solid yellow and the outline shows the tint colour.
        if (state) {
            collectIcon.setImageResource(R.drawable.toolbar_icon_collected);
            collectIcon.setColorFilter(getContext().getResources().getColor(com.valrelix.ui.R.color.yellow), PorterDuff.Mode.SRC_IN);
        } else {
            collectIcon.setImageResource(R.drawable.toolbar_icon_collect);
            collectIcon.setColorFilter(getContext().getResources().getColor(R.color.pure_icon_tint_color), PorterDuff.Mode.SRC_IN);
        }
        if (initParam != null) {
            initParam.setCollectState(state);
        }
    }

    /**
     * Re-tints the like and collect icons for the current day/night mode.
     */
    @Override
    public void refreshTheme() {
        // Passing false keeps a theme change from replaying the like animation.
        if (toolbarParams != null) {
            updateCollectState(toolbarParams.isCollectionState());
            updateLikeState(toolbarParams.isLikeState(), false);
        }
    }

    /**
     * Animation plays only for a like with isAnimate true; unliking just swaps back to the outline
     * icon and tint.
     */
    public void updateLikeState(boolean isLike, boolean isAnimate) {
        if (isLike) {
            likeIcon.setImageResource(R.drawable.toolbar_icon_liked);
            likeIcon.setColorFilter(getContext().getResources().getColor(com.valrelix.imagelib.R.color.red_theme), PorterDuff.Mode.SRC_IN);
            if(isAnimate) {
                // Type 0 uses the thumb view; types 1 to 7 are forwarded to LikeAnimator.
                int type = getAnimationType();
                if(type == 0) {
                    thumbAnimationView.startAnimation(likeIcon);
                }
                else {
                    LikeAnimator.playLikeAnimation(likeIcon, likeAnimateTarget, type, animationOffset);
                }
            }
        } else {
            likeIcon.setImageResource(R.drawable.toolbar_icon_like40);
            likeIcon.setColorFilter(getContext().getResources().getColor(R.color.pure_icon_tint_color), PorterDuff.Mode.SRC_IN);
        }
        if (initParam != null) {
            initParam.setLikeState(isLike);
        }
    }

    /**
     * Half the time returns 0: an even first draw of 0 to 9 gives 0. Otherwise a second draw gives
     * 1 to 7 with equal odds; e.g. a first draw of 3, then nextInt(7) giving 4, returns 5.
     */
    private int getAnimationType() {
        Random random = new Random();
        int type = random.nextInt(10);
        if(type % 2 == 0) {
            return 0;
        }
        return random.nextInt(7) + 1;
    }

    /**
     * Rebuilds buttons only on the first bind or when the article ID changes; the comment count is
     * refreshed on every call. For the same article, the new object's like and collect flags are
     * ignored and the stored ones kept.
     */
    public void bindParams(ShowToolbarParams toolbarParams) {
        // Runs before the replacement check, so a repeat bind of the same article can fill in a
        // nickname the first bind lacked.
        if (this.toolbarParams != null &&
                TextUtils.isEmpty(this.toolbarParams.getArticleAuthorNickname())) {
            this.toolbarParams.setArticleAuthorNickname(toolbarParams.getArticleAuthorNickname());
        }

        // TextUtils.equals treats two null IDs as equal, so two binds without an article ID count
        // as the same article.
        if(this.toolbarParams == null ||
                !TextUtils.equals(toolbarParams.getArticleId(), this.toolbarParams.getArticleId())) {
            this.toolbarParams = toolbarParams;
            // Each feature flag decides both visibility and whether this view listens for the
            // button's taps.
            if (toolbarParams.isEnableCommentInput()) {
                commentInput.setVisibility(View.VISIBLE);
                commentInput.setOnClickListener(this);
            } else {
                commentInput.setVisibility(View.GONE);
            }

            if (toolbarParams.isEnableCollect()) {
                collectButton.setVisibility(View.VISIBLE);
                collectButton.setOnClickListener(this);
                updateCollectState(toolbarParams.isCollectionState());
            } else {
                collectButton.setVisibility(View.GONE);
            }

            if (toolbarParams.isEnableLike()) {
                likeButton.setVisibility(View.VISIBLE);
                likeButton.setOnClickListener(this);
                updateLikeState(toolbarParams.isLikeState(), false);
            } else {
                likeButton.setVisibility(View.GONE);
            }

            if (toolbarParams.isEnableShare()) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(this);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }
        // Uses the incoming values but writes them into the stored params, which for the same
        // article is still the earlier object.
        updateCommentCount(toolbarParams.isEnableCommentCount(), toolbarParams.getCommentCount());
    }

    /**
     * Stores enable and count back into toolbarParams so later increments start from it. A count
     * of 0 or less hides the badge with INVISIBLE, keeping its space; e.g. 12 shows as
     * ArticleTextUtils.formatCount(12).
     */
    private void updateCommentCount(boolean enable, int count) {
        if (toolbarParams != null) {
            toolbarParams.setCommentCount(count);
            toolbarParams.setEnableCommentCount(enable);
        }

        if (enable) {
            commentButton.setVisibility(View.VISIBLE);
            commentButton.setOnClickListener(this);
            if (count > 0) {
                commentCount.setText(ArticleTextUtils.formatCount(count));
                commentCount.setVisibility(View.VISIBLE);
            } else {
                commentCount.setVisibility(View.INVISIBLE);
            }
        } else {
            commentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text is ignored even when an image was uploaded; an image is passed on only as its
     * file ID.
     */
    @Override
    public void onSubmit(int isForward, final String commentContent, UploadImageResponseModel uploadImageResponseModel) {
        if (TextUtils.isEmpty(commentContent)) return;

        if (uploadImageResponseModel != null) {
            dispatchComment(commentContent, isForward, uploadImageResponseModel.getFileId());
        } else {
            dispatchComment(commentContent, isForward, null);
        }
    }

    /**
     * Does not post anything; it packs the draft, the media and the cant positions into a bundle
     * and opens CommentActivity to finish sending, then clears the dialog text.
     */
    @Override
    public void onSubmitWithMedia(int isForwarding, String commentContent, int commentType,
                                UploadImageResponseModel uploadImageResponseModel,
                                LocalMedia localMedia, int cantStartPosition, int cantEndPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("commentContent", commentContent);
        bundle.putInt("isForwarding", isForwarding);
        bundle.putString("articleId", toolbarParams.getArticleId());
        // For commentType 1 this nickname is replaced below by the replied-to user's name.
        bundle.putString("nickname", toolbarParams.getArticleAuthorNickname());
        // 类型1为回复评论
        if (commentType == 1) {
            // Reply IDs come from params, the payload stored by the last "reply" event.
            bundle.putString("commentId", params.get("commentID").getAsString());
            bundle.putString("commentUserId", params.get("commentUserID").getAsString());
            bundle.putString("nickname", params.get("commentUserName").getAsString());
        }
        bundle.putInt("commentType", commentType);
        bundle.putParcelable("local_media", localMedia);
        bundle.putInt("cant_start_position", cantStartPosition);
        bundle.putInt("cant_end_position", cantEndPosition);
        if (uploadImageResponseModel != null) {
            bundle.putSerializable("upload_picture_model", uploadImageResponseModel);
        }
        Navigator.startActivityWithBundle(bundle, CommentActivity.class);
        // The dialog may not exist yet if submission came from elsewhere, hence the null check.
        if(inputDialog != null) {
            inputDialog.clearComment();
        }
    }

    public void onViewHidden() {

    }

    /**
     * 根据当前事件类型发表评论或回复
     */
    private void dispatchComment(String comment, int isForward, String commentImgId) {
        // Any other eventType posts nothing, and a reply with no stored params is dropped
        // silently.
        switch (eventType) {
            case "comment":
                postComment(comment, isForward, commentImgId);
                break;
            case "reply":
                if (params != null) {
                    postReply(comment, params.get("commentID").getAsString(), params.get("commentUserID").getAsString(), isForward, commentImgId);
                }
                break;
        }
    }

    /**
     * The dialog is created once, wired to this view and then reused; tag, type and hint are reset
     * before each show.
     */
    private void showInputDialog(int type, String hint) {
        if (inputDialog == null) {
            inputDialog = new HintInputView(getContext());
            inputDialog.setSubmitListener(this);
        }
        inputDialog.setCommentTag(RuntimeData.getInstance().getUserId());
        inputDialog.setCommentType(type);
        inputDialog.setHint(hint);
        inputDialog.show();
    }

    /**
     * 评论
     */
    private void postComment(final String comment, final int isForward, String articleCommentImgId) {
        // Sends token, user ID, article ID, text and forward flag; the image field is added only
        // for a non-empty ID.
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("C_UID", RuntimeData.getInstance().getUserId());
        params.put("C_AID", toolbarParams.getArticleId());
        params.put("C_CONTENT", comment);
        params.put("ISFORWARD", isForward);
        if (!TextUtils.isEmpty(articleCommentImgId))
            params.put("C_COMMENT_IMG", articleCommentImgId);

        // Comments and replies share this endpoint; replies differ only by the extra reply fields.
        PostRequest request = (PostRequest) OkGo.post(ApiUrls.getApiUrl("/appComment/webApp/save")).tag(this);
        request.params(params);
        request.execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The dialog closes on failure too, and the toast shows the HTTP response message.
                dismissInputDialog();
                ToastHelper.showToast(response.message());
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissInputDialog();
                try {
                    String r = response.body();
                    Gson jsonParser = new Gson();
                    NewsCommentIdBean newsCommentIdBean = jsonParser.fromJson(r, NewsCommentIdBean.class);
                    if (newsCommentIdBean != null) {
                        // "200" means log in again, "00" means posted, and any other code shows
                        // the server's resultMsg.
                        if ("200".equals(newsCommentIdBean.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else if ("00".equals(newsCommentIdBean.getResultCode())) {
                            JsonObject params = new JsonObject();
                            params.addProperty("userID", RuntimeData.getInstance().getUserId());
                            params.addProperty("comment", comment);
                            // This "comment" event also reaches this view's handleProtocolEvent,
                            // which adds one to the count and clears the dialog.
                            EventBus.getDefault().post(ProtocolEvent.builder().event("comment").params(params).build());
                            // isForward 0 is a plain comment; any other value means the comment
                            // was also forwarded.
                            if (isForward == 0)
                                ToastHelper.showToast("评论成功");
                            else
                                ToastHelper.showToast("评论并转发成功");

                        } else {
                            ToastHelper.showToast(newsCommentIdBean.getResultMsg());
                        }
                    } else {
                        ToastHelper.showToast("评论失败");
                    }
                } catch (Exception e) {
                    ToastHelper.showToast("评论失败");
                }
            }
        });
    }

    /**
     * Sends the replied comment's ID as both C_REPLY_ID and COMMENT_FORWARD_ID, and its author as
     * C_REPLY_UID. Like postComment, it reads the article ID from toolbarParams.
     */
    public void postReply(final String comment, final String commentID, String commentUserID, final int isForward, String commentImgId) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("C_UID", RuntimeData.getInstance().getUserId());
        params.put("C_AID", toolbarParams.getArticleId());
        params.put("C_CONTENT", comment);
        params.put("C_REPLY_UID", commentUserID);
        params.put("C_REPLY_ID", commentID);
        params.put("ISFORWARD", isForward);

        params.put("COMMENT_FORWARD_ID", commentID);
        if (!TextUtils.isEmpty(commentImgId)) params.put("C_COMMENT_IMG", commentImgId);

        PostRequest request = (PostRequest) OkGo.post(ApiUrls.getApiUrl("/appComment/webApp/save")).tag(this);
        request.params(params);
        request.execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissInputDialog();
                ToastHelper.showToast(response.message());
            }

            @Override
            public void onSuccess(Response<String> response) {

                dismissInputDialog();
                try {
                    String r = response.body();
                    Gson jsonParser = new Gson();
                    NewsCommentIdBean newsCommentIdBean = jsonParser.fromJson(r, NewsCommentIdBean.class);
                    if (newsCommentIdBean != null) {
                        if ("200".equals(newsCommentIdBean.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else if ("00".equals(newsCommentIdBean.getResultCode())) {
                            // A fastjson JSONObject is used here, while the comment path builds a
                            // Gson JsonObject for ProtocolEvent.
                            JSONObject obj = new JSONObject();
                            obj.put("userID", RuntimeData.getInstance().getUserId());
                            obj.put("comment", comment);
                            // Posted as a ProtocolResponse with code 0, which
                            // handleProtocolResponse turns into a count increment.
                            EventBus.getDefault().post(ProtocolResponse.builder().event("reply")
                                    .code(0).params(obj).build());
                            if (isForward == 0)
                                ToastHelper.showToast("回复成功");
                            else
                                ToastHelper.showToast("回复并转发成功");
                        } else {
                            ToastHelper.showToast(newsCommentIdBean.getResultMsg());
                        }
                    } else {
                        ToastHelper.showToast("回复失败");
                    }
                } catch (Exception e) {
                    ToastHelper.showToast("回复失败");
                }
            }
        });

    }

    /**
     * Only acts if the dialog was ever created and is open, so request callbacks can call it at
     * any time.
     */
    private void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * Updates the count locally instead of reloading it, e.g. 9 becomes 10 and the badge appears.
     * It assumes bindParams has run.
     */
    private void onCommentAdded() {
        toolbarParams.setCommentCount(toolbarParams.getCommentCount() + 1);
        updateCommentCount(toolbarParams.isEnableCommentCount(), toolbarParams.getCommentCount());
        if(inputDialog != null) {
            inputDialog.clearComment();
        }
    }

    /**
     * MAIN mode delivers on the UI thread, which the view updates in onCommentAdded require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProtocolResponse(ProtocolResponse response) {
        // Only "reply" confirmations count; other ProtocolResponse events pass through untouched.
        if (TextUtils.equals("reply", response.getEvent())) {
            onCommentAdded();
        }
    }

    /**
     * A "reply" event switches this toolbar into reply mode and keeps its params for
     * dispatchComment and onSubmitWithMedia. The mode stays "reply" until the comment input is
     * tapped again, which resets it to "comment". If the event carries no params, the mode still
     * changes but no dialog opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProtocolEvent(ProtocolEvent event) {
        if(TextUtils.equals(event.getEvent(), "reply")) {
            eventType = event.getEvent();
            params = event.getParams();
            if (params != null) {
                // The payload must include commentUserName, which becomes part of the dialog hint.
                String commentUserName = params.get("commentUserName").getAsString();
                showInputDialog(1, "回复： " + commentUserName);
            }
        } else if(TextUtils.equals(event.getEvent(), "comment")) {
            onCommentAdded();
        }
    }

    /**
     * Callback for taps this view does not handle itself; onClick calls it only with "share", true
     * and the bound exclusion string.
     */
    public interface ToolbarActionListener {
        void onAction(String action, boolean isShare, String mShareExclude);
    }
}
