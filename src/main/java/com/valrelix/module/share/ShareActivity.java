/*
 * Shows a captured image of a share template and lets the user save it or send it to a social
 * platform. onCreate inflates the layout, wires the title bar and buttons, and binds the parsed
 * ShareModel into the template container. It then waits 500 ms, captures the container into
 * shareBitmap and shows that bitmap as the preview. shareBitmap is the state every action depends
 * on. Each button goes through handleActionClick, which ignores clicks until a bitmap exists, then
 * either saves the bitmap to the gallery or builds image share params for the chosen platform.
 * Share results are reported only as toasts from the platform's action listener.
 */
package com.valrelix.module.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.share.ShareModel;
import com.valrelix.module.share.view.ShareTemplateContainer;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ImageSaveUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.HashMap;

public class ShareActivity extends BaseActivity {

    private ShareTemplateContainer templateContainer;
    private ImageView shareImageView;
    /**
     * Null until the delayed capture succeeds; every action checks it first.
     */
    private Bitmap shareBitmap;
    /**
     * Parsed from the "share_model" extra; stays null when that extra is empty or fails to parse.
     */
    private ShareModel shareModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
        // Must run after initView, because it uses templateContainer and shareImageView.
        showShareImage();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        String jsonData = intent.getStringExtra("share_model");
        if (!TextUtils.isEmpty(jsonData)){
            try {
                // fastjson maps the JSON string onto ShareModel.
                shareModel = JSON.parseObject(jsonData, ShareModel.class);
            } catch (Exception e) {
                // A parse failure is only logged, so the activity continues with a null model.
                AppLog.exception(e.getMessage(), e);
            }
        }
    }

    private void showShareImage() {
        templateContainer.bindModel(shareModel);
        // The 500 ms delay lets the container lay out the bound content before it is drawn into a
        // bitmap; a capture posted with no delay could run before that layout pass.
        templateContainer.postDelayed(() -> {
            shareBitmap = templateContainer.captureBitmap();
            // If the capture returns null, the preview stays empty and all buttons stay inert,
            // because shareBitmap remains null.
            if (shareBitmap == null) {
                return;
            }
            shareImageView.setImageBitmap(shareBitmap);
        }, 500);
    }

    private void initView() {
        templateContainer = (ShareTemplateContainer) findViewById(R.id.share_template_container);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(ShareActivity.this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle("截图分享");
        commonTitleBar.setCustomTitle(builder.build());

        shareImageView = (ImageView)findViewById(R.id.iv_share_image);
        TextView tvSaveImage = findViewById(R.id.tv_btn_save_image);
        // All four buttons pass their own view id to handleActionClick, and that id alone decides
        // the action.
        tvSaveImage.setOnClickListener(v -> handleActionClick(v.getId()));

        TextView tvFriends = findViewById(R.id.tv_btn_share_weixin);
        tvFriends.setOnClickListener(v -> handleActionClick(v.getId()));

        TextView tvFriendsCircle = findViewById(R.id.tv_btn_share_friends);
        tvFriendsCircle.setOnClickListener(v -> handleActionClick(v.getId()));

        TextView tvWeibo = findViewById(R.id.tv_btn_share_weibo);
        tvWeibo.setOnClickListener(v -> handleActionClick(v.getId()));
    }

    private void handleActionClick(int id) {
        // Clicks that arrive before the capture has finished are dropped without any feedback.
        if (shareBitmap == null) {
            return;
        }
        if (id == R.id.tv_btn_save_image) {
            String path = ImageSaveUtils.saveBitmap(ShareActivity.this, shareBitmap);
            // An empty path means the save failed; in that case no toast is shown.
            if (!TextUtils.isEmpty(path)) {
                ToastHelper.showToast("图片已保存至相册！");
            }
        } else {
            // Every id other than the save button is treated as a share target.
            shareToPlatform(id);
        }
    }

    private void shareToPlatform(int id) {
        String platformName;
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        // Stays null for an id no case matches, which ends the method at the null check below.
        Platform platform = null;
        switch (id) {
            case R.id.tv_btn_share_weixin:
                platformName = Wechat.NAME;
                platform = ShareSDK.getPlatform(platformName);
                // Each platform case sends the same bitmap as raw image data with the SHARE_IMAGE
                // type; only the platform name differs.
                shareParams.setShareType(Platform.SHARE_IMAGE);
                shareParams.setImageData(shareBitmap);
                break;
            case R.id.tv_btn_share_friends:
                platformName = WechatMoments.NAME;
                platform = ShareSDK.getPlatform(platformName);
                shareParams.setShareType(Platform.SHARE_IMAGE);
                shareParams.setImageData(shareBitmap);
                break;
            case R.id.tv_btn_share_weibo:
                platformName = SinaWeibo.NAME;
                platform = ShareSDK.getPlatform(platformName);
                shareParams.setShareType(Platform.SHARE_IMAGE);
                shareParams.setImageData(shareBitmap);
                break;
        }

        if (platform == null) {
            return;
        }
        // A new listener is set on each share. The callbacks read their strings through the
        // application context, so they do not depend on this activity's resources.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_success));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // A missing WeChat client gets its own message instead of the generic failure
                // toast.
                if (throwable instanceof WechatClientNotExistException) {
                    ToastHelper.showToast(MyApplication.getApplication().getString(R.string.wechat_not_install));
                    return;
                }
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_failed));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastHelper.showToast(MyApplication.getApplication().getString(R.string.share_canceled));
            }
        });

        // Sharing runs asynchronously, and its outcome arrives only through the listener above.
        platform.share(shareParams);
    }
}
