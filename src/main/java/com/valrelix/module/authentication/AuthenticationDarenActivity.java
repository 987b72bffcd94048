/*
 * Runs the expert-verification form: it loads any earlier submission from the server, fills the
 * text fields and two image thumbnails, and sets the confirm button by review status. Tapping a
 * card or qualification area records a target slot in pickTarget and opens a bottom popup that
 * starts the camera or album picker. onActivityResult then decodes the chosen file into that slot.
 * Confirm checks the four fields and then chains requests: card upload, then qualification upload,
 * then the save call. Each upload stores its returned URL in the field that submitAuth sends. A
 * local path means an upload is still needed, while a URL means the server already holds that
 * image; in every response, result code "200" opens LoginByVerificationCodeActivity.
 */
package com.valrelix.module.authentication;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.AuthencationDarenBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.bean.UploadPictrueBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.FloatAnimator;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.io.File;
import java.util.List;

/**
 * The activity is the single click listener for both the form views and the popup buttons, and
 * onClick dispatches them by view id.
 */
public class AuthenticationDarenActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout uploadCardLayout;//上传名片

    private RelativeLayout uploadZiliLayout;//上传资历证明

    private ImageView cardThumb;//上传名片的缩略图

    private ImageView ziliThumb;//上传资历证明的缩略图

    private TextView takePhotoBtn;//拍照按钮

    private View picPopupView;//弹出视图

    private TextView choosePhotoTv;//相册按钮

    private RelativeLayout relativeSetPic;//关闭id

    private TextView cancelTv;//关闭按钮

    private EditText realNameEdit;//真实姓名

    private EditText companyEdit;//公司

    private EditText dutyEdit;//职务

    private EditText identifyEdit;//自我评价

    private TextView confirmButton;//确认按钮

    /**
     * Decoded at half size from the picked file for display only; the upload reads cardImagePath,
     * not this bitmap. It is recycled in onDestroy.
     */
    private Bitmap cardBitmap;//名片

    /**
     * Set only in onActivityResult; when it is non-empty, confirm starts with the card upload.
     */
    private String cardImagePath;//名片路径

    /**
     * Same role as cardBitmap, for the qualification image; it is also recycled in onDestroy.
     */
    private Bitmap ziliBitmap;//资历图片

    /**
     * When it is non-empty, the qualification image is uploaded before the save call, whichever
     * way the chain starts.
     */
    private String ziliImagePath;//资历路径

    /**
     * Built lazily by initPicPopup and set back to null on dismiss, so each show works on a
     * freshly inflated view.
     */
    private PopupWindow picPopup;//弹框

    private FloatAnimator alphaAnimator;//动画

    /**
     * Holds the alpha most recently applied by the animation's value listener.
     */
    private float windowAlpha = 1.0f;//窗口透明度

    /**
     * False means the next animation run dims the window and true means it brightens; it flips at
     * the end of each run.
     */
    private boolean alphaReversed = false;//动画是否反转播放

    /**
     * Filled from queryInfo or from a card upload response, and sent as C_BUSINESS_CARD by
     * submitAuth.
     */
    private String cardImageUrl;//名片网络地址

    /**
     * Filled from queryInfo or from a qualification upload response, and sent as C_APTITUDE_IMGS
     * by submitAuth.
     */
    private String ziliImageUrl;//资历网络地址

    private LinearLayout authFailLayout;//审核失败

    private ImageView authFailDelete;//取消按钮

    private TextView authFailContent;//审核失败页面内容

    private TextView ziliRenzhengTv;//资历认证说明文字

    private RelativeLayout ziliRenzhengLayout;//资历认证布局

    /**
     * Set by the click handlers before the popup opens; 1 sends the next picked image to the card
     * slot, and onActivityResult sends any other value to the qualification slot.
     */
    private int pickTarget = 0;//名片与证书

    /**
     * 初始化弹框
     */
    private void initPicPopup() {
        // Because dismissPicPopup nulls picPopup, this block inflates the view and rebinds all
        // four listeners again on every show after a dismiss.
        if (picPopup == null) {
            picPopupView = LayoutInflater.from(this).inflate(R.layout.popview_set_pic_new, null, false);
            // The popup fills the whole window; taps on relative_set_pic and cancel_tv both reach
            // onClick, which dismisses it.
            picPopup = new PopupWindow(picPopupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            picPopup.setAnimationStyle(R.style.popupwindow);
            takePhotoBtn = picPopupView.findViewById(R.id.btn_take_photo);
            choosePhotoTv = picPopupView.findViewById(R.id.btn_choose_photo);
            relativeSetPic = picPopupView.findViewById(R.id.relative_set_pic);
            cancelTv = picPopupView.findViewById(R.id.cancel_tv);
            takePhotoBtn.setOnClickListener(this);
            choosePhotoTv.setOnClickListener(this);
            relativeSetPic.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
        }
    }

    /**
     * 显示弹框
     */
    private void showPicPopup() {
        // The isShowing guard stops a second show, which would otherwise trigger an extra
        // animation run and break the show/dismiss alternation.
        if (picPopup != null && !picPopup.isShowing()) {
            // uploadCardLayout only supplies the window token here; the popup is placed at the
            // bottom whichever slot was tapped.
            picPopup.showAtLocation(uploadCardLayout, Gravity.BOTTOM, 0, 0);
            // Showing and dismissing both start the same animation, and alphaReversed picks the
            // direction. Calls must alternate show, dismiss, show, or the window dims when it
            // should brighten.
            startAlphaAnimation();
        }
    }

    /**
     * 隐藏弹框
     */
    private void dismissPicPopup() {
        if (picPopup != null && picPopup.isShowing()) {
            picPopup.dismiss();
            // Dropping the reference makes the next initPicPopup build a new popup.
            picPopup = null;
            startAlphaAnimation();
        }
    }

    /**
     * 弹窗显示或隐藏时的窗口透明度动画
     */
    private void startAlphaAnimation() {
        // The animator is created once and reused across show and dismiss.
        if (alphaAnimator == null)
            alphaAnimator = new FloatAnimator();
        // Each call resets the range to 0.5 to 1.0 with a duration argument of 350, and replaces
        // both listeners, so only the latest callbacks act.
        alphaAnimator.setRange(0.5f, 1.0f, 350);
        alphaAnimator.setValueListener(new FloatAnimator.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // Worked numbers: not reversed, value 0.5 gives alpha 1.0 and value 1.0 gives 0.5,
                // so the window dims. Reversed, alpha equals value, so it goes back up to 1.0.
                windowAlpha = alphaReversed ? value : 1.5f - value;
                setWindowAlpha(windowAlpha);
            }
        });
        alphaAnimator.setEndListener(new FloatAnimator.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The direction flips only when a run ends, so the next call plays the opposite
                // way.
                alphaReversed = !alphaReversed;
            }
        });
        alphaAnimator.start();
    }

    /**
     * 设置窗口的透明度
     */
    private void setWindowAlpha(float alpha) {
        // The alpha is written into the activity window's own layout params, so the whole activity
        // fades behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; // 0.0 - 1.0
        getWindow().setAttributes(lp);
        // The flag is added on every call; adding it again has no further effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_daren);
        setupTitleBar("牛人认证");
        initView();
        loadAuthInfo();
        // The watchers are attached before the async response arrives, so the setText calls in
        // loadAuthInfo fire them. That is why the status handling there runs after the fields are
        // filled.
        addTextWatchers();
    }

    /**
     * 获取认证信息
     */
    private void loadAuthInfo() {
        // Queries the stored verification with the session token and C_AUTH_TYPE "1"; tag(this)
        // groups the request under this activity.
        OkGo.<String>get(ApiUrls.getApiUrl("/appUserAuth/WebAndApp/queryInfo"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_AUTH_TYPE", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String str = response.body();
                            Gson parser = new Gson();
                            AuthencationDarenBean bean = parser.fromJson(str, new TypeToken<AuthencationDarenBean>() {
                            }.getType());
                            AuthencationDarenBean.DataBean.PdBean pd;
                            if (bean != null) {
                                // A null result code makes equals throw here, and the catch below
                                // turns that into the failure toast.
                                if (bean.getResultCode().equals("200")) {
                                    // For "200" the user is sent to code login and this screen
                                    // closes.
                                    startActivity(new Intent(AuthenticationDarenActivity.this, LoginByVerificationCodeActivity.class));
                                    finish();
                                } else if (bean.getResultCode().equals("00")) {//请求成功，在处理逻辑
                                    // A null data object also throws, which falls through to the
                                    // catch toast.
                                    pd = bean.getData().getPd();
                                    if (pd != null) {
                                        AuthencationDarenBean.DataBean.PdBean.CNIURENMESSAGEBean cniurenmessage = pd.getC_NIUREN_MESSAGE();
                                        if (cniurenmessage != null && cniurenmessage != null) {
                                            // Only non-empty server values overwrite a field, so a
                                            // blank value leaves whatever the field already holds.
                                            if (!TextUtils.isEmpty(cniurenmessage.getC_NIUREN_NAME()))
                                                realNameEdit.setText(cniurenmessage.getC_NIUREN_NAME());
                                            if (!TextUtils.isEmpty(cniurenmessage.getC_NIUREN_COMPANY()))
                                                companyEdit.setText(cniurenmessage.getC_NIUREN_COMPANY());
                                            if (!TextUtils.isEmpty(cniurenmessage.getC_NIUREN_JOB()))
                                                dutyEdit.setText(cniurenmessage.getC_NIUREN_JOB());
                                            if (!TextUtils.isEmpty(cniurenmessage.getC_SELF_ASSESSMENT()))
                                                identifyEdit.setText(cniurenmessage.getC_SELF_ASSESSMENT());
//                                            名片加载
                                            RequestOptions option = new RequestOptions().placeholder(R.drawable.default_image);
                                            // This URL is kept so that confirming without picking
                                            // a new card reuses it instead of uploading again.
                                            cardImageUrl = cniurenmessage.getC_BUSINESS_CARD();
                                            // Glide shows default_image as the placeholder while
                                            // loading; it uses the application context rather than
                                            // the activity.
                                            RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(cardImageUrl);
                                            builder.apply(option);
                                            builder.into(cardThumb);
//                                            资质加载
                                            ziliImageUrl = cniurenmessage.getC_APTITUDE_IMGS();
                                            RequestBuilder<Drawable> builder1 = Glide.with(getApplicationContext()).load(ziliImageUrl);
                                            builder1.apply(option);
                                            builder1.into(ziliThumb);
                                        }

                                        //审核状态重置界面显示
                                        String status = pd.getC_NIUREN_STATE();
                                        // Status "0" locks the form: the confirm button and all
                                        // four edits are disabled, and so are both thumbnails.
                                        // Because this runs after the setText calls, it overrides
                                        // the watcher's reset of the button.
                                        if ("0".equals(status)) {
                                            confirmButton.setText("审核中");
                                            confirmButton.setEnabled(false);
                                            realNameEdit.setEnabled(false);
                                            companyEdit.setEnabled(false);
                                            dutyEdit.setEnabled(false);
                                            identifyEdit.setEnabled(false);
                                            cardThumb.setEnabled(false);
                                            ziliThumb.setEnabled(false);
                                        } else if ("1".equals(status)) {
                                            confirmButton.setText("已认证");
                                        } else if ("2".equals(status)) {
                                            confirmButton.setText("审核失败");
                                            String reason = pd.getC_REASON_NIUREN();
                                            // The trimmed-length check hides the panel for
                                            // whitespace-only text; for example, "  " passes
                                            // isEmpty but has a trimmed length of 0, so no failure
                                            // panel is shown.
                                            if (!TextUtils.isEmpty(reason) && TextUtils.getTrimmedLength(reason) > 0) {
                                                authFailLayout.setVisibility(View.VISIBLE);
                                                authFailContent.setText("审核失败原因：" + pd.getC_REASON_NIUREN());
                                            }
                                        }
                                    }
                                } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                                    // For "100" the server message is shown; any other code is
                                    // ignored without feedback.
                                    ToastHelper.showToast(bean.getResultMsg());
                                }
                            }

                        } catch (Exception e) {
                            // Catches parse errors and null fields anywhere in the handling above,
                            // and shows one generic failure toast.
                            ToastHelper.showToast("获取认证信息失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error only runs the base handler and shows nothing on screen.
                        super.onError(response);
                    }
                });
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // Every id must exist in activity_authentication_daren, because each view is dereferenced
        // right away or later without null checks.
        realNameEdit = (EditText) findViewById(R.id.et_real_name);
        companyEdit = (EditText) findViewById(R.id.et_company);
        dutyEdit = (EditText) findViewById(R.id.et_duty);
        identifyEdit = (EditText) findViewById(R.id.tv_identify);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        ziliRenzhengTv = (TextView) findViewById(R.id.zili_renzheng_tv);
        ziliRenzhengLayout = (RelativeLayout) findViewById(R.id.zilirenzheng_rl);
        ziliRenzhengLayout.setOnClickListener(this);
        uploadCardLayout = (RelativeLayout) findViewById(R.id.rl_upload_card);
        uploadCardLayout.setOnClickListener(this);
        uploadZiliLayout = (RelativeLayout) findViewById(R.id.rl_upload_zili);
        uploadZiliLayout.setOnClickListener(this);
        cardThumb = (ImageView) findViewById(R.id.iv_thumb);
        cardThumb.setOnClickListener(this);
        ziliThumb = (ImageView) findViewById(R.id.zili_iv);
        ziliThumb.setOnClickListener(this);
        authFailLayout = (LinearLayout) findViewById(R.id.authntication_fail_ll);
        authFailContent = (TextView) findViewById(R.id.authntication_fail_content);
        authFailDelete = (ImageView) findViewById(R.id.authntication_fail_delete);
        authFailDelete.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early and keeps the previous selection and its path.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            // 188 is the request code passed to startPicker by both picker buttons.
            case 188:
                // Only the first selected item is used, which matches setMaxSelectNum(1).
                List<LocalMedia> medias = ActivityFragmentHolder.getResultMedia(data);
                LocalMedia media = medias.get(0);
                // The path is chosen in a fixed priority: the compressed file first, then the
                // cropped one, then the Android Q copy. For example, an image that was both
                // cropped and compressed uploads the compressed file.
                if (media.isCompressed()) {
                    media.setPath(media.getCompressPath());
                } else if (media.isCut()) {
                    media.setPath(media.getCutPath());
                } else if (SdkVersionUtils.checkedAndroid_Q()) {
                    media.setPath(media.getAndroidQToPath());
                }

                // pickTarget was set when the slot was tapped, before the popup opened.
                if (pickTarget == 1) {
                    cardImagePath = media.getPath();
                    // A sample size of 2 halves each side, so a 4000x3000 photo decodes to
                    // 2000x1500, about a quarter of the pixels. The full file at cardImagePath is
                    // still what gets uploaded.
                    cardBitmap = BitmapFactory.decodeFile(cardImagePath, createDecodeOptions(2));
                    cardThumb.setImageBitmap(cardBitmap);
                } else {
                    ziliImagePath = media.getPath();
                    ziliBitmap = BitmapFactory.decodeFile(ziliImagePath, createDecodeOptions(2));
                    ziliThumb.setImageBitmap(ziliBitmap);
                }


                break;
        }
    }

    /**
     * 创建位图选项：采样比例
     */
    private BitmapFactory.Options createDecodeOptions(final int inSampleSize) {
        // The options are rebuilt for every decode with the requested sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    protected void onDestroy() {
        // Both bitmaps are recycled and nulled before super.onDestroy, and each null and
        // isRecycled check guards against a slot that was never filled.
        if (cardBitmap != null && !cardBitmap.isRecycled()) {
            cardBitmap.recycle();
            cardBitmap = null;
        }

        if (ziliBitmap != null && !ziliBitmap.isRecycled()) {
            ziliBitmap.recycle();
            ziliBitmap = null;
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen dismisses the popup, which also plays the brightening run of the
        // alpha animation.
        dismissPicPopup();
    }

    @Override
    public void finish() {
        // Any view's window token works to hide the keyboard; companyEdit is simply one view in
        // this window. The back icon also lands here through finish.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(companyEdit.getWindowToken(), 0);
        super.finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // If any of the four text fields is empty, confirm returns without a message.
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(realNameEdit.getText()))
                    return;
                if (TextUtils.isEmpty(companyEdit.getText()))
                    return;
                if (TextUtils.isEmpty(dutyEdit.getText()))
                    return;
                if (TextUtils.isEmpty(identifyEdit.getText()))
                    return;

                // The submit path follows a decision table. With no new card but a stored card
                // URL, a new qualification path uploads only that image before saving, and a
                // stored qualification URL saves directly. A new card always goes through
                // uploadCardThenSubmit.
                if (TextUtils.isEmpty(cardImagePath)) {//本次未选取名片图片
                    if (TextUtils.isEmpty(cardImageUrl)) {//之前未传图片
                        ToastHelper.showToast("请上传工作证、名片");
                        return;
                    } else {//之前已上传
                        if (TextUtils.isEmpty(ziliImagePath)) {//扫描件本地未选取图片
                            if (TextUtils.isEmpty(ziliImageUrl)) {
                                ToastHelper.showToast("请上传资历证明扫描件/照片");
                                return;
                            } else {
                                submitAuth();
                            }
                        } else {
                            uploadZiliThenSubmit();
                        }
                        // This return keeps the card-upload call below from running on the
                        // stored-card path.
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(ziliImagePath)) {
                        if (TextUtils.isEmpty(ziliImageUrl)) {
                            ToastHelper.showToast("请上传资历证明扫描件/照片");
                            return;
                        }
                    }
                }

                // This is reached only when a new card path exists and a qualification image
                // exists either locally or on the server.
                uploadCardThenSubmit();
                break;
            // The popup is left open here; only onPause, relative_set_pic or cancel_tv dismiss it.
            case R.id.btn_choose_photo:
                // 进入相册选择
                ActivityFragmentHolder.of(this)
                        .createBuilder(PictureMimeType.ofImage())
                        .setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style)
                        .setMaxSelectNum(1)
                        .setMinSelectNum(0)
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setImageSpanCount(3)
                        .setCamera(true)
                        .setEnablePreview(true)
                        .setCamera(false)
                        .setZoomAnim(true)
                        .setSizeMultiplier(0.8f)
                        .setEnableCrop(true)
                        .setGif(false)
                        .setCompress(true)
                        .setMinimumCompressSize(300)
                        .setOpenClickSound(true)
                        .setDragFrame(true)
                        .startPicker(188);
                break;
            // The camera builder has no crop step, so the result comes back compressed or with its
            // original path.
            case R.id.btn_take_photo:
                ActivityFragmentHolder.of(this)
                        .createCameraBuilder(PictureMimeType.ofAll())
                        .setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style)
                        .setMaxSelectNum(1)
                        .setMinSelectNum(0)
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setImageSpanCount(3)
                        .setCamera(true)
                        .setEnablePreview(true)
                        .setCamera(false)
                        .setZoomAnim(true)
                        .setSizeMultiplier(0.8f)
                        .setGif(false)
                        .setCompress(true)
                        .setMinimumCompressSize(300)
                        .setOpenClickSound(true)
                        .setDragFrame(true)
                        .startPicker(188);
                break;
            case R.id.relative_set_pic:
            case R.id.cancel_tv:
                dismissPicPopup();
                break;
            // Hides the failure-reason panel for this session only; the next queryInfo shows it
            // again if a reason exists.
            case R.id.authntication_fail_delete:
                authFailLayout.setVisibility(View.GONE);
                break;
            case R.id.zilirenzheng_rl:
                // Toggles the qualification explanation text each time the layout is tapped.
                if (ziliRenzhengTv.getVisibility() == View.VISIBLE) {
                    ziliRenzhengTv.setVisibility(View.GONE);
                } else {
                    ziliRenzhengTv.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the card area selects the card slot and opens the source popup.
            case R.id.rl_upload_card:
                pickTarget = 1;
                initPicPopup();
                showPicPopup();
                break;
            case R.id.iv_thumb:
                // The thumbnail taps drop rapid repeat clicks; the area taps above have no such
                // check.
                if (CommonUtils.isDoubleClick()) return;
                pickTarget = 1;
                initPicPopup();
                showPicPopup();
                break;
            // Tapping the qualification area sets the qualification slot (2).
            case R.id.rl_upload_zili:
                pickTarget = 2;
                initPicPopup();
                showPicPopup();
                break;
            case R.id.zili_iv:
                if (CommonUtils.isDoubleClick()) return;
                pickTarget = 2;
                initPicPopup();
                showPicPopup();
                break;
        }
    }


    /**
     * One shared watcher instance serves all four edits.
     */
    private void addTextWatchers() {
        realNameEdit.addTextChangedListener(textWatcher);
        companyEdit.addTextChangedListener(textWatcher);
        dutyEdit.addTextChangedListener(textWatcher);
        identifyEdit.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any text change re-enables confirm with the label 确定. This lets a user resubmit
            // after 审核失败 or 已认证, and it also fires when loadAuthInfo fills the fields.
            confirmButton.setText("确定");
            confirmButton.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public void setupTitleBar(String text) {
        // Fills the title bar with a back icon that calls finish, so the keyboard is hidden on the
        // way out.
        final HomeTitleBar titleBar = findViewById(R.id.authentication_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(view -> finish());
        builder.withTitle(text);

        titleBar.setCustomTitle(builder.build());
    }

    /**
     * 提交认证
     */
    private void submitAuth() {
        // Each result branch below calls dismissDialog, which pairs with this showErrorTip call.
        showErrorTip("提交认证中");
        // The text fields are read at send time, and the two URLs come either from queryInfo or
        // from the uploads that ran just before.
        PostRequest<String> request = OkGo.<String>post(ApiUrls.getApiUrl("/appUserAuth/save"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("C_AUTH_TYPE", "1")
                .params("C_NIUREN_NAME", realNameEdit.getText().toString())
                .params("C_NIUREN_COMPANY", companyEdit.getText().toString())
                .params("C_NIUREN_JOB", dutyEdit.getText().toString())
                .params("C_BUSINESS_CARD", cardImageUrl)
                .params("C_SELF_ASSESSMENT", identifyEdit.getText().toString())
                .params("C_APTITUDE_IMGS", ziliImageUrl);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String str = response.body();
                    Gson parser = new Gson();
                    LoginOutBean bean = parser.fromJson(str, new TypeToken<LoginOutBean>() {
                    }.getType());
                    if (bean != null) {
                        // Unlike loadAuthInfo, this branch opens code login without finishing the
                        // activity.
                        if (bean.getResultCode().equals("200")) {
                            dismissDialog();
                            startActivity(new Intent(AuthenticationDarenActivity.this, LoginByVerificationCodeActivity.class));
                        } else if (bean.getResultCode().equals("00")) {//请求成功，在处理逻辑
                            dismissDialog();
                            ToastHelper.showToast(bean.getResultMsg());
                            // Only the label changes; the button and fields stay enabled, so the
                            // form can be submitted again.
                            confirmButton.setText("审核中");
                        } else if (bean.getResultCode().equals("100")) {//操作失败提示
                            dismissDialog();
                            ToastHelper.showToast(bean.getResultMsg());
                        } else {
                            // Any unrecognised code closes the tip without a message.
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                        ToastHelper.showToast("上传失败");
                    }

                } catch (Exception e) {
                    dismissDialog();
                    ToastHelper.showToast("上传失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastHelper.showToast("上传失败");
            }
        });
    }

    /**
     * 上传名片，然后上传资历
     */
    private void uploadCardThenSubmit() {
        // The tip opened here stays up through the "00" chain; each later stage opens its own tip
        // again.
        showErrorTip("提交认证中");
        PostRequest<String> request = OkGo.<String>post(ApiUrls.getApiUrl("/appUserAuth/uploadPicture"))
                .tag(this)
                .params("file", new File(cardImagePath));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String str = response.body();
                    Gson parser = new Gson();
                    UploadPictrueBean bean = parser.fromJson(str, new TypeToken<UploadPictrueBean>() {
                    }.getType());
                    if (bean != null) {
                        if (bean.getResultCode().equals("200")) {
                            dismissDialog();
                            startActivity(new Intent(AuthenticationDarenActivity.this, LoginByVerificationCodeActivity.class));
                            return;
                        } else if (bean.getResultCode().equals("00")) {//上传成功
                            // The URL is stored before chaining so submitAuth sends it. For
                            // example, with both a new card and a new qualification path, three
                            // requests run in turn: card upload, qualification upload, then save.
                            cardImageUrl = bean.getData().getImage_url();
                            // An empty qualification path means confirm already found a stored
                            // qualification URL, so the chain goes straight to the save call.
                            if (TextUtils.isEmpty(ziliImagePath)) {
                                submitAuth();
                            } else {
                                uploadZiliThenSubmit();
                            }
                        } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                            ToastHelper.showToast(bean.getResultMsg());
                            dismissDialog();
                        } else {
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                        ToastHelper.showToast("上传失败");
                    }


                } catch (Exception e) {
                    dismissDialog();
                    ToastHelper.showToast("上传失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastHelper.showToast("上传失败");
            }
        });
    }

    /**
     * 上传资历
     */
    private void uploadZiliThenSubmit() {
        showErrorTip("提交认证中");
        // Same upload endpoint as the card; only the file and the field that receives the URL
        // differ.
        PostRequest<String> request = OkGo.<String>post(ApiUrls.getApiUrl("/appUserAuth/uploadPicture"))
                .tag(this)
                .params("file", new File(ziliImagePath));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String str = response.body();
                    Gson parser = new Gson();
                    UploadPictrueBean bean = parser.fromJson(str, new TypeToken<UploadPictrueBean>() {
                    }.getType());
                    if (bean != null) {
                        if (bean.getResultCode().equals("200")) {
                            dismissDialog();
                            startActivity(new Intent(AuthenticationDarenActivity.this, LoginByVerificationCodeActivity.class));
                        } else if (bean.getResultCode().equals("00")) {//请求成功，在处理逻辑
                            // The tip closes before submitAuth, which opens a new one for the save
                            // request.
                            dismissDialog();
                            // This URL replaces any stored qualification URL, so the save call
                            // sends the newly uploaded image.
                            ziliImageUrl = bean.getData().getImage_url();
                            submitAuth();
                        } else {
                            dismissDialog();
                            ToastHelper.showToast(bean.getResultMsg());
                        }
                    } else {
                        dismissDialog();
                        ToastHelper.showToast("上传失败");
                    }

                } catch (Exception e) {
                    dismissDialog();
                    ToastHelper.showToast("上传失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastHelper.showToast("上传失败");
            }
        });
    }
}
