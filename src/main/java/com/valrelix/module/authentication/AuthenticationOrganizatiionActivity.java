/*
 * Runs the organization authentication form: six text fields and a business license picture, which
 * are sent to the server for review. On creation it builds the title bar and binds the views. It
 * then asks the server for any earlier submission, fills the form from it and sets the confirm
 * button from the review state. On confirm, a freshly picked picture is uploaded first and the
 * returned URL is chained into the save request; with no new picture, the stored URL is used. In
 * every response, result code "200" opens the verification-code login screen and "00" means
 * success. The picture popup, the picker result (request code 188) and a toggling window-dim
 * animation share the fields imagePath, licenseImageUrl, picturePopup and alphaReversed.
 */
package com.valrelix.module.authentication;

import android.animation.Animator;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.AuthencationOrganizationBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.bean.UploadPictrueBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.FloatAnimator;
import com.valrelix.api.ApiUrls;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class AuthenticationOrganizatiionActivity extends BaseActivity implements View.OnClickListener{
    private EditText easyNameEdit;
    private EditText wholeNameEdit;
    private EditText operatorNameEdit;
    private EditText operatorJobEdit;
    private EditText operatorPhoneEdit;
    private EditText operatorEmailEdit;
    private ImageView thumbView;
    private LinearLayout failLayout;
    private TextView failContentView;
    private ImageView failDeleteView;
    private RelativeLayout uploadCardLayout;
    private TextView confirmButton;

    /**
     * Local path of the picture picked in this session, set only in onActivityResult; when
     * non-empty, confirm uploads this file instead of reusing licenseImageUrl.
     */
    private String imagePath;
    private View popupView;
    /**
     * Built lazily by initPopup and set back to null by dismissPopup, so each new showing inflates
     * a fresh popup view.
     */
    private PopupWindow picturePopup;
    private RelativeLayout setPicLayout;
    private TextView takePhotoButton;
    private TextView choosePhotoButton;
    private TextView cancelButton;
    /**
     * Server URL of the license picture, taken either from the prefill in loadAuthInfo or from a
     * successful upload, and sent as C_BUSINESS_LICENSE_IMG in the save request.
     */
    private String licenseImageUrl;
    /**
     * Reused by every startAlphaAnimation call; only its range and listeners are set again each
     * time.
     */
    private FloatAnimator alphaAnimator;
    private float windowAlpha = 1.0f;
    /**
     * Flipped at the end of each animation run, so runs alternate between dimming (popup shown)
     * and brightening (popup dismissed); the pairing holds only while every show is matched by one
     * dismiss.
     */
    private boolean alphaReversed = false;

    /**
     * Thumbnail decoded from imagePath; kept here so onDestroy can recycle it.
     */
    private Bitmap photoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadAuthInfo, because the asynchronous response writes into the
        // bound views; the watchers are added afterwards, so they are in place before any prefill
        // text arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_organization);
        initTitleBar("企业认证");
        initView();
        loadAuthInfo();
        registerTextWatchers();
    }

    /**
     * The left icon of the title bar calls finish, which goes through the override below and hides
     * the keyboard first.
     */
    public void initTitleBar(String titleName) {
        HomeTitleBar mHeadView = findViewById(R.id.authentication_title_bar);
        View levelOneLeftBar = TitleBar.newBuilder()
                .withContext(this)
                .withType(TitleBarType.NORMAL)
                .withIconResId(R.drawable.p_title_bar_icon_back)
                .withLeftIcon1ClickListener(v -> {
                    finish();
                })
                .withTitle(titleName)
                .build();
        mHeadView.setCustomTitle(levelOneLeftBar);
    }

    /**
     * Every clickable view registers this activity as its listener, so all taps are routed through
     * onClick by view id.
     */
    private void initView() {
        easyNameEdit = (EditText) findViewById(R.id.et_company_easy_name);
        wholeNameEdit = (EditText) findViewById(R.id.et_company_whole_name);
        operatorNameEdit = (EditText) findViewById(R.id.et_operator_name);
        operatorJobEdit = (EditText) findViewById(R.id.et_operator_job);
        operatorPhoneEdit = (EditText) findViewById(R.id.et_operator_phone);
        operatorEmailEdit = (EditText) findViewById(R.id.et_operator_email);

        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        uploadCardLayout = (RelativeLayout) findViewById(R.id.rl_upload_card);
        uploadCardLayout.setOnClickListener(this);
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        thumbView.setOnClickListener(this);

        failLayout = findViewById(R.id.authntication_fail_ll);
        failContentView = findViewById(R.id.authntication_fail_content);
        failDeleteView = findViewById(R.id.authntication_fail_delete);
        failDeleteView.setOnClickListener(this);
    }

    /**
     * The popup covers the whole screen (MATCH_PARENT both ways), which makes the relative_set_pic
     * backdrop tappable everywhere outside the buttons; onClick dismisses the popup on that tap.
     */
    private void initPopup() {
        if (picturePopup==null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popview_set_pic_new, null, false);
            picturePopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            picturePopup.setAnimationStyle(R.style.popupwindow);
            takePhotoButton = (TextView) popupView.findViewById(R.id.btn_take_photo);
            choosePhotoButton = (TextView) popupView.findViewById(R.id.btn_choose_photo);
            setPicLayout = (RelativeLayout) popupView.findViewById(R.id.relative_set_pic);
            cancelButton = (TextView) popupView.findViewById(R.id.cancel_tv);
            takePhotoButton.setOnClickListener(this);
            choosePhotoButton.setOnClickListener(this);
            setPicLayout.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled only if it exists and is still live, so a screen where no picture
        // was picked skips this step.
        if (photoBitmap!=null&&!photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The thumbnail and the upload card open the same popup, and the two popup buttons both
        // launch a picker with request code 188, so onActivityResult handles both the same way.
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismissPopup();
                break;
            case R.id.iv_thumb:
                // Stops a quick second tap from reaching showPopup and starting another alpha
                // animation.
                if (CommonUtils.isDoubleClick()){
                    return;
                }
                initPopup();
                showPopup();
                break;
            case R.id.btn_confirm:
                // All six text fields must be non-empty before anything is sent; a blank field
                // only shows the "incomplete" toast.
                if (TextUtils.isEmpty(easyNameEdit.getText().toString())||
                        TextUtils.isEmpty(wholeNameEdit.getText().toString())||
                        TextUtils.isEmpty(operatorNameEdit.getText().toString())||
                        TextUtils.isEmpty(operatorJobEdit.getText().toString())||
                        TextUtils.isEmpty(operatorPhoneEdit.getText().toString())||
                        TextUtils.isEmpty(operatorEmailEdit.getText().toString())) {
                    ToastHelper.showToast("请完善信息");
                    return;
                }
                // A newly picked local picture takes priority: with imagePath set, the upload runs
                // and then chains into submitAuthInfo; with only a prefilled licenseImageUrl, the
                // save request goes out directly; with neither, the form counts as incomplete.
                if (TextUtils.isEmpty(imagePath)==false) {
                    uploadPicture();
                } else if (TextUtils.isEmpty(licenseImageUrl)==false){
                    submitAuthInfo();
                } else {
                    ToastHelper.showToast("请完善信息");
                }
                break;
            case R.id.btn_choose_photo:
                    // Gallery picker for images, at most one selection, with cropping enabled; the
                    // cropped path is picked up in onActivityResult.
                    PictureSelectorBuilder pictureSelectorBuilder = ActivityFragmentHolder.of(this)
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
                            .setCircleDimmedLayer(false)
                            .setPreviewEggs(true)
                            .setMinimumCompressSize(300)
                            .setScaleEnabled(true)
                            .setDragFrame(true);
                pictureSelectorBuilder.startPicker(188);
                break;
            case R.id.btn_take_photo:
                // Camera variant of the picker; it sets no crop option, so its result path is used
                // unless the media reports a cut path.
                PictureSelectorBuilder cameraSelectorBuilder = ActivityFragmentHolder.of(this)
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
                        .setCircleDimmedLayer(false)
                        .setPreviewEggs(true)
                        .setMinimumCompressSize(300)
                        .setScaleEnabled(true)
                        .setDragFrame(true);
                cameraSelectorBuilder.startPicker(188);
                break;
            case R.id.relative_set_pic:
                dismissPopup();
                break;
            case R.id.rl_upload_card: {
                if (CommonUtils.isDoubleClick()) return;
                initPopup();
                showPopup();
            }
            break;
            // Only hides the rejection banner; the confirm button text and state are left as
            // loadAuthInfo set them.
            case R.id.authntication_fail_delete:{
                failLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves imagePath and the thumbnail unchanged, so an earlier pick or
        // the prefilled URL stays in effect.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Both picker launches use code 188, and at most one item can be selected, so only the
        // first result is read.
        if (requestCode == 188) {
            List<LocalMedia> resultMedia = ActivityFragmentHolder.getResultMedia(data);
            LocalMedia localMedia = resultMedia.get(0);
            // On Android Q and later the item's Android-Q path replaces its normal path before
            // that path is read below.
            if (SdkVersionUtils.checkedAndroid_Q()) {
                localMedia.setPath(localMedia.getAndroidQToPath());
            }
            imagePath = localMedia.getPath();
            // A cropped result overrides the original path, so the upload sends the cropped file.
            if (localMedia.isCut() && !TextUtils.isEmpty(localMedia.getCutPath())) {
                imagePath = localMedia.getCutPath();
            }
            // A sample size of 2 decodes at half width and half height, one quarter of the pixels;
            // a 4000x3000 photo becomes a 2000x1500 bitmap.
            photoBitmap = BitmapFactory.decodeFile(imagePath, createDecodeOptions(2));
            thumbView.setImageBitmap(photoBitmap);
        }
    }

    private void showPopup() {
        // Does nothing until initPopup has built the popup, and again after dismissPopup has
        // cleared it.
        if (picturePopup==null) return;
        // Showing only when not already visible keeps the dim animation from running twice in a
        // row, which would break the dim and brighten alternation.
        if (picturePopup.isShowing()==false) {
            picturePopup.showAtLocation(uploadCardLayout, Gravity.BOTTOM, 0, 0);
            startAlphaAnimation();
        }
    }

    private void dismissPopup() {
        // The popup is cleared here, so the next tap on the card or thumbnail runs initPopup
        // again; the animation is started only when something was actually dismissed.
        if (picturePopup!=null&&picturePopup.isShowing()) {
            picturePopup.dismiss();
            picturePopup = null;
            startAlphaAnimation();
        }
    }

    /**
     * inSampleSize sets the downscale factor used by onActivityResult; a value of 2 halves each
     * side.
     */
    private BitmapFactory.Options createDecodeOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = sampleSize;
        return options;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the popup and brightens the window whenever this screen goes to the background,
        // so neither the popup nor the dim remains when the user comes back.
        dismissPopup();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard through the window token of the first field; any view in the
        // same window gives the same token.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(easyNameEdit.getWindowToken(), 0);

        super.finish();
    }

    private void startAlphaAnimation() {
        // Each call replaces both listeners, so only the newest value and end callbacks act on the
        // window.
        if (alphaAnimator==null) {
            alphaAnimator = new FloatAnimator();
        }
        alphaAnimator.setRange(0.5f, 1.0f, 350);
        alphaAnimator.setValueListener(new FloatAnimator.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // With a value v between 0.5 and 1.0, a direct run uses 1.5 - v, which maps 0.5 to
                // 1.0 and 1.0 to 0.5, so it dims. The reversed run uses v itself and brightens;
                // for example, v = 0.7 gives 0.8 when dimming and 0.7 when brightening.
                windowAlpha = alphaReversed ? value: 1.5f-value;
                setWindowAlpha(windowAlpha);
            }
        });
        alphaAnimator.setEndListener(new FloatAnimator.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flip happens at the end of a run, so the direction of the next run depends
                // on each run being allowed to finish.
                alphaReversed = !alphaReversed;
            }
        });
        alphaAnimator.start();
    }

    /**
     * Writes the alpha into the window's attributes and reapplies them; the dim-behind flag is
     * added on every frame of the animation.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void uploadPicture() {
        // Sends the file at imagePath as the multipart field "file"; the progress tip stays up
        // until one of the branches below closes it.
        showErrorTip("提交认证中");
        com.lzy.okgo.request.PostRequest postRequest = com.lzy.okgo.OkGo.post(ApiUrls.apiUrl("/appUserAuth/uploadPicture"));
        postRequest.tag(this);
        File file = new File(imagePath);
        postRequest.params("file", file);
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastHelper.showToast("上传失败");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    Gson parser = new Gson();
                    UploadPictrueBean bean = parser.fromJson(json, new com.google.gson.reflect.TypeToken<UploadPictrueBean>() {
                    }.getType());
                    if (bean != null) {
                        // Result "200" opens the verification-code login screen; unlike
                        // loadAuthInfo, this screen is not finished and stays in the back stack.
                        if (bean.getResultCode().equals("200")) {
                            dismissDialog();
                            startActivity(new Intent(AuthenticationOrganizatiionActivity.this, LoginByVerificationCodeActivity.class));
                            return;
                        } else if (bean.getResultCode().equals("00")) {
                            licenseImageUrl = bean.getData().getImage_url();
                            submitAuthInfo();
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
        });
    }

    /**
     * Posts the six field values and licenseImageUrl, using auth type "2", the same type that
     * loadAuthInfo queries, so the prefill reads back what this method saves.
     */
    private void submitAuthInfo() {
        showErrorTip("提交认证中");
        com.lzy.okgo.request.PostRequest postRequest = com.lzy.okgo.OkGo.post(ApiUrls.apiUrl("/appUserAuth/save"));
        postRequest.tag(this);
        postRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        postRequest.params("C_AUTH_TYPE","2", new boolean[0]);
        postRequest.params("C_COMPANY_INTRO", easyNameEdit.getText().toString(), new boolean[0]);
        postRequest.params("C_COMPANY_ALLNAME", wholeNameEdit.getText().toString(), new boolean[0]);
        postRequest.params("C_BUSINESS_LICENSE_IMG", licenseImageUrl, new boolean[0]);
        postRequest.params("C_OPERATOR_NAME", operatorNameEdit.getText().toString(), new boolean[0]);
        postRequest.params("C_OPERATOR_JOB", operatorJobEdit.getText().toString(), new boolean[0]);
        postRequest.params("C_OPERATOR_PHONE", operatorPhoneEdit.getText().toString(), new boolean[0]);
        postRequest.params("C_OPERATOR_MAIL", operatorEmailEdit.getText().toString(), new boolean[0]);
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastHelper.showToast("上传失败");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    Gson parser = new Gson();
                    LoginOutBean bean = parser.fromJson(json, new com.google.gson.reflect.TypeToken<LoginOutBean>() {
                    }.getType());
                    if (bean != null) {
                        if (bean.getResultCode().equals("200")) {
                            dismissDialog();
                            startActivity(new Intent(AuthenticationOrganizatiionActivity.this, LoginByVerificationCodeActivity.class));
                            return;
                        } else if (bean.getResultCode().equals("00")) {
                            dismissDialog();
                            ToastHelper.showToast(bean.getResultMsg());
                            confirmButton.setText("审核中");
                            confirmButton.setEnabled(false);
                            easyNameEdit.setEnabled(false);
                            wholeNameEdit.setEnabled(false);
                            operatorNameEdit.setEnabled(false);
                            operatorJobEdit.setEnabled(false);
                            operatorPhoneEdit.setEnabled(false);
                            operatorEmailEdit.setEnabled(false);
                            thumbView.setEnabled(false);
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
        });
    }

    private void loadAuthInfo() {
        // Runs once from onCreate; network errors are ignored, which leaves the form empty and
        // editable.
        com.lzy.okgo.request.GetRequest getRequest = com.lzy.okgo.OkGo.get(ApiUrls.apiUrl("/appUserAuth/WebAndApp/queryInfo"));
        getRequest.tag(this);
        getRequest.params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
        getRequest.params("C_AUTH_TYPE","2", new boolean[0]);
        getRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String json = response.body();
                    Gson parser = new Gson();
                    AuthencationOrganizationBean bean = parser.fromJson(json, new com.google.gson.reflect.TypeToken<AuthencationOrganizationBean>() {
                    }.getType());
                    if (bean != null) {
                        // Result "200" opens the verification-code login screen and also closes
                        // this one.
                        if (bean.getResultCode().equals("200")) {
                            startActivity(new Intent(AuthenticationOrganizatiionActivity.this, LoginByVerificationCodeActivity.class));
                            finish();
                            return;
                        } else if (bean.getResultCode().equals("00")) {
                            // If data is missing, getPd throws and the empty catch below swallows
                            // it, so the form stays blank without any message.
                            AuthencationOrganizationBean.DataBean.PdBean pd = bean.getData().getPd();
                            if (pd!=null) {
                                AuthencationOrganizationBean.DataBean.PdBean.CCOMPANYMESSAGEBean company = pd.getC_COMPANY_MESSAGE();
                                if (company!=null) {
                                    // Only non-empty server values overwrite a field; an empty
                                    // value leaves whatever is already in that field.
                                    if (TextUtils.isEmpty(company.getC_COMPANY_INTRO())==false) {
                                        easyNameEdit.setText(company.getC_COMPANY_INTRO());
                                    }
                                    if (TextUtils.isEmpty(company.getC_COMPANY_ALLNAME())==false) {
                                        wholeNameEdit.setText(company.getC_COMPANY_ALLNAME());
                                    }
                                    if (TextUtils.isEmpty(company.getC_OPERATOR_NAME())==false) {
                                        operatorNameEdit.setText(company.getC_OPERATOR_NAME());
                                    }
                                    if (TextUtils.isEmpty(company.getC_OPERATOR_JOB())==false) {
                                        operatorJobEdit.setText(company.getC_OPERATOR_JOB());
                                    }
                                    if (TextUtils.isEmpty(company.getC_OPERATOR_PHONE())==false) {
                                        operatorPhoneEdit.setText(company.getC_OPERATOR_PHONE());
                                    }
                                    if (TextUtils.isEmpty(company.getC_OPERATOR_MAIL())==false) {
                                        operatorEmailEdit.setText(company.getC_OPERATOR_MAIL());
                                    }
                                    // Assigned even when empty. If so, and no new picture is
                                    // picked, confirm ends with the "incomplete" toast rather than
                                    // a save request.
                                    licenseImageUrl = company.getC_BUSINESS_LICENSE_IMG();
                                    RequestOptions options = new RequestOptions();
                                    options.placeholder(R.drawable.default_image);
                                    // Loads the stored license image into the thumbnail through
                                    // the application context, with default_image shown until the
                                    // load completes.
                                    RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(licenseImageUrl);
                                    builder.apply(options);
                                    builder.into(thumbView);
                                }
                                // This runs after the setText calls above, and those calls fire
                                // the text watcher, which re-enables the button. Applying the
                                // state afterwards means that state "0" still ends with a disabled
                                // form.
                                String state = pd.getC_COMPANY_STATE();
                                // State "0" locks the whole form. State "1" only changes the
                                // button text and leaves the form editable. State "2" changes the
                                // text and may show the rejection reason; any other value keeps
                                // the defaults.
                                if (TextUtils.equals(state,"0")) {
                                    // 审核中
                                    confirmButton.setText("审核中");
                                    confirmButton.setEnabled(false);
                                    easyNameEdit.setEnabled(false);
                                    wholeNameEdit.setEnabled(false);
                                    operatorNameEdit.setEnabled(false);
                                    operatorJobEdit.setEnabled(false);
                                    operatorPhoneEdit.setEnabled(false);
                                    operatorEmailEdit.setEnabled(false);
                                    thumbView.setEnabled(false);
                                } else if (TextUtils.equals(state, "1")) {
                                    // 已认证
                                    confirmButton.setText("已认证");
                                } else if (TextUtils.equals(state, "2")) {
                                    // 审核失败
                                    confirmButton.setText("审核失败");
                                    // The reason is shown only when it has visible characters; for
                                    // example, "   " has a trimmed length of 0, so the banner
                                    // stays hidden.
                                    if (!TextUtils.isEmpty(pd.getC_REASON_COMPANY()) && TextUtils.getTrimmedLength(pd.getC_REASON_COMPANY())>0) {
                                        failLayout.setVisibility(View.VISIBLE);
                                        failContentView.setText("审核失败原因："+pd.getC_REASON_COMPANY());
                                    }
                                }
                            }
                        } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                            ToastHelper.showToast(bean.getResultMsg());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The same watcher instance is shared by all six fields, so an edit in any of them has the
     * same effect.
     */
    private void registerTextWatchers() {
        easyNameEdit.addTextChangedListener(textWatcher);
        wholeNameEdit.addTextChangedListener(textWatcher);
        operatorNameEdit.addTextChangedListener(textWatcher);
        operatorJobEdit.addTextChangedListener(textWatcher);
        operatorPhoneEdit.addTextChangedListener(textWatcher);
        operatorEmailEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Any text change resets the button to "确定" and enables it. This lets an approved or rejected
     * record be edited and sent again. Under review state "0" the fields are disabled, so typing
     * cannot trigger it.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmButton.setText("确定");
            confirmButton.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
