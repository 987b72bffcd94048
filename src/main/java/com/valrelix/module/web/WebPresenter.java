/*
 * Drives a web page screen that talks to its page over a JavaScript bridge. It reads the launch
 * intent into a URL and page type, answers bridge events and responses, and turns menu taps into
 * copy, search, in-app forward and social share actions. The article being shown is not known at
 * launch. It is captured from the "setNavigation" event into articleInfo, and the tool panel,
 * share popup and social sharing all do nothing while that field is null. The tool and search
 * popups are built once and reused, while the share popup is rebuilt on each request. The expected
 * order is start, then bridge events, then user actions coming back from the view.
 */
package com.valrelix.module.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.article.ArticleInfoModel;
import com.valrelix.model.share.ShareModel;
import com.valrelix.model.share.StoryShareModel;
import com.valrelix.model.web.NativeControlParams;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.model.web.SetNavigationParams;
import com.valrelix.model.web.ShareToSocialModel;
import com.valrelix.model.web.ShowTitleParams;
import com.valrelix.model.web.ShowToolbarParams;
import com.valrelix.module.publish.ForwardArticleActivity;
import com.valrelix.module.web.widget.WebSearchTool;
import com.valrelix.module.web.widget.WebToolCallback;
import com.valrelix.module.web.widget.WebToolPanel;
import com.valrelix.ui.widget.FullScreenPopupWindow;
import com.valrelix.ui.widget.SizedPopupWindow;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.ArticleTextUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.share2.SharePopupWindow;

import java.util.HashMap;

public class WebPresenter implements ProtocolBrowserPresenter {
    private Activity activity;
    private ProtocolBrowserView pageView;
    private String url;
    /**
     * Stays -1 until parseIntent resolves a type. It can still be -1 afterwards if there is no
     * webPageType extra, no usable URI query value and an empty URL.
     */
    private int webPageType = -1;
    private Intent intent;
    /**
     * Assigned only from a setNavigation event and never reset to null once set. While it is null,
     * sharing, copying and the tool panel are unavailable.
     */
    private ArticleInfoModel articleInfo;
    private SharePopupWindow sharePopup;
    /**
     * Both popups are inflated lazily on first use and then reused, so their content views keep
     * state between shows.
     */
    private FullScreenPopupWindow toolPanel;
    private SizedPopupWindow searchPopup;

    public WebPresenter(Activity activity, ProtocolBrowserView pageView, Intent intent) {
        this.activity = activity;
        this.pageView = pageView;
        this.intent = intent;
    }

    /**
     * Returns the numeric article type for share URLs, with 1 as the default. No article gives 1,
     * a type of "12" gives 12, and a null, empty or non-digit type such as "4a" also gives 1.
     */
    private int getArticleTypeInt() {
        if (articleInfo == null) {
            return 1;
        }
        int articleType = 1;
        if (!TextUtils.isEmpty(articleInfo.getArticleType())
                && TextUtils.isDigitsOnly(articleInfo.getArticleType())) {
            articleType = Integer.parseInt(articleInfo.getArticleType());
        }
        return articleType;
    }

    /**
     * String form of the type. Unlike the int version, an article whose type is null returns null
     * here rather than "1".
     */
    private String getArticleTypeString() {
        if (articleInfo != null) {
            return articleInfo.getArticleType();
        }
        return "1";
    }

