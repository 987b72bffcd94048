/*
 * Shows a full-screen share sheet for a forum post, with a grid of share channels under a template
 * container and a font-size bar that starts hidden. Builder collects a context and an anchor view,
 * and the private constructor inflates the layout, fills the grid and creates the PopupWindow.
 * Callers must call setShareData before a channel tap does anything, because shareChannel returns
 * early while shareData is null. A tap is routed by the channel's name resource: discuss goes to a
 * listener, screenshot opens a SharePopupWindow, and the two WeChat channels fill ShareSDK
 * ShareParams. A remote thumbnail is first downloaded through Glide as a bitmap, and the result is
 * reported with toasts.
 */
package com.valrelix.widget.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.bumptech.glide.RequestBuilder;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.forum.PictureModel;
import com.valrelix.model.share.ForumShareModel;
import com.valrelix.model.share.ShareModel;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.share.view.ShareTemplateContainer;
import com.valrelix.ui.widget.font.FontSizeSettingView;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.share2.SharePopupWindow;
import com.valrelix.widget.webview.BridgeWebView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One PopupWindow is created per instance and reused by show and dismiss, while screenshotWindow
 * is replaced on every screenshot tap.
 */
public class ForumSharePopWindow {

    /**
     * Replaced by a new SharePopupWindow on every screenshot tap, so it only points to the most
     * recent one.
     */
    private SharePopupWindow screenshotWindow;
    private PopupWindow popupWindow;
    /**
     * This is the Builder's own SharePopParam object, not a copy, so windows built twice from one
     * Builder share it; setShareData also writes showSaveImageIcon into it.
     */
    private ForumSharePopWindow.SharePopParam param;
    private ShareTemplateContainer templateContainer;
    /**
     * Stays null until setShareData runs, and channel taps are ignored while it is null.
     */
    private ShareData shareData;
    private FontSizeSettingView fontSettingBar;
    /**
     * channelIcons and channelNames are parallel arrays: entry i of both describes one channel,
     * and entry 3 is the optional screenshot channel that buildChannels can drop.
     */
    private final static int[] channelIcons = new int[]{R.drawable.share_icon_discuss, R.drawable.share_icon_friends, R.drawable.share_icon_weixin, R.drawable.share_icon_screen};
    private final static int[] channelNames = new int[]{R.string.share_pop_item_discuss, R.string.share_pop_item_friends, R.string.share_pop_item_weixin, R.string.share_pop_item_screen};

    private GridView channelGrid;

    /**
     * Builds a new adapter from the current param.showSaveImageIcon on every call rather than
     * changing the old one. It runs from the constructor and again when setShareData changes that
     * flag.
     */
    private void refreshChannels() {
        channelGrid.setVisibility(View.VISIBLE);
        ChannelAdapter adapter = new ChannelAdapter(buildChannels());
        channelGrid.setAdapter(adapter);
    }

