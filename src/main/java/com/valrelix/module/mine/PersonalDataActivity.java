/*
 * Shows and edits a user's profile in one activity that swaps between two lazily inflated layouts,
 * a profile page and a signature editor, through switchPage, which records the current mode in
 * pageMode. Profile data comes either from a JSON intent extra or from a GET request, and is then
 * bound into the views. When the viewer owns the profile, row taps open pickers and dialogs that
 * write straight into the shared userInfo and reveal the save button. Saving runs a fixed chain:
 * upload a pending avatar, then a pending background, storing each returned URL in userInfo, then
 * one edit POST carrying every field. The image-source popup dims the window with an alpha
 * animation that runs once on show and once on dismiss.
 */
package com.valrelix.module.mine;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.prirenix.app000004.R;
import com.prirenix.app000004.customview.CityPicker;
import com.prirenix.app000004.event.ReplyEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.FloatAnimator;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.model.ApiResult;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.mine.UserInfoModel;
import com.valrelix.module.mine.activities.ErweimaActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.ConstellationUtils;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑个人资料页面
 */
public class PersonalDataActivity extends BaseActivity {

    // 视图
    private LinearLayout personalView; // 个人信息视图
    /**
     * Inflated on the first switch to signature mode and reused after that, just like the profile
     * layout.
     */
    private RelativeLayout editSignatureView; // 编辑签名视图
    // 状态
    private boolean isSelf = true; // 是否是自己
    /**
     * Shared model that every editor writes into and every upload reads from. It is null until the
     * intent extra or loadUserInfo fills it, and most handlers return early while it is null.
     */
    UserInfoModel userInfo; // 用户信息模型
    /**
     * Sent as USER_ID by loadUserInfo; stays null when the intent carries no userId extra.
     */
    private String userId;
    /**
     * First holds the intent's nickname, then bindUserInfo overwrites it with the model's
     * nickname.
     */
    private String nickname;
    // 资料修改标识
    private boolean hasChanges = false;
    // 页面状态
    /**
     * 个人资料视图
     */
    private final static int VIEW_MODE_PROFILE = 0;
    /**
     * 编辑签名视图
     */
    private final static int VIEW_MODE_SIGN = 1;
    /**
     * 页面状态
     */
    private int pageMode = VIEW_MODE_PROFILE;
    // 动画
    private FloatAnimator alphaAnimator; // 透明度动画
    /**
     * Last alpha value applied to the window by the dimming animation.
     */
    private float windowAlpha = 1.0f;
    /**
     * Direction of the next dimming run: false dims the window and true restores it. It flips at
     * the end of every run, so each show and each dismiss must trigger exactly one run to keep it
     * in step.
     */
    private boolean reversed = false;
    // 资料提交标识
    private boolean submitting = false;
    // 待上传的图片路径
    private String avatarPath;
    /**
     * Local file path of a picked background, in the same way avatarPath holds a picked avatar. A
     * non-empty value makes saveProfile upload the file before the profile edit is sent.
     */
    private String backgroundPath;
    // UI组件
    // 公共组件
    private TextView rightTextBtn;
    // 个人信息视图组件
    private ImageView avatarImage; // 头像
    private ImageView homePageBgImage; // 主页背景
    private EditText nicknameEdit; // 昵称
    private TextView genderText; // 性别
    private TextView birthText; // 生日
    private TextView constellationText; // 星座
    /**
     * Shows the city in dash-separated form; the city row click splits this text on "-" to preset
     * the picker.
     */
    TextView cityText; // 城市
    private TextView joinDateText; // 加入时间
    private TextView signatureText; // 签名
    // 签名编辑视图
    private EditText signatureEdit; // 签名
    /**
     * Save button of the signature page; its background switches between activeBackground and
     * inactiveBackground.
     */
    private TextView signatureSaveBtn; // 保存
    /**
     * Shows 30 minus the current signature length, so a 12-character signature shows 18.
     */
    private TextView remainingCountText; // 剩余字数
    // 上传图片弹窗
    private PopupWindow picPopup;
    // 等待存储权限后再次触发的按钮
    private View pendingPickerButton;
    // 高亮和置灰背景
    private GradientDrawable activeBackground;
    /**
     * Translucent variant shown on the signature save button until the text differs from the
     * stored signature.
     */
    private GradientDrawable inactiveBackground;