    /**
     * Builds a story card from the stored article and shows the share popup at the bottom of the
     * page view. Nothing happens unless an article with a non-empty id is known.
     */
    private void showSharePopup() {
        if (articleInfo != null && !TextUtils.isEmpty(articleInfo.getArticleId())) {
            ShareModel shareModel = new ShareModel();
            // Maps the type to a template: "4" gives 1, "100" gives 4, and anything else gives 2.
            // A null type is switched as "" and so also gives 2. The guard is needed because
            // switching on a null String throws.
            switch (articleInfo.getArticleType() == null ? "" : articleInfo.getArticleType()) {
                case "4":
                    shareModel.setShareTemplateType(1);
                    break;
                case "100":
                    shareModel.setShareTemplateType(4);
                    break;
                default:
                    shareModel.setShareTemplateType(2);
                    break;
            }
            StoryShareModel storyModel = StoryShareModel.builder()
                    .avatarUrl(articleInfo.getArticleAuthorAvatar())
                    .authLevel(articleInfo.getArticleAuthorAuthLevel())
                    .nickName(articleInfo.getArticleAuthor())
                    .time(articleInfo.getPublishTime())
                    .title(articleInfo.getArticleTitle())
                    .brief(articleInfo.getArticleIntroduce())
                    .content(articleInfo.getContent())
                    .imageUrl(articleInfo.getArticleImage())
                    .articleType(articleInfo.getArticleType())
                    .userIdentity(articleInfo.getUserIdentity())
                    .userIntroduce(articleInfo.getUserIntroduce())
                    .build();
            shareModel.setStoryShareModel(storyModel);
            // A new popup is built on every call, so the isShowing check below only ever sees this
            // fresh instance.
            sharePopup = new SharePopupWindow(activity, null);
            sharePopup.showTemplate(shareModel);
            if (!sharePopup.isShowing()) {
                // The page view is cast to LinearLayout here, so this call requires the view
                // implementation to be one.
                sharePopup.showAtLocation((LinearLayout) pageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    @Override
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void search() {
        // Built once, full width, with the height taken from a 48dp dimension and a transparent
        // background. Soft input is enabled with resize mode so the keyboard pushes the bar up
        // instead of covering it.
        if (searchPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.view_web_search_tool, null);
            searchPopup = new SizedPopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT
                    , activity.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48), "#00000000");
            searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        View contentView = searchPopup.getContentView();
        // Re-attached on every call so that a reused popup always gets a close action bound to the
        // current popup and the view's current search tool.
        if (contentView instanceof WebSearchTool) {
            ((WebSearchTool) contentView).attach(v -> {
                if (searchPopup != null) {
                    searchPopup.dismiss();
                }
            }, pageView.getWebSearchTool());
        }
        // Resetting on dismiss clears the previous query and result state before the next show.
        searchPopup.setOnDismissListener(() -> {
            if (contentView instanceof WebSearchTool) {
                ((WebSearchTool) contentView).reset();
            }
        });
        searchPopup.showAtLocation((View) pageView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void handleResponse(WebView webView, ProtocolResponse response) {
        // Only the "searchKey" response is handled. Its count and index update the search bar's
        // result display, and they are dropped if the search popup is not showing.
        if (TextUtils.equals(response.getEvent(), "searchKey")) {
            if (searchPopup != null && searchPopup.isShowing()) {
                View contentView = searchPopup.getContentView();
                if (contentView instanceof WebSearchTool) {
                    int count = response.getParams().getIntValue("count");
                    int index = response.getParams().getIntValue("index");
                    ((WebSearchTool) contentView).updateSearchResult(count, index);
                }
            }
        }
    }

    @Override
    public void onAction(String action, boolean isDetailTitle, String currentTitle) {
        // Only "share" is handled here. It opens the tool panel with the detail-title flag always
        // false, whatever the caller passed.
        if ("share".equals(action)) {
            showToolPanel(false, currentTitle);
        }
    }

    @Override
    public void onNavigationAction(String action, boolean isDetailTitle, String currentTitle) {
        if ("back".equals(action)) {
            // Back first tries the page history. When the view reports nothing to go back to, the
            // activity is closed.
            if (!pageView.goBack()) {
                activity.finish();
            }
        } else if ("more".equals(action)) {
            showToolPanel(isDetailTitle, currentTitle);
        }
    }

    @Override
    public void start() {
        // The intent must be parsed first, so that the view receives the resolved page type and
        // URL rather than the initial -1 and null.
        parseIntent(intent);
        pageView.handleActivityResult(intent, webPageType, url);
    }

    @Override
    public void recycle() {

    }

    /**
     * Opens the tool panel over a dimmed background. It is skipped entirely until an article is
     * known, and a new callback replaces the old one on every show.
     */
    private void showToolPanel(boolean isDetailTitle, String menuText) {
        if (articleInfo != null) {
            if (toolPanel == null) {
                View contentView = LayoutInflater.from(activity).inflate(R.layout.view_web_tool_panel, null);
                toolPanel = new FullScreenPopupWindow(contentView, "#4d000000");
            }
            View contentView = toolPanel.getContentView();
            if (contentView instanceof WebToolPanel) {
                ((WebToolPanel) contentView).show(isDetailTitle, menuText, new WebToolCallback() {
                    @Override
                    public void onToolItemClick(int action, int nameId) {
                        // Action codes: 0 copies the share link, 1 opens the share popup, and 2
                        // opens search. Other codes are ignored.
                        if (action == 0) {
                            // getShareUrl dereferences articleInfo. This works here because the
                            // panel is only shown once an article exists, and articleInfo is never
                            // cleared afterwards.
                            if (AppUtils.copyToClipboard(getShareUrl())) {
                                ToastHelper.showToast("链接复制成功");
                            } else {
                                ToastHelper.showToast("当前无可复制链接");
                            }
                        } else if (action == 1) {
                            showSharePopup();
                        } else if (action == 2) {
                            search();
                        }
                    }

                    @Override
                    public void onShareItemClick(int buttonIndex, int nameId) {
                        if (articleInfo == null) {
                            return;
                        }
                        ShareToSocialModel shareToSocialModel = null;
                        // Button 0 forwards the article inside the app. Buttons 1 to 5 choose a
                        // target name that shareToSocial maps to a platform. Any other index does
                        // nothing.
                        switch (buttonIndex) {
                            case 0:
                                // forward the article inside the app
                                Bundle params = new Bundle();
                                // Uses the same bundle keys as the "sns" branch of shareToSocial.
                                // The only difference is that this branch passes the raw article
                                // type instead of getArticleTypeString.
                                params.putString("EXIST_TITLE_IMG", articleInfo.getExistTitleImage());
                                params.putString("C_IMG", articleInfo.getArticleAuthorAvatar());
                                params.putString("articalIma", articleInfo.getArticleImage());
                                params.putString("articalTitle", articleInfo.getArticleTitle());
                                params.putString("articalAuthor", articleInfo.getArticleAuthor());
                                params.putString("articalTime", articleInfo.getPublishTime());
                                params.putString("articalId", articleInfo.getArticleId());
                                params.putInt("authLevel", articleInfo.getArticleAuthorAuthLevel());
                                params.putString("articleType", articleInfo.getArticleType());
                                params.putInt("isFree", articleInfo.getIsFree());
                                Navigator.startActivityWithBundle(params, ForwardArticleActivity.class);
                                break;
                            case 1:
                                shareToSocialModel = new ShareToSocialModel();
                                shareToSocialModel.setSocial("wechat_friend");
                                break;
                            case 2:
                                shareToSocialModel = new ShareToSocialModel();
                                shareToSocialModel.setSocial("wechat");
                                break;
                            case 3:
                                shareToSocialModel = new ShareToSocialModel();
                                shareToSocialModel.setSocial("qzone");
                                break;
                            case 4:
                                shareToSocialModel = new ShareToSocialModel();
                                shareToSocialModel.setSocial("qq");
                                break;
                            case 5:
                                shareToSocialModel = new ShareToSocialModel();
                                shareToSocialModel.setSocial("weibo");
                                break;
                            default:
                                break;
                        }
                        if (shareToSocialModel != null) {
                            shareToSocialModel.setTitle(articleInfo.getArticleTitle());
                            shareToSocialModel.setSubTitle(articleInfo.getArticleIntroduce());
                            shareToSocialModel.setUrl(getShareUrl());
                            // An image is attached only when one exists and the type is not "1".
                            // Otherwise shareToSocial falls back to the bundled default picture.
                            if (!TextUtils.isEmpty(articleInfo.getArticleImage()) &&
                                    !TextUtils.equals(articleInfo.getArticleType(), "1")) {
                                shareToSocialModel.setImage(articleInfo.getArticleImage());
                            }
                            shareToSocial(shareToSocialModel);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (toolPanel != null) {
                            toolPanel.dismiss();
                        }
                    }
                });
            }
            toolPanel.showAtLocation((View) pageView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void handleEvent(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        // Dispatches bridge events by name, and unknown names are ignored. In the first four
        // cases, a parse or view failure is logged and the event is dropped.
        switch (event.getEvent()) {
            case "setNavigation":
                try {
                    SetNavigationParams navigationParams = JSON.parseObject(event.getParams().toString(), SetNavigationParams.class);
                    if (navigationParams != null) {
                        // The article is replaced only when the page supplies one, so a later
                        // setNavigation without article info keeps the earlier article. The
                        // navigation is still applied to the view either way.
                        if (navigationParams.getShowMoreParams() != null && navigationParams.getShowMoreParams().getArticleInfo() != null) {
                            articleInfo = navigationParams.getShowMoreParams().getArticleInfo();
                        }
                        pageView.applyNavigation(navigationParams);
                    }
                } catch (Exception ex) {
                    AppLog.exception(ex.getMessage(), ex);
                }
                break;
            case "nativeControl":
                try {
                    NativeControlParams controlParams = JSON.parseObject(event.getParams().toString(), NativeControlParams.class);
                    pageView.applyNativeControl(controlParams);
                } catch (Exception ex) {
                    AppLog.exception(ex.getMessage(), ex);
                }
                break;
            case "showTitle":
                try {
                    ShowTitleParams showTitleParams = JSON.parseObject(event.getParams().toString(), ShowTitleParams.class);
                    pageView.showTitle(showTitleParams);
                } catch (Exception ex) {
                    AppLog.exception(ex.getMessage(), ex);
                }
                break;
            case "showToolBar":
                try {
                    ShowToolbarParams showToolbarParams = JSON.parseObject(event.getParams().toString(), ShowToolbarParams.class);
                    // The stored article's author overrides any nickname sent by the page.
                    if (articleInfo != null) {
                        showToolbarParams.setArticleAuthorNickname(articleInfo.getArticleAuthor());
                    }
                    pageView.showToolBar(showToolbarParams);
                } catch (Exception ex) {
                    AppLog.exception(ex.getMessage(), ex);
                }
                break;
            case "shareToSocial":
                // Unlike the cases above, this parse is not inside a try block. Malformed params
                // therefore throw to the caller instead of being logged.
                ShareToSocialModel shareToSocialModel = JSON.parseObject(event.getParams().toString(), ShareToSocialModel.class);
                if (shareToSocialModel != null) {
                    shareToSocial(shareToSocialModel);
                }
                break;
            case "reply":
                // After the view handles "reply", control falls through to the empty default.
                pageView.handleProtocolEvent(event);
            default:
                break;
        }
    }

    /**
     * Shares the current article to one target. It picks the platform and its text, builds the
     * link and image, and attaches a listener that reports the outcome and records a successful
     * share with the server. It then shares, first waiting for an image download when one is
     * needed.
     */
    private void shareToSocial(ShareToSocialModel shareToSocialModel) {
        if (articleInfo == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        if (shareToSocialModel == null || shareToSocialModel.getSocial() == null) {
            return;
        }
        Platform platform;
        // Unknown target names return without sharing. "sns" forwards the article inside the app
        // and "snapshot" opens the share popup; both return before any platform share is made.
        switch (shareToSocialModel.getSocial()) {
            case "wechat":
                platform = ShareSDK.getPlatform(Wechat.NAME);
                // The three WeChat targets share as a web page with the subtitle as text. QQ and
                // QZone get no share type or text in this switch.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(shareToSocialModel.getSubTitle());
                break;
            case "wechat_friend":
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(shareToSocialModel.getSubTitle());
                break;
            case "wechat_collect":
                platform = ShareSDK.getPlatform(WechatFavorite.NAME);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(shareToSocialModel.getSubTitle());
                break;
            case "qq":
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case "qzone":
                platform = ShareSDK.getPlatform(QZone.NAME);
                break;
            case "weibo":
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                sp.setText(shareToSocialModel.getSubTitle());
                break;
            case "sns": {
                Bundle params = new Bundle();
                if (articleInfo != null) {
                    params.putString("EXIST_TITLE_IMG", articleInfo.getExistTitleImage());
                    params.putString("C_IMG", articleInfo.getArticleAuthorAvatar());
                    params.putString("articalIma", articleInfo.getArticleImage());
                    params.putString("articalTitle", articleInfo.getArticleTitle());
                    params.putString("articalAuthor", articleInfo.getArticleAuthor());
                    params.putString("articalTime", articleInfo.getPublishTime());
                    params.putString("articalId", articleInfo.getArticleId());
                    params.putInt("authLevel", articleInfo.getArticleAuthorAuthLevel());
                    params.putString("articleType", getArticleTypeString());
                    params.putInt("isFree", articleInfo.getIsFree());
                    Navigator.startActivityWithBundle(params, ForwardArticleActivity.class);
                }
                return;
            }
            case "snapshot":
                showSharePopup();
            default:
                return;
        }
        sp.setTitle(shareToSocialModel.getTitle());
        int articleType = getArticleTypeInt();
        // The link is built from the stored article, not from the model's url, so a url sent by
        // the page is not used. The link combines the article share URL, the article id and the
        // type from getArticleTypeInt.
        sp.setUrl(ArticleTextUtils.appendArticleParams(articleInfo.getArticleShareUrl(), articleInfo.getArticleId(), articleType));
        String shareImageUrl = shareToSocialModel.getImage();
        // With no image URL, the bundled default picture is sent as bitmap data.
        if (TextUtils.isEmpty(shareImageUrl)) {
            sp.setImageData(BitmapFactory.decodeResource(MyApplication.getApplication().getResources(), R.drawable.news_defaultimg));
        } else {
            sp.setImageUrl(shareImageUrl);
        }
        // moments shares of non-default article types always use the app logo
        if (TextUtils.equals(shareToSocialModel.getSocial(), "wechat_friend") &&
                !TextUtils.equals(getArticleTypeString(), "1")) {
            sp.setImageData(BitmapFactory.decodeResource(MyApplication.getApplication().getResources(), R.drawable.szfy_logo));
            sp.setImageUrl(null);
            // Clearing the local copy also skips the download step below, so moments shares go out
            // immediately with the logo.
            shareImageUrl = null;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
                if (articleInfo != null) {
                    // After a successful share, the article id is posted to the share-count
                    // endpoint. Both its success and error responses are ignored.
                    com.lzy.okgo.request.base.Request request = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appUserarticle/addThirdShareNum"));
                    request.tag(this);
                    com.lzy.okgo.request.PostRequest postRequest = (com.lzy.okgo.request.PostRequest) request;
                    postRequest.params("articleId", articleInfo.getArticleId(), new boolean[0]);
                    postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {

                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // A missing WeChat client gets its own message. Every other error shows the
                // generic share-failed text.
                if (throwable instanceof WechatClientNotExistException) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.wechat_not_install));
                } else {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_canceled));
            }
        });
        if (!TextUtils.isEmpty(shareImageUrl)) {
            // load the image first and share once the bitmap is ready
            sp.setImageUrl(null);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(MyApplication.getApplication()).asBitmap();
            requestBuilder.load(shareImageUrl);
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    sp.setImageData(bitmap);
                    // The share only happens here, once the bitmap has arrived. If loading fails,
                    // onLoadFailed shows a failure toast and no share is made.
                    platform.share(sp);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                }
            });
        } else {
            platform.share(sp);
        }
    }

    /**
     * Resolves the URL and page type from the intent. A "url" query on the intent's URI overrides
     * the "url" extra. A webPageType extra overrides everything else. Without that extra, a
     * non-empty URL's text decides the type, so the URI query type survives only when the URL is
     * empty.
     */
    public void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            String pageType = uri.getQueryParameter("webPageType");
            if (!TextUtils.isEmpty(pageType) && TextUtils.isDigitsOnly(pageType)) {
                webPageType = Integer.parseInt(pageType);
            }
            String urlParam = uri.getQueryParameter("url");
            if (urlParam != null) {
                try {
                    // Base64.decode throws IllegalArgumentException on malformed input. The catch
                    // then keeps the raw query value as the URL.
                    url = new String(Base64.decode(urlParam, Base64.DEFAULT));
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                    url = urlParam;
                }
            }
        }
        if (intent.hasExtra("webPageType")) {
            // The extra wins over both the URI query value and the guess made from the URL text.
            webPageType = intent.getIntExtra("webPageType", 0);
        } else if (!TextUtils.isEmpty(url)) {
            // Checks run in this order, so a URL containing both "community" and "appreciate" gets
            // 3. For example, ".../appreciate?articleType=2" gets 5, ".../detail?articleType=2"
            // gets 1, and a URL matching none of these gets 0.
            if (url.contains("community")) {
                webPageType = 3;
            } else if (url.contains("appreciate")) {
                webPageType = 5;
            } else if (url.contains("articleType")) {
                webPageType = 1;
            } else {
                webPageType = 0;
            }
        }
    }

    /**
     * Builds the share link from the article's share URL, id and numeric type. It requires a
     * non-null articleInfo, which every shown caller reaches only after an article is set.
     */
    public String getShareUrl() {
        return ArticleTextUtils.appendArticleParams(articleInfo.getArticleShareUrl(), articleInfo.getArticleId(), getArticleTypeInt());
    }
}