    /**
     * Private: instances come only from Builder.build. The channel grid is filled and the font
     * bar hidden before the popup is created.
     */
    private ForumSharePopWindow(ForumSharePopWindow.SharePopParam sharePopParam) {
        // Builder.build already rejects a null context, so this guards only against a null
        // parameter object.
        if (sharePopParam == null) {
            throw new NullPointerException("p");
        }
        param = sharePopParam;
        // Inflated with no parent, so the popup's size comes from setupPopup and not from the
        // root's XML layout params.
        View root = LayoutInflater.from(sharePopParam.context).inflate(R.layout.share_pop_layout, null, false);
        templateContainer = root.findViewById(R.id.share_template_container);
        channelGrid = root.findViewById(R.id.share_channels);
        // 调节字体大小
        fontSettingBar = root.findViewById(R.id.font_setting_tool_bar);
        // The grid and font bar must be found before these calls, since both dereference them.
        // setupPopup assigns popupWindow, which the two click listeners below read only when
        // tapped.
        refreshChannels();
        hideFontSetting();
        setupPopup(root);
        ((FrameLayout) root.findViewById(R.id.share_cancel)).setOnClickListener((View v) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        ((RelativeLayout) root.findViewById(R.id.share_pop_container)).setOnClickListener(view -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    private void setupPopup(View root) {
        // MATCH_PARENT for both width and height, so the popup covers the whole window. That
        // is why a tap on share_pop_container, outside the sheet, can dismiss it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        popupWindow.setTouchable(true);
        // A focusable PopupWindow takes key events, so the back key dismisses it instead of
        // reaching the activity.
        popupWindow.setFocusable(true);
    }

    /**
     * Builds channels in array order and drops index 3 unless showSaveImageIcon is set. Example:
     * with the flag false the list holds indices 0, 1 and 2; with it true all four appear. Each
     * ShareChannel keeps its array index, not its grid position.
     */
    private List<ShareChannel> buildChannels() {
        List<ShareChannel> list = new ArrayList<>();
        for (int i = 0; i < channelIcons.length; i++) {
            if (!param.showSaveImageIcon && i == 3) {
                continue;
            }
            list.add(new ShareChannel(channelNames[i], channelIcons[i], i));
        }
        return list;
    }

    /**
     * Called once from the constructor; no shown code makes the bar visible again.
     */
    private void hideFontSetting() {
        fontSettingBar.setVisibility(View.GONE);
    }

    /**
     * Shows the popup only if it is not already showing. The anchor must have been set through the
     * Builder, because build checks only the context.
     */
    public void show() {
        // Gravity.TOP with zero offsets places the full-size popup over the window that holds the
        // anchor; the isShowing check prevents a second show call on an open popup.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(param.anchor, Gravity.TOP, 0, 0);
        }
    }


    /**
     * 设置数据
     *
     * @param shareData
     */
    public void setShareData(ShareData shareData) {
        // Rejects null here, so shareChannel's null check only covers taps that come before the
        // first call.
        if (shareData == null) {
            throw new NullPointerException("shareData");
        }
        // The object is kept by reference; later changes to its fields are seen by the next
        // channel tap.
        this.shareData = shareData;
        // 保存图片
        if (shareData.showSaveImageIcon != param.showSaveImageIcon) {
            param.showSaveImageIcon = shareData.showSaveImageIcon;
            refreshChannels();
        }
    }

    /**
     * Entry point for construction, since the window's constructor is private.
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Dismisses without the isShowing check used by the click handlers.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {
        /**
         * The same object is handed to every window this Builder builds.
         */
        private SharePopParam param = new SharePopParam();

        public Builder() {
        }

        public Builder setContext(Context context) {
            param.setContext(context);
            return this;
        }


        public Builder setAnchor(View anchor) {
            param.setAnchor(anchor);
            return this;
        }

        /**
         * Only the context is validated; a missing anchor is found only when show or the
         * screenshot channel uses it.
         */
        public ForumSharePopWindow build() {
            if (param.context == null) {
                throw new IllegalArgumentException("context can not be null");
            }
            return new ForumSharePopWindow(param);
        }
    }

    /**
     * A non-static inner class, so it reads shareData, popupWindow, param and channelGrid from the
     * enclosing window.
     */
    class ChannelAdapter extends BaseAdapter {

        private List<ShareChannel> channels;

        /**
         * The list is kept, not copied, and getCount, getItem and the tap handler all index into
         * it.
         */
        ChannelAdapter(List<ShareChannel> data) {
            if (data == null) {
                throw new NullPointerException("data");
            }
            this.channels = data;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int i) {
            return channels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled views are assumed to be TextViews made here. Every property, including the
            // click listener, is reset on each bind, so a reused cell cannot keep a previous
            // position's state.
            Context context = viewGroup.getContext();
            Resources res = context.getResources();
            if (view == null) {
                view = new TextView(context);
            }
            ShareChannel channel = channels.get(i);
            TextView tv = (TextView) view;
            tv.setText(channel.getNameResId());
            Drawable d = res.getDrawable(channel.getIconResId());
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // given a square dp_48 box before it is attached above the text.
            d.setBounds(0, 0, res.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48), res.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48));
            tv.setCompoundDrawables(null, d, null, null);
            tv.setTextColor(res.getColor(R.color.textColor));
            // getDimensionPixelSize already returns pixels, so the size is set with
            // COMPLEX_UNIT_PX to keep it from being scaled a second time as sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(com.valrelix.ui.R.dimen.font_26));
            tv.setGravity(Gravity.CENTER);
            tv.setCompoundDrawablePadding(res.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_8));
            tv.setOnClickListener(v -> {
                // The tapped cell is disabled before sharing so a quick second tap does not start
                // a second share. The setOnClickListener call on each rebind makes the view
                // clickable again.
                v.setClickable(false);
                shareChannel(i);
            });
            return view;
        }

        /**
         * Looks up the channel by position, picks the post URL, then either hands off (discuss,
         * screenshot) or builds ShareParams for a WeChat platform and shares them, now or after an
         * image download.
         */
        void shareChannel(int index) {
            if (shareData == null) {
                return;
            }
            ForumSharePopWindow.ShareChannel channel = channels.get(index);
            cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
            // The main popup is closed before dispatch unless the channel's name is
            // share_pop_download.
            if (channel.nameResId != R.string.share_pop_download) {
                popupWindow.dismiss();
            }
            // The share paths read forumModel here; only the screenshot branch uses the separate
            // ForumShareModel in shareData.model.
            ForumModel model = shareData.getForumModel();
            String url = null;
            // The post's detail URL wins when it is present; otherwise the post id is appended to
            // its base URL. keepText receives the chosen URL in both branches.
            if (TextUtils.isEmpty(model.getForumDetailUrl())) {
                url = ForumTextUtils.appendMomentsId(model.getUrl(), model.getId());
                ForumTextUtils.keepText(url);
            } else {
                url = model.getForumDetailUrl();
                ForumTextUtils.keepText(url);
            }
            Platform platform;
            switch (channel.nameResId) {
                case R.string.share_pop_item_discuss:
                    // Passes the post and its list position to the listener set on shareData and
                    // returns, so no ShareSDK platform is involved.
                    shareData.getToForumListener().onDiscuss(model, shareData.getPosition());
                    return;
                case R.string.share_pop_item_friends:
                    platform = ShareSDK.getPlatform(cn.sharesdk.wechat.moments.WechatMoments.NAME);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    // A content that is blank after trimming, or that is itself a URL, is replaced
                    // by a fixed title; any other content becomes the title. getContent must not
                    // be null here because trim is called on it.
                    if (TextUtils.isEmpty(model.getContent().trim()) || ForumTextUtils.isUrl(model.getContent())) {
                        sp.setTitle("星河财经分享内容");
                    } else {
                        sp.setTitle(model.getContent());
                    }
                    // The Moments text comes from shareData, while the WeChat friend branch builds
                    // its own text from the author's nickname.
                    sp.setText(shareData.getText());
                    sp.setUrl(url);
                    // With no pictures the bundled logo is decoded and sent as image data.
                    // Otherwise the first picture's thumbnail URL is set and downloaded further
                    // down.
                    if (model.getPictureList() == null || model.getPictureList().isEmpty()) {
                        sp.setImageData(BitmapFactory.decodeResource(channelGrid.getContext().getResources(), R.drawable.szfy_logo));
                    } else {
                        PictureModel pictureModel = model.getPictureList().get(0);
                        sp.setImageUrl(pictureModel.getThumbnailUrl());
                    }
                    break;
                case R.string.share_pop_item_screen:
                    // Each tap creates a new SharePopupWindow with template type 0 and its channel
                    // row hidden. It is shown at the bottom centre of the anchor's window, so the
                    // Builder must have set an anchor.
                    ForumSharePopWindow.this.screenshotWindow = new SharePopupWindow(channelGrid.getContext(), null);
                    ForumSharePopWindow.this.screenshotWindow.showTemplate(ShareModel.builder().shareTemplateType(0).forumModel(shareData.model).url(url).build());
                    ForumSharePopWindow.this.screenshotWindow.hideChannelLayout();
                    if (!ForumSharePopWindow.this.screenshotWindow.isShowing()) {
                        ForumSharePopWindow.this.screenshotWindow.showAtLocation(param.getAnchor(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    // Dismissing the main popup again after the screenshot window opens has no
                    // effect if the earlier dismiss already closed it.
                    popupWindow.dismiss();
                    return;
                case R.string.share_pop_item_weixin:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    if (TextUtils.isEmpty(model.getContent().trim()) || ForumTextUtils.isUrl(model.getContent())) {
                        sp.setTitle("分享内容");
                    } else {
                        sp.setTitle(model.getContent());
                    }
                    // Unlike the Moments branch, this text ignores shareData.getText and is built
                    // from a fixed prefix plus the nickname.
                    sp.setText("来自星河财经社区精彩内容，分享自@" + model.getNickname());
                    if (model.getPictureList() == null || model.getPictureList().isEmpty()) {
                        sp.setImageData(BitmapFactory.decodeResource(channelGrid.getContext().getResources(), R.drawable.szfy_logo));
                    } else {
                        PictureModel pictureModel = model.getPictureList().get(0);
                        sp.setImageUrl(pictureModel.getThumbnailUrl());
                    }
                    sp.setUrl(url);
                    break;
                default:
                    // Channels with no case, such as the download name, return here, so the
                    // platform is set by the time the code below runs.
                    return;
            }
            // Copy of the chosen platform that the listener and the Glide callback below capture.
            cn.sharesdk.framework.Platform sharePlatform = platform;
            // ShareSDK reports the share outcome through this listener, and every outcome only
            // shows a toast, using strings from the application context rather than the popup's.
            sharePlatform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));

                }

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    // A missing WeChat client gets its own message; every other error shows the
                    // generic failure text.
                    if (t instanceof WechatClientNotExistException) {
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.wechat_not_install));
                    } else {
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                    }
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_canceled));
                }
            });

            // 先下载图片，再以图片数据分享
            String imageUrl = sp.getImageUrl();
            // The URL is cleared so only the downloaded bitmap is sent. Glide is bound to the
            // application context, so the load is not tied to the popup that has just been
            // dismissed.
            if (!TextUtils.isEmpty(imageUrl)) {
                sp.setImageUrl(null);
                RequestBuilder<Bitmap> bw = com.bumptech.glide.Glide.with(MyApplication.getApplication()).asBitmap();
                bw.load(imageUrl);
                bw.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                          com.bumptech.glide.request.transition.Transition<? super Bitmap> loadListener) {
                        // Sharing happens asynchronously, only once the bitmap is ready.
                        sp.setImageData(bitmap);
                        sharePlatform.share(sp);
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        // If the download fails nothing is shared; only the failure toast appears.
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                    }
                });
            } else {
                // No remote image, for example when the logo bitmap was set above, so sharing
                // starts right away.
                sharePlatform.share(sp);
            }
        }

    }

    /**
     * Immutable value type for one grid cell. The name resource drives dispatch in shareChannel,
     * and the icon resource drives drawing in getView.
     */
    private class ShareChannel {
        private int nameResId;
        private int iconResId;
        private int index;

        public ShareChannel(int nameResId, int iconResId, int index) {
            this.nameResId = nameResId;
            this.iconResId = iconResId;
            this.index = index;
        }

        /**
         * equals calls this on the other object, so both sides must accept each other as
         * ShareChannel before their fields are compared.
         */
        protected boolean canEqual(Object other) {
            return other instanceof ShareChannel;
        }

        public int getNameResId() {
            return nameResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ShareChannel)) return false;
            final ShareChannel other = (ShareChannel) o;
            if (!other.canEqual(this)) return false;
            if (this.getNameResId() != other.getNameResId()) return false;
            if (this.getIconResId() != other.getIconResId()) return false;
            if (this.getIndex() != other.getIndex()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Hash over the three ints with multiplier 59: for values a, b, c the result is ((59 +
            // a) * 59 + b) * 59 + c, with int overflow wrapping silently.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getNameResId();
            result = result * PRIME + this.getIconResId();
            result = result * PRIME + this.getIndex();
            return result;
        }

        public String toString() {
            return "ForumSharePopWindow.ShareChannelModel(channelNameResId=" + this.getNameResId() + ", channelIconResId=" + this.getIconResId() + ", index=" + this.getIndex() + ")";
        }
    }

    /**
     * Options collected by the Builder. The window reads context, anchor and showSaveImageIcon,
     * and setShareData can change showSaveImageIcon after construction.
     */
    private static class SharePopParam {
        private Context context;
        private BridgeWebView2 bridgeWebView;
        private float backgroundAlpha;
        private View anchor;
        /**
         * Starts false, so the screenshot channel stays hidden until a ShareData with the flag set
         * arrives.
         */
        private boolean showSaveImageIcon = false;

        public SharePopParam() {
        }

        protected boolean canEqual(Object other) {
            return other instanceof ForumSharePopWindow.SharePopParam;
        }

        public Context getContext() {
            return context;
        }

        public boolean isShowSaveImageIcon() {
            return showSaveImageIcon;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public BridgeWebView2 getBridgeWebView() {
            return bridgeWebView;
        }

        public float getBackgroundAlpha() {
            return backgroundAlpha;
        }

        public void setAnchor(View anchor) {
            this.anchor = anchor;
        }

        public View getAnchor() {
            return anchor;
        }

        /**
         * Null-safe field-by-field equality. The float uses Float.compare, so NaN equals NaN while
         * 0.0 and -0.0 differ.
         */
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof ForumSharePopWindow.SharePopParam))
                return false;
            final ForumSharePopWindow.SharePopParam other1 = (ForumSharePopWindow.SharePopParam) other;
            if (!other1.canEqual(this)) return false;
            final Object this$context = this.getContext();
            final Object other$context = other1.getContext();
            if (this$context == null ? other$context != null : !this$context.equals(other$context))
                return false;
            final Object this$bridgeWebView = this.getBridgeWebView();
            final Object other$bridgeWebView = other1.getBridgeWebView();
            if (this$bridgeWebView == null ? other$bridgeWebView != null : !this$bridgeWebView.equals(other$bridgeWebView))
                return false;
            if (Float.compare(this.getBackgroundAlpha(), other1.getBackgroundAlpha()) != 0)
                return false;
            final Object this$anchor = this.getAnchor();
            final Object other$anchor = other1.getAnchor();
            if (this$anchor == null ? other$anchor != null : !this$anchor.equals(other$anchor))
                return false;
            if (this.isShowSaveImageIcon() != other1.isShowSaveImageIcon()) return false;
            return true;
        }

        /**
         * Same scheme as ShareChannel: each null object field contributes 43, and a boolean
         * contributes 79 when true and 97 when false.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $context = this.getContext();
            result = result * PRIME + ($context == null ? 43 : $context.hashCode());
            final Object $bridgeWebView = this.getBridgeWebView();
            result = result * PRIME + ($bridgeWebView == null ? 43 : $bridgeWebView.hashCode());
            result = result * PRIME + Float.floatToIntBits(this.getBackgroundAlpha());
            final Object $anchor = this.getAnchor();
            result = result * PRIME + ($anchor == null ? 43 : $anchor.hashCode());
            result = result * PRIME + (this.isShowSaveImageIcon() ? 79 : 97);
            return result;
        }

        public String toString() {
            return "ForumSharePopWindow.SharePopParam(context=" + this.getContext() + ", bridgeWebView=" + this.getBridgeWebView() + ", backgroundAlpha=" + this.getBackgroundAlpha() + ", anchor=" + this.getAnchor() + ", showSaveImageIcon=" + this.isShowSaveImageIcon() + ")";
        }
    }


    /**
     * Per-share input passed to setShareData. shareChannel reads forumModel, model, text,
     * toForumListener and position, and setShareData reads showSaveImageIcon to decide whether to
     * rebuild the grid.
     */
    public static class ShareData {
        /**
         * 图片的URL
         */
        private String imageUrl;

        private DiscussListener toForumListener;
        private int position;
        private String title;
        private String text;

        @Deprecated
        private String momentsUrl;
        /**
         * model (a ForumShareModel) feeds only the screenshot template, while forumModel supplies
         * the post, URL and pictures for all other channels.
         */
        private ForumShareModel model;
        private ForumModel forumModel;

        /**
         * 保存图片
         */
        private boolean showSaveImageIcon = false;


        protected boolean canEqual(Object other) {
            return other instanceof ForumSharePopWindow.ShareData;
        }

        public void setToForumListener(DiscussListener toForumListener) {
            this.toForumListener = toForumListener;
        }

        public DiscussListener getToForumListener() {
            return toForumListener;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setModel(ForumShareModel model) {
            this.model = model;
        }

        public void setShowSaveImageIcon(boolean showSaveImageIcon) {
            this.showSaveImageIcon = showSaveImageIcon;
        }

        public ForumShareModel getModel() {
            return model;
        }

        @Deprecated
        public void setMomentsUrl(String momentsUrl) {
            this.momentsUrl = momentsUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        @Deprecated
        public String getMomentsUrl() {
            return momentsUrl;
        }

        public boolean isShowSaveImageIcon() {
            return showSaveImageIcon;
        }

        public void setForumModel(ForumModel forumModel) {
            this.forumModel = forumModel;
        }

        public ForumModel getForumModel() {
            return forumModel;
        }

        /**
         * Compares all nine fields null-safely, including the deprecated momentsUrl, in the same
         * order as hashCode.
         */
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ForumSharePopWindow.ShareData)) return false;
            final ForumSharePopWindow.ShareData other = (ForumSharePopWindow.ShareData) o;
            if (!other.canEqual(this)) return false;
            final Object this$imageUrl = this.getImageUrl();
            final Object other$imageUrl = other.getImageUrl();
            if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl))
                return false;
            final Object this$toForumListener = this.getToForumListener();
            final Object other$toForumListener = other.getToForumListener();
            if (this$toForumListener == null ? other$toForumListener != null : !this$toForumListener.equals(other$toForumListener))
                return false;
            if (this.getPosition() != other.getPosition()) return false;
            final Object this$title = this.getTitle();
            final Object other$title = other.getTitle();
            if (this$title == null ? other$title != null : !this$title.equals(other$title))
                return false;
            final Object this$text = this.getText();
            final Object other$text = other.getText();
            if (this$text == null ? other$text != null : !this$text.equals(other$text))
                return false;
            final Object this$momentsUrl = this.getMomentsUrl();
            final Object other$momentsUrl = other.getMomentsUrl();
            if (this$momentsUrl == null ? other$momentsUrl != null : !this$momentsUrl.equals(other$momentsUrl))
                return false;
            if (this.isShowSaveImageIcon() != other.isShowSaveImageIcon()) return false;
            final Object this$model = this.getModel();
            final Object other$model = other.getModel();
            if (this$model == null ? other$model != null : !this$model.equals(other$model))
                return false;
            final Object this$forumModel = this.getForumModel();
            final Object other$forumModel = other.getForumModel();
            if (this$forumModel == null ? other$forumModel != null : !this$forumModel.equals(other$forumModel))
                return false;
            return true;
        }

        /**
         * Same multiplier-59 scheme over all nine fields, with 43 for nulls and 79 or 97 for the
         * flag.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $imageUrl = this.getImageUrl();
            result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
            final Object $toForumListener = this.getToForumListener();
            result = result * PRIME + ($toForumListener == null ? 43 : $toForumListener.hashCode());
            result = result * PRIME + this.getPosition();
            final Object $title = this.getTitle();
            result = result * PRIME + ($title == null ? 43 : $title.hashCode());
            final Object $text = this.getText();
            result = result * PRIME + ($text == null ? 43 : $text.hashCode());
            final Object $momentsUrl = this.getMomentsUrl();
            result = result * PRIME + ($momentsUrl == null ? 43 : $momentsUrl.hashCode());
            result = result * PRIME + (this.isShowSaveImageIcon() ? 79 : 97);
            final Object $model = this.getModel();
            result = result * PRIME + ($model == null ? 43 : $model.hashCode());
            final Object $forumModel = this.getForumModel();
            result = result * PRIME + ($forumModel == null ? 43 : $forumModel.hashCode());
            return result;
        }

        /**
         * Lists every field; the listener and the models appear through their own toString
         * methods.
         */
        public String toString() {
            return "ForumSharePopWindow.ShareData(imageUrl=" + this.getImageUrl() + ", toForumListener=" + this.getToForumListener() + ", position=" + this.getPosition() + ", title=" + this.getTitle() + ", text=" + this.getText() + ", momentsUrl=" + this.getMomentsUrl() + ", showSaveImageIcon=" + this.isShowSaveImageIcon() + ", model=" + this.getModel() + ", forumModel=" + this.getForumModel() + ")";
        }
    }


    /**
     * Called synchronously from a discuss tap with the post and the position from ShareData, after
     * the main popup has been dismissed.
     */
    public interface DiscussListener{
        void onDiscuss(ForumModel model, int position);
    }
}
