/*
 * Shows a full-screen popup with a grid of share channels and an optional font-size bar,
 * configured through Builder, which checks its settings and hands them to the private constructor
 * as a SharePopParam. The constructor inflates the layout, fills the grid and wires the dismiss
 * clicks; show() then toggles both sections and records the anchor view. A channel click goes to
 * onChannelSelected when a ShareParamCallback was given and to shareViaPlatform otherwise. Both
 * paths do nothing until setShareData has been called. Font changes are saved under "articleFont"
 * and broadcast as a "setFont" ProtocolEvent on EventBus.
 */
package com.valrelix.module.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.bumptech.glide.RequestBuilder;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.article.ArticleInfoModel;
import com.valrelix.model.share.ShareModel;
import com.valrelix.model.share.StoryShareModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.module.publish.ForwardArticleActivity;
import com.valrelix.ui.widget.font.FontSizeSettingView;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.share2.SharePopupWindow;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Data;

/**
 * Discription 下方弹框
 */
public class SharePopWindow {
    /**
     * Inflated once in the constructor and reused by every show(); show() looks up its child views
     * here again on each call.
     */
    private View contentView;

    /**
     * Created once in initPopupWindow and never replaced, so the null checks around it only matter
     * before the constructor finishes.
     */
    private PopupWindow popupWindow;
    /**
     * Holds every Builder setting plus the anchor that show() stores, which the screenshot channel
     * reads later.
     */
    private SharePopParam sharePopParam;

    private GridView channelGrid;
    /**
     * Stays null until setShareData is called; both share handlers return early while it is null.
     */
    private ShareData shareData;

    /**
     * Copied from the params at construction; whether it is null decides which share handler a
     * grid click uses.
     */
    private ShareParamCallback shareParamCallback;
    private FontSizeSettingView fontSettingView;

    /**
     * Default icons, parallel to channelNameIds: the entry at each index pairs with the name at
     * the same index, and an index is also a position in shareChannelSwitch.
     */
    private static final int[] channelIconIds = new int[]{
            R.drawable.share_icon_discuss,
            R.drawable.share_icon_friends,
            R.drawable.share_icon_weixin,
            R.drawable.share_icon_qqzone,
            R.drawable.share_icon_qq,
            R.drawable.share_icon_weibo,
            R.drawable.share_icon_link,
            R.drawable.share_icon_screen,};

    /**
     * Default names, parallel to channelIconIds. The handlers choose a channel by these string
     * resource ids, not by grid position.
     */
    private static final int[] channelNameIds = new int[]{
            R.string.share_pop_item_discuss,
            R.string.share_pop_item_friends,
            R.string.share_pop_item_weixin,
            R.string.share_pop_item_qqzone,
            R.string.share_pop_item_qq,
            R.string.share_pop_item_weibo,
            R.string.share_pop_item_link,
            R.string.share_pop_item_screen};