    /**
     * Reads the target user from the extras before the page is built. isSelf defaults to true and
     * the userId check sets it first. When a nickname extra is also present and a logged-in user
     * exists, the nickname comparison runs second and its result wins. A userInfo extra, parsed
     * from JSON, lets switchPage bind the views at once instead of fetching.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent.hasExtra("userId")) {
            this.userId = intent.getStringExtra("userId");
            this.isSelf = TextUtils.equals(RuntimeData.getInstance().getUserId(), this.userId);
        }
        if (intent.hasExtra("nickname")) {
            this.nickname = intent.getStringExtra("nickname");
            UserModel user = RuntimeData.getInstance().getUser();
            // With no logged-in user, isSelf keeps whatever the userId check, or the default, left
            // in it.
            if (user != null) {
                this.isSelf = TextUtils.equals(user.getNickName(), this.nickname);
            }
        }
        if (intent.hasExtra("userInfo")) {
            this.userInfo =
                    JSON.parseObject(intent.getStringExtra("userInfo"), UserInfoModel.class);
        }
    }

    /**
     * Inflating and setting the profile layout here also creates rightTextBtn, which finish relies
     * on later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchPage(VIEW_MODE_PROFILE);
    }

    /**
     * Closing the popup on pause also runs the restoring half of the dimming animation, so the
     * window is not left dimmed when the user comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissPicPopup();
    }

    /**
     * Back leaves the signature editor for the profile page without saving. On the profile page it
     * is ignored while a save is in flight, so the activity cannot close between chained upload
     * requests.
     */
    @Override
    public void onBackPressed() {
        if (pageMode == VIEW_MODE_SIGN) {
            switchPage(VIEW_MODE_PROFILE);
        } else {
            if (submitting) {
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Hides the soft keyboard through rightTextBtn, which exists from onCreate on because the
     * profile page is built there.
     */
    @Override
    public void finish() {
        AppUtils.hideKeyboard(rightTextBtn);
        super.finish();
    }

    /**
     * Handles picker results. Request codes 188 and 10086 match the startPicker calls for the
     * avatar and the background. Any result other than RESULT_OK leaves the pending paths
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: { // 更换头像
                    List<LocalMedia> localMedia = ActivityFragmentHolder.getResultMedia(data);
                    // Only the first item is read, since both pickers run in single-selection
                    // mode.
                    LocalMedia media = localMedia.get(0);
                    // 头像已经裁剪
                    if (media.isCut()) {
                        avatarPath = media.getCutPath();
                    } else {
                        // 未裁剪
                        avatarPath = media.getCompressPath();
                    }
                    // The decoded bitmap is only a subsampled preview; uploadAvatar later sends
                    // the full file at avatarPath.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inSampleSize = 3;
                    Bitmap bitmap = BitmapFactory.decodeFile(avatarPath, options);
                    avatarImage.setImageBitmap(bitmap);
                    // Marks the page as changed; nothing is uploaded until saveProfile runs.
                    showSaveButton();
                }
                break;
                // Same flow as the avatar case, applied to the background path and image.
                case 10086: { // 编辑主页背景图像
                    List<LocalMedia> localMedia = ActivityFragmentHolder.getResultMedia(data);
                    LocalMedia media = localMedia.get(0);
                    // 背景图片已经裁剪
                    if (media.isCut()) {
                        backgroundPath = media.getCutPath();
                    } else {
                        backgroundPath = media.getCompressPath();
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inSampleSize = 3;
                    Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath, options);
                    homePageBgImage.setImageBitmap(bitmap);
                    showSaveButton();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化签名编辑页面
     *
     * @param view 签名编辑的页面视图
     */
    private void initSignatureView(final View view) {
        // Builds the signature page once: the save button styling, the remaining-count label and
        // the text watcher are all set up here, while bindSignatureEdit refreshes their content on
        // each visit. The back icon returns to the profile page without writing anything.
        CommonTitleBar mCommonTitleBar = view.findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL_AND_BUTTON);// 设置标题栏的类型
        builder.withIconResId(R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> switchPage(VIEW_MODE_PROFILE));
        builder.withTitle("\u4fee\u6539\u7b80\u4ecb");
        builder.withBtnStr(getString(com.valrelix.imagelib.R.string.save));
        mCommonTitleBar.setCustomTitle(builder.build());

        // Dimension resources are resolved to whole pixels, so the sizes below and the pixel-unit
        // text size match the layout scale.
        int corners = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_14);
        int btnWidth = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_64);
        int btnHeight = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_28);
        // 高亮背景
        this.activeBackground = new GradientDrawable();
        activeBackground.setCornerRadius(corners);
        activeBackground.setSize(btnWidth, btnHeight);
        activeBackground.setColor(getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
        // 非高亮背景
        this.inactiveBackground = new GradientDrawable();
        inactiveBackground.setCornerRadius(corners);
        inactiveBackground.setSize(btnWidth, btnHeight);
        inactiveBackground.setColor(Color.parseColor("#4CFF4848"));
        this.signatureSaveBtn = mCommonTitleBar.findViewById(R.id.title_bar_right_text_btn);
        signatureSaveBtn.setVisibility(View.VISIBLE);
        signatureSaveBtn.setTextColor(getResources().getColor(com.valrelix.ui.R.color.text_color_special_01));
        signatureSaveBtn.setBackground(inactiveBackground);
        signatureSaveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_24));
        signatureSaveBtn.setGravity(Gravity.CENTER);
        // Only the height is overridden; the width comes from the layout and the drawable's set
        // size.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) signatureSaveBtn.getLayoutParams();
        rp.height = btnHeight;
        // Writes the trimmed text into userInfo and then calls saveProfile. Any pending avatar,
        // background or other edits are therefore submitted in the same request chain.
        signatureSaveBtn.setOnClickListener(v -> {
            if (userInfo != null) {
                String signature = signatureEdit.getEditableText().toString().trim();
                userInfo.setSignature(signature);
                signatureText.setText(userInfo.getSignature());
                saveProfile();
            }
        });
        // 输入框
        signatureEdit = view.findViewById(R.id.et_signature);
        signatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userInfo == null) {
                    return;
                }
                // The button only moves to the active look here; bindSignatureEdit restores the
                // inactive look on the next visit. Text equal to the stored signature leaves the
                // current look as it is.
                if (!TextUtils.equals(userInfo.getSignature(), s)) {
                    signatureSaveBtn.setBackground(activeBackground);
                }
                // remainingCountText is assigned after this watcher is registered. That is in
                // order, because the watcher first fires when bindSignatureEdit sets the text,
                // which happens after initSignatureView returns.
                remainingCountText.setText(String.valueOf(30 - s.length()));
            }
        });
        this.remainingCountText = view.findViewById(R.id.tv_left_input_count);
    }

    /**
     * 初始化个人信息页面视图
     *
     * @param view 个人信息页面
     */
    private void initProfileView(View view) {
        // 标题栏
        CommonTitleBar mCommonTitleBar = view.findViewById(R.id.title_bar);
        // Builds the profile page. The title bar save button starts hidden and appears through
        // showSaveButton, and back finishes the activity. Edit icons and click handlers are
        // attached only when isSelf is true, so another user's page stays read-only. Values are
        // filled in later by bindUserInfo.
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL_AND_BUTTON);// 设置标题栏的类型
        builder.withIconResId(R.drawable.title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        builder.withTitle(getString(R.string.personal_data));
        builder.withBtnStr(getString(com.valrelix.imagelib.R.string.save));
        builder.withOnClickListener(v -> saveProfile());
        mCommonTitleBar.setCustomTitle(builder.build());
        this.rightTextBtn = mCommonTitleBar.findViewById(R.id.title_bar_right_text_btn);
        // INVISIBLE rather than GONE keeps the button's space reserved in the title bar.
        rightTextBtn.setVisibility(View.INVISIBLE);
        // 用户头像
        RelativeLayout avatarView = view.findViewById(R.id.rl_avatar);
        this.avatarImage = view.findViewById(R.id.iv_avatar);
        // 主页背景
        RelativeLayout homePageBgView = view.findViewById(R.id.rl_homepage_bg);
        this.homePageBgImage = view.findViewById(R.id.iv_homepage_bg);
        // 昵称
        this.nicknameEdit = view.findViewById(R.id.et_nickname);
        // 用户二维码
        RelativeLayout qrCodeView = view.findViewById(R.id.rl_qr_code);
        // 性别
        RelativeLayout genderView = view.findViewById(R.id.rl_gender);
        this.genderText = view.findViewById(R.id.tv_gender);
        // 生日
        RelativeLayout birthView = view.findViewById(R.id.rl_birth);
        this.birthText = view.findViewById(R.id.tv_birth);
        // 星座
        RelativeLayout constellationView = view.findViewById(R.id.rl_constellation);
        this.constellationText = view.findViewById(R.id.tv_constellation);
        // 城市
        RelativeLayout cityView = view.findViewById(R.id.rl_city);
        this.cityText = view.findViewById(R.id.tv_city);
        // 加入时间
        this.joinDateText = view.findViewById(R.id.tv_join_date);
        // 个性签名
        RelativeLayout signatureView = view.findViewById(R.id.rl_signature);
        this.signatureText = view.findViewById(R.id.tv_signature);
        // 仅本人可编辑
        if (isSelf) {
            // Each change is written straight into userInfo. When bindUserInfo sets the model's
            // own nickname, the text equals the stored value, so binding does not reveal the save
            // button.
            nicknameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (userInfo != null && !TextUtils.equals(s, userInfo.getNickname())) {
                        userInfo.setNickname(s.toString());
                        showSaveButton();
                    }
                }
            });
            // 显示编辑状态
            view.findViewById(R.id.iv_edit_avatar).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_edit_bg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_edit_nickname).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_qr_code_forward).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_edit_gender).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_edit_birth).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_edit_city).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_edit_signature).setVisibility(View.VISIBLE);
            // 更换头像
            avatarView.setOnClickListener(v -> {
                // Filters rapid repeat taps so the popup is not built and shown twice.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                // The popup is rebuilt here whenever dismissPicPopup has set it to null.
                initPicPopup();
                showPicPopup();
            });
            // 更换主页背景
            homePageBgView.setOnClickListener(v -> {
                // Background picker: gallery only, a single image, a fixed 1:1 crop and
                // compression. The result arrives in onActivityResult under request code 10086.
                PictureSelectorBuilder builder1 = ActivityFragmentHolder.of(PersonalDataActivity.this)
                        .createBuilder(PictureMimeType.ofImage());
                builder1.setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style);
                builder1.setImageSpanCount(3);// 每行显示个数
                builder1.setImageEngine(GlideImageEngine.getInstance());// 图片加载引擎
                builder1.setSelectionMode(PictureConfig.SINGLE);// 多选 or 单选
                builder1.setEnablePreview(true);// 是否可预览图片
                builder1.setCamera(false);// 是否显示拍照按钮
                builder1.setFreeStyleCropEnabled(false);// 裁剪框是否可拖拽
                builder1.setEnableCrop(true); // 是否裁剪
                // 设置裁剪比例
                builder1.setAspectRatio(1, 1);
                builder1.setShowCropGrid(true);// 是否显示裁剪矩阵网格
                builder1.setShowCropFrame(true);// 是否显示裁剪矩阵边框
                builder1.setDragFrame(true);// 裁剪框是否可拖拽
                builder1.setCompress(true);// 是否压缩
                builder1.startPicker(10086); // 编辑主页背景
            });
            // 二维码
            qrCodeView.setOnClickListener(v ->
                    Navigator.startActivity(ErweimaActivity.class));
            // 修改性别
            genderView.setOnClickListener(v -> {
                if (userInfo == null) {
                    return;
                }
                // Maps the stored gender to a list index: gender 1 preselects index 0, and any
                // other value preselects index 1.
                int chosen = userInfo.getGender() == 1 ? 0 : 1;
                androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app
                        .AlertDialog
                        .Builder(PersonalDataActivity.this);
                String[] list = {"\u7537", "\u5973"};
                builder1.setTitle("\u9009\u62e9\u6027\u522b");
                builder1.setSingleChoiceItems(list, chosen,
                        (dialog, which) -> {
                            switch (which) {
                                case 0: {
                                    genderText.setText("\u7537");
                                }
                                break;
                                case 1: {
                                    genderText.setText("\u5973");
                                }
                                break;
                            }
                            // Index 0 stores gender 1 and index 1 stores gender 2. Picking the
                            // current value dismisses the dialog without marking a change.
                            int newGender = which + 1;
                            if (newGender != userInfo.getGender()) {
                                userInfo.setGender(newGender);
                                showSaveButton();
                            }
                            dialog.dismiss();
                        });
                builder1.show();
            });
            // 修改生日
            birthView.setOnClickListener(v -> {
                cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(PersonalDataActivity.this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                // The top padding of 10 is converted to pixels for the current screen density.
                picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(PersonalDataActivity.this, 10.0F));
                // Limits the picker to dates from 1900-1-1 through 2050-1-1.
                picker.setRangeEnd(2050, 1, 1);
                picker.setRangeStart(1900, 1, 1);
                if (!TextUtils.isEmpty(birthText.getText().toString())) {
                    birthText.setText(birthText.getText().toString());
                }
                // Presets the wheel from the shown date text split on "-". Fewer than three parts,
                // empty text, or a part that fails Integer.parseInt all fall back to 1980-1-1.
                try {
                    String selectedDate = birthText.getText().toString();
                    if (!TextUtils.isEmpty(selectedDate)) {
                        String[] dateParts = selectedDate.split("-");
                        if (dateParts.length > 2) {
                            picker.setSelectedItem(
                                    Integer.parseInt(dateParts[0]),
                                    Integer.parseInt(dateParts[1]),
                                    Integer.parseInt(dateParts[2]));
                        } else {
                            picker.setSelectedItem(1980, 1, 1);
                        }
                    } else {
                        picker.setSelectedItem(1980, 1, 1);
                    }
                } catch (Exception e) {
                    picker.setSelectedItem(1980, 1, 1);
                }
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener((cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
                    if (userInfo == null) {
                        return;
                    }
                    // Joins the picker's year, month and day with "-", the same separator the
                    // click handler splits on the next time the picker opens.
                    String newBirth = year + "-" + month + "-" + day;
                    if (!TextUtils.equals(newBirth, userInfo.getBirth())) {
                        birthText.setText(newBirth);
                        // 更新星座
                        constellationText.setText(ConstellationUtils.getConstellation(newBirth));
                        userInfo.setBirth(newBirth);
                        showSaveButton();
                    }
                });
                picker.show();
            });
            // 修改城市信息
            cityView.setOnClickListener(v -> {
                // Picker results go to a CityPickListener that is given this activity.
                CityPicker picker = new CityPicker(PersonalDataActivity.this);
                picker.setCyclic(false);
                picker.setTitleVisible(true);
                picker.setOnCityPickListener(new CityPickListener(PersonalDataActivity.this));
                if (!TextUtils.isEmpty(cityText.getText().toString())) {
                    cityText.setText(cityText.getText().toString());
                }
                // Presets the picker from the shown city split on "-". Three parts pass three
                // names and two parts pass two. A single part, empty text or an exception falls
                // back to one fixed three-name default.
                try {
                    String selectedCity = cityText.getText().toString();
                    if (!TextUtils.isEmpty(selectedCity)) {
                        String[] cityParts = selectedCity.split("-");
                        // 如果有三段
                        if (cityParts.length > 2) {
                            picker.execute(cityParts[0], cityParts[1], cityParts[2]);
                        } else if (cityParts.length > 1) {
                            picker.execute(cityParts[0], cityParts[1]);
                        } else {
                            // 默认城市
                            picker.execute("\u5317\u4eac", "\u5317\u4eac", "\u4e1c\u57ce");
                        }
                    } else {
                        // 默认城市
                        picker.execute("\u5317\u4eac", "\u5317\u4eac", "\u4e1c\u57ce");
                    }
                } catch (Exception e) {
                    // 默认城市
                    picker.execute("\u5317\u4eac", "\u5317\u4eac", "\u4e1c\u57ce");
                }
            });
            // 签名编辑
            signatureView.setOnClickListener(v -> {
                // switchPage rebinds the editor from userInfo on every visit.
                PersonalDataActivity.this.switchPage(VIEW_MODE_SIGN);
            });
        }
    }

    /**
     * 切换页面视图
     *
     * @param viewMode 视图模式
     */
    private void switchPage(int viewMode) {
        // Each content view is inflated at most once and kept in a field, so switching back and
        // forth preserves its state and listeners. The first profile visit either binds the
        // intent's userInfo or starts loadUserInfo. pageMode is set last, and other handlers read
        // it to choose back-button and post-save behaviour.
        switch (viewMode) {
            case VIEW_MODE_PROFILE: {
                if (personalView == null) {
                    personalView = (LinearLayout) LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.layout_personal_data, null);
                    initProfileView(personalView);
                    if (userInfo == null) {
                        loadUserInfo();
                    } else {
                        bindUserInfo();
                    }
                }
                setContentView(personalView);
            }
            break;
            case VIEW_MODE_SIGN: {
                if (editSignatureView == null) {
                    editSignatureView =
                            (RelativeLayout) LayoutInflater.from(PersonalDataActivity.this)
                                    .inflate(R.layout.layout_personal_data_edit_signature, null);
                    initSignatureView(editSignatureView);
                }
                // Rebinds on every visit, resetting the count and the save button background from
                // the stored signature. When the stored signature is empty, the edit field is
                // cleared.
                bindSignatureEdit();
                setContentView(editSignatureView);
            }
            break;
            default:
                break;
        }
        pageMode = viewMode;
    }

    /**
     * 编辑资料时显示保存按钮
     */
    final void showSaveButton() {
        // One-way latch: the first change reveals the save button and later calls do nothing. Only
        // a successful save from the signature page resets it.
        if (hasChanges) {
            return;
        }
        hasChanges = true;
        rightTextBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 获取个人信息
     */
    private void loadUserInfo() {
        // Fetches the profile for userId. A body that fails to parse leads to a toast. So does a
        // failed state or a response without a USER entry, which toasts the server message. Only a
        // parsed USER entry is stored in userInfo and bound. A network error also just toasts,
        // leaving the page unfilled.
        com.lzy.okgo.OkGo
                .<String>get(ApiUrls.getApiUrl("/appUser/app/newMyHomePageUser"))
                .tag(this)
                .params("USER_ID",
                        userId,
                        new boolean[0])
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("\u52a0\u8f7d\u5931\u8d25");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        ApiResult tResult = null;
                        try {
                            tResult = JSON.parseObject(response.body(), ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(e.getMessage(), e);
                        }
                        if (tResult == null) {
                            ToastHelper.showToast("\u62b1\u6b49\uff0c\u672a\u627e\u5230\u8be5\u7528\u6237");
                            return;
                        }
                        if (tResult.isResultState() && tResult.getData().containsKey("USER")) {
                            try {
                                userInfo = JSON.parseObject(tResult.getData().getString("USER"), UserInfoModel.class);
                            } catch (Exception e) {
                                AppLog.exception(e.getMessage(), e);
                            }
                            if (userInfo != null) {
                                bindUserInfo();
                            }
                        } else {
                            ToastHelper.showToast(tResult.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 将用户信息绑定到UI上
     */
    private void bindUserInfo() {
        // Copies userInfo into the profile views. It needs initProfileView to have run first,
        // which switchPage guarantees. The nickname field is enabled and shows a cursor only for
        // the owner.
        if (userInfo == null) {
            return;
        }
        // 头像
        ImageLoader2.getInstance().display(userInfo.getAvatar(), avatarImage);
        // 主页背景
        ImageLoader2.getInstance().display(userInfo.getBackground(), homePageBgImage);
        // 昵称
        this.nickname = userInfo.getNickname();
        nicknameEdit.setText(nickname);
        nicknameEdit.setSelection(nickname.length());
        nicknameEdit.setEnabled(isSelf);
        nicknameEdit.setCursorVisible(isSelf);
        // 性别
        if (userInfo.getGender() == 2) {
            genderText.setText("\u5973");
        } else {
            genderText.setText("\u7537");
        }
        // 生日
        if (!TextUtils.isEmpty(userInfo.getBirth()) && userInfo.getBirth().length() > 10) {
            birthText.setText(userInfo.getBirth().substring(0, 10));
        } else {
            birthText.setText(userInfo.getBirth());
        }
        // 星座
        constellationText.setText(userInfo.getConstellation());
        // 城市
        cityText.setText(userInfo.getCity());
        // 加入时间
        String join = DateFormatUtils.reformatDate(userInfo.getCreateTime(), "yyyy-MM-dd");
        if (!TextUtils.isEmpty(join)) {
            joinDateText.setText(join);
        }
        signatureText.setText(userInfo.getSignature());
    }

    /**
     * 显示签名编辑框中的内容
     */
    private void bindSignatureEdit() {
        // Fills the editor from the trimmed stored signature, places the cursor at the end and
        // sets the remaining count. With no stored signature it clears the field and shows the
        // full 30.
        if (userInfo == null) {
            return;
        }
        String sign = userInfo.getSignature();
        if (TextUtils.isEmpty(sign)) {
            signatureEdit.setText("");
            remainingCountText.setText(String.valueOf(30));
        } else {
            signatureEdit.setText(sign.trim());
            signatureEdit.setSelection(sign.trim().length());
            remainingCountText.setText(String.valueOf(30 - sign.trim().length()));
        }
        // Must come after the setText calls, because the watcher they fire can switch the button
        // to the active look when the trimmed text differs from the stored signature.
        signatureSaveBtn.setBackground(inactiveBackground);
    }

    /**
     * 保存个人资料
     */
    private void saveProfile() {
        // Starts the save chain. A missing model or an empty nickname stops it with a toast before
        // any dialog appears. Otherwise it shows the wait dialog, sets submitting and starts one
        // request: the avatar upload if avatarPath is set, else the background upload if
        // backgroundPath is set, else the profile edit. Each upload's success starts the next
        // step.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getNickname())) {
            ToastHelper.showToast("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        showWaitDialog("\u6b63\u5728\u63d0\u4ea4\u4fe1\u606f...");
        submitting = true;
        // 用户头像
        if (!TextUtils.isEmpty(avatarPath)) {
            uploadAvatar(ApiUrls.getApiUrl("/appUser/uploadImg"));
            return;
        }
        // 个人主页的背景
        if (!TextUtils.isEmpty(backgroundPath)) {
            uploadBackground(ApiUrls.getApiUrl("/appUser/uploadImg"));
            return;
        }
        uploadUserInfo();
    }

    /**
     * 初始化选择图片弹窗
     */
    private void initPicPopup() {
        // The popup is built only while picPopup is null. dismissPicPopup sets it to null, so each
        // showing gets a fresh layout and fresh listeners.
        if (picPopup == null) {
            View pop = LayoutInflater.from(PersonalDataActivity.this).inflate(
                    R.layout.popview_set_pic_new, null, false);
            // MATCH_PARENT for width and height makes the popup cover the window, so a tap on its
            // backdrop closes it.
            picPopup = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            picPopup.setAnimationStyle(R.style.popupwindow);
            TextView camera = pop
                    .findViewById(R.id.btn_take_photo);
            TextView album = pop
                    .findViewById(R.id.btn_choose_photo);
            RelativeLayout rl_set_pic = pop
                    .findViewById(R.id.relative_set_pic);
            TextView cancelText = pop
                    .findViewById(R.id.cancel_tv);
            // Each source button stores itself in pendingPickerButton before the permission check,
            // so a grant that arrives later can click the same button again.
            camera.setOnClickListener(v -> {
                pendingPickerButton = v;
                if (checkStoragePermission()) {
                    // Camera capture for the avatar, cropped with a circular dimmed layer; the
                    // result comes back under request code 188.
                    PictureSelectorBuilder builder = ActivityFragmentHolder.of(this)
                            .createCameraBuilder(PictureMimeType.ofAll());
                    builder.setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style);
                    builder.setSelectionMode(PictureConfig.SINGLE);// 多选 or 单选
                    builder.setImageEngine(GlideImageEngine.getInstance());// 图片加载引擎
                    builder.setImageSpanCount(3);// 每行显示个数
                    builder.setEnablePreview(true);// 是否可预览图片
                    builder.setCamera(true);// 是否显示拍照按钮
                    builder.setSuffixType(".png");//拍照保存文件后缀
                    builder.setZoomAnim(true);//动画效果
                    builder.setSizeMultiplier(0.5f);//图片列表项缩放效果
                    builder.setEnableCrop(true); // 是否裁剪
                    builder.setCompress(false); // 是否压缩
                    builder.setFreeStyleCropEnabled(true);// 裁剪框是否可拖拽
                    builder.setCircleDimmedLayer(true);// 裁剪是否圆形
                    builder.setShowCropFrame(false);// 是否显示裁剪矩阵边框
                    builder.setShowCropGrid(false);// 是否显示裁剪矩阵网格
                    builder.setOpenClickSound(false);// 是否开启点击声音
                    builder.setPreviewEggs(true);//预览图片时是否增强左右切换动画
                    builder.setMinimumCompressSize(100);// 最小压缩大小
                    builder.setSynOrAsy(true);//同步或异步压缩
                    builder.setRotateEnabled(true);//裁剪是否可旋转
                    builder.setScaleEnabled(true);//裁剪是否可放大缩小图片
                    builder.setOriginalControl(true);//是否显示原图
                    builder.startPicker(188);
                }
            });
            album.setOnClickListener(v -> {
                pendingPickerButton = v;
                if (checkStoragePermission()) {
                    // Album choice for the avatar: a single image with cropping, also under
                    // request code 188 and handled by the same branch in onActivityResult.
                    PictureSelectorBuilder builder = ActivityFragmentHolder.of(PersonalDataActivity.this)
                            .createBuilder(PictureMimeType.ofImage());
                    builder.setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style); // 样式
                    builder.setSelectionMode(PictureConfig.SINGLE);// 多选 or 单选
                    builder.setImageEngine(GlideImageEngine.getInstance());// 图片加载引擎
                    builder.setImageSpanCount(3);// 每行显示个数
                    builder.setEnablePreview(true);// 是否可预览图片
                    builder.setCamera(true);// 是否显示拍照按钮
                    builder.setSuffixType(".png");//拍照保存文件后缀
                    builder.setZoomAnim(true);//动画效果
                    builder.setSizeMultiplier(0.5f);//图片列表项缩放效果
                    builder.setEnableCrop(true); // 是否裁剪
                    builder.setCompress(false); // 是否压缩
                    builder.setFreeStyleCropEnabled(true);// 裁剪框是否可拖拽
                    builder.setCircleDimmedLayer(true);// 裁剪是否圆形
                    builder.setShowCropFrame(false);// 是否显示裁剪矩阵边框
                    builder.setShowCropGrid(false);// 是否显示裁剪矩阵网格
                    builder.setOpenClickSound(false);// 是否开启点击声音
                    builder.setPreviewEggs(true);//预览图片时是否增强左右切换动画
                    builder.setMinimumCompressSize(100);// 最小压缩大小
                    builder.setSynOrAsy(true);//同步或异步压缩
                    builder.setRotateEnabled(true);//裁剪是否可旋转
                    builder.setScaleEnabled(true);//裁剪是否可放大缩小图片
                    builder.startPicker(188);
                }
            });
            // A tap on the backdrop or on the cancel text closes the popup and restores the window
            // alpha.
            rl_set_pic.setOnClickListener(v -> dismissPicPopup());
            cancelText.setOnClickListener(v -> dismissPicPopup());
        }
    }

    /**
     * 显示选择图片弹窗
     */
    private void showPicPopup() {
        // The isShowing guard starts exactly one dimming run per actual show, keeping the reversed
        // flag paired with dismissPicPopup.
        if (picPopup != null && !picPopup.isShowing()) {
            // Showing the popup also starts the dimming run.
            picPopup.showAtLocation(avatarImage, Gravity.BOTTOM, 0, 0);
            animateBackground();
        }
    }

    /**
     * 关闭选择图片弹窗
     */
    private void dismissPicPopup() {
        // Dismissing sets the popup to null and starts the opposite alpha run. The isShowing check
        // stops a second call, for example from onPause after a cancel tap, from flipping the
        // animation direction again.
        if (picPopup != null && picPopup.isShowing()) {
            picPopup.dismiss();
            picPopup = null;
            animateBackground();
        }
    }

    /**
     * Reports storage permission through a one-element array that the callbacks can write. If the
     * permission is already held, it returns true and the caller opens the picker immediately.
     * Otherwise it starts a request and returns whatever the array holds when request returns. If
     * every requested permission is granted, the callback clicks pendingPickerButton again, so the
     * picker opens through that second click.
     */
    private boolean checkStoragePermission() {
        final boolean[] result = new boolean[1];
        // 是否有存储权限
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            result[0] = true;
        } else {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            result[0] = true;
                            if (all && pendingPickerButton != null) {
                                pendingPickerButton.performClick();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            result[0] = false;
                        }
                    });
        }
        return result[0];
    }

    /**
     * 上传编辑后的用户信息
     */
    private void uploadUserInfo() {
        // Sends every editable field from userInfo in one POST. The image fields hold either the
        // old URLs or those just stored by the uploads. Both callbacks close the progress dialog
        // and clear submitting first, so a later tap on save can start a new chain.
        com.lzy.okgo.OkGo
                .<String>post(ApiUrls.getApiUrl("/appUser/app/edit"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0])
                .params("C_IMG", userInfo.getAvatar(), new boolean[0])
                .params("C_NICKNAME", userInfo.getNickname(), new boolean[0])
                .params("C_SEX", userInfo.getGender(), new boolean[0])
                .params("C_BIRTHDAY", userInfo.getBirth(), new boolean[0])
                .params("C_INTRODUCE", userInfo.getSignature(), new boolean[0])
                .params("C_POSITION", userInfo.getCity(), new boolean[0])
                .params("C_PERSIONAL_PAGE_IMG", userInfo.getBackground(), new boolean[0])
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("\u4fe1\u606f\u4e0a\u4f20\u5931\u8d25");
                        progressDialog.dismiss();
                        submitting = false;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        progressDialog.dismiss();
                        submitting = false;
                        ApiResult tResult = null;
                        try {
                            tResult = JSON.parseObject(response.body(), ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(e.getMessage(), e);
                        }
                        if (tResult == null) {
                            ToastHelper.showToast("\u4fe1\u606f\u4e0a\u4f20\u5931\u8d25");
                            progressDialog.dismiss();
                            submitting = false;
                            return;
                        }
                        // A successful state with a "user" entry refreshes the stored preferences
                        // and the in-memory user, then posts a refresh_top event so listeners
                        // reload the top user info.
                        if (tResult.isResultState() && tResult.getData().containsKey("user")) {
                            UserInfoModel savedProfile = null;
                            try {
                                savedProfile = JSON.parseObject(tResult.getData().getString("user"), UserInfoModel.class);
                            } catch (Exception e) {
                                AppLog.exception(e.getMessage(), e);
                            }
                            if (savedProfile != null) {
                                // 重新存储用户信息
                                userManager.putString("nickname", savedProfile.getNickname());
                                userManager.putString("sign", savedProfile.getSignature());
                                userManager.putString("imageUrl", savedProfile.getAvatar());
                                UserModel user = RuntimeData.getInstance().getUser();
                                if (user != null) {
                                    user.setAvatar(savedProfile.getAvatar());
                                    user.setHomePageImageUrl(savedProfile.getBackground());
                                    user.setGender(savedProfile.getGender());
                                    user.setIntroduce(savedProfile.getSignature());
                                    user.setNickName(savedProfile.getNickname());
                                    userManager.putString("user_info", JSON.toJSONString(user));
                                }
                                ToastHelper.showToast(tResult.getResultMsg());
                                // 通知刷新顶部用户信息
                                EventBus.getDefault().post(new ReplyEvent("refresh_top"));
                                // 区分是从资料页还是签名编辑页保存
                                if (PersonalDataActivity.this.pageMode == VIEW_MODE_SIGN) {
                                    switchPage(VIEW_MODE_PROFILE);
                                    rightTextBtn.setVisibility(View.INVISIBLE);
                                    hasChanges = false;
                                } else {
                                    finish();
                                }
                            } else {
                                ToastHelper.showToast("\u4fe1\u606f\u4e0a\u4f20\u5931\u8d25");
                            }
                        } else if (tResult.getResultCode().equals("100")) {
                            ToastHelper.showToast(tResult.getResultMsg());
                        } else if (tResult.getResultCode().equals("200")) {
                            Navigator.openLoginPage();
                        } else {
                            ToastHelper.showToast("\u4fe1\u606f\u4e0a\u4f20\u5931\u8d25");
                        }
                    }
                });
    }

    /**
     * 上传用户头像
     */
    private void uploadAvatar(String url) {
        // Sends the avatar file as the multipart "file" field. On a successful state with
        // image_url, the returned URL replaces userInfo's avatar and the chain moves on to the
        // background upload or straight to the profile edit. Every other outcome closes the
        // dialog, clears submitting and stops the chain.
        com.lzy.okgo.request.base.BodyRequest request = com.lzy.okgo.OkGo
                .<String>post(url)
                .tag(this);
        request.params("file", new File(this.avatarPath));
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                dismissDialog();
                submitting = false;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                ApiResult tResult = null;
                try {
                    tResult = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                }
                if (tResult == null) {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                    return;
                }
                if (tResult.isResultState() && tResult.getData().containsKey("image_url")) {
                    // 先存储头像url
                    userInfo.setAvatar(tResult.getData().getString("image_url"));
                    // 再上传背景
                    if (!TextUtils.isEmpty(backgroundPath)) {
                        uploadBackground(ApiUrls.getApiUrl("/appUser/uploadImg"));
                    } else {
                        uploadUserInfo();
                    }
                } else if (tResult.getResultCode().equals("200")) {
                    dismissDialog();
                    submitting = false;
                    Navigator.openLoginPage();
                } else if (tResult.getResultCode().equals("100")) {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast(tResult.getResultMsg());
                } else {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 上传主页背景图片
     */
    private void uploadBackground(String url) {
        // Mirrors uploadAvatar for backgroundPath. It stores the returned URL as userInfo's
        // background and always continues to uploadUserInfo, since the background is the last
        // upload in the chain.
        com.lzy.okgo.request.base.BodyRequest request =
                com.lzy.okgo.OkGo.<String>post(url).tag(this);
        request.params("file", new File(backgroundPath));
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                dismissDialog();
                submitting = false;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                ApiResult tResult = null;
                try {
                    tResult = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                }
                if (tResult == null) {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                    return;
                }
                if (tResult.isResultState() && tResult.getData().containsKey("image_url")) {
                    // 存储背景url
                    userInfo.setBackground(tResult.getData().getString("image_url"));
                    uploadUserInfo();
                } else if (tResult.getResultCode().equals("200")) {
                    dismissDialog();
                    submitting = false;
                    Navigator.openLoginPage();
                } else if (tResult.getResultCode().equals("100")) {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast(tResult.getResultMsg());
                } else {
                    dismissDialog();
                    submitting = false;
                    ToastHelper.showToast("\u4e0a\u4f20\u5931\u8d25");
                }
            }
        });
    }

    // 透明度动画
    private void animateBackground() {
        // Reuses one animator and attaches fresh listeners on every call. For a value of 0.6, a
        // run with reversed false sets alpha to 1.5 - 0.6 = 0.9, and a run with reversed true sets
        // 0.6. The two formulas mirror each other across the 0.5 to 1.0 range, and the end
        // listener flips reversed, so alternate calls dim and restore.
        if (alphaAnimator == null) {
            alphaAnimator = new FloatAnimator();
        }
        alphaAnimator.setRange(0.5f, 1.0f, 350L);
        alphaAnimator.setValueListener(new FloatAnimator.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                windowAlpha = reversed ? value : 1.5f - value;
                setWindowAlpha(windowAlpha);
            }
        });
        alphaAnimator.setEndListener(new FloatAnimator.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                reversed = !reversed;
            }
        });
        alphaAnimator.start();
    }

    /**
     * @param alpha 透明度
     */
    private void setWindowAlpha(float alpha) {
        // Writes the alpha into the activity window's attributes. setAttributes is called again so
        // the changed parameters take effect. FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
