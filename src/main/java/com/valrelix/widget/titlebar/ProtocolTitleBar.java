/*
 * Title bar inflated from XML that wires its buttons in onFinishInflate and then shows either a
 * text title or an author block, depending on which of setTitle, applyTitleParams or
 * setNavigationParams ran last. setNavigationParams stores the page parameters, and onClick later
 * reads them to play audio, follow or open the author's homepage, or to report back and more
 * actions to the EventDelegate. A successful follow hides the follow button and broadcasts a
 * follow event on EventBus. Custom titles are ignored, and the status-bar inset is tracked in the
 * inherited flag.
 */
package com.valrelix.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.ApiResult;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.SetNavigationParams;
import com.valrelix.model.web.ShowAudioParams;
import com.valrelix.model.web.ShowAuthorParams;
import com.valrelix.model.web.ShowMoreParams;
import com.valrelix.model.web.ShowTitleParams;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.audioplayer.AudioPlayModel;
import com.valrelix.widget.audioplayer.AudioPlayerManager;
import com.valrelix.widget.viewgroup.AvatarView;

import com.google.gson.JsonObject;

public class ProtocolTitleBar extends AbstractTitleBar implements TitleBarClickListener {
    private RelativeLayout backButton;
    private TextView titleView;
    private RelativeLayout userInfoLayout;
    private RelativeLayout moreButton;
    private RelativeLayout audioButton;
    private AvatarView avatarView;
    private TextView userNameView;
    private TextView followButton;
    /**
     * Last value given to setNavigationParams. It is null until then, and in that case clicks on
     * audio, more, follow and user info return without acting.
     */
    private SetNavigationParams navigationParams;
    /**
     * Receives back and more actions from onClick; clearEventDelegate sets it to null, which
     * silences those actions.
     */
    private EventDelegate eventDelegate;

    /**
     * Callback for the hosting screen. action is "back" or "more", showFont comes from the click,
     * and excludeSocialKeys carries the more params' exclude-social value or an empty string.
     */
    public interface EventDelegate {
        void onNavigationAction(String action, boolean showFont, String excludeSocialKeys);
    }

    public ProtocolTitleBar(Context context) {
        super(context);
    }

    public ProtocolTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left empty so the XML children this class wires up are never removed by the base
     * removeAllViews.
     */
    @Override
    public void setCustomTitle(View view) {

    }

    @Override
    public void setStatusBarInset(boolean set) {
        super.setStatusBarInset(set);
        // The cast needs a FrameLayout parent; any other params type throws ClassCastException.
        // With no params yet, the method returns before the flag changes.
        FrameLayout.LayoutParams topBarLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (topBarLayoutParams == null) return;
        int statusBarHeight = AppUtils.getSystemDimenPx(getContext(), "status_bar_height");
        // statusBarPadded makes the shift happen once. With topMargin 0 and a 24 px status bar,
        // set(true) gives 24, a second set(true) keeps 24, and set(false) restores 0.
        if (set && !statusBarPadded) {
            topBarLayoutParams.setMargins(
                    topBarLayoutParams.leftMargin,
                    topBarLayoutParams.topMargin + statusBarHeight,
                    topBarLayoutParams.rightMargin,
                    topBarLayoutParams.bottomMargin
            );
        } else if (!set && statusBarPadded) {
            topBarLayoutParams.setMargins(
                    topBarLayoutParams.leftMargin,
                    topBarLayoutParams.topMargin - statusBarHeight,
                    topBarLayoutParams.rightMargin,
                    topBarLayoutParams.bottomMargin
            );
        }
        // Reassigning the params makes the parent lay out again with the new margin; the flag is
        // updated after this so it matches the margin applied.
        setLayoutParams(topBarLayoutParams);
        statusBarPadded = set;
    }

    public void clearEventDelegate() {
        eventDelegate = null;
    }

