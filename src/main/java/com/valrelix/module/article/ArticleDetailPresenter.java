/*
 * Presents an article detail screen rendered in a WebView, moving data from launch arguments, page
 * bridge events and the share UI into the view interface and the ShareSDK platforms.
 * restoreArguments must run before start, which reads the restored title, image, URL and
 * transition names to set up the view and load the page. Bridge events reach handleEvent; a
 * setNavigation event is what fills articleInfo, and every share path depends on that cached
 * article. Sharing runs two ways: the share popup, which is handed this presenter as its parameter
 * callback, and shareToSocial, which builds ShareSDK parameters directly from a page event.
 */
package com.valrelix.module.article;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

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
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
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
import com.valrelix.module.share.SharePopWindow;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ArticleTextUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.share2.SharePopupWindow;

import java.util.HashMap;

/**
 * Shares state between the hosting activity, the view interface and two share popups; articleInfo
 * starts null, so each share entry point checks it before doing anything.
 */
public class ArticleDetailPresenter implements ArticleView {
    private String imageUrl;
    private String title;
    private String url;
    private String imageTransitionName;
    private String titleTransitionName;
    /**
     * Set in the constructor and cleared by recycle; the handlers below call it without a null
     * check, so they must run before recycle.
     */
    private TopStoryDetailView view;
    /**
     * Only replaced when a setNavigation payload carries show-more article info; an event without
     * it keeps the previous article.
     */
    private ArticleInfoModel articleInfo;
    /**
     * Created anew on every snapshot share, replacing the previous reference.
     */
    private SharePopupWindow storySharePopup;

    /**
     * Built lazily by the first showShareDialog call and then reused, so its builder options,
     * including the font-setting flag, are fixed by that first call.
     */
    private SharePopWindow shareDialog;
    private Activity activity;

    ArticleDetailPresenter(Activity activity, TopStoryDetailView view) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Only keys present in the bundle overwrite fields, so absent keys leave them null on a new
     * presenter. For present keys whose value is null, title, image and transition names fall back
     * to "", while url stays null.
     */
    public void restoreArguments(Bundle arguments) {
        if (arguments == null) return;
        if (arguments.containsKey("param_title")) {
            title = arguments.getString("param_title", "");
        }
        if (arguments.containsKey("param_image_url")) {
            imageUrl = arguments.getString("param_image_url", "");
        }
        if (arguments.containsKey("url")) {
            url = arguments.getString("url");
        }
        if (arguments.containsKey("param_image_transition_name")) {
            imageTransitionName = arguments.getString("param_image_transition_name", "");
        }
        if (arguments.containsKey("param_title_transition_name")) {
            titleTransitionName = arguments.getString("param_title_transition_name", "");
        }
    }

    /**
     * Does nothing until a setNavigation event has cached the article. The share data is rebuilt
     * on every call, so the reused dialog always carries the latest article and image URL, and
     * showQuery still reaches show() on later calls.
     */
    public void showShareDialog(boolean showQuery) {
        if (articleInfo == null) {
            return;
        }
        if (shareDialog == null) {
            SharePopWindow.Builder builder = SharePopWindow.newBuilder();
            builder.context(activity);
            builder.shareAll(true);
            builder.showShare(true);
            builder.showFontSetting(showQuery);
            // Registers this presenter as the parameter callback; buildShareParams below is the
            // method here that fills parameters per share item.
            builder.shareParamCallback(this);
            shareDialog = builder.build();
        }
        SharePopWindow.ShareData data = new SharePopWindow.ShareData();
        data.setArticleId(articleInfo.getArticleId());
        data.setArticleInfoModel(articleInfo);
        data.setTopStory(true);
        data.setImageUrl(imageUrl);
        shareDialog.setShareData(data);
        shareDialog.show(view.getWebView(), true, showQuery);
    }

    @Override
    public ArticleInfoModel getArticleInfo() {
        return articleInfo;
    }

    @Override
    public void recycle() {
        view = null;
    }

