/*
 * Screen where the user submits or reviews a personal verification made of a real name, city,
 * company, job and a photo of a business card or work badge. On create it binds the form and its
 * text watchers, then fetches any earlier submission and fills the fields, locking them while
 * review is pending. Tapping the card area opens a bottom popup that launches a camera or gallery
 * picker, and the chosen image comes back through onActivityResult as a local path plus a
 * downsampled thumbnail. Confirm checks the fields, then either uploads the new image and saves,
 * or saves directly with the image URL already stored. Opening and closing the popup share one
 * fade animator whose direction flips after each run.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.AuthencationPersonBean;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.bean.UploadPictrueBean;
import com.prirenix.app000004.customview.CityPicker;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.FloatAnimator;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.io.File;
import java.util.List;

/**
 * Every click listener set in this class is this activity, so the form, the popup buttons and the
 * failure banner are all handled by the one onClick switch.
 */
public class AuthenticationPersonActivity extends BaseActivity implements View.OnClickListener {

    private TextView cityView;
    /**
     * companyValue and jobValue start as empty strings so the identity line built from them never
     * shows null before a watcher has run; onClick overwrites all four values just before saving.
     */
    private String nameValue, companyValue = "", jobValue = "", positionValue;
    private EditText realNameEdit, companyEdit, dutyEdit;
    private TextView confirmButton, takePhotoButton, choosePhotoButton, cancelButton;
    private TextView identifyTypeView;
    /**
     * imagePath is set only when the picker returns a picture, and its presence makes confirm
     * upload first; imageUrl holds the server URL, either loaded with earlier data or returned by
     * the upload, and is sent as C_IMG.
     */
    private String imagePath, imageUrl;
    /**
     * Kept so onDestroy can recycle the pixels of the current thumbnail.
     */
    private Bitmap selectedBitmap;
    private LinearLayout failLayout;
    private ImageView failDeleteButton;
    private TextView failContentView;
    private ImageView thumbImage;
    private RelativeLayout uploadCardLayout, setPicLayout;
    /**
     * Built lazily by createPopup and set back to null by dismissPopup, so each new showing
     * inflates a fresh view.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private FloatAnimator alphaAnimator;

    /**
     * Last alpha written to the window by the fade animation.
     */
    private float windowAlpha = 1.0f;
    /**
     * False means the next fade dims the window, true means it restores it; the end listener flips
     * it after every run, so shows and dismissals must alternate for the direction to stay right.
     */
    private boolean alphaReversed = false;


    /**
     * Shared by the name and city fields: any edit relabels confirm and enables it again, which
     * undoes the pending state set by loadAuthInfo or submitAuthInfo.
     */
    private TextWatcher confirmEnableWatcher = new TextWatcher() {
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

    private TextWatcher companyWatcher = new TextWatcher() {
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
            // Mirrors the company text into companyValue and rebuilds the identity line as company
            // followed by job with no separator, e.g. company ABC and job Manager give ABCManager.
            companyValue = s.toString();
            if (s.length() == 0) {
                companyValue = "";
            }
            identifyTypeView.setText(companyValue + jobValue);
        }
    };

