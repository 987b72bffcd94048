/*
 * Shows another user's profile page and the actions a visitor can take on it. parseIntent fills
 * userId, nickname and the starting tab; onCreate wires the views and then loadUserInfo fetches
 * the profile. Only when that fetch parses does bindUserInfo fill the header, follow state, counts
 * and background, and setupPager build the two content tabs. The userInfo field it sets is read by
 * nearly every later handler. Follow, chat, block and report each send their own OkGo request and
 * update views from the reply, while EventBus events and app bar scrolling adjust the same views
 * afterwards.
 */
package com.valrelix.module.mine.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.HuanXinBean;
import com.prirenix.app000004.bean.JubaoWordsBean;
import com.prirenix.app000004.easeui.activity.MyChatActivity;
import com.prirenix.app000004.easeui.prefs.SharedPrefsHelper;
import com.prirenix.app000004.event.CommentEvent;
import com.prirenix.app000004.event.PlaceholderEvent;
import com.prirenix.app000004.dialog.ImagePagerLauncher;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event2.FollowEvent;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.ApiResult;
import com.valrelix.model.mine.UserInfoModel;
import com.valrelix.module.hisfans.HisFollowFansActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mine.PersonalDataActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.BlurUtils;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.BottomMenuDialog;
import com.valrelix.widget.dialog.PingbiSettingDialog;
import com.valrelix.widget.dialog.report.ComplaintDialog;
import com.valrelix.widget.textview.CenteredImageSpan;
import com.valrelix.widget.viewpager.ThreePointViewpager;
import com.yalantis.ucrop.util.FastBitmapDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the click handler for the header views and the app bar offset listener,
 * both registered in initView.
 */