    @Override
    public void start() {
        view.initViews(imageUrl, title);
        if (!TextUtils.isEmpty(imageTransitionName) && !TextUtils.isEmpty(titleTransitionName)) {
            view.setupSharedElementTransition(imageTransitionName, titleTransitionName);
        }
        view.loadUrl(url);
        view.setupListeners();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void onAction(String action, boolean hasQuery, String actionUrl) {
        if ("share".equals(action)) {
            showShareDialog(false);
        }
    }

    @Override
    public void handleResponse(WebView view, ProtocolResponse resp){

    }

    @Override
    public void handleEvent(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        int eventId = -1;
        String eventName = event.getEvent();
        switch (eventName){
            case "setNavigation":
                eventId = 0;
                break;
            case "showTitle":
                eventId = 1;
                break;
            case "nativeControl":
                eventId = 2;
                break;
            case "showToolBar":
                eventId = 3;
                break;
            case "reply":
                eventId = 4;
                break;
            case "shareToSocial":
                eventId = 5;
                break;
        }

        switch (eventId) {
            case 0:
                SetNavigationParams params;
                try {
                    // The first four cases parse the params' string form as JSON and log any
                    // exception, so a malformed payload changes nothing. Here articleInfo is
                    // assigned before view.setNavigation, so it stays cached even if the view call
                    // throws.
                    params = JSON.parseObject(event.getParams().toString(), SetNavigationParams.class);
                    if (params != null) {
                        if(params.getShowMoreParams() != null && params.getShowMoreParams().getArticleInfo() != null) {
                            articleInfo = params.getShowMoreParams().getArticleInfo();
                        }
                        view.setNavigation(params);
                    }
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
                break;
            case 1:
                try {
                    ShowTitleParams titleParams = JSON.parseObject(event.getParams().toString(), ShowTitleParams.class);
                    view.showTitle(titleParams);
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
                break;
            case 2:
                NativeControlParams controlParams;
                try {
                    controlParams = JSON.parseObject(event.getParams().toString(), NativeControlParams.class);
                    view.applyNativeControl(controlParams);
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
                break;
            case 3:
                try {
                    ShowToolbarParams toolbarParams = JSON.parseObject(event.getParams().toString(), ShowToolbarParams.class);
                    // The author nickname comes from the cached article, so it is only set when
                    // setNavigation arrived earlier.
                    if (articleInfo != null) {
                        toolbarParams.setArticleAuthorNickname(articleInfo.getArticleAuthor());
                    }
                    view.showToolbar(toolbarParams);
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
                break;
            case 4:
                // Reply events go to the view unparsed.
                view.handleProtocolEvent(event);
                break;
            case 5:
                // Unlike the cases above, this parse is not inside a try block, so a parse
                // exception reaches the caller of handleEvent.
                ShareToSocialModel shareToSocialModel = JSON.parseObject(event.getParams().toString(), ShareToSocialModel.class);
                if (shareToSocialModel != null) {
                    shareToSocial(shareToSocialModel);
                }
                break;
            default:
        }
    }

    @Override
    public void onNavigationAction(String action, boolean hasQuery, String actionUrl) {
        if ("back".equals(action)) {
            if (!view.handleBackPressed()) {
                activity.finish();
            }
        } else if ("more".equals(action)) {
            showShareDialog(hasQuery);
        }
    }

    /**
     * Has three outcomes by social key: the platform cases configure parameters and share below
     * the switch, "sns" and "snapshot" open their own screens and return, and unknown or null keys
     * return at once. The three WeChat variants share as a web page with the subtitle as text,
     * Weibo sets only text, and QQ and QZone rely on title, URL and image set later.
     */
    private void shareToSocial(ShareToSocialModel model) {
        Platform platform;
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        if (model == null || model.getSocial() == null) {
            return;
        }
        switch (model.getSocial()) {
            case "wechat":
                platform = ShareSDK.getPlatform(Wechat.NAME);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setText(model.getSubTitle());
                break;
            case "wechat_collect":
                platform = ShareSDK.getPlatform(WechatFavorite.NAME);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setText(model.getSubTitle());
                break;
            case "wechat_friend":
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setText(model.getSubTitle());
                break;
            case "qzone":
                platform = ShareSDK.getPlatform(QZone.NAME);
                break;
            case "qq":
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case "sns":
                // Forwards the cached article's fields to the forward screen; with no cached
                // article nothing happens.
                Bundle bundle = new Bundle();
                if (articleInfo != null) {
                    bundle.putString("EXIST_TITLE_IMG", articleInfo.getExistTitleImage());
                    bundle.putString("C_IMG", articleInfo.getArticleAuthorAvatar());
                    bundle.putString("articalIma", articleInfo.getArticleImage());
                    bundle.putString("articalTitle", articleInfo.getArticleTitle());
                    bundle.putString("articalAuthor", articleInfo.getArticleAuthor());
                    bundle.putString("articalTime", articleInfo.getPublishTime());
                    bundle.putString("articalId", articleInfo.getArticleId());
                    bundle.putInt("authLevel", articleInfo.getArticleAuthorAuthLevel());
                    bundle.putString("articleType", articleInfo.getArticleType());
                    bundle.putString("articleType", articleInfo.getArticleType());
                    bundle.putInt("isFree", articleInfo.getIsFree());
                    Navigator.startActivityWithBundle(bundle, ForwardArticleActivity.class);
                }
                return;
            case "weibo":
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                shareParams.setText(model.getSubTitle());
                break;
            case "snapshot":
                // Needs a cached article with a non-empty id. The popup is anchored at the bottom
                // centre of the web view, and showAtLocation is skipped if showTemplate already
                // displayed it.
                if (articleInfo != null && !TextUtils.isEmpty(articleInfo.getArticleId())) {
                    ShareModel shareModel = new ShareModel();
                    shareModel.setShareTemplateType(4);
                    shareModel.setStoryShareModel(StoryShareModel.builder()
                            .avatarUrl(articleInfo.getArticleAuthorAvatar())
                            .authLevel(articleInfo.getArticleAuthorAuthLevel())
                            .nickName(articleInfo.getArticleAuthor())
                            .time(articleInfo.getPublishTime())
                            .title(articleInfo.getArticleTitle())
                            .brief(articleInfo.getArticleIntroduce())
                            .content(articleInfo.getContent())
                            .imageUrl(articleInfo.getArticleImage())
                            .articleType(articleInfo.getArticleType())
                            .userIntroduce(articleInfo.getUserIntroduce())
                            .userIdentity(articleInfo.getUserIdentity())
                            .build());

                    storySharePopup = new SharePopupWindow(activity, null);
                    storySharePopup.showTemplate(shareModel);
                    if (!storySharePopup.isShowing()) {
                        storySharePopup.showAtLocation(view.getWebView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                return;

            default:
                return;
        }

        // A platform has been chosen by now, but with no cached article the share is dropped
        // silently.
        if (articleInfo == null) {
            return;
        }
        shareParams.setTitle(model.getTitle());
        // These platform cases read the article cached from setNavigation, not the event payload.
        // Without articleInfo nothing is shared, and its article type must be a decimal integer
        // string, or parseInt throws.
        shareParams.setUrl(ArticleTextUtils.appendArticleParams(articleInfo.getArticleShareUrl(), articleInfo.getArticleId(),
                Integer.parseInt(articleInfo.getArticleType())));
        // The payload image is preferred; with none, a bundled default image is decoded and sent
        // as bitmap data.
        String imageUrl = model.getImage();
        if (TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageData(BitmapFactory.decodeResource(MyApplication.getApplication().getResources(), R.drawable.news_defaultimg));
        } else {
            shareParams.setImageUrl(imageUrl);
        }

        // Moments sharing of any article type other than "1" always uses the bundled logo.
        // Clearing the local imageUrl also routes to the direct share below: social
        // "wechat_friend", type "2" and a payload image give the logo bitmap and no download.
        if (TextUtils.equals(model.getSocial(), "wechat_friend") && !TextUtils.equals(articleInfo.getArticleType(), "1")) {
            shareParams.setImageData(BitmapFactory.decodeResource(MyApplication.getApplication().getResources(), R.drawable.szfy_logo));
            shareParams.setImageUrl(null);
            imageUrl = null;
        }

        final Platform finalPlatform = platform;
        // Result callbacks only show toasts; a missing WeChat client gets its own message instead
        // of the generic failure.
        finalPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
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


        if (!TextUtils.isEmpty(imageUrl)) {
            //先下载图片，再以图片数据分享
            shareParams.setImageUrl(null);
            // The image URL is cleared above so the platform receives only the downloaded bitmap.
            // Glide is bound to the application context, so the request is not tied to the
            // activity, and the share happens later in the callback, after shareToSocial has
            // returned. A failed load shows the failure toast and nothing is shared.
            RequestBuilder<Bitmap> bitmapRequest = Glide.with(MyApplication.getApplication()).asBitmap();
            bitmapRequest.load(imageUrl);
            bitmapRequest.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    shareParams.setImageData(resource);
                    finalPlatform.share(shareParams);
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                }
            });
        } else {
            // Reached with either no image URL or the Moments override; the bitmap set earlier is
            // shared as is.
            platform.share(shareParams);
        }
    }

    @Override
    public Platform.ShareParams buildShareParams(int id, Platform.ShareParams shareParams) {
        if (articleInfo == null) {
            return null;
        }

        String url = getShareUrl();
        String imageUrl = articleInfo.getArticleImage();
        if (TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageData(BitmapFactory.decodeResource(MyApplication.getApplication().getResources(), R.drawable.szfy_logo));
        } else {
            shareParams.setImageUrl(imageUrl);
        }

        switch (id) {
            case R.string.share_pop_item_weixin:
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(articleInfo.getArticleTitle());
                shareParams.setText(articleInfo.getArticleIntroduce());
                shareParams.setUrl(url);
                shareParams.setTitleUrl(url);
                break;
            case R.string.share_pop_item_weixinfavorites:
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(articleInfo.getArticleTitle());
                shareParams.setText(articleInfo.getArticleIntroduce());
                shareParams.setUrl(url);
                break;
            case R.string.share_pop_item_friends:
                // Same Moments rule as shareToSocial: article types other than "1" always get the
                // logo bitmap and no image URL.
                if (!TextUtils.equals(articleInfo.getArticleType(), "1")) {
                    shareParams.setImageData(BitmapFactory.decodeResource(MyApplication.getApplication().getResources(), R.drawable.szfy_logo));
                    shareParams.setImageUrl(null);
                }
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(articleInfo.getArticleTitle());
                shareParams.setText(articleInfo.getArticleIntroduce());
                shareParams.setUrl(url);
                break;
            case R.string.share_pop_item_weibo:
                shareParams.setTitle(articleInfo.getArticleTitle());
                shareParams.setText(articleInfo.getArticleIntroduce());
                shareParams.setUrl(url);
                break;
            case R.string.share_pop_item_qq:
                shareParams = new Platform.ShareParams();
                shareParams.setTitle(articleInfo.getArticleTitle());
                shareParams.setTitleUrl(url);
                shareParams.setUrl(url);
                break;
            case R.string.share_pop_item_qqzone:
                shareParams.setTitle(articleInfo.getArticleTitle());
                shareParams.setTitleUrl(url);
                shareParams.setUrl(url);
                break;
        }

        return shareParams;
    }

    @Override
    public String getShareUrl() {
        return ArticleTextUtils.appendArticleParams(articleInfo.getArticleShareUrl(), articleInfo.getArticleId(), Integer.parseInt(articleInfo.getArticleType()));
    }

}
