/*
 * Shows a full-screen popup holding a grid of four share targets (forum post, WeChat chat, WeChat
 * Moments, Weibo) and carries out the one the user taps. Callers get an instance through
 * builder(), which requires a context. Construction inflates the layout, fills the grid and wires
 * the dismiss taps. setShareData must be called before a tap does anything, and show() then places
 * the popup on the anchor's window. Third-party shares go through ShareSDK and report their
 * outcome as toasts, while the forum target opens the publish screen with prefilled content.
 */
package com.valrelix.widget.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.module.publish.PublishForumActivity;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

public class TopicSharePopWindow {

    /**
     * Private so that instances come only from Builder.build(), which has already checked the
     * context. The grid is filled before the PopupWindow exists, so the adapter's click handlers
     * rely on popupWindow being assigned by the time any cell can be tapped. Both the cancel frame
     * and the outer container dismiss the popup, so a tap anywhere outside the grid closes it.
     */
    private TopicSharePopWindow(SharePopParam p) {
        if (p == null) {
            throw new NullPointerException("p");
        }
        this.param = p;
        View view = LayoutInflater.from(p.context).inflate(R.layout.share_pop_layout, null, false);
        channelGrid = view.findViewById(R.id.share_channels);
        // The shared layout also contains a font settings bar, which this popup never uses.
        view.findViewById(R.id.font_setting_tool_bar).setVisibility(View.GONE);
        showChannelGrid();
        createPopupWindow(view);
        view.<FrameLayout>findViewById(R.id.share_cancel).setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        view.<RelativeLayout>findViewById(R.id.share_pop_container).setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Width and height both MATCH_PARENT make the translucent background cover the whole window
     * behind the grid. Focusable lets the popup take key events such as back.
     */
    private void createPopupWindow(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    private GridView channelGrid;
    /**
     * Parallel to channelNames: entry i of each array describes the same channel, and that index
     * sets the grid order.
     */
    private static final int[] channelIcons = {
            R.drawable.share_icon_discuss,
            R.drawable.share_icon_weixin,
            R.drawable.share_icon_friends,
            R.drawable.share_icon_weibo
    };
    private static final int[] channelNames = {
            R.string.share_pop_item_discuss,
            R.string.share_pop_item_weixin,
            R.string.share_pop_item_friends,
            R.string.share_pop_item_weibo,
    };

    @Data
    @NoArgsConstructor
    private static class ShareChannelModel {
        private int channelNameResId;
        private int channelIconResId;
        private int index;

        public ShareChannelModel(int channelNameResId, int channelIconResId, int index) {
            this.channelNameResId = channelNameResId;
            this.channelIconResId = channelIconResId;
            this.index = index;
        }
    }


    /**
     * Pairs the two resource arrays by index, so they must stay the same length and order. The
     * loop runs over channelIcons.length, so a shorter channelNames array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private List<ShareChannelModel> buildChannels() {
        List<ShareChannelModel> channels = new ArrayList<>();
        for (int i = 0; i < channelIcons.length; i++) {
            channels.add(new ShareChannelModel(channelNames[i], channelIcons[i], i));
        }

        return channels;
    }

    /**
     * Inner, not static, because shareTo reads shareData, channelGrid and popupWindow from the
     * enclosing popup.
     */
    class ChannelAdapter extends BaseAdapter {


        private List<ShareChannelModel> channels;

        ChannelAdapter(List<ShareChannelModel> data) {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Context context = viewGroup.getContext();
            Resources resources = context.getResources();
            if (view == null) {
                view = new TextView(context);
            }
            ShareChannelModel model = channels.get(i);
            ((TextView) view).setText(model.getChannelNameResId());
            Drawable channelDrawable = resources.getDrawable(model.getChannelIconResId());
            channelDrawable.setBounds(0, 0,
                    resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48),
                    resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48));
            ((TextView) view).setCompoundDrawables(null, channelDrawable, null, null);
            ((TextView) view).setTextColor(resources.getColor(R.color.textColor));
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.font_26));
            ((TextView) view).setGravity(Gravity.CENTER);
            ((TextView) view).setCompoundDrawablePadding(resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_8));
            // The listener is replaced on every bind, so a recycled cell always captures its
            // current position i. Turning clickability off first makes a second tap on the same
            // cell do nothing.
            view.setOnClickListener(v -> {
                v.setClickable(false);
                shareTo(i);
            });
            return view;
        }

        /**
         * Picks the channel by its name resource rather than its position, so reordering the
         * arrays does not change what each channel does. Does nothing when shareData was never
         * set.
         */
        void shareTo(int position) {
            if (shareData == null) {
                return;
            }
            ShareChannelModel channel = this.channels.get(position);

            Platform.ShareParams shareParams = new Platform.ShareParams();
            Platform platform;
            switch (channel.channelNameResId) {
                case R.string.share_pop_item_friends:
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    // Only the Moments share wraps the title in '#' characters and appends a fixed
                    // suffix. The chat and Weibo shares use the plain title.
                    shareParams.setTitle("#" + shareData.title + "#-示例财经");
                    break;
                case R.string.share_pop_item_weixin:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    shareParams.setTitle(shareData.title);
                    break;
                case R.string.share_pop_item_weibo:
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    shareParams.setTitle(shareData.title);
                    break;
                // The forum target skips ShareSDK entirely. It passes forumContent with a
                // "topicShare" origin tag to PublishForumActivity, then closes the popup.
                case R.string.share_pop_item_discuss:
                    Bundle bundle = new Bundle();
                    bundle.putString("content", shareData.forumContent);
                    bundle.putString("from", "topicShare");
                    Navigator.startActivityWithBundle(bundle, PublishForumActivity.class);
                    popupWindow.dismiss();
                    return;
                default:
                    return;
            }
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setText(shareData.text);
            // With no image URL, the bundled logo bitmap becomes the share image. Otherwise the
            // URL is stored here and read back below.
            if (TextUtils.isEmpty(shareData.imageUrl)) {
                shareParams.setImageData(BitmapFactory.decodeResource(channelGrid.getContext().getResources(), R.drawable.szfy_logo));
            } else {
                shareParams.setImageUrl(shareData.imageUrl);
            }

            shareParams.setUrl(shareData.shareUrl);

            // The callbacks only show toasts. A missing WeChat client gets its own message, and
            // every other error shows the generic failure text.
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int errorCode, Throwable error) {
                    if (error instanceof WechatClientNotExistException) {
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.wechat_not_install));
                    } else {
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                    }
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_canceled));
                }
            });

            String url = shareParams.getImageUrl();
            // The popup closes before any download starts, so the share result appears only
            // through the toasts.
            popupWindow.dismiss();
            if (!TextUtils.isEmpty(url)) {
                // Download the image first and share it as bitmap data
                shareParams.setImageUrl(null);
                RequestBuilder<Bitmap> requestBuilder = Glide.with(MyApplication.getApplication()).asBitmap();
                requestBuilder.load(url);
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareParams.setImageData(resource);
                        // The share begins only once the bitmap is ready, so a slow download
                        // delays the platform UI.
                        platform.share(shareParams);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                    }
                });
            } else {
                platform.share(shareParams);
            }
        }


    }

    /**
     * Entry point for construction: chain withContext and optionally withAnchor, then call
     * build().
     */
    public static Builder builder() {
        return new Builder();
    }

    private void showChannelGrid() {
        channelGrid.setVisibility(View.VISIBLE);
        ChannelAdapter adapter = new ChannelAdapter(buildChannels());
        channelGrid.setAdapter(adapter);
    }

    /**
     * Set from outside after construction. While it is null, every tap on a grid cell returns
     * without effect.
     */
    private ShareData shareData;
    @Data
    public static class ShareData {
        private String imageUrl;
        /**
         * No code here reads position.
         */
        private int position;
        private String title;
        private String text;
        private String shareUrl;
        private String forumContent;


        public void setForumContent(String forumContent) {
            this.forumContent = forumContent;
        }
    }

    /**
     * Rejects null with NullPointerException, so shareData can be cleared only by never setting
     * it.
     */
    public void setShareData(ShareData data) {
        if (data == null) {
            throw new NullPointerException("shareData");
        }
        this.shareData = data;
    }

    /**
     * Carries construction options from Builder into the popup. No code here reads
     * backgroundAlpha.
     */
    @Data
    private static class SharePopParam {
        private Context context;
        private float backgroundAlpha;
        private View anchor;
    }

    private SharePopParam param;

    public static class Builder {

        private SharePopParam param;

        public Builder() {
            param = new SharePopParam();
        }

        public Builder withContext(Context context) {
            param.setContext(context);
            return this;
        }

        public Builder withAnchor(View anchor) {
            param.setAnchor(anchor);
            return this;
        }

        /**
         * Only the context is checked. The anchor is not validated here and is first used when
         * show() is called.
         */
        public TopicSharePopWindow build() {
            if (param.context == null) {
                throw new IllegalArgumentException("context can not be null");
            }
            return new TopicSharePopWindow(param);
        }
    }

    private PopupWindow popupWindow;

    /**
     * Does nothing while the popup is already showing, so repeated calls cannot stack windows. The
     * anchor only identifies the window, and Gravity.TOP with zero offsets puts the full-screen
     * content at its top edge.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(param.anchor, Gravity.TOP, 0, 0);
        }
    }
}