    private TextWatcher jobWatcher = new TextWatcher() {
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
            // Same as the company watcher but for the job field; either field changing rebuilds
            // the line from both stored values.
            jobValue = s.toString();
            if (s.length() == 0) {
                jobValue = "";
            }
            identifyTypeView.setText(companyValue + jobValue);
        }
    };

    @Override
    public void finish() {
        // Hides the soft keyboard using the company field's window token before leaving; this runs
        // for the back icon and for the redirect in loadAuthInfo.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(companyEdit.getWindowToken(), 0);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_person);
        initTitleBar("个人认证");
        // Views and watchers must be bound here before loadAuthInfo, whose callback writes into
        // them.
        initView();
        loadAuthInfo();
    }

    @Override
    protected void onDestroy() {
        // The null and recycled checks cover the case where no picture was picked.
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * 获取认证信息
     */
    private void loadAuthInfo() {
        // Queries the stored record for the current token with C_AUTH_TYPE 0; the request is
        // tagged with this activity.
        GetRequest<String> getRequest = OkGo.get(ApiUrls.getApiUrl("/appUserAuth/WebAndApp/queryInfo"));
        getRequest.tag(this).params("TOKEN", RuntimeData.getInstance().getToken()).params("C_AUTH_TYPE", "0").execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String value = response.body();
                    Gson gson = new Gson();
                    AuthencationPersonBean bean = gson.fromJson(value, new TypeToken<AuthencationPersonBean>() {
                    }.getType());
                    if (bean == null) {
                        return;
                    }
                    // Result 200 opens the verification-code login screen and finishes this one,
                    // 00 carries the record, 100 only shows the server message, and any other code
                    // changes nothing.
                    if (bean.getResultCode().equals("200")) {
                        startActivity(new Intent(AuthenticationPersonActivity.this, LoginByVerificationCodeActivity.class));
                        finish();
                    } else if (bean.getResultCode().equals("00")) {
                        // Each field is copied only when non-empty. Setting text on the edits
                        // fires the watchers, which enable confirm again, so the status block
                        // below must run after these calls to have the final say on the button.
                        if (bean.getData() != null && bean.getData().getPd() != null) {
                            if (!TextUtils.isEmpty(bean.getData().getPd().getC_NAME())) {
                                realNameEdit.setText(bean.getData().getPd().getC_NAME());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getPd().getC_POSITION())) {
                                cityView.setText(bean.getData().getPd().getC_POSITION());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getPd().getC_JOB())) {
                                dutyEdit.setText(bean.getData().getPd().getC_JOB());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getPd().getC_COMPANY())) {
                                companyEdit.setText(bean.getData().getPd().getC_COMPANY());
                                // The identity line is set here to company plus job, the same form
                                // the watchers produce.
                                identifyTypeView.setText(bean.getData().getPd().getC_COMPANY() + bean.getData().getPd().getC_JOB());
                            }
                            String authorizationStatus = bean.getData().getPd().getC_STATE();
                            // State 0 disables every input and the thumbnail so nothing can be
                            // edited or resubmitted; state 1 only relabels the button; state 2
                            // shows the failure banner when the reason has at least one
                            // non-whitespace character.
                            if ("0".equals(authorizationStatus)) {
                                confirmButton.setText("审核中");
                                confirmButton.setEnabled(false);
                                realNameEdit.setEnabled(false);
                                cityView.setEnabled(false);
                                dutyEdit.setEnabled(false);
                                companyEdit.setEnabled(false);
                                identifyTypeView.setEnabled(false);
                                thumbImage.setEnabled(false);
                            } else if ("1".equals(authorizationStatus)) {
                                confirmButton.setText("已认证");
                            } else if ("2".equals(authorizationStatus)) {
                                confirmButton.setText("审核失败");
                                if (!TextUtils.isEmpty(bean.getData().getPd().getC_REASON())
                                        && TextUtils.getTrimmedLength(bean.getData().getPd().getC_REASON()) > 0) {
                                    failLayout.setVisibility(View.VISIBLE);
                                    failContentView.setText("审核失败原因：" + bean.getData().getPd().getC_REASON());
                                }
                            }
                            // Keeping the stored URL lets confirm save again without a new upload;
                            // the same URL is loaded into the thumbnail with default options.
                            imageUrl = bean.getData().getPd().getC_IMG();
                            RequestOptions options = new RequestOptions();
                            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(bean.getData().getPd().getC_IMG());
                            request.apply(options);
                            request.into(thumbImage);
                        }
                    } else if (TextUtils.equals(bean.getResultCode(), "100")) {
                        ToastHelper.showToast(bean.getResultMsg());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * First step of saving when a new picture was picked: posts the local file, and on result 00
     * keeps the returned URL and chains into submitAuthInfo, which closes the dialog itself. Every
     * other path closes the dialog here and shows a message; result 200 opens the login screen
     * without finishing this activity.
     */
    private void uploadPicture() {
        PostRequest<String> postRequest = OkGo.post(ApiUrls.getApiUrl("/appUserAuth/uploadPicture"));
        postRequest.tag(this).params("file", new File(imagePath)).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network failure closes the dialog opened by confirm and shows the upload-failed
                // toast; submitAuthInfo does the same.
                dismissDialog();
                ToastHelper.showToast("上传失败");
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String value = response.body();
                    Gson gson = new Gson();
                    UploadPictrueBean bean = gson.fromJson(value, new TypeToken<UploadPictrueBean>() {
                    }.getType());
                    if (bean != null) {
                        if (bean.getResultCode().equals("200")) {
                            dismissDialog();
                            startActivity(new Intent(AuthenticationPersonActivity.this, LoginByVerificationCodeActivity.class));
                        } else if (bean.getResultCode().equals("00")) {
                            imageUrl = bean.getData().getImage_url();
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
     * Saves the form with the values captured in onClick, the identity line as C_TYPE and imageUrl
     * as C_IMG. It is reached directly from confirm or after a successful upload. On 00 the button
     * switches to the pending label and stays disabled until a watched field is edited.
     */
    private void submitAuthInfo() {
        PostRequest<String> postRequest = OkGo.post(ApiUrls.getApiUrl("/appUserAuth/save"));
        postRequest.tag(this).params("TOKEN", RuntimeData.getInstance().getToken()).params("C_AUTH_TYPE", "0")
                .params("C_NAME", nameValue)
                .params("C_POSITION", positionValue)
                .params("C_COMPANY", companyValue)
                .params("C_JOB", jobValue)
                .params("C_TYPE", identifyTypeView.getText().toString())
                .params("C_IMG", imageUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                        ToastHelper.showToast("上传失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String value = response.body();
                            Gson gson = new Gson();
                            LoginOutBean bean = gson.fromJson(value, new TypeToken<LoginOutBean>() {
                            }.getType());
                            if (bean != null) {
                                if (bean.getResultCode().equals("200")) {
                                    dismissDialog();
                                    startActivity(new Intent(AuthenticationPersonActivity.this, LoginByVerificationCodeActivity.class));
                                } else if (bean.getResultCode().equals("00")) {
                                    dismissDialog();
                                    ToastHelper.showToast(bean.getResultMsg());
                                    confirmButton.setText("审核中");
                                    confirmButton.setEnabled(false);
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
     * 弹窗显示或隐藏时切换窗口背景透明度
     */
    private void startAlphaAnimation() {
        // One animator is reused; both listeners are replaced on every call, so only the latest
        // pair is active.
        if (null == alphaAnimator) {
            alphaAnimator = new FloatAnimator();
        }
        // Value range 0.5 to 1 with 350 as the third argument.
        alphaAnimator.setRange(0.5f, 1f, 350);
        alphaAnimator.setValueListener(new FloatAnimator.OnValueChangeListener() {
            @Override
            public void onValueChanged(float inputValue) {
                // When not reversed the value is mirrored as 1.5 minus the input, so if the
                // animator reports 0.5 rising to 1 the window goes from 1.0 down to 0.5; after the
                // flip the raw value is used and it goes from 0.5 back up to 1.0.
                float alpha = inputValue;
                if (!alphaReversed) {
                    alpha = 1.5f - alpha;
                }
                windowAlpha = alpha;
                applyWindowAlpha(windowAlpha);
            }
        });
        alphaAnimator.setEndListener(new FloatAnimator.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                alphaReversed = !alphaReversed;
            }
        });
        alphaAnimator.start();
    }

    /**
     * 应用透明度
     */
    private void applyWindowAlpha(float alpha) {
        // Writes the alpha into the activity window's attributes and adds the dim-behind flag on
        // every step.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * 创建PopWindow
     */
    private void createPopup() {
        // Builds only when no popup exists; because dismissPopup clears the reference, every open
        // after a close inflates the layout again and rebinds its four click listeners to this
        // activity.
        if (null == popupWindow) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popview_set_pic_new, null, false);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setAnimationStyle(R.style.popupwindow);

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

    /**
     * 添加输入监听
     */
    private void bindTextWatchers() {
        // Company and job use watchers that also update the stored values and the identity line;
        // name and city share the one that only enables confirm.
        companyEdit.addTextChangedListener(companyWatcher);
        dutyEdit.addTextChangedListener(jobWatcher);
        realNameEdit.addTextChangedListener(confirmEnableWatcher);
        cityView.addTextChangedListener(confirmEnableWatcher);
    }


    /**
     * dismiss PopWindow
     */
    private void dismissPopup() {
        // The fade runs only when the popup was showing, so a pause with no popup leaves the alpha
        // direction unchanged.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            startAlphaAnimation();
        }
    }

    private void showPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Anchored to the card area at the bottom of the screen; the fade started next dims
            // the window while the direction flag is false.
            popupWindow.showAtLocation(uploadCardLayout, Gravity.BOTTOM, 0, 0);
            startAlphaAnimation();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except cancel is handled; 188 is the request code both pickers pass to
        // startPicker.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = ActivityFragmentHolder.getResultMedia(data);
                    // Reads the first entry; both pickers limit selection to one item.
                    LocalMedia media = selectList.get(0);
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        // Android Q 及以上使用 getAndroidQToPath() 作为文件路径
                        media.setPath(media.getAndroidQToPath());
                    }
                    // Storing this path is what makes confirm upload a new image rather than reuse
                    // imageUrl.
                    imagePath = media.getPath();
                    // Sample size 2 halves each dimension, so a 4000x3000 photo decodes to
                    // 2000x1500, a quarter of the pixels.
                    selectedBitmap = BitmapFactory.decodeFile(imagePath, createDecodeOptions(2));
                    thumbImage.setImageBitmap(selectedBitmap);
                    break;
            }
        }
    }


    /**
     * Returns decode options with the given inSampleSize; the only caller passes 2.
     */
    private BitmapFactory.Options createDecodeOptions(int samplesize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = samplesize;
        return options;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Fields are checked in the order name, city, company, job; each is rejected when
                // empty or containing a space, and the first failure shows its own message and
                // stops. Picked city values are joined with hyphens, so they pass the space check.
                nameValue = realNameEdit.getText().toString();
                if (TextUtils.isEmpty(nameValue) || nameValue.contains(" ")) {
                    ToastHelper.showToast("姓名不能为空");
                    return;
                }
                positionValue = cityView.getText().toString();
                if (TextUtils.isEmpty(positionValue) || positionValue.contains(" ")) {
                    ToastHelper.showToast("请选择城市");
                    return;
                }
                companyValue = companyEdit.getText().toString();
                if (TextUtils.isEmpty(companyValue) || companyValue.contains(" ")) {
                    ToastHelper.showToast("请填写所在公司");
                    return;
                }
                jobValue = dutyEdit.getText().toString();
                if (TextUtils.isEmpty(jobValue) || jobValue.contains(" ")) {
                    ToastHelper.showToast("请填写您的职务");
                    return;
                }
                // A newly picked image wins and is uploaded first; otherwise a stored URL is saved
                // directly; with neither the user is asked to upload a card photo.
                if (imagePath != null) {
                    showErrorTip("提交认证中");
                    uploadPicture();
                } else if (imageUrl != null) {
                    showErrorTip("提交认证中");
                    submitAuthInfo();
                } else {
                    ToastHelper.showToast("请上传您的名片或工作证");
                }
                break;
            case R.id.iv_thumb:
                // The thumbnail and the card area open the same popup, and each returns early when
                // CommonUtils reports a repeated click.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                createPopup();
                showPopup();
                break;
            case R.id.rl_upload_card:
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                createPopup();
                showPopup();
                break;
            case R.id.btn_take_photo:
                // Camera builder over all media types; its result returns to onActivityResult
                // under 188.
                PictureSelectorBuilder selector = ActivityFragmentHolder.of(this).createCameraBuilder(PictureMimeType.ofAll());
                selector.setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style)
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
                        .setDragFrame(true)
                        .startPicker(188);
                break;
            case R.id.btn_choose_photo:
                // Gallery builder limited to images, with the same options plus free-style
                // cropping.
                PictureSelectorBuilder pictureSelectorBuilder = ActivityFragmentHolder.of(this).createBuilder(PictureMimeType.ofImage());
                pictureSelectorBuilder.setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style)
                        .setMaxSelectNum(1)
                        .setMinSelectNum(0)
                        .setImageEngine(GlideImageEngine.getInstance())
                        .setImageSpanCount(3)
                        .setCamera(true)
                        .setEnablePreview(true)
                        .setCamera(false)
                        .setZoomAnim(true)
                        .setSizeMultiplier(0.8f)
                        .setFreeStyleCropEnabled(true)
                        .setCircleDimmedLayer(false)
                        .setPreviewEggs(true)
                        .setMinimumCompressSize(300)
                        .setScaleEnabled(true)
                        .setDragFrame(true)
                        .startPicker(188);
                break;
            // Cancel and the popup's background layout both close it, which also fades the window
            // back.
            case R.id.cancel_tv:
                dismissPopup();
                break;
            case R.id.relative_set_pic:
                dismissPopup();
                break;
            case R.id.tv_city:
                // The picker writes Province-City, or Province-City-County when a county is given,
                // into the city field.
                CityPicker cityPicker = new CityPicker(this);
                cityPicker.setCyclic(false);
                cityPicker.setTitleVisible(true);
                cityPicker.setOnCityPickListener(new CityPicker.OnCityPickListener() {
                    @Override
                    public void onDataInitFailed() {
                        ToastHelper.showToast("数据初始化失败");
                    }

                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        if (county == null) {
                            cityView.setText(province.getAreaName() + "-" + city.getAreaName());
                        } else {
                            cityView.setText(province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName());
                        }
                    }
                });
                if (!TextUtils.isEmpty(cityView.getText().toString())) {
                    cityView.setText(cityView.getText().toString());
                }
                try {
                    String positions = cityView.getText().toString();
                    if (TextUtils.isEmpty(positions)) {
                        cityPicker.execute("北京", "北京", "东城");
                        return;
                    }
                    // Preselects from the current text split on hyphens: three parts such as
                    // 北京-北京-东城 pass all three, two parts pass province and city, and one part,
                    // empty text or any exception falls back to 北京, 北京, 东城.
                    String arr[] = positions.split("-");
                    if (arr != null) {
                        if (arr.length > 2) {
                            cityPicker.execute(arr[0], arr[1], arr[2]);
                        } else if (arr.length > 1) {
                            cityPicker.execute(arr[0], arr[1]);
                        } else {
                            cityPicker.execute("北京", "北京", "东城");
                        }
                    } else {
                        cityPicker.execute("北京", "北京", "东城");
                    }
                } catch (Exception e) {
                    cityPicker.execute("北京", "北京", "东城");
                }
                break;
            // Hides the failure banner for this visit only; nothing is sent to the server.
            case R.id.authntication_fail_delete:
                failLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open popup when the screen pauses and fades the window back.
        dismissPopup();
    }

    private void initView() {
        // Binds views and routes their clicks to onClick, then attaches the watchers once the
        // edits exist.
        realNameEdit = findViewById(R.id.et_real_name);
        companyEdit = findViewById(R.id.et_company);
        dutyEdit = findViewById(R.id.et_duty);
        identifyTypeView = findViewById(R.id.tv_identify);
        cityView = findViewById(R.id.tv_city);
        cityView.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        uploadCardLayout = findViewById(R.id.rl_upload_card);
        uploadCardLayout.setOnClickListener(this);
        thumbImage = findViewById(R.id.iv_thumb);
        thumbImage.setOnClickListener(this);
        failLayout = findViewById(R.id.authntication_fail_ll);
        failContentView = findViewById(R.id.authntication_fail_content);
        failDeleteButton = findViewById(R.id.authntication_fail_delete);
        failDeleteButton.setOnClickListener(this);
        bindTextWatchers();
    }

    /**
     * 初始化标题
     */
    public void initTitleBar(String title) {
        // Builds a normal title bar with a back icon whose click runs finish, which also hides the
        // keyboard.
        AbstractTitleBar customTitleBar = (HomeTitleBar) findViewById(R.id.authentication_title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(title);
        customTitleBar.setCustomTitle(builder.build());
    }

}
