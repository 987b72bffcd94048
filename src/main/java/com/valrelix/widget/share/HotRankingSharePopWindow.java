/*
 * Shows a full-screen popup listing share channels for a hot-ranking item and dispatches the
 * chosen one. A caller gets an instance from the Builder, which requires a context. The
 * constructor inflates the layout, fills the grid, hides the font toolbar and wraps everything in
 * a PopupWindow. setShareData supplies the content; until then, tapping a channel does nothing. A
 * tap on a grid cell reaches shareToChannel, which dismisses the popup and then either hands the
 * data to the forum listener or shares it through a WeChat platform of ShareSDK, with a toast
 * reporting the result.
 */
package com.valrelix.widget.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.ui.widget.font.FontSizeSettingView;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.webview.BridgeWebView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

public class HotRankingSharePopWindow {

    /**
     * Parallel to CHANNEL_NAMES: entry i of each array forms one grid cell. buildChannels loops
     * over this array's length, so CHANNEL_NAMES needs at least as many entries.
     */
    private static final int[] CHANNEL_ICONS = new int[]{
            R.drawable.share_icon_discuss,
            R.drawable.share_icon_friends,
            R.drawable.share_icon_weixin};

    private static final int[] CHANNEL_NAMES = new int[]{
            R.string.share_pop_item_discuss,
            R.string.share_pop_item_friends,
            R.string.share_pop_item_weixin};

    private GridView channelGrid;
    private FontSizeSettingView fontSettingToolBar;
    private SharePopParam param;
    private PopupWindow popupWindow;
    /**
     * Null until setShareData is called; shareToChannel checks it first and returns without
     * sharing while it is null.
     */
    private ShareData shareData;