    @Override
    public void onClick(View view) {
        // These stay false and null for audio, follow and user-info clicks, so only back and more
        // reach the delegate.
        boolean showFont = false;
        String actionType = null;
        switch (view.getId()) {
            case R.id.rl_btn_back:
                actionType = "back";
                showFont = true;
                break;
            // Plays the page's audio URL, passing the more params' image URL along when more
            // params exist; nothing plays without audio params.
            case R.id.rl_btn_audio:
                if (navigationParams == null) return;
                ShowAudioParams showAudioParams = navigationParams.getShowAudioParams();
                if (showAudioParams != null) {
                    if (navigationParams.getShowMoreParams() != null) {
                        AudioPlayModel model =
                                new AudioPlayModel(showAudioParams.getAudioUrl(), navigationParams.getShowMoreParams().getImageUrl());
                        AudioPlayerManager.getInstance().play(model);
                    } else {
                        AudioPlayerManager.getInstance().play(new AudioPlayModel(showAudioParams.getAudioUrl(), null));
                    }
                }
                break;
            // CommonUtils.isDoubleClick drops a rapid second tap before anything is read.
            case R.id.rl_btn_more:
                if (CommonUtils.isDoubleClick())
                    return;
                if (navigationParams == null) return;
                actionType = "more";
                showFont = navigationParams.getShowMoreParams().isShowFont();
                break;
            case R.id.tv_follow:
                if (navigationParams == null) return;
                ShowAuthorParams params = navigationParams.getShowAuthorModel();
                if (params != null) {
                    followAuthor(params.getArticleUserID());
                }
                break;
            case R.id.rl_user_info:
                if (navigationParams == null) return;
                ShowAuthorParams model = navigationParams.getShowAuthorModel();
                if (model != null) {
                    Navigator.openHomepage(model.getArticleUserID(), model.getNickname(), model.getAvatar());
                }
                break;
        }
        // The delegate is called only when it is set and an action was chosen; the exclude-social
        // value falls back to an empty string when no navigation or more params exist.
        if (eventDelegate != null && !TextUtils.isEmpty(actionType)) {
            if (navigationParams != null && navigationParams.getShowMoreParams() != null) {
                eventDelegate.onNavigationAction(actionType, showFont, navigationParams.getShowMoreParams().getExcludeSocial());
            } else {
                eventDelegate.onNavigationAction(actionType, showFont, "");
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every id must exist in the inflated layout, because each lookup is dereferenced at once.
        backButton = findViewById(R.id.rl_btn_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.protocol_title);
        titleView.setSelected(true);
        userInfoLayout = findViewById(R.id.rl_user_info);
        avatarView = findViewById(R.id.civ_user_avatar);
        userNameView = findViewById(R.id.tv_user_name);
        userNameView.setTextColor(getResources().getColor(com.valrelix.ui.R.color.black_light));
        followButton = findViewById(R.id.tv_follow);
        moreButton = findViewById(R.id.rl_btn_more);
        audioButton = findViewById(R.id.rl_btn_audio);
        avatarView.setSize(getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_20));
        avatarView.setRadio(2);
        audioButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        // Follow button background: a theme-red rectangle with a dp_12 corner radius, built in
        // code.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        drawable.setCornerRadius(getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_12));
        followButton.setOnClickListener(this);
        followButton.setBackground(drawable);
    }

    public void setEventDelegate(EventDelegate eventDelegate) {
        this.eventDelegate = eventDelegate;
    }

    /**
     * An empty or null title hides the text but keeps its space. A real title also hides the
     * author block, so whichever of this and setNavigationParams runs last decides what shows.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            userInfoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Followed hides the button with GONE, which frees its space, unlike the INVISIBLE used
     * elsewhere; unfollowed shows it.
     */
    public void setFollowed(boolean followed) {
        if (followed) {
            hideFollowButton();
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * navigationParams must be non-null because it is read at once; it is stored first so that
     * later clicks use it.
     */
    public void setNavigationParams(SetNavigationParams navigationParams) {
        this.navigationParams = navigationParams;
        ShowAuthorParams params = navigationParams.getShowAuthorModel();
        // The author block shows only for enabled author params. Nickname and avatar are made
        // visible only when their strings are non-empty, so otherwise those views keep their
        // previous state.
        if (params != null && params.isEnable()) {
            if (!TextUtils.isEmpty(params.getNickname())) {
                userNameView.setText(params.getNickname());
                userNameView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(params.getAvatar())) {
                avatarView.setAvatarInfo(params.getAvatar(), params.getNickname(), params.getAuthLevel());
                avatarView.setVisibility(View.VISIBLE);
            }
            // Follow shows only for an author who is not already followed and whose id differs
            // from the logged-in user's.
            if (!params.isFollow() && !TextUtils.equals(params.getArticleUserID(), RuntimeData.getInstance().getUserId())) {
                followButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.INVISIBLE);
            }
            userInfoLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.INVISIBLE);
        } else {
            userInfoLayout.setVisibility(View.INVISIBLE);
            followButton.setVisibility(View.INVISIBLE);
        }
        ShowAudioParams showAudioParams = navigationParams.getShowAudioParams();
        // Audio needs enabled params with a non-empty URL; more needs only enabled params.
        if (showAudioParams != null && showAudioParams.isEnable() && !TextUtils.isEmpty(showAudioParams.getAudioUrl())) {
            audioButton.setVisibility(View.VISIBLE);
        } else {
            audioButton.setVisibility(View.INVISIBLE);
        }
        ShowMoreParams moreParams = navigationParams.getShowMoreParams();
        if (moreParams != null && moreParams.isEnable()) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }

    }

