/*
 * Full-screen popup that renders a share image and lets the user save it or send it to WeChat
 * friends, WeChat Moments, Weibo or the forum publish screen. The image comes either from
 * showTemplate, which binds a model to the template container and waits for an ImageCompleteEvent
 * to capture it as a bitmap, or directly from loadImage. The bitmap is kept in shareBitmap and,
 * for path-based channels, written to disk with its path cached in imagePath. A channel click
 * dismisses the popup, which also drops the EventBus registration made by showTemplate, reports
 * the channel to the ShareCallback and then starts the share, whose outcome is shown only as a
 * toast.
 */
package com.valrelix.widget.share2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.MyApplication;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.model.share.ShareModel;
import com.valrelix.module.publish.PublishForumActivity;
import com.valrelix.module.share.view.ShareTemplateContainer;
import com.valrelix.utils.ImageSaveUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.yalantis.ucrop.util.FastBitmapDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private View            contentView;
    private ImageView       imageView;
    private LinearLayout    progressView;
    private ShareTemplateContainer templateContainer;
    private ShareCallback   callback;
    /**
     * Captured or decoded image; while null, every button except cancel is ignored.
     */
    private Bitmap          shareBitmap;
    /**
     * Cached file path of shareBitmap, reused by the WeChat and forum shares so they only save the
     * bitmap when no path is cached yet.
     */
    private String          imagePath;
    private LinearLayout channelLayout;

    public SharePopupWindow(Context context, ShareCallback callback) {
        this.callback = callback;
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_valrelix_share, null);
        imageView = contentView.findViewById(R.id.valrelix_share_image);

        TextView shareSaveTextView = contentView.findViewById(R.id.valrelix_share_save);
        TextView shareWechatTextView = contentView.findViewById(R.id.valrelix_share_wechat);
        TextView shareMomentsTextView = contentView.findViewById(R.id.valrelix_share_moments);
        TextView shareWeiboTextView = contentView.findViewById(R.id.valrelix_share_weibo);
        TextView shareForumTextView = contentView.findViewById(R.id.valrelix_share_forum);
        TextView shareCancelTextView = contentView.findViewById(R.id.valrelix_share_cancel);

        progressView = contentView.findViewById(R.id.image_generate_pd);
        templateContainer = contentView.findViewById(R.id.share_template_container);

        channelLayout = (LinearLayout) contentView.findViewById(R.id.ll_new_channel);

        shareSaveTextView.setOnClickListener(this);
        shareWechatTextView.setOnClickListener(this);
        shareMomentsTextView.setOnClickListener(this);
        shareWeiboTextView.setOnClickListener(this);
        shareForumTextView.setOnClickListener(this);
        shareCancelTextView.setOnClickListener(this);

        // Covers the whole screen without taking focus, and outside touches are not delivered to
        // it.
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(false);
        this.setAnimationStyle(R.style.nornal_style);

        this.setOutsideTouchable(false);

        CommonUtils.setLayoutInScreen(this, true);
    }

    /**
     * Makes sure the image is on disk, registers it with the media store and a media-scanner
     * broadcast so it appears in the gallery, then opens the forum publish screen with the path
     * and a news origin tag. If no path can be produced, the screen still opens, with an empty
     * bundle.
     */
    private void shareToForum() {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = ImageSaveUtils.saveBitmapWithScan(MyApplication.getApplication(), shareBitmap, true);
        }
        if(null != imagePath){
            bundle.putString("image_path", imagePath);
            bundle.putString("from", "news");
            File file = new File(imagePath);
            try
            {
                MediaStore.Images.Media.insertImage(MyApplication.getApplication().getContentResolver(), file.getPath(), file.getName(), null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file.getAbsoluteFile()));
                MyApplication.getApplication().sendBroadcast(intent);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        Navigator.startActivityWithBundle(bundle, PublishForumActivity.class);
    }

    /**
     * Sends the bitmap itself rather than a file path; the listener only reports the outcome by
     * toast.
     */
    private void shareToWeibo() {
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
        sp.setImageData(shareBitmap); // 图片
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_canceled));
            }
        });
        sinaWeibo.share(sp);
    }

    /**
     * Unregisters from EventBus first so a late ImageCompleteEvent cannot update a closed popup;
     * every accepted button click passes through here.
     */
    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImageCompleteEvent(ImageCompleteEvent event) {
        if(imageView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Template type 0 is the one that showed the progress view in showTemplate, so only that
        // type hides it again.
        if(event.getShareTemplateType() == 0){
            progressView.setVisibility(View.GONE);
        }
        // If the capture returns null, the template stays on screen and the buttons stay blocked
        // until a later event succeeds.
        shareBitmap = templateContainer.captureBitmap();
        if(shareBitmap != null && imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            templateContainer.setVisibility(View.GONE);
            imageView.setImageDrawable(new FastBitmapDrawable(shareBitmap));
            // Saves the capture at once and caches its path so later WeChat or forum shares can
            // reuse it.
            imagePath = ImageSaveUtils.saveBitmapWithScan(MyApplication.getApplication(), shareBitmap, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Example: before capture, tapping WeChat returns here with nothing reported, while cancel
        // falls through.
        if(shareBitmap == null && v.getId() != R.id.valrelix_share_cancel) {
            return;
        }
        // While the progress view is visible, every button, cancel included, is ignored.
        if(progressView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Dismissing before the switch means the popup is gone and unsubscribed whatever the
        // chosen channel does next.
        dismiss();
        // The callback receives true with a channel tag as soon as a channel is chosen, before any
        // share result is known.
        switch (v.getId()) {
            case R.id.valrelix_share_save:
                ImageSaveUtils.saveBitmapToAlbum(shareBitmap);
                if (callback != null) {
                    callback.onShareResult(true, "save");
                }
                break;
            case R.id.valrelix_share_forum:
                if (callback != null) {
                    callback.onShareResult(true, "forum");
                }
                shareToForum();
                break;
            case R.id.valrelix_share_wechat:
                if (callback != null) {
                    callback.onShareResult(true, "wechat_friend");
                }
                shareToWechat("wechat_friend");
                break;
            // The moments button uses the tag wechat and the friends button uses wechat_friend;
            // shareToWechat picks the platform from that tag.
            case R.id.valrelix_share_moments:
                if (callback != null) {
                    callback.onShareResult(true, "wechat");
                }
                shareToWechat("wechat");
                break;
            case R.id.valrelix_share_cancel:
                if (callback != null) {
                    callback.onShareResult(true, "cancel");
                }
                break;
            case R.id.valrelix_share_weibo:
                if (callback != null) {
                    callback.onShareResult(true, "weibo");
                }
                shareToWeibo();
                break;
        }
    }

    /**
     * Any tag other than wechat, null included, selects WeChat friends. The image goes by file
     * path, and the bitmap is saved first when no path is cached.
     */
    private void shareToWechat(String type) {
        cn.sharesdk.framework.Platform wechat;
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        if (TextUtils.equals(type, "wechat")) {
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        } else {
            wechat = ShareSDK.getPlatform(Wechat.NAME);
        }

        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = ImageSaveUtils.saveBitmapWithScan(MyApplication.getApplication(), shareBitmap, true);
            sp.setImagePath(imagePath);
        } else {
            sp.setImagePath(imagePath);
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // A missing WeChat client gets its own message instead of the generic failure
                // text.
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
        wechat.share(sp);
    }

    /**
     * Decodes the string with decodeBase64Bitmap and shows the result directly, bypassing the
     * template capture path.
     */
    public void loadImage(String path) {
        shareBitmap = ImageSaveUtils.decodeBase64Bitmap(path, null);
        imageView.setImageDrawable(new FastBitmapDrawable(shareBitmap));
        templateContainer.setVisibility(View.GONE);
    }

    public void hideChannelLayout() {
        channelLayout.setVisibility(View.GONE);
    }

    /**
     * Registers for ImageCompleteEvent at most once, hides any earlier image and binds the model
     * so the container renders it; the capture happens later in handleImageCompleteEvent. The
     * progress view, shown only for template type 0, keeps the buttons disabled until that
     * capture.
     */
    public void showTemplate(ShareModel model) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(model.getShareTemplateType() == 0){
            progressView.setVisibility(View.VISIBLE);
        }
        imageView.setVisibility(View.GONE);
        templateContainer.bindModel(model);
    }

}
