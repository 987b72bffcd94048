/*
 * Builds a QR share card holding a code for the download page plus the user's nickname and avatar,
 * then saves or shares it. onCreate must run initTitleBar and initView before loadUserInfo, since
 * loadUserInfo fills views that initView looks up. Each save or share click calls
 * captureShareView, which renders the laid-out card to a new bitmap at that moment. Saving writes
 * a JPEG into the public Pictures folder, asking for storage permission first on Android 6.0 and
 * above and resuming in onRequestPermissionsResult. Sharing goes through ShareSDK: WeChat, Moments
 * and Weibo take the bitmap directly, while QQ takes the path of a JPEG written the same way.
 */
package com.valrelix.module.mine.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.login.UserModel;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.QrCodeUtil;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 二维码分享
 */
public class ErweimaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image buttons, the QR image, and the two avatar views that loadUserInfo fills with the same
     * drawable.
     */
    private ImageView saveImageView, sharePyqImageView, shareWxImageView, shareQqImageView, shareWeiboImageView, qrCodeImageView, userHeadImageView, avatarImageView;
    private TextView userNameTextView;
    /**
     * The card area holding the QR code; initView sizes it to a square from the screen width.
     */
    private FrameLayout qrContainerLayout;

    /**
     * On Android 6.0 and above, a missing write permission triggers a request with code 1001 and
     * this call ends there; the save happens later in onRequestPermissionsResult if the user
     * grants it.
     */
    private void checkPermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                saveBitmapToGallery(captureShareView());
            }
        } else {
            saveBitmapToGallery(captureShareView());
        }
    }

    private void loadUserInfo() {
        // The code is drawn square, with both sides set to the dp_256 dimension in pixels, at
        // error correction level H, the highest of the four QR levels.
        int qrSize = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_256);
        qrCodeImageView.setImageBitmap(QrCodeUtil.createQrCodeWithErrorLevel(ApiUrls.getDownloadPageUrl(), "H",
                qrSize, qrSize, 0xffffffff));
        UserModel user = RuntimeData.getInstance().getUser();
        // With no user, or an empty nickname or avatar URL, the related views keep whatever the
        // layout gave them.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getNickName()))
                userNameTextView.setText(RuntimeData.getInstance().getUser().getNickName());
            String imgUrl = RuntimeData.getInstance().getUser().getAvatar();
            if (!TextUtils.isEmpty(imgUrl))
                Glide.with(MyApplication.getApplication()).load(imgUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        userHeadImageView.setImageDrawable(resource);
                        avatarImageView.setImageDrawable(resource);
                    }
                });
        }
    }

    /**
     * Weibo gets its own method with its own success text; the image is captured when the button
     * is pressed, so it reflects the card as drawn at that moment.
     */
    private void shareToWeibo() {
        ShareParams weiboSp = new ShareParams();
        weiboSp.setShareType(Platform.SHARE_IMAGE);
        weiboSp.setImageData(captureShareView());
        Platform weiboPlf = ShareSDK.getPlatform(SinaWeibo.NAME);
        weiboPlf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform plat, int action, Throwable t) {
                ToastHelper.showToast("分享失败");
                CommonUtils.hideKeyboard(ErweimaActivity.this, userNameTextView);
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                ToastHelper.showToast("已分享到微博");
                CommonUtils.hideKeyboard(ErweimaActivity.this, userNameTextView);
            }

            @Override
            public void onCancel(Platform plat, int action) {
                ToastHelper.showToast("已取消分享");
                CommonUtils.hideKeyboard(ErweimaActivity.this, userNameTextView);
            }
        });
        weiboPlf.share(weiboSp);
    }

    /**
     * Maps a platform key to a ShareSDK platform: weixin, pengyouquan and qqzone pass the bitmap
     * itself, qq passes a file path, and any other key falls back to QQ with the bitmap. For
     * example, onClick sends qq, so the card is written to Pictures as a JPEG and its path is
     * shared.
     */
    private void shareToPlatform(String platformType) {
        ShareParams sp = new ShareParams();
        Platform plf;
        Bitmap sharePic = captureShareView();
        if (platformType.equals("weixin")) {
            plf = ShareSDK.getPlatform(Wechat.NAME);
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageData(sharePic);
        } else if (platformType.equals("pengyouquan")) {
            plf = ShareSDK.getPlatform(WechatMoments.NAME);
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageData(sharePic);
        } else if (platformType.equals("qq")) {
            plf = ShareSDK.getPlatform(QQ.NAME);
            sp.setShareType(Platform.SHARE_IMAGE);
            String imagePath = saveBitmapAndGetPath(sharePic);
            // An empty path means the write failed; saveBitmapAndGetPath has already shown a
            // failure toast, so the share is abandoned without a listener or share call.
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            sp.setImagePath(imagePath);
        } else if (platformType.equals("qqzone")) {
            plf = ShareSDK.getPlatform(QZone.NAME);
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageData(sharePic);
        } else {
            plf = ShareSDK.getPlatform(QQ.NAME);
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageData(sharePic);
        }
        // Every outcome shows a toast and hides the keyboard against userNameTextView.
        plf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform plat, int action, Throwable t) {
                ToastHelper.showToast("分享失败");
                CommonUtils.hideKeyboard(ErweimaActivity.this, userNameTextView);
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                ToastHelper.showToast("已分享");
                CommonUtils.hideKeyboard(ErweimaActivity.this, userNameTextView);
            }

            @Override
            public void onCancel(Platform plat, int action) {
                ToastHelper.showToast("已取消分享");
                CommonUtils.hideKeyboard(ErweimaActivity.this, userNameTextView);
            }
        });
        plf.share(sp);
    }

    private void initView() {
        saveImageView = (ImageView) findViewById(R.id.erweima_save);
        saveImageView.setOnClickListener(this);
        sharePyqImageView = (ImageView) findViewById(R.id.erweima_share_pyq);
        sharePyqImageView.setOnClickListener(this);
        shareWxImageView = (ImageView) findViewById(R.id.erweima_share_wx);
        shareWxImageView.setOnClickListener(this);
        shareQqImageView = (ImageView) findViewById(R.id.erweima_share_qq);
        shareQqImageView.setOnClickListener(this);
        shareWeiboImageView = (ImageView) findViewById(R.id.erweima_share_weibo);
        shareWeiboImageView.setOnClickListener(this);
        qrCodeImageView = (ImageView) findViewById(R.id.erweima_iv);
        userNameTextView = (TextView) findViewById(R.id.user_name);
        userHeadImageView = (ImageView) findViewById(R.id.user_head);
        avatarImageView = (ImageView) findViewById(R.id.iv_avatar);

        qrContainerLayout = (FrameLayout) findViewById(R.id.fl_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qrContainerLayout.getLayoutParams();
        // The container becomes a square of screen width minus dp_112. For example, a 1080 px wide
        // screen at 3x density gives 1080 - 336 = 744, so 744 by 744 px.
        int size = ScreenUtils.getCachedScreenWidth() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_112);
        params.width = size;
        params.height = size;
        new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    /**
     * The card must already be laid out; with a width or height of 0, Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public Bitmap captureShareView() {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.share_erweima_layout);
        // RGB_565 has no alpha channel, so the card is painted solid white while it is drawn,
        // which keeps areas outside the rounded background from coming out black; the rounded
        // drawable is put back right after.
        viewGroup.setBackgroundColor(Color.WHITE);
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        viewGroup.draw(canvas);
        viewGroup.setBackgroundResource(R.drawable.white_semicircle_rectangle_bg);
        return bitmap;
    }

    public void initTitleBar(String title) {
        AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.erweima_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> {
                    finish();
                }
        );
        builder.withTitle(title);
        View customTitleBar = builder.build();
        titleBar.setCustomTitle(customTitleBar);
    }

    @Override
    public void onClick(View v) {
        // Only the save and share buttons are registered with this listener; the four ids map to
        // save, Moments, WeChat, QQ and Weibo.
        switch (v.getId()) {
            case R.id.erweima_save:
                checkPermissionAndSave();
                break;
            case R.id.erweima_share_pyq:
                shareToPlatform("pengyouquan");
                break;
            case R.id.erweima_share_wx:
                shareToPlatform("weixin");
                break;
            case R.id.erweima_share_qq:
                shareToPlatform("qq");
                break;
            case R.id.erweima_share_weibo:
                shareToWeibo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        initTitleBar("二维码分享");
        initView();
        loadUserInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Saves only for a granted request 1001. An empty grants array, as when the dialog is
        // dismissed, a refusal, or any other request code shows the refusal toast instead.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveBitmapToGallery(captureShareView());
        } else {
            ToastHelper.showToast("已拒绝SD卡读写操作，无法保存照片到本地");
        }
    }

    /**
     * Writes the card as a quality-100 JPEG named by the current time in milliseconds inside the
     * public Pictures folder. On success the media scanner is told about it, which also shows the
     * success toast; on an IOException a failure toast appears on the UI thread.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            // The result of mkdir is not checked; if the folder still does not exist, opening the
            // stream throws and the failure path runs.
            appDir.mkdir();
        }
        File file = new File(appDir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            notifyMediaScanner(file);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast("保存失败");
                }
            });
            e.printStackTrace();
        } finally {
            // Closes the stream again for the case where compress or flush threw before the first
            // close; errors from this close are ignored.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Same write as saveBitmapToGallery, but it returns the file path for sharing and shows a
     * QQ-specific failure toast. It returns an empty string on any IOException, which
     * shareToPlatform checks for.
     */
    private String saveBitmapAndGetPath(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file.getPath();
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast("分享qq失败");
                }
            });
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    private void notifyMediaScanner(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to index the new file so gallery
                // apps list it; the success toast runs only after the write has gone through.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
                ToastHelper.showToast("保存成功");
            }
        });
    }
}