    public void hideFollowButton() {
        followButton.setVisibility(View.GONE);
    }

    /**
     * Null or hidden title params hide the title. Shown ones also hide the author block, like
     * setTitle.
     */
    public void applyTitleParams(ShowTitleParams params) {
        if (params != null && params.isShow()) {
            titleView.setVisibility(VISIBLE);
            userInfoLayout.setVisibility(INVISIBLE);
            titleView.setText(params.getTitle());
        } else {
            titleView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Signed-out users are sent to the login page and no request is made.
     */
    private void followAuthor(String userId) {
        if (!RuntimeData.getInstance().isLoggedIn()) {//用户未登录
            Navigator.openLoginPage();
            return;
        }
        // Posts the token and followee id; tag(this) lets OkGo cancel the call by using this view
        // as its tag.
        com.lzy.okgo.request.base.Request baseRequest = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appRelation/save"));
        baseRequest.tag(this);
        com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) baseRequest;
        request.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        request.params("C_FOLLOWEE_ID", userId, new boolean[0]);
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                ApiResult result;
                // A body that fails to parse is only logged, and no toast appears; a null result
                // shows the follow-failed toast.
                try {
                    result = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                    return;
                }
                if (result == null) {
                    ToastHelper.showToast(ProtocolTitleBar.this.getResources().getString(R.string.follow_failed));
                    return;
                }
                // On success the button is hidden and a "follow" ProtocolEvent with userID and
                // follow=true goes to EventBus subscribers. Result code "200" opens
                // verification-code login, and any other failure shows the server message.
                if (result.isResultState()) {
                    ProtocolTitleBar.this.setFollowed(true);
                    JsonObject paramMap = new JsonObject();
                    paramMap.addProperty("userID", userId);
                    paramMap.addProperty("follow", true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProtocolEvent("follow", paramMap));
                } else if ("200".equalsIgnoreCase(result.getResultCode())) {
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                } else {
                    ToastHelper.showToast(result.getResultMsg());
                }
            }

            // A network or HTTP failure shows the follow-failed toast after the callback's default
            // handling.
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(ProtocolTitleBar.this.getResources().getString(R.string.follow_failed));
            }
        });
    }

}