public class HomepageActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Every branch except back reads userInfo or the loaded userId, and userInfo stays null
        // until loadUserInfo succeeds, so taps made before the profile arrives are dropped.
        if (v.getId() != R.id.iv_btn_back && userInfo == null) return;
        switch (v.getId()) {
            case R.id.iv_avatar:
                ImagePagerLauncher.openImage(this, userInfo.getAvatar());
                return;
            case R.id.iv_btn_back:
                finish();
                return;
            case R.id.iv_btn_more:
                BottomMenuDialog.Builder menuBuild = new BottomMenuDialog.Builder();
                // The callback matches on the option's label text: the first two labels both reach
                // the report branch, and the third opens the block settings for the loaded user.
                menuBuild.addBlacklistOptions((text, index) -> {
                    switch (text) {
                        case "收藏":
                        case "举报":
                            // Passes an empty message id, so the complaint targets only the user
                            // whose page this is.
                            showReportDialog("", userId);
                            break;
                        case "拉黑":
                            blockUser(userInfo.getUserId());
                            break;
                    }
                });
                BottomMenuDialog menuDialog = menuBuild.build();
                // The menu is attached to whichever activity the application reports as current,
                // and it appears only when that activity is a BaseActivity that can supply a
                // fragment manager.
                Activity activity = MyApplication.getApplication().getCurrentActivity();
                if (activity instanceof BaseActivity)
                    menuDialog.showSafely(((BaseActivity) activity).getSupportFragmentManager());

                return;
            case R.id.tv_chat:
                // Chat needs a token for the account lookup in startChat, so a logged-out visitor
                // is sent to login instead.
                if (!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    return;
                }
                startChat();
                break;
            case R.id.tv_fans_count:
                if (!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    return;
                }
                // HisFollowFansActivity receives its arguments nested in a Bundle under the
                // "bundle" extra; "type" chooses between the fans list and the follow list for
                // this userId.
                Bundle bundleFans = new Bundle();
                bundleFans.putString("type", "fans");
                bundleFans.putString("userId", userId);
                Intent fansIntent = new Intent(this, HisFollowFansActivity.class);
                fansIntent.putExtra("bundle", bundleFans);
                startActivity(fansIntent);
                break;
            case R.id.tv_follow_count:
                if (!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    return;
                }
                Bundle bundleFollow = new Bundle();
                bundleFollow.putString("type", "follow");
                bundleFollow.putString("userId", userId);
                Intent followIntent = new Intent(this, HisFollowFansActivity.class);
                followIntent.putExtra("bundle", bundleFollow);
                startActivity(followIntent);
                break;
            case R.id.tv_follow:
            // The header follow button and the one in the collapsed sticky title share the same
            // toggle.
            case R.id.tv_sticky_top_title_follow:
                if (!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    return;
                }
                toggleFollow();
                break;
            default:
                return;
        }
    }

    private ImageView avatarView;
    private ImageView genderView;
    private ImageView authLevelView;
    private TextView followButton;
    private TextView nicknameView;
    private TextView joinDateView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView signatureView;
    private TextView authContentView;
    private TextView industryView;
    private ThreePointViewpager contentViewPager;
    private TabLayout tabLayout;

    private RelativeLayout userInfoContainer;
    private RelativeLayout stickyTitleBar;
    private TextView stickyTitleNickname;
    private ImageView stickyAvatarView;
    private AppBarLayout appBarLayout;
    private TextView stickyFollowButton;

    /**
     * Null until loadUserInfo parses the "USER" object; a successful load replaces it, and the
     * follow toggle and event handlers mutate it in place.
     */
    private UserInfoModel userInfo;
    HomepagePagerAdapter pagerAdapter;
    private RequestOptions requestOptions;

    private ColorMatrixColorFilter grayColorFilter;
    /**
     * Built from the background image in loadBackground and used as the sticky title background
     * once the app bar fully collapses.
     */
    private BitmapDrawable blurredBackground;

    /**
     * Starts as the id from the intent or link, then is overwritten with the id from the loaded
     * profile.
     */
    private String userId;
    /**
     * These two span instances are shared by the follow-count and fans-count texts to make the
     * numeric part bold and 18dp.
     */
    private StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    private AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
    private String nickname;
    private Typeface numberTypeface;

    /**
     * Initial tab from the intent, later updated by the tab listener so the chosen position is
     * remembered.
     */
    private int tabIndex = 0;
    /**
     * Maps tab position to its inflated custom view; handleForumListEvent reads positions 0 and 1
     * to update post counts.
     */
    private SparseArray<View> tabViews;

    /**
     * Chooses the delete or save endpoint from the current relation. On success it flips the
     * relation and moves the fans count by one: a followed user with 10 fans becomes relation 0
     * with 9 fans. It then redraws the buttons and broadcasts CommentEvent and FollowEvent.
     */
    private void toggleFollow() {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }

        final boolean isUnfollow = userInfo.getRelation() == 1; // 1 = 已关注
        String url = isUnfollow ? "/appRelation/delete" : "/appRelation/save";
        PostRequest<String> request = OkGo.<String>post(ApiUrls.getApiUrl(url));
        // Tagging with the activity groups this request under the activity in OkGo, as every
        // request in this class does.
        request.tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.params("C_FOLLOWEE_ID", userId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Stays null when the body is not JSON, which the null check below then handles.
                JSONObject data = null;
                String text = response.body();
                try {
                    data = JSON.parseObject(text);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                    ToastHelper.showToast(
                            getResources().getString(isUnfollow ? R.string.unfollow_failed :
                                    R.string.follow_failed));
                }

                if (data == null) {
                    ToastHelper.showToast(
                            getResources().getString(isUnfollow ? R.string.unfollow_failed :
                                    R.string.follow_failed));
                    return;
                }
                // A missing or false resultState counts as failure; a "200" resultCode in that
                // case means the session is not accepted, so the verification-code login opens
                // instead of a toast.
                if (data.containsKey("resultState") && data.getBoolean("resultState")) {
                    userInfo.setRelation(isUnfollow ? 0 : 1);
                    userInfo.setFansCount(isUnfollow ? userInfo.getFansCount() - 1 : userInfo.getFansCount() + 1);
                    updateFollowState();
                    ToastHelper.showToast(
                            getResources().getString(isUnfollow ? R.string.unfollow_success :
                                    R.string.follow_success));
                    // Other screens listening for these events can refresh their own follow state
                    // for this userId.
                    EventBus.getDefault().post(new CommentEvent(userId));
                    EventBus.getDefault().post(new FollowEvent(true, userId));
                } else {
                    if (data.containsKey("resultCode") && "200".equalsIgnoreCase(data.getString("resultCode"))) {
                        Navigator.startActivity(LoginByVerificationCodeActivity.class);
                    } else {
                        ToastHelper.showToast(data.getString("resultMsg"));
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast(
                        getResources().getString(isUnfollow ? R.string.unfollow_failed :
                                R.string.follow_failed));
            }
        });
    }

    /**
     * Asks the server for the other user's private-message account. A non-empty anotherUserId in
     * the reply becomes the chat account, while the profile's own user id is still passed on as
     * the other party's id. An empty one means the other user has no messaging account yet.
     */
    private void startChat(){
        String anotherUserID = userInfo.getUserId();
        GetRequest<String> getRequest = OkGo.<String>get(ApiUrls.getApiUrl("/appPrivateMessage/getUser"));
        getRequest.tag(this);
        getRequest.params("TOKEN", RuntimeData.getInstance().getToken());
        getRequest.params("anotherUserId", anotherUserID);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String text=response.body();
                HuanXinBean huanXinBean=null;
                try {
                    huanXinBean=new Gson().fromJson(text,new TypeToken<HuanXinBean>(){
                    }.getType());
                }catch (Exception e){
                    AppLog.exception(e.getMessage(),e);
                    ToastHelper.showToast("获取数据失败");
                }
                if(huanXinBean!=null){
                    // A resultCode of "200" opens the verification-code login page instead of the
                    // chat. A body that cannot be parsed leaves the bean null, and the tap then
                    // ends after the failure message.
                    if(huanXinBean.getResultCode().equals("200")){
                        Intent intent=new Intent(getApplicationContext(), LoginByVerificationCodeActivity.class);
                        startActivity(intent);
                    }else if(huanXinBean.getData()!=null){
                        if (!TextUtils.isEmpty(huanXinBean.getData().getAnotherUserId())){
                            openChatWithUser(anotherUserID,huanXinBean.getData().getAnotherUserId());
                        }else{
                            ToastHelper.showToast("对方尚未注册私信账号");
                        }
                    }else{
                        ToastHelper.showToast("获取数据失败");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastHelper.showToast("获取数据失败");
            }
        });

    }

    /**
     * setupWithViewPager first fills the tabs from the adapter; they are then removed and rebuilt
     * with custom views. Each tab gets a minimum width of half the cached screen width, e.g. 1080
     * px gives 540 px per tab. Position 0 shows the forum post count and position 1 the article
     * count.
     */
    private void setupTabs() {

        tabLayout.setupWithViewPager(contentViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSaveEnabled(true);

        int tabItemWidth = ScreenUtils.getCachedScreenWidth() / 2;

        tabLayout.removeAllTabs();
        String[] tabTexts = getResources().getStringArray(R.array.homepage_content_tab);
        tabViews = new SparseArray<>(tabTexts.length);
        for (int i = 0; i < tabTexts.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.layout.include_num_tab_bar_item, tabLayout, false);
            tab.setCustomView(tabView);
            tabViews.put(i, tabView);
            TextView tabTextNum = tabView.findViewById(R.id.tab_text_num);
            if (i == 0) {
                tabTextNum.setText(String.valueOf(userInfo.getPublishForumCount()));
            } else if (i == 1) {
                tabTextNum.setText(String.valueOf(userInfo.getPublishArticleCount()));
            }
            // The listener is added only after all tabs exist, so the tab at tabIndex is styled as
            // selected here directly rather than by the listener.
            if (tabIndex == i) {
                TextView tabTextView = tabView.findViewById(R.id.tab_text);
                tabTextView.setText(tabTexts[i]);
                tabTextView.setSelected(true);
                tabTextView.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                tabTextNum.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                View tabIndicator = tabView.findViewById(R.id.tab_indicator);
                tabIndicator.setVisibility(View.VISIBLE);
                // Adding with true makes this the selected tab in the layout, matching the pager
                // item set in setupPager.
                tabLayout.addTab(tab, true);
            } else {
                TextView tabTextView = tabView.findViewById(R.id.tab_text);
                tabTextView.setText(tabTexts[i]);
                tabTextView.setSelected(false);
                tabTextView.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                tabTextNum.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                View tabIndicator = tabView.findViewById(R.id.tab_indicator);
                tabIndicator.setVisibility(View.INVISIBLE);
                tabLayout.addTab(tab, false);
            }
            tabView.setMinimumWidth(tabItemWidth);
        }
        // Selection and unselection restyle the stored custom view: bold dark text and a visible
        // indicator, or normal gray text and an invisible indicator that keeps its space.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tabViews.get(tab.getPosition());
                tab.setCustomView(tabView);
                HomepageActivity.this.tabIndex = tab.getPosition();

                TextView tabTextView = tabView.findViewById(R.id.tab_text);
                TextView tabTextNum = tabView.findViewById(R.id.tab_text_num);
                tabTextView.setSelected(true);
                tabTextView.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                tabTextNum.setTextColor(getResources().getColor(R.color.text_color_gray_01));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                View tabIndicator = tabView.findViewById(R.id.tab_indicator);
                tabIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tabViews.get(tab.getPosition());
                tab.setCustomView(tabView);
                HomepageActivity.this.tabIndex = tab.getPosition();

                TextView tabTextView = tabView.findViewById(R.id.tab_text);
                TextView tabTextNum = tabView.findViewById(R.id.tab_text_num);
                tabTextView.setSelected(false);
                tabTextView.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                tabTextNum.setTextColor(getResources().getColor(R.color.text_color_gray_02));
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                View tabIndicator = tabView.findViewById(R.id.tab_indicator);
                tabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Gender 1 shows the male icon and 2 the female icon; any other value hides the icon while
     * keeping its space.
     */
    private void updateGender() {
        if (userInfo.getGender() == 1) {
            genderView.setImageResource(R.drawable.icon_gender_male);
        } else if (userInfo.getGender() == 2) {
            genderView.setImageResource(R.drawable.icon_gender_female);
        } else {
            genderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The adapter must be attached and positioned before setupTabs, because setupWithViewPager
     * reads the pager's adapter and the tabs are styled from tabIndex.
     */
    private void setupPager() {
        pagerAdapter = new HomepagePagerAdapter(userInfo.getUserId());
        contentViewPager.setAdapter(pagerAdapter);
        contentViewPager.setCurrentItem(tabIndex);
        setupTabs();
    }

    private void hideJoinDate() {
        joinDateView.setVisibility(View.GONE);
    }

    /**
     * Fills the header from userInfo. The auth level picks the badge icon and label (1 to 4), and
     * any other level leaves the icon at -1, which setAuthBadge treats as no badge. The owner of
     * the page gets no follow, chat or more buttons. The background falls back to the avatar when
     * no background image is set.
     */
    private void bindUserInfo() {
        ImageLoader2.getInstance().displayWithOptions(userInfo.getAvatar(), requestOptions, avatarView);
        ImageLoader2.getInstance().displayWithOptions(userInfo.getAvatar(), requestOptions, stickyAvatarView);
        nicknameView.setText(userInfo.getNickname());

        int authIcon = -1;
        String authWord = "";
        switch (userInfo.getAuthLevel()) {
            case 1:
                authIcon = R.drawable.icon_bluevip;
                authWord = getString(R.string.personal_auth);
                break;
            case 2:
                authIcon = R.drawable.icon_redvip;
                authWord = getString(R.string.employee_auth);
                break;
            case 3:
                authIcon = R.drawable.icon_purplevip;
                authWord = getString(R.string.expert_auth);
                break;
            case 4:
                authIcon = R.drawable.icon_orangevip;
                authWord = getString(R.string.enterprise_auth);
                break;
        }
        setAuthBadge(authIcon, getResources()
                .getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_12), authWord);

        updateGender();

        hideJoinDate();

        // Here userId already holds the id from the loaded profile, so this compares the logged-in
        // user against the real profile owner.
        if(TextUtils.equals(RuntimeData.getInstance().getUserId(), userId)){
            findViewById(R.id.ll_follow_and_chat).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_btn_more).setVisibility(View.INVISIBLE);
        }
        else {
            updateFollowState();
        }

        String followCount = String.valueOf(userInfo.getFollowCount());
        // Only the leading number gets the spans, e.g. "25 关注" styles characters 0 to 2.
        SpannableString followText = new SpannableString(followCount + " 关注");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            followText.setSpan(new TypefaceSpan(numberTypeface), 0, followCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        followText.setSpan(sizeSpan, 0, followCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        followText.setSpan(boldSpan, 0, followCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        followCountView.setText(followText);
        if (!TextUtils.isEmpty(userInfo.getBackground())) loadBackground(userInfo.getBackground());
        else loadBackground(userInfo.getAvatar());

        setFansCount(userInfo.getFansCount(), fansCountView);
    }

    /**
     * The logged-in and logged-out variants of the profile endpoint are chosen by session state.
     * Both receive the user id, the nickname and the token.
     */
    private void loadUserInfo() {
        // 登录和没登录请求
        GetRequest<String> request = OkGo.<String>get(ApiUrls.getApiUrl(RuntimeData.getInstance().
                isLoggedIn() ? "/appUser/app/userHomePageMessage" : "/appUser/app/newUserHomePageMessage"));
        request.tag(this);
        request.params("USER_ID", userId);
        request.params("C_NICKNAME", nickname);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ApiResult result = null;

                try {
                    // A body fastjson cannot read leaves result null and is reported as a missing
                    // user.
                    result = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }

                if (result == null) {
                    ToastHelper.showToast("抱歉，未找到该用户");
                    return;
                }

                // Both a false resultState and a reply without a "USER" entry show the server's
                // message and leave the page unbound.
                if (!result.isResultState() || !result.getData().containsKey("USER")) {
                    ToastHelper.showToast(result.getResultMsg());
                    return;
                }

                try {
                    // userId is reset from the parsed profile, so later requests use the server's
                    // id even when the page was opened by nickname alone.
                    userInfo = JSON.parseObject(result.getData().getString("USER"), UserInfoModel.class);
                    userId = userInfo.getUserId();
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
                // Binding must come before setupPager only in the sense that both need userInfo; a
                // parse failure leaves the page empty without a message.
                if (userInfo != null) {
                    bindUserInfo();
                    setupPager();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Relation 1 shows the gray followed style and hides the sticky follow button; any other value
     * shows the red follow style with the sticky button visible. The fans text is rebuilt too, so
     * the count changed by toggleFollow or an event appears at once.
     */
    private void updateFollowState() {
        if (userInfo.getRelation() == 1) {
            followButton.setText(getString(R.string.followed));
            followButton.setBackgroundResource(R.drawable.gray_circle_bg);

            stickyFollowButton.setText(getString(R.string.followed));
            stickyFollowButton.setBackgroundResource(R.drawable.gray_circle_bg);
            stickyFollowButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setText(getString(R.string.to_follow));
            followButton.setBackgroundResource(R.drawable.red_semicirclr_bg);

            stickyFollowButton.setText(getString(R.string.to_follow));
            stickyFollowButton.setBackgroundResource(R.drawable.red_semicirclr_bg);
            stickyFollowButton.setVisibility(View.VISIBLE);
        }
        setFansCount(userInfo.getFansCount(), fansCountView);
    }

    /**
     * Binds views and listeners only; content is filled later by bindUserInfo. Registering with
     * EventBus here pairs with the unregister in onDestroy.
     */
    private void initView() {
        userInfoContainer = findViewById(R.id.rl_user_info_container);

        avatarView = findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        authLevelView = findViewById(R.id.iv_auth_level);
        followButton = findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);
        TextView sendMessage = findViewById(R.id.tv_chat);
        nicknameView = findViewById(R.id.tv_nickname);
        genderView = findViewById(R.id.iv_gender);
        joinDateView = findViewById(R.id.tv_join_date);
        signatureView = findViewById(R.id.tv_signature);
        ImageView forward = findViewById(R.id.iv_forward);
        forward.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            Navigator.startActivityWithBundle(bundle, PersonalDataActivity.class);
        });
        authContentView = findViewById(R.id.tv_auth_content);
        industryView = findViewById(R.id.tv_industry);
        followCountView = findViewById(R.id.tv_follow_count);
        followCountView.setOnClickListener(this);
        fansCountView = findViewById(R.id.tv_fans_count);
        fansCountView.setOnClickListener(this);

        sendMessage.setOnClickListener(this);
        appBarLayout = findViewById(R.id.abl_scrollable_user_info_container);
        appBarLayout.addOnOffsetChangedListener(this);
        stickyTitleBar = findViewById(R.id.rl_sticky_top_title);

        FrameLayout statusBar = findViewById(R.id.fm_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // The page runs full screen, so this spacer is sized to the real status bar height to keep
        // the title row below it.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);
        findViewById(R.id.iv_btn_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_more).setOnClickListener(this);
        stickyAvatarView = findViewById(R.id.iv_sticky_top_title_avatar);
        stickyTitleNickname = findViewById(R.id.tv_sticky_top_title_nickname);
        stickyFollowButton = findViewById(R.id.tv_sticky_top_title_follow);
        stickyFollowButton.setOnClickListener(this);

        // The number typeface is loaded before any count text is built, since bindUserInfo and
        // setFansCount apply it.
        numberTypeface = Typeface.createFromAsset(getAssets(), "DIN-Medium.otf");
        tabLayout = findViewById(R.id.tab_layout);
        contentViewPager = findViewById(R.id.vp_homepage_content);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar);

        // Hides follow and chat before the profile loads when the intent already names the stored
        // user's own id; bindUserInfo repeats the check against the loaded id.
        if (!TextUtils.isEmpty(userId) && userId.equals(preferences.getString("userID", ""))) {
            findViewById(R.id.ll_follow_and_chat).setVisibility(View.INVISIBLE);
        }

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(PlaceholderEvent event) {
        event.getText();
        throw null;
    }

    /**
     * Reacts only to list type 4. FOLLOW marks the user followed and adds one fan; the delete
     * cases subtract one from the forum or article count and rewrite the number in tab 0 or 1. All
     * cases read userInfo, and the delete cases read tabViews, which exist only once the profile
     * has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForumListEvent(ForumListEvent event) {
        if (event.getListType() != 4) return;
        switch (event.getEvent()) {
            case FOLLOW:
                userInfo.setRelation(1);
                userInfo.setFansCount(userInfo.getFansCount() + 1);
                updateFollowState();
                EventBus.getDefault().post(new CommentEvent(userId));
                break;
            case DELETE_FORUM:
                userInfo.setPublishForumCount(userInfo.getPublishForumCount() - 1);
                TextView textView = tabViews.get(0).findViewById(R.id.tab_text_num);
                textView.setText(String.valueOf(userInfo.getPublishForumCount()));
                break;
            case DELETE_ARTICLE:
                userInfo.setPublishArticleCount(userInfo.getPublishArticleCount() - 1);
                TextView textView1 = tabViews.get(1).findViewById(R.id.tab_text_num);
                textView1.setText(String.valueOf(userInfo.getPublishArticleCount()));
                break;
            default:
                break;
        }
    }

    /**
     * Full screen must be requested before the base onCreate runs. initView comes before
     * loadUserInfo so the views exist when the reply binds them, and userId and nickname must
     * already be set because they are sent as request parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_homepage_new);
        initView();
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        // The check allows onDestroy to run even if initView never reached registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (pagerAdapter != null) pagerAdapter.refreshAll();
        super.onDestroy();
    }

    /**
     * A negative icon means no authentication: only the signature shows and the auth and industry
     * lines are hidden. The red and blue badges keep the signature with a 12dp top margin; other
     * badges hide it. Industry is shown unless it is empty or the badge is blue. The blue badge
     * also omits company and auth text.
     */
    private void setAuthBadge(int background, int width, String authLevel) {

        if (background < 0) {
            signatureView.setText(userInfo.getSignature());
            authContentView.setVisibility(View.GONE);
            industryView.setVisibility(View.GONE);
            return;
        }
        switch (background) {
            case R.drawable.icon_redvip:
            case R.drawable.icon_bluevip:
                signatureView.setText(userInfo.getSignature());
                ((LinearLayout.LayoutParams) signatureView.getLayoutParams())
                        .setMargins(0,
                                getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_12),
                                0, 0);
                break;
            default:
                signatureView.setVisibility(View.GONE);
                break;
        }

        if (TextUtils.isEmpty(userInfo.getIndustry()) || background == R.drawable.icon_bluevip) {
            industryView.setVisibility(View.GONE);
        } else {
            industryView.setVisibility(View.VISIBLE);
            industryView.setText(userInfo.getIndustry());
        }

        // Company and content are trimmed and joined with trailing spaces, e.g. company "A" and
        // content "B" give "A B ".
        StringBuilder builder = new StringBuilder();
        if (background != R.drawable.icon_bluevip) {
            if (userInfo.getAuthCompany() != null) {
                builder.append(userInfo.getAuthCompany().trim());
                builder.append(" ");
            }
            if (userInfo.getAuthContent() != null) {
                builder.append(userInfo.getAuthContent().trim());
                builder.append(" ");
            }
        }

        // The leading two spaces reserve the first character for the badge image span; with the
        // text above the result is "  label：A B ", and with nothing it is "  label".
        String content;
        if (TextUtils.isEmpty(builder.toString().trim())) {
            builder.append("  ");
            builder.append(authLevel);
            content = builder.toString();
        } else {
            content = "  " + authLevel + "：" + builder.toString();
        }

        if (background > 0) {
            SpannableString spannable = new SpannableString(content);
            Drawable drawable = getResources().getDrawable(background);
            // The badge is drawn as a square of the given width, 12dp from bindUserInfo.
            drawable.setBounds(0, 0, width, width);
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            spannable.setSpan(imageSpan, 0, 1, 1);
            authContentView.setText(spannable);
        } else {
            authContentView.setText(builder.toString().trim());
        }
    }

    /**
     * Copies the viewer's own nickname and avatar URL from preferences into SharedPrefsHelper
     * before opening the chat. The conversation bundle carries chat type 1, the messaging account
     * as "userId", the profile id as "another_userId" and the profile nickname for the title.
     */
    private void openChatWithUser(String userID,String account) {

        SharedPrefsHelper.put(this, "userName", preferences.getString("nickname", ""));
        SharedPrefsHelper.put(this, "userHeadImg", preferences.getString("imageUrl", ""));

        Intent intent = new Intent(this, MyChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);
        bundle.putString("userId", account);
        bundle.putString("another_userId",userID);
        bundle.putString("userName", userInfo.getNickname());
        intent.putExtra("conversation", bundle);
        startActivity(intent);
    }

    /**
     * Refuses when logged out or when the id is the viewer's own. Otherwise it opens the block
     * settings dialog, and saving posts both chosen states for this id, with the reply handled by
     * HomepageResultCallback.
     */
    private void blockUser(String userId) {
        if (!RuntimeData.getInstance().isLoggedIn()){
            Navigator.openLoginPage();
            return;
        }else if(TextUtils.equals(RuntimeData.getInstance().getUserId(),userId)){
            ToastHelper.showToast("不能屏蔽自己");
            return;
        }
        PingbiSettingDialog dialog = new PingbiSettingDialog(this);
        dialog.setNuid(userId);
        dialog.build();
        // The lambda sends the method's userId parameter, which shadows the field of the same
        // name.
        dialog.setSaveListener((state, reverseState, nuid) -> {
            PostRequest<String> request = OkGo.<String>post(ApiUrls.getApiUrl("/appUserNotSee/save"));
            request.tag(this);
            request.params("TOKEN", RuntimeData.getInstance().getToken());
            request.params("C_NUID", userId);
            request.params( "C_STATE", state);
            request.params( "C_REVERSE_STATE", reverseState);
            request.execute(new HomepageResultCallback(this, state));
        });
        dialog.show();
    }

    /**
     * Glide is bound to the application context, so the image can arrive after this activity is
     * gone; each use therefore checks isDestroyed first. One copy scaled to 400x400 becomes the
     * header background. A 150x150 copy blurred with radius 25 is stored for the collapsed title
     * bar. Finally a translucent black layer is set on the background image view.
     */
    private void loadBackground(String imageUri) {
        RequestBuilder<Bitmap> builder = Glide.with(MyApplication.getApplication()).asBitmap();
        builder.load(imageUri);
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (!isDestroyed()) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                    userInfoContainer.setBackground(new FastBitmapDrawable(scaledBitmap));
                }
                if (!isDestroyed()) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    scaledBitmap = BlurUtils.blurBitmap(HomepageActivity.this, scaledBitmap, 25);
                    blurredBackground = new BitmapDrawable(getResources(), scaledBitmap);
                    // Subtracts 26 from each of red, green and blue and leaves alpha unchanged, so
                    // a channel of 200 becomes 174 and the blurred bar reads darker.
                    ColorMatrix grayCM = new ColorMatrix(new float[]{
                            1, 0, 0, 0, -26,
                            0, 1, 0, 0, -26,
                            0, 0, 1, 0, -26,
                            0, 0, 0, 1, 0});
                    grayColorFilter = (new ColorMatrixColorFilter(grayCM));
                    blurredBackground.setColorFilter(grayColorFilter);
                }
                Drawable drawable = new GradientDrawable();
                ((GradientDrawable) drawable).setShape(GradientDrawable.RECTANGLE);
                ((GradientDrawable) drawable).setColor(Color.parseColor("#000000"));
                ((GradientDrawable) drawable).setAlpha(77);
                ((ImageView) findViewById(R.id.iv_homepage_bg)).setImageDrawable(drawable);
            }
        });
    }

    /**
     * Fetches the list of complaint reasons first and opens the complaint dialog only when the
     * reply parses and its resultCode is "00"; any other outcome, including an exception while
     * building the dialog, is only logged or ignored.
     */
    public void showReportDialog(String complaintMid, String complaintUid) {
        GetRequest<String> getRequest = OkGo.<String>get(ApiUrls.getApiUrl("/appUserComplaint/app/keyList"));
        getRequest.tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String text = response.body();

                    JubaoWordsBean jubaoWordsBean = null;
                    try {
                        jubaoWordsBean = new Gson().fromJson(text, JubaoWordsBean.class);
                    }catch (Exception e){
                        AppLog.exception(e.getMessage(),e);
                    }
                    if (jubaoWordsBean == null||!jubaoWordsBean.getResultCode().equals("00"))
                        return;
                    ComplaintDialog complaintDialog = new ComplaintDialog(HomepageActivity.this);
                    complaintDialog.setReasons(jubaoWordsBean.getData().getList());
                    complaintDialog.setComplainTarget(complaintMid, complaintUid);
                    complaintDialog.show();
                }catch (Exception e){
                    AppLog.exception(e.getMessage(),e);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Intent extras are read first and a link's query parameters are read after them. Opening with
     * extra userId "7" and a link carrying userID=9 therefore loads user 9.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
        }
        if (intent.hasExtra("nickname")) {
            nickname = intent.getStringExtra("nickname");
        }
        if (intent.hasExtra("tabIndex")) {
            tabIndex = intent.getIntExtra("tabIndex", 0);
        }

        Uri data = intent.getData();
        if (data != null) {
            userId = data.getQueryParameter("userID");
            nickname = data.getQueryParameter("userName");
        }
    }

    /**
     * verticalOffset runs from 0 when fully expanded down to minus the total scroll range when
     * fully collapsed. With a range of 600, an offset of -450 gives 150 and keeps the transparent
     * title, while -600 gives 0 and switches to the sticky bar.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset + appBarLayout.getTotalScrollRange() > 0) {
            stickyTitleBar.setBackgroundResource(R.color.transparent);
            stickyTitleNickname.setText("");
            stickyFollowButton.setVisibility(View.GONE);
            stickyAvatarView.setVisibility(View.GONE);

            // The more button returns only for another user's page, matching bindUserInfo, which
            // hides it on the viewer's own page.
            if(!TextUtils.equals(RuntimeData.getInstance().getUserId(),userId))
                findViewById(R.id.iv_btn_more).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_btn_more).setVisibility(View.INVISIBLE);

            // The blurred bitmap may not have loaded yet, in which case the bar keeps its current
            // background.
            if (blurredBackground != null) {
                blurredBackground.setColorFilter(grayColorFilter);
                stickyTitleBar.setBackground(blurredBackground);
            }
            if (userInfo != null) {
                stickyTitleNickname.setText(userInfo.getNickname());
                stickyAvatarView.setVisibility(View.VISIBLE);
                // The sticky follow button appears only for an unfollowed user who is not the
                // viewer and only while the header follow button is itself visible.
                if (userInfo.getRelation() == 0 && !TextUtils.equals(RuntimeData.getInstance().getUserId(),userId)
                        && followButton.getVisibility() == View.VISIBLE)
                    stickyFollowButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Builds "N 粉丝" with the digits styled like the follow count, e.g. 1203 styles characters 0 to
     * 4. The TypefaceSpan constructor that takes a Typeface exists only from Android 9 (API 28),
     * so older devices keep the default font for the number.
     */
    private void setFansCount(int count, TextView textView){
        String fansCount = String.valueOf(count);
        SpannableString fansText = new SpannableString(fansCount + " 粉丝");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            fansText.setSpan(new TypefaceSpan(numberTypeface), 0, fansCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fansText.setSpan(sizeSpan, 0, fansCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fansText.setSpan(boldSpan, 0, fansCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(fansText);
    }
}