    /**
     * Keeps Builder's checks intact: context is non-null, and at least one of showShare and
     * showFontSetting is true.
     */
    private SharePopWindow(SharePopParam p) {
        if (p == null) {
            throw new NullPointerException("p");
        }
        this.sharePopParam = p;
        this.shareParamCallback = sharePopParam.shareParamCallback;

        // Inflated with a null parent, so root layout params are dropped; the popup sizes the view
        // to MATCH_PARENT instead.
        contentView = LayoutInflater.from(p.context)
                .inflate(R.layout.share_pop_layout, null, false);
        channelGrid = contentView.findViewById(R.id.share_channels);
        fontSettingView = contentView.findViewById(R.id.font_setting_tool_bar);
        // Restores the saved font index, falling back to 1 when nothing has been stored yet.
        fontSettingView.setThumbIndex(SettingsManager.getInstance(p.context).getInt("articleFont", 1));
        // The grid must be filled and the font bar set up before the popup wraps contentView,
        // because initPopupWindow only hands over the finished view.
        initChannelGrid();
        setupFontSetting(p.showFontSetting);
        initPopupWindow(contentView);
        FrameLayout shareCancel = contentView.findViewById(R.id.share_cancel);
        // Dismisses only if the popup is showing, so a repeated tap after dismissal does nothing.
        shareCancel.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        RelativeLayout shareContainer = contentView.findViewById(R.id.share_pop_container);
        // A tap anywhere on the outer container also closes the popup.
        shareContainer.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Covers the whole window; the popup shows at the anchor with offset 0,0 (see show()).
     */
    private void initPopupWindow(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        popupWindow.setTouchable(true);
        // Focusable lets the popup take key events and outside touches, so back or a tap outside
        // can close it.
        popupWindow.setFocusable(true);
    }

    /**
     * When sharing is hidden the grid gets no adapter at all, so it stays empty even if show()
     * later makes it visible.
     */
    private void initChannelGrid() {
        if (!sharePopParam.showShare) {
            channelGrid.setVisibility(View.GONE);
            return;
        } else {
            channelGrid.setVisibility(View.VISIBLE);
        }

        // One model per enabled channel, in array order.
        List<ShareChannelModel> channels = buildChannelList();

        ShareChannelAdapter adapter = new ShareChannelAdapter(channels);
        channelGrid.setAdapter(adapter);
    }

    /**
     * Entry point. Set the context and at least one of showShare or showFontSetting before
     * build().
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Must be called before a channel is tapped; a null argument throws at once instead of failing
     * later inside a click.
     */
    public void setShareData(ShareData shareData) {
        if (shareData == null) {
            throw new NullPointerException("shareData");
        }
        this.shareData = shareData;
    }

    /**
     * Each model keeps its index i from the full arrays, not its grid position. For example, with
     * only switches 0 and 6 on, the grid holds two items at positions 0 and 1 whose index fields
     * are 0 and 6.
     */
    private List<ShareChannelModel> buildChannelList() {
        List<ShareChannelModel> models = new ArrayList<>();
        // Custom icon ids replace the defaults when set; the loop length then follows the custom
        // array.
        int[] iconIds = sharePopParam.shareChannelIconIds != null
                ? sharePopParam.shareChannelIconIds : channelIconIds;
        for (int i = 0; i < iconIds.length; i++) {
            // Names come from the custom array when set, else from the default array at the same
            // index.
            int nameId = sharePopParam.shareChannelNameIds != null
                    ? sharePopParam.shareChannelNameIds[i] : channelNameIds[i];
            // shareAll ignores shareChannelSwitch completely, so a null switch array is allowed in
            // that case.
            if (sharePopParam.shareAll) {
                models.add(new ShareChannelModel(nameId, iconIds[i], i));
            } else {
                // Reached only when shareAll is false. build() has then required a non-null switch
                // array of the default length.
                if ((sharePopParam.shareChannelSwitch[i])) {
                    models.add(new ShareChannelModel(nameId, iconIds[i], i));
                }
            }
        }
        return models;
    }

    /**
     * Ignored while the popup is already showing, so a second call cannot move it or change what
     * it shows.
     */
    public void show(View anchor, boolean showShare, boolean showFontSetting) {
        // These flags override the ones given to Builder for this showing; the grid keeps the
        // contents it got at construction.
        if (popupWindow != null && !popupWindow.isShowing()) {
            View channelGrid = contentView.findViewById(R.id.share_channels);
            if (showShare) {
                channelGrid.setVisibility(View.VISIBLE);
            } else {
                channelGrid.setVisibility(View.GONE);
            }
            View fontSettingToolBar = contentView.findViewById(R.id.font_setting_tool_bar);
            if (showFontSetting) {
                fontSettingToolBar.setVisibility(View.VISIBLE);
            } else {
                fontSettingToolBar.setVisibility(View.GONE);
            }
            // Also attaches or detaches the font listener to match the flag, so a hidden bar
            // cannot save a font change.
            setupFontSetting(showFontSetting);
            // Saved so the screenshot channel can show its template popup over the same anchor
            // later.
            sharePopParam.setAnchor(anchor);
            // Because the popup is MATCH_PARENT, Gravity.TOP at 0,0 covers the window; the anchor
            // mainly supplies the window token.
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Called from the constructor with the Builder flag and again from show() with the flag passed
     * there; the later call wins.
     */
    private void setupFontSetting(boolean showFontSetting) {
        if (showFontSetting) {
            fontSettingView.setVisibility(View.VISIBLE);
            // The listener receives a zero-based index. It saves that index and posts it plus one,
            // so index 0 goes out as font 1 and index 2 as font 3.
            fontSettingView.setMFontSizeChangeListener(
                    (index) -> {
                        // Saved under the same key that the constructor reads, so the next popup
                        // starts at this position.
                        SettingsManager.getInstance(sharePopParam.context).putInt("articleFont", index);
                        JsonObject paramMap = new JsonObject();
                        paramMap.addProperty("font", index + 1);
                        org.greenrobot.eventbus.EventBus.getDefault().post(
                                new ProtocolEvent("setFont", paramMap));
                    }
            );
        } else {
            // Clearing the listener stops a hidden bar from changing the stored font.
            fontSettingView.setVisibility(View.GONE);
            fontSettingView.setMFontSizeChangeListener(null);
        }
    }

    public interface ToForumListener {
    }

    /**
     * Supplies article details and share parameters for the callback path (onChannelSelected).
     * When it is absent, clicks fall back to the bitmap path.
     */
    public interface ShareParamCallback {
        ArticleInfoModel getArticleInfo();

        /**
         * Receives the string resource id of the chosen channel and an empty ShareParams, and
         * returns the params that are sent. An image URL in the result is downloaded first.
         */
        Platform.ShareParams buildShareParams(int channelId, Platform.ShareParams params);

        /**
         * Used by the link and screenshot channels; a null or empty value makes the link channel
         * report that nothing can be copied.
         */
        String getShareUrl();
    }

    public static class Builder {
        /**
         * One param object per Builder. Each setter writes into it and build() passes that same
         * instance on.
         */
        private SharePopParam sharePopParam = new SharePopParam();

        public Builder context(Context context) {
            this.sharePopParam.setContext(context);
            return this;
        }

        public Builder showFontSetting(boolean showFontSetting) {
            this.sharePopParam.setShowFontSetting(showFontSetting);
            return this;
        }

        public Builder showShare(boolean showShare) {
            this.sharePopParam.setShowShare(showShare);
            return this;
        }

        public Builder shareAll(boolean shareAll) {
            this.sharePopParam.setShareAll(shareAll);
            return this;
        }

        public Builder shareParamCallback(ShareParamCallback shareParamCallback) {
            this.sharePopParam.setShareParamCallback(shareParamCallback);
            return this;
        }

        /**
         * Checks run in order. Missing context is reported first, then a missing switch array when
         * sharing a subset, then the case where both sections are off, then a length mismatch.
         */
        public SharePopWindow build() {
            if (sharePopParam.context == null) {
                throw new IllegalArgumentException("context can not be null");
            }
            // The switch array is needed only when channels are shown and not all of them are
            // enabled.
            if (sharePopParam.showShare) {
                if (!sharePopParam.shareAll) {
                    if (sharePopParam.shareChannelSwitch == null) {
                        throw new IllegalArgumentException("Please Set share channel");
                    }
                }
            }
            // A popup with neither section would open empty, so it is refused.
            if (!sharePopParam.showShare && !sharePopParam.showFontSetting) {
                throw new IllegalArgumentException("Please Set show content");
            }

            // The length is checked against the default arrays even when custom icon or name
            // arrays are set.
            if (sharePopParam.shareChannelSwitch != null) {
                if (sharePopParam.shareChannelSwitch.length != channelIconIds.length) {
                    throw new IllegalArgumentException("Channel item not match");
                }
            }

            return new SharePopWindow(sharePopParam);
        }
    }

    @Data
    public static class ShareData {
        private String shareType;
        private Platform.ShareParams mShareParams;
        @Deprecated
        private String imageUrl;
        private Bitmap shareBitmap;
        private ToForumListener toForumListener;
        private int position;
        private String articleId;
        private ArticleInfoModel articleInfoModel;
        /**
         * Selects screenshot template type 4 and makes the screenshot use imageUrl instead of the
         * article image.
         */
        private boolean isTopStory = false;

        @Deprecated
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Inner, not static, so each instance is tied to the enclosing popup.
     */
    @Data
    private class ShareChannelModel {
        private int channelNameResId;
        private int channelIconResId;
        /**
         * Position in the full channel arrays, not in the grid (see buildChannelList).
         */
        private int index;

        public ShareChannelModel(int channelNameResId, int channelIconResId, int index) {
            this.channelNameResId = channelNameResId;
            this.channelIconResId = channelIconResId;
            this.index = index;
        }
    }

    /**
     * Mutable holder filled by Builder; anchor is set later by show().
     */
    @Data
    private static class SharePopParam {
        private Context context;

        private boolean showShare;
        private boolean showFontSetting;

        private BridgeWebView bridgeWebView;

        private boolean[] shareChannelSwitch;
        private int[] shareChannelNameIds;
        private int[] shareChannelIconIds;
        private boolean shareAll;
        private float backgroundAlpha;
        private View anchor;
        private ShareParamCallback shareParamCallback;
    }

    /**
     * Inner class, so it reads the enclosing shareData, popupWindow and shareParamCallback
     * directly.
     */
    class ShareChannelAdapter extends BaseAdapter {
        private List<ShareChannelModel> channels;

        ShareChannelAdapter(List<ShareChannelModel> channels) {
            if (channels == null) {
                throw new NullPointerException("data");
            }
            this.channels = channels;
        }

        /**
         * Fallback path used when no ShareParamCallback exists: it sends shareData.shareBitmap as
         * image data to the platform for the chosen channel.
         */
        void shareViaPlatform(int position) {
            if (shareData == null) {
                return;
            }
            // position is the grid position, which matches the list index because getItemId
            // returns position unchanged.
            ShareChannelModel model = channels.get(position);

            Platform platform;
            Platform.ShareParams shareParams = new Platform.ShareParams();
            // Chosen by name resource id, so custom name arrays with other ids fall into default
            // and share nothing.
            switch (model.channelNameResId) {
                case R.string.share_pop_item_weixin:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    shareParams.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
                    shareParams.setImageData(shareData.shareBitmap);
                    break;
                case R.string.share_pop_item_weixinfavorites:
                    platform = ShareSDK.getPlatform(WechatFavorite.NAME);
                    shareParams.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
                    shareParams.setImageData(shareData.shareBitmap);
                    break;
                case R.string.share_pop_item_friends:
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    shareParams.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
                    shareParams.setImageData(shareData.shareBitmap);
                    break;
                case R.string.share_pop_item_qq:
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    shareParams = new Platform.ShareParams();
                    shareParams.setImageData(shareData.shareBitmap);
                    break;
                case R.string.share_pop_item_qqzone:
                    platform = ShareSDK.getPlatform(QZone.NAME);
                    shareParams.setImageData(shareData.shareBitmap);
                    break;
                case R.string.share_pop_item_weibo:
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    shareParams.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
                    shareParams.setImageData(shareData.shareBitmap);
                    break;
                // These channels send nothing to a platform; they show a fixed toast and leave.
                case R.string.share_pop_download:
                case R.string.share_pop_item_link:
                case R.string.share_pop_item_screen:
                    ToastHelper.showToast("图片已保存至相册！");
                    return;
                // Covers the discuss channel and any unknown id: no platform is set, so the method
                // returns before share.
                default:
                    return;
            }
            // The listener is set before share() so every outcome reports back through a toast.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
                    // After a successful share of an article, a POST to addThirdShareNum is sent
                    // with its id. The request is tagged with this listener, and its result is
                    // ignored.
                    if (shareData.articleInfoModel != null) {
                        //增加分享量
                        ((com.lzy.okgo.request.PostRequest) OkGo.post(ApiUrls.getApiUrl("/appUserarticle/addThirdShareNum")).tag(this))
                                .params("articleId", shareData.articleInfoModel.getArticleId())
                                .execute(new com.lzy.okgo.callback.StringCallback() {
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
                    // A missing client app gets its own message; every other error shows the
                    // generic failure text.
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

            // Starts the share; the result arrives later through the listener above.
            platform.share(shareParams);
        }

        /**
         * Callback path. The popup is dismissed first, and then the channel decides what happens:
         * another screen, a clipboard copy, a template popup, or a platform share built by the
         * callback.
         */
        void onChannelSelected(int position) {
            if (shareData == null) {
                return;
            }
            Platform platform;
            ShareChannelModel model = channels.get(position);
            Platform.ShareParams shareParams = new Platform.ShareParams();

            // Dismissed before the switch, so the early-return channels also close the popup.
            popupWindow.dismiss();
            switch (model.channelNameResId) {
                case R.string.share_pop_item_weixin:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    break;
                case R.string.share_pop_item_weixinfavorites:
                    platform = ShareSDK.getPlatform(WechatFavorite.NAME);
                    break;
                case R.string.share_pop_item_discuss:
                    // The callback is non-null here because getView only calls this method when it
                    // is set.
                    ArticleInfoModel info = shareParamCallback.getArticleInfo();
                    Bundle bundle = new Bundle();
                    // With no article info, nothing opens and the method just returns.
                    if (info != null) {
                        bundle.putString("EXIST_TITLE_IMG", info.getExistTitleImage());
                        bundle.putString("C_IMG", info.getArticleAuthorAvatar());
                        bundle.putString("articalIma", info.getArticleImage());
                        bundle.putString("articalTitle", info.getArticleTitle());
                        bundle.putString("articalAuthor", info.getArticleAuthor());
                        bundle.putString("articalTime", info.getPublishTime());
                        bundle.putString("articalId", info.getArticleId());
                        bundle.putInt("authLevel", info.getArticleAuthorAuthLevel());
                        bundle.putString("articleType", info.getArticleType());
                        bundle.putInt("isFree", info.getIsFree());
                        Navigator.startActivityWithBundle(bundle, ForwardArticleActivity.class);
                    }
                    return;
                case R.string.share_pop_item_friends:
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    break;
                case R.string.share_pop_item_qq:
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    break;
                case R.string.share_pop_item_qqzone:
                    platform = ShareSDK.getPlatform(QZone.NAME);
                    break;
                case R.string.share_pop_item_weibo:
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    break;
                // Both getShareUrl calls must return a value; the second call's value is what gets
                // copied.
                case R.string.share_pop_item_link:
                    if (shareParamCallback == null
                            || TextUtils.isEmpty(shareParamCallback.getShareUrl())) {
                        ToastHelper.showToast("当前无可复制链接");
                        return;
                    }

                    // The copy result decides the toast, and a failed copy shows the same message
                    // as a missing URL.
                    if (AppUtils.copyToClipboard(shareParamCallback.getShareUrl())) {
                        ToastHelper.showToast("链接复制成功");
                    } else {
                        ToastHelper.showToast("当前无可复制链接");
                    }

                    return;
                // Builds a share card from the article. Nothing happens without articleInfoModel,
                // and the card opens in a second popup over the stored anchor.
                case R.string.share_pop_item_screen:
                    ArticleInfoModel articleInfoModel = shareData.articleInfoModel;
                    if (articleInfoModel == null) {
                        return;
                    }
                    ShareModel shareModel = new ShareModel();
                    // Template choice: a top story gives 4; otherwise an article type of "4" gives
                    // 1, and anything else gives 2.
                    if (shareData.isTopStory()) {
                        shareModel.setShareTemplateType(4);
                    } else if ("4".equals((shareData.articleInfoModel.getArticleType()))) {
                        shareModel.setShareTemplateType(1);
                    } else {
                        shareModel.setShareTemplateType(2);
                    }
                    // Uses getShareUrl as given; unlike the link channel, an empty URL is not
                    // checked here.
                    shareModel.setUrl(shareParamCallback.getShareUrl());
                    shareModel.setStoryShareModel(
                            StoryShareModel.builder()
                                    .avatarUrl(shareData.articleInfoModel.getArticleAuthorAvatar())
                                    .authLevel(shareData.articleInfoModel.getArticleAuthorAuthLevel())
                                    .nickName(shareData.articleInfoModel.getArticleAuthor())
                                    .time(shareData.articleInfoModel.getPublishTime())
                                    .title(shareData.articleInfoModel.getArticleTitle())
                                    .brief(shareData.articleInfoModel.getArticleIntroduce())
                                    .content(shareData.articleInfoModel.getContent())
                                    .imageUrl(shareData.isTopStory ? shareData.imageUrl : shareData.articleInfoModel.getArticleImage())
                                    .articleType(shareData.articleInfoModel.getArticleType())
                                    .userIdentity(shareData.articleInfoModel.getUserIdentity())
                                    .userIntroduce(shareData.articleInfoModel.getUserIntroduce())
                                    .build()
                    );

                    // A new template popup is made on every tap; the anchor comes from the last
                    // show().
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(sharePopParam.context, null);
                    sharePopupWindow.showTemplate(shareModel);
                    // The showing check avoids calling showAtLocation on a popup that showTemplate
                    // may already have opened.
                    if (!sharePopupWindow.isShowing()) {
                        sharePopupWindow.showAtLocation(sharePopParam.anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    return;
                default:
                    return;
            }

            // Reached only by the platform channels. The callback fills the empty params for this
            // channel id.
            Platform.ShareParams builtParams = shareParamCallback.buildShareParams(model.channelNameResId, shareParams);

            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
                    if (shareData.articleInfoModel != null) {
                        //增加分享量
                        ((com.lzy.okgo.request.PostRequest) OkGo.post(ApiUrls.getApiUrl("/appUserarticle/addThirdShareNum")).tag(this))
                                .params("articleId", shareData.articleInfoModel.getArticleId())
                                .execute(new com.lzy.okgo.callback.StringCallback() {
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
            // A remote image is turned into image data before sharing: the URL is cleared and
            // Glide loads the bitmap.
            String imageUrl = builtParams.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                builtParams.setImageUrl(null);
                // Loaded with the application context, so the request is not bound to an
                // activity's lifecycle.
                RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(MyApplication.getApplication()).asBitmap();
                request.load(imageUrl);
                request.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // The share is sent only after the bitmap arrives, so a slow download
                        // delays it.
                        builtParams.setImageData(bitmap);
                        platform.share(builtParams);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                    }
                });
            } else {
                // With no image URL, the params are shared as the callback built them.
                platform.share(builtParams);
            }
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, which the click handlers use as an index into channels.
            return position;
        }

        /**
         * Reuses convertView when it exists and resets text, icon, styling and click listener
         * every time, so a recycled view never keeps another channel's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Resources resources = context.getResources();

            // Items are plain TextViews made in code; no layout is inflated.
            if (convertView == null) {
                convertView = new TextView(context);
            }

            ShareChannelModel model = channels.get(position);
            TextView channelItemView = (TextView) convertView;
            channelItemView.setText(model.getChannelNameResId());
            Drawable channelIcon = resources.getDrawable(model.getChannelIconResId());
            // Both icon bounds come from dp_48, so every icon is drawn at the same square size
            // whatever its drawable size.
            channelIcon.setBounds(0, 0,
                    resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48),
                    resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48));
            channelItemView.setCompoundDrawables(null, channelIcon, null, null);
            channelItemView.setTextColor(resources.getColor(com.valrelix.ui.R.color.text_color_gray_03));
            // The size is already in pixels from the dimension, so COMPLEX_UNIT_PX stops it from
            // being scaled a second time.
            channelItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.font_26));
            channelItemView.setGravity(Gravity.CENTER);
            channelItemView.setCompoundDrawablePadding(resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_8));
            // The listener captures this position. It is replaced on every getView call, so a
            // recycled view always acts on its current item.
            channelItemView.setOnClickListener(v -> {
                if (shareParamCallback != null) {
                    onChannelSelected(position);
                } else {
                    shareViaPlatform(position);
                }

                // shareViaPlatform does not dismiss the popup, so this closes it on that path;
                // after onChannelSelected the popup is already gone and the check skips it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            });

            // The item width is fixed from dp_52 and is not taken from the grid column width.
            channelItemView.setWidth(resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_52));

            return convertView;
        }
    }
}