    /**
     * One grid cell. channelNameResId is both the label and the key shareToChannel switches on to
     * pick a platform, so two channels must not share a name resource.
     */
    @Data
    @NoArgsConstructor
    private static class ShareChannelModel{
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
     * The window covers the whole screen, so the dark translucent background dims everything
     * behind the channel list. Being focusable lets it receive key events such as back.
     */
    private void createPopupWindow(View contentView){
        popupWindow = new PopupWindow(
                contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#4d000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
    }

    private void hideFontSettingView(){
        fontSettingToolBar.setVisibility(View.GONE);
    }

    /**
     * Each call builds a fresh adapter from buildChannels and replaces the grid's current one.
     */
    private void bindChannelGrid() {
        channelGrid.setVisibility(View.VISIBLE);
        ShareChannelAdapter shareChannelAdapter = new ShareChannelAdapter(buildChannels());
        channelGrid.setAdapter(shareChannelAdapter);
    }

    /**
     * Order matters here: the grid and toolbar lookups must come before bindChannelGrid and
     * hideFontSettingView, which use those fields.
     */
    private HotRankingSharePopWindow(@NonNull SharePopParam p){
        super();
        param = p;

        View contentView = LayoutInflater.from(p.context)
                .inflate(R.layout.share_pop_layout, null, false);
        channelGrid = (GridView) contentView.findViewById(R.id.share_channels);
        fontSettingToolBar = (FontSizeSettingView) contentView.findViewById(R.id.font_setting_tool_bar);

        bindChannelGrid();

        hideFontSettingView();

        createPopupWindow(contentView);

        FrameLayout cancel = (FrameLayout) contentView.findViewById(R.id.share_cancel);
        // Closes the popup only while it is showing, so repeated taps are harmless.
        cancel.setOnClickListener(v -> {
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        });

        RelativeLayout shareItems = (RelativeLayout) contentView.findViewById(R.id.share_pop_container);
        // A tap on the container area outside the channel cells also closes the popup; cells
        // consume their own taps through their own click listeners.
        shareItems.setOnClickListener(v -> {
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        });
    }

    public static Builder builder(){
        return new Builder();
    }

    /**
     * Rejects null so that a channel tap never sees missing content once data has been set. It
     * then rebinds the grid with a new adapter.
     */
    public void setShareData(ShareData shareData) {
        if(shareData == null)
            throw new NullPointerException("shareData");

        this.shareData = shareData;

        bindChannelGrid();
    }

    /**
     * Produces one model per array slot, e.g. index 0 is the discuss channel, 1 moments and 2
     * chat, in grid order.
     */
    private List<ShareChannelModel> buildChannels() {
        ArrayList<ShareChannelModel> models = new ArrayList<>();
        for(int i=0; i < CHANNEL_ICONS.length; ++i){
            ShareChannelModel shareChannelModel =
                    new ShareChannelModel(CHANNEL_NAMES[i], CHANNEL_ICONS[i], i);
            models.add(shareChannelModel);
        }
        return models;
    }

    /**
     * Does nothing if already showing. build checks only the context, so withAnchor must have been
     * called, because the anchor supplies the window the popup is placed on.
     */
    public void show(){
        if(popupWindow != null && !popupWindow.isShowing())
            popupWindow.showAtLocation(param.anchor, Gravity.TOP, 0, 0);
    }

    /**
     * Receives the share data when the discuss channel is chosen, instead of any ShareSDK share.
     */
    public interface ToForumListener{
        void onToForum(ShareData shareData);
    }

    /**
     * shareToChannel reads hotRankingBmp as the image, shareUrl as the link and period for the
     * titles. It also needs toForumListener for the discuss channel. title and text are not read
     * there; the WeChat titles and text are fixed strings.
     */
    @Data
    public static class ShareData{
        private String imageUrl;
        private Bitmap hotRankingBmp;//文章图片
        private ToForumListener toForumListener;
        private String title;//文章标题
        private String text;//文章主题
        private String shareUrl;
        private String period; //周期

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setHotRankingBmp(Bitmap hotRankingBmp) {
            this.hotRankingBmp = hotRankingBmp;
        }

        public Bitmap getHotRankingBmp() {
            return hotRankingBmp;
        }

        public void setToForumListener(ToForumListener toForumListener) {
            this.toForumListener = toForumListener;
        }

        public ToForumListener getToForumListener() {
            return toForumListener;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getPeriod() {
            return period;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Holds what the Builder collects; the Builder sets only context and anchor.
     */
    @Data
    private static class SharePopParam{
        private Context context;
        private BridgeWebView2 bridgeWebView;
        private float backgroundAlpha;
        private View anchor;

        public BridgeWebView2 getBridgeWebView() {
            return bridgeWebView;
        }

        public Context getContext() {
            return context;
        }

        public float getBackgroundAlpha() {
            return backgroundAlpha;
        }

        public View getAnchor() {
            return anchor;
        }

        public void setAnchor(View anchor) {
            this.anchor = anchor;
        }
    }

    public static class Builder{

        private SharePopParam param;

        public Builder() {
            param = new SharePopParam();
        }

        public Builder withContext(Context context){
            param.setContext(context);
            return this;
        }

        public Builder withAnchor(View anchor){
            param.setAnchor(anchor);
            return this;
        }

        /**
         * The context is required because the constructor inflates the layout with it.
         */
        public HotRankingSharePopWindow build(){

            if(param.context == null){
                throw new IllegalArgumentException("context can not be null");
            }

            return new HotRankingSharePopWindow(param);
        }
    }

    /**
     * Inner (non-static) so that it can read shareData and dismiss popupWindow of the enclosing
     * window.
     */
    class ShareChannelAdapter extends BaseAdapter {

        private List<ShareChannelModel> channels;

        ShareChannelAdapter(List<ShareChannelModel> data){
            if(data == null)
                throw new NullPointerException("data");
            channels = data;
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
            return position;
        }

        /**
         * Every cell is a plain TextView: a recycled view is reused as is, otherwise a new one is
         * created. The label, icon, styling and click handler are reapplied on each call, so
         * recycled cells show the right channel.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Resources resources = context.getResources();

            if(convertView == null){
                convertView = new TextView(context);
            }

            ShareChannelModel shareChannelModel = channels.get(position);

            TextView channelItem = (TextView) convertView;
            channelItem.setText(shareChannelModel.channelNameResId);

            Drawable drawable = resources.getDrawable(shareChannelModel.channelIconResId);
            // setCompoundDrawables uses the drawable's bounds as given, so without them the icon
            // would have no size; here it is a dp_48 square.
            drawable.setBounds(0, 0,
                    resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48),
                    resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_48));
            channelItem.setCompoundDrawables(null, drawable, null, null);

            channelItem.setTextColor(resources.getColor(R.color.textColor));
            // The dimension is already converted to pixels, so the PX unit keeps it from being
            // scaled a second time.
            channelItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.font_26));
            channelItem.setGravity(Gravity.CENTER);
            channelItem.setCompoundDrawablePadding(resources.getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_8));
            channelItem.setOnClickListener(v -> {
                // Turning off clicks on the tapped cell guards against a double tap starting two
                // shares.
                v.setClickable(false);
                shareToChannel(position);
            });

            return convertView;
        }

        void shareToChannel(final int position) {
            if (shareData == null) {
                return;
            }
            ShareChannelModel model = channels.get(position);

            Platform.ShareParams sp = new Platform.ShareParams();

            // None of the channels built here uses the download name, so for each of them the
            // popup is dismissed before sharing.
            if(model.channelNameResId != R.string.share_pop_download){
                popupWindow.dismiss();
            }
            Platform platform = null;

            // Image and link are set for every channel but only reach a platform when one is
            // chosen below.
            sp.setImageData(shareData.hotRankingBmp);
            sp.setUrl(shareData.shareUrl);

            switch (model.channelNameResId){
                case R.string.share_pop_item_friends:
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    // The period fills %s, e.g. a period of "12" puts 第12期 into the title. Moments
                    // gets a title only, while the chat case below also sets a text.
                    sp.setTitle(String.format("示例资讯最热门文章和作者周榜单——第%s期", shareData.period));
                    break;
                case R.string.share_pop_item_weixin:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(String.format("示例资讯一周热榜第%s期", shareData.period));
                    sp.setText("精选示例资讯一周最热门文章和最受欢迎作者，快来看看");
                    break;
                case R.string.share_pop_item_discuss:
                    // This channel only hands the data to the listener; platform stays null so no
                    // SDK share follows.
                    shareData.getToForumListener().onToForum(shareData);
                    platform = null;
                    break;
                default:
                    break;
            }

            if (platform != null) {
                // Maps each SDK outcome to a toast. The missing-WeChat-client exception gets its
                // own message, and all other errors get the generic failure text.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
                    }

                    @Override
                    public void onError(Platform plat, int action, Throwable t) {
                        if (t instanceof WechatClientNotExistException) {
                            ToastHelper
                                    .showToast(MyApplication.getApplication().getString(R.string.wechat_not_install));
                        } else {
                            ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
                        }
                    }

                    @Override
                    public void onCancel(Platform plat, int action) {
                        ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_canceled));
                    }
                });

                // The result arrives later through the listener set above, not from this call.
                platform.share(sp);
            }
        }
    }
}
