/*
 * Collects a feedback message, one chosen category and up to three images, then posts them to the
 * server. On creation the category list is fetched and one category may be preselected; text
 * edits, image picks and deletions restyle the send button. Tapping send requires a selected
 * category, then either posts the text at once or uploads the images one by one, appending each
 * returned URL to a shared builder before the final post. The shared state is feedbackTypes (type
 * 1 marks the selection), selectedMediaList (the grid's images and the upload source) and
 * imageUrlBuilder (the URLs of the current attempt).
 */
package com.valrelix.module.mine.activities.leavewords;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.bean.UploadPictrueBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.MediaSelector;
import com.valrelix.imagelib.MediaUtils2;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.model.mine.FeedbackTypeModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.FileUtils;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity acts as its own click listener, image grid listener and category listener, so every
 * user action on this screen arrives at a method of this class.
 */
public class LeaveWordsActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.ImageGridListener, FeedbackTypeAdapter.FeedbackTypeListener {
    private LinearLayout leaveWordsLayout;
    private TextView sendText;
    private EditText contentEdit;
    private TextView numberText;
    private RecyclerView feedbackRecycler;
    private FeedbackTypeAdapter feedbackAdapter;
    private GridView imageGridView;
    private ImageGridAdapter imageGridAdapter;
    private PictureLoadingDialog loadingDialog;
    private AlertDialog permissionDialog;
    private MediaSelector mediaSelector;
    private List<LocalMedia> selectedMedia;
    /**
     * Mirrors the text length into the counter and picks the send button background after every
     * edit.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int textLength = s.length();

                numberText.setText(String.valueOf(textLength));
                // Any selected image makes the button look active even with empty text; with no
                // images, the active style needs at least one character, e.g. length 0 and no
                // images gives the light background.
                if (selectedMediaList.size() == 0) {
                    if (textLength > 0) {
                        sendText.setBackgroundResource(R.drawable.red_semicirclr_bg);
                    } else {
                        sendText.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
                    }
                } else {
                    sendText.setBackgroundResource(R.drawable.red_semicirclr_bg);
                }
            } catch (Exception e) {

            }

        }
    };
    /**
     * Rows bound to the category recycler; a type of 1 marks the selected category and any other
     * value means unselected.
     */
    private List<FeedbackTypeModel.DataBean.ListBean> feedbackTypes = new ArrayList<>();
    /**
     * Posted through the handler so the adapter refresh runs as a separate message after the
     * current callback returns.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            feedbackAdapter.notifyDataSetChanged();
        }
    };
    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * Holds the semicolon-separated image URLs of one send attempt; it is cleared when send is
     * tapped and on every upload failure.
     */
    private StringBuilder imageUrlBuilder = new StringBuilder();
    /**
     * Backs the image grid, feeds the uploads and is handed to the picker as its preselection.
     */
    private List<LocalMedia> selectedMediaList = new ArrayList<>();

    /**
     * Launches the image picker for images only, in multiple mode with zero to three picks, camera
     * allowed, compression on and the current list preselected.
     */
    private void configurePictureSelector() {
        PictureSelectorBuilder builder = ActivityFragmentHolder.of(this).createBuilder(PictureMimeType.ofImage());
        builder.setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style);
        builder.setMaxSelectNum(3);
        builder.setMinSelectNum(0);
        builder.setImageEngine(GlideImageEngine.getInstance());
        builder.setImageSpanCount(3);
        builder.setSelectionMode(PictureConfig.MULTIPLE);
        builder.setEnablePreview(true);
        builder.setPreviewVideo(false);
        builder.setEnablePreviewAudio(false);
        builder.setCamera(true);
        builder.setSuffixType(".jpg");
        builder.setZoomAnim(true);
        builder.setOutPutCameraPath(FileUtils.getAppStoragePath());
        builder.setCompress(true);
        builder.setSynOrAsy(true);
        builder.setHideBottomControls(true);
        builder.setGif(true);
        builder.setFreeStyleCropEnabled(false);
        builder.setCircleDimmedLayer(false);
        builder.setShowCropFrame(false);
        builder.setShowCropGrid(false);
        builder.setSelectionMedias(selectedMediaList);
        builder.setPreviewEggs(true);
        builder.setMinimumCompressSize(500);
        builder.setRotateEnabled(true);
        builder.setScaleEnabled(false);
        // Request code 188 must match the case in onActivityResult that reads the picked images
        // back.
        builder.startPicker(188);
    }

    /**
     * Returns the index of the first category whose type is 1, or -1 when none is selected or the
     * list is empty; onClick treats -1 as no category chosen.
     */
    private int findSelectedTypeIndex() {
        int index = -1;
        for (int i = 0; i < feedbackTypes.size(); i++) {
            if (feedbackTypes.get(i).getType() == 1)
                return i;
        }
        return index;
    }

    @Override
    public void onAddClick() {
        // With storage granted, the selector is opened and the picker launched at once; otherwise
        // storage is requested first and the same steps run on grant, while denial does nothing.
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            mediaSelector = new MediaSelector(this, PictureSelectionConfig.getInstance());
            mediaSelector.open();
            configurePictureSelector();
        } else {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Kept in a field because onImageClick reopens this selector later.
                            LeaveWordsActivity.this.mediaSelector = new MediaSelector(LeaveWordsActivity.this, PictureSelectionConfig.getInstance());
                            mediaSelector.open();
                            configurePictureSelector();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                        }
                    });


        }
    }

    /**
     * Binds the recycler to feedbackTypes before the request, so the response only has to fill the
     * same list and refresh the adapter.
     */
    private void loadFeedbackTypes() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feedbackRecycler.setLayoutManager(linearLayoutManager);
        feedbackAdapter = new FeedbackTypeAdapter(this, feedbackTypes);
        feedbackRecycler.setAdapter(feedbackAdapter);
        feedbackAdapter.setOnItemClickListener(this);

        // The request carries the session token and is tagged with this activity.
        OkGo.<String>get(ApiUrls.buildUrl("/appFeedBackMsg/listClassify"))
                .tag(this)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        String body = response.body();

                        // A body that fails to parse leaves the model null, and then nothing is
                        // shown or changed.
                        FeedbackTypeModel feedbackTypeModel = null;
                        try {
                            feedbackTypeModel = new Gson().fromJson(body, new TypeToken<FeedbackTypeModel>() {
                            }.getType());
                        } catch (Exception e) {

                        }
                        if (feedbackTypeModel != null) {
                            // Code "200" opens the verification-code login and closes this screen,
                            // "00" loads the list, "100" shows the server message, and any other
                            // code is ignored.
                            if (feedbackTypeModel.getResultCode().equals("200")) {
                                startActivity(new Intent(LeaveWordsActivity.this, LoginByVerificationCodeActivity.class));
                                finish();

                            } else if (feedbackTypeModel.getResultCode().equals("00")) {
                                List<FeedbackTypeModel.DataBean.ListBean> temp = feedbackTypeModel.getData().getList();
                                if (temp != null) {
                                    // Appends rather than replaces; this method runs once, from
                                    // initView.
                                    feedbackTypes.addAll(temp);
                                    // Preselects only the first category whose name contains the
                                    // fixed text, giving findSelectedTypeIndex a default; if none
                                    // matches, the user must pick one before sending.
                                    for (FeedbackTypeModel.DataBean.ListBean listBean : feedbackTypes) {
                                        if (listBean.getName().contains("优化建议")) {
                                            listBean.setType(1);
                                            break;
                                        }
                                    }

                                    handler.post(refreshRunnable);
                                }
                            } else if (TextUtils.equals(feedbackTypeModel.getResultCode(), "100")) {
                                ToastHelper.showToast(feedbackTypeModel.getResultMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.activity_leave_words);
        initView();
    }

    private void previewSelectedImage(int position) {

        // Copies the list into an ArrayList so it can go into the preview intent together with the
        // tapped grid position.
        ArrayList<LocalMedia> selectList = new ArrayList<>();
        selectList.addAll(selectedMediaList);
        //预览图片
        Intent intent1 = new Intent(LeaveWordsActivity.this, PictureExternalPreviewActivity.class);
        intent1.putExtra("previewSelectList", selectList);
        intent1.putExtra("position", position);
        LeaveWordsActivity.this.startActivity(intent1);
        overridePendingTransition(R.anim.picture_anim_enter, 0);

    }

    /**
     * Builds a custom title view whose back icon calls finish, so leaving by the title bar also
     * hides the keyboard.
     */
    public void initTitleBar(String title) {
        HomeTitleBar titleBar = findViewById(R.id.leave_words_title_bar);

        TitleBar.Builder builder = TitleBar.newBuilder();

        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener((v) -> finish());
        builder.withTitle(title);

        View tb = builder.build();
        titleBar.setCustomTitle(tb);
    }

    /**
     * Finds the views, attaches the watcher after the counter and button exist, binds the grid to
     * the still empty image list and then starts the category fetch, which needs the recycler
     * found just before it.
     */
    private void initView() {
        leaveWordsLayout = findViewById(R.id.leave_words_rl);
        leaveWordsLayout.setOnClickListener(this);
        sendText = findViewById(R.id.leave_words_right_send);
        sendText.setOnClickListener(this);
        contentEdit = findViewById(R.id.et_Content);
        numberText = findViewById(R.id.leave_words_num);
        initTitleBar("意见反馈");
        contentEdit.addTextChangedListener(contentWatcher);
        imageGridView = findViewById(R.id.leave_words_gridview);
        imageGridAdapter = new ImageGridAdapter(this, selectedMediaList, this);
        imageGridView.setAdapter(imageGridAdapter);

        feedbackRecycler = findViewById(R.id.feedback_type_rv);
        loadFeedbackTypes();


    }

    private void showPleaseDialog() {
        // Does nothing while the activity is finishing; otherwise an earlier loading dialog is
        // dismissed before the field is overwritten, so only one is kept.
        if (!isFinishing()) {
            dismissDialog();
            loadingDialog = new PictureLoadingDialog(this);
            loadingDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        // Tolerates a null or hidden dialog; exceptions from dismiss are only printed.
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        //关闭软键盘

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the edit box's window token before closing; the title back
        // icon, a successful send and the settings dialog's cancel button all close through here.
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        super.finish();
    }


    @Override
    public void onItemClick(int index) {
        // A tap on a category row only hides the keyboard; selection changes arrive through
        // onItemCheckedChange.
        CommonUtils.hideKeyboard(this, contentEdit);
    }

    @Override
    public void onItemCheckedChange(int position) {
        // Toggles the tapped category and clears all others, so at most one has type 1; e.g. types
        // [1,0,0] with position 2 become [0,0,1], and tapping position 0 of [1,0,0] gives [0,0,0].
        int len = feedbackTypes.size();
        for (int i = 0; i < len; i++) {
            if (i == position) {
                if (feedbackTypes.get(i).getType() == 1)
                    feedbackTypes.get(i).setType(0);
                else
                    feedbackTypes.get(i).setType(1);
            } else {
                if (feedbackTypes.get(i).getType() == 1) {
                    feedbackTypes.get(i).setType(0);
                }
            }
        }

        handler.post(refreshRunnable);
    }

    @Override
    public void onClick(View v) {
        // A tap on the blank layout hides the keyboard; a tap on send runs the submit flow.
        switch (v.getId()) {
            case R.id.leave_words_rl:
                //单击空白区域时，
                CommonUtils.hideKeyboard(this, contentEdit);
                break;

            case R.id.leave_words_right_send:
                // Returns without sending when CommonUtils.isDoubleClick() reports true.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }

                int index = findSelectedTypeIndex();
                // Without a selected category only a toast is shown and nothing is sent.
                if (index < 0) {
                    ToastHelper.showToast("请选择一个问题类型");
                    break;
                }

                // Clears URLs left from an earlier attempt before any upload appends to the
                // builder.
                imageUrlBuilder.delete(0, imageUrlBuilder.length());

                // With no images the text must be non-blank after trimming; with images the text
                // may be empty, uploading starts at image 0, and the post happens after the last
                // upload succeeds.
                if (selectedMediaList.size() == 0) {
                    if (contentEdit.getText().toString().trim().length() > 0) {
                        //关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                        showPleaseDialog();
                        submitFeedback(contentEdit.getText(), index);
                    } else {
                        ToastHelper.showToast("反馈内容为空");
                    }
                } else {
                    showPleaseDialog();
                    uploadImage(0, index);
                }
                break;
        }
    }


    /**
     * 提交反馈的请求
     */
    private void submitFeedback(Editable content, int index) {
        // Gathers device and app details that are sent with every feedback post.
        String phoneType = CommonUtils.getDeviceModel();
        String versionName = CommonUtils.getAppVersionName(this);
        String manufacturer = Build.MANUFACTURER;
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("TOKEN", RuntimeData.getInstance().getToken());
        requestParams.put("C_MSG", content.toString());//反馈内容
        // Empty when there are no images, otherwise URLs joined by semicolons, e.g. "u0;u1;u2".
        requestParams.put("image_url", imageUrlBuilder.toString());//图片地址，没有图片时为空
        // The index comes from findSelectedTypeIndex and was checked non-negative in onClick.
        requestParams.put("classify_id", String.valueOf(feedbackTypes.get(index).getId()));//问题类型
        requestParams.put("classify_name", feedbackTypes.get(index).getName());//问题类型名称
        requestParams.put("device_type", manufacturer + "," + phoneType);//设备型号
        // Sends the platform name plus the SDK level, e.g. "android 30".
        requestParams.put("os_name", "android " + android.os.Build.VERSION.SDK_INT);//系统版本号
        requestParams.put("version", versionName);//软件版本
        requestParams.put("device_id", CommonUtils.getDeviceId(this));//设备标识

        OkGo.<String>post(ApiUrls.buildUrl("/appFeedBackMsg/save"))
                .tag(this)
                .params(requestParams, true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        String body = response.body();
                        LoginOutBean leaveWordsBean = null;
                        try {
                            leaveWordsBean = new Gson().fromJson(body, new TypeToken<LoginOutBean>() {
                            }.getType());
                        } catch (Exception e) {

                        }
                        if (leaveWordsBean != null) {
                            // Code "200" dismisses the dialog and opens the verification-code
                            // login while this screen stays open; "00" thanks the user and
                            // finishes without calling dismissDialog first; "100" shows the server
                            // message; any other code shows a generic failure.
                            if (leaveWordsBean.getResultCode().equals("200")) {
                                dismissDialog();
                                startActivity(new Intent(LeaveWordsActivity.this, LoginByVerificationCodeActivity.class));

                            } else if (leaveWordsBean.getResultCode().equals("00")) {
                                ToastHelper.showToast("感谢反馈！");
                                finish();
                            } else if (TextUtils.equals(leaveWordsBean.getResultCode(), "100")) {
                                dismissDialog();
                                ToastHelper.showToast(leaveWordsBean.getResultMsg());

                            } else {
                                dismissDialog();
                                ToastHelper.showToast("留言失败");
                            }
                        } else {
                            // A body that fails to parse is treated the same as an unknown result
                            // code.
                            dismissDialog();
                            ToastHelper.showToast("留言失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error shows the failure toast and closes the loading dialog.
                        super.onError(response);
                        ToastHelper.showToast("留言失败");
                        dismissDialog();

                    }
                });
    }

    /**
     * Opens this app's system settings page with request code 0x007b, which onActivityResult
     * checks to re-test the storage permission on return.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 0x007b);
    }

    private void showPermissionDialog() {
        // The dialog cannot be cancelled, so the user must either open settings or leave the
        // screen; it is kept in a field so onActivityResult can dismiss it.
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许星河财讯使用相应权限，保障应用正常使用")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture library's delete_preview_position action is broadcast for every result,
        // before any request or result code is checked.
        BroadcastManager.getInstance(getApplicationContext()).action("com.luck.picture.lib.action.delete_preview_position").broadcast();

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    try {
                        // A new list instance replaces the old one, so the grid adapter is rebuilt
                        // below to bind it.
                        selectedMediaList = new ArrayList<>();
                        selectedMediaList.addAll(ActivityFragmentHolder.getResultMedia(data));

                        Iterator<LocalMedia> iterator = selectedMediaList.iterator();
                        while (iterator.hasNext()) {
                            LocalMedia media = iterator.next();
                            // Each path is normalised through MediaUtils2 and entries whose file
                            // is missing are dropped, e.g. three picks with one missing file leave
                            // two.
                            media.setPath(MediaUtils2.getMediaPath(media));
                            if (!new File(media.getPath()).exists())
                                iterator.remove();
                        }

                        imageGridAdapter = new ImageGridAdapter(this, selectedMediaList, this);
                        imageGridView.setAdapter(imageGridAdapter);
                        // The send button gets the active style after a pick.
                        sendText.setBackgroundResource(R.drawable.red_semicirclr_bg);
                    } catch (Exception e) {
                        // Any exception while reading the picks shows a generic retry toast.
                        ToastHelper.showToast("出现异常，请稍后重试");
                    }
                    break;

                case 609:
                    // Items from selectList are each inserted at index 0, so they end up in
                    // reverse order ahead of the current images, e.g. [a,b] gives b,a followed by
                    // the existing ones.
                    List<LocalMedia> resultList = data.getParcelableArrayListExtra("extra_result_media");
                    List<LocalMedia> selectList = data.getParcelableArrayListExtra("selectList");
                    if (selectList != null && selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            selectedMediaList.add(0, selectList.get(i));
                        }
                    }

                    // Compression runs on the io scheduler through Luban with a 500 threshold; a
                    // null result becomes an empty list, and the outcome is passed to
                    // handleCompressCallBack back on the main thread.
                    Flowable.just(resultList)
                            .observeOn(Schedulers.io())
                            .map(new Function<List<LocalMedia>, List<File>>() {
                                @Override
                                public List<File> apply(List<LocalMedia> list) throws Exception {
                                    List<File> resultFiles = Luban.with(LeaveWordsActivity.this.getApplicationContext())
                                            .setTargetDir("")
                                            .ignoreBy(500)
                                            .load(list)
                                            .get();
                                    if (resultFiles == null) {
                                        resultFiles = new ArrayList<>();
                                    }
                                    return resultFiles;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(List<File> resultFiles) throws Exception {
                                    handleCompressCallBack(resultList, resultFiles);
                                }
                            }).isDisposed();
                    break;

                default:
                    break;
            }
        }


        // Checked apart from the RESULT_OK block and on API 23 or later only; a still missing
        // write permission shows the settings dialog again, while a grant dismisses it and
        // confirms with a toast.
        if (requestCode == 0x007b && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                ToastHelper.showToast("权限获取成功");
            }
        }

    }

    private void handleCompressCallBack(List<LocalMedia> selectedImages, List<File> resultFiles) {
        // Compressed files are paired with images by position only when both lists have the same
        // size; otherwise the images keep their earlier compression fields.
        if (resultFiles.size() == selectedImages.size()) {
            for (int i = 0, j = selectedImages.size(); i < j; i++) {
                LocalMedia image = selectedImages.get(i);
                File compressFile = resultFiles.get(i);
                String compressPath = compressFile.getPath();

                boolean isHttp = PictureMimeType.isHttp(compressPath);

                // A non-empty, non-http path such as "/x/a.jpg" sets compressed to true and keeps
                // the path; an http path sets compressed to false and stores an empty path.
                image.setCompressed(!(!TextUtils.isEmpty(compressPath) && isHttp));
                image.setCompressPath(!TextUtils.isEmpty(compressPath) && isHttp ? "" : compressPath);

            }
        }

        BroadcastManager.getInstance(getApplicationContext()).action("com.luck.picture.lib.action.delete_preview_position").broadcast();
        // Clear and addAll keep the same list instance but replace all of its contents, including
        // entries prepended in case 609, with the given images before the grid is rebuilt.
        this.selectedMediaList.clear();
        this.selectedMediaList.addAll(selectedImages);
        imageGridAdapter = new ImageGridAdapter(this, this.selectedMediaList, this);
        imageGridView.setAdapter(imageGridAdapter);

    }


    @Override
    public void onDeleteClick(int index) {
        // Removes the tapped grid item, then drops any entries whose file no longer exists before
        // rebuilding the grid.
        selectedMediaList.remove(index);

        Iterator<LocalMedia> iterator = selectedMediaList.iterator();
        while (iterator.hasNext()) {
            if (!new File(iterator.next().getPath()).exists())
                iterator.remove();
        }
        imageGridAdapter = new ImageGridAdapter(this, selectedMediaList, this);
        imageGridView.setAdapter(imageGridAdapter);

        //删除图片后更新发送按钮的状态

        if (selectedMediaList.size() == 0) {
            if (contentEdit.getText().length() > 0) {
                sendText.setBackgroundResource(R.drawable.red_semicirclr_bg);
            } else {
                sendText.setBackgroundResource(R.drawable.red_light_semicirclr_bg);
            }
        } else {
            sendText.setBackgroundResource(R.drawable.red_semicirclr_bg);
        }


    }

    @Override
    public void onImageClick(int position) {
        // With images present, the tapped position opens the preview; with an empty list the
        // selector is reopened, and mediaSelector is only assigned in onAddClick.
        if (selectedMediaList != null) {
            if (selectedMediaList.size() > 0) {
                previewSelectedImage(position);
            } else {
                mediaSelector.open();
            }
        }
    }


    /**
     * Uploads image imgIndex and, after code "00", either continues with the next index or posts
     * the feedback after the last one; e.g. three images build "u0;", then "u0;u1;", then
     * "u0;u1;u2" before submitFeedback. An index at or past the list size does nothing.
     */
    private void uploadImage(int imgIndex, int index) {

        if (imgIndex < selectedMediaList.size()) {

            File file = null;
            // GIFs are always sent from their original path; other images use the compressed path
            // when it is non-null and the original path otherwise.
            if (selectedMediaList.get(imgIndex).getMimeType().equals("image/gif")) {
                file = new File(selectedMediaList.get(imgIndex).getPath());
            } else {
                if (selectedMediaList.get(imgIndex).getCompressPath() != null)
                    file = new File(selectedMediaList.get(imgIndex).getCompressPath());
                else
                    file = new File(selectedMediaList.get(imgIndex).getPath());
            }
            // A missing file stops the chain with a toast and closes the loading dialog, and no
            // feedback is posted.
            if (file.exists()) {
                OkGo.<String>post(ApiUrls.buildUrl("/appFeedBackMsg/uploadPicture"))
                        .tag(this)
                        .isMultipart(true)
                        .params("TOKEN", RuntimeData.getInstance().getToken())
                        .params("file", file)
                        .execute(new StringCallback() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();

                                UploadPictrueBean uploadPictrueBean = null;
                                try {
                                    uploadPictrueBean = new Gson().fromJson(body, new TypeToken<UploadPictrueBean>() {
                                    }.getType());
                                } catch (Exception e) {

                                }
                                // Every outcome other than "00" clears the URL builder and stops
                                // the chain, so the next attempt starts empty; "200" also opens
                                // the verification-code login.
                                if (uploadPictrueBean == null) {
                                    imageUrlBuilder.delete(0, imageUrlBuilder.length());
                                    dismissDialog();
                                } else if (uploadPictrueBean.getResultCode().equals("200")) {
                                    dismissDialog();
                                    imageUrlBuilder.delete(0, imageUrlBuilder.length());
                                    startActivity(new Intent(LeaveWordsActivity.this, LoginByVerificationCodeActivity.class));

                                } else if (uploadPictrueBean.getResultCode().equals("00")) {
                                    // The last image is judged against the list size at the time
                                    // of the response, and no separator follows its URL.
                                    if (imgIndex == selectedMediaList.size() - 1) {
                                        imageUrlBuilder.append(uploadPictrueBean.getData().getImage_url());
                                        submitFeedback(contentEdit.getText(), index);
                                    } else {
                                        imageUrlBuilder.append(uploadPictrueBean.getData().getImage_url() + ";");
                                        uploadImage(imgIndex + 1, index);
                                    }
                                } else if (TextUtils.equals(uploadPictrueBean.getResultCode(), "100")) {
                                    imageUrlBuilder.delete(0, imageUrlBuilder.length());
                                    ToastHelper.showToast(uploadPictrueBean.getResultMsg());
                                    dismissDialog();
                                } else {
                                    imageUrlBuilder.delete(0, imageUrlBuilder.length());
                                    dismissDialog();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A network error clears the collected URLs, shows an upload
                                // failure toast and closes the loading dialog.
                                super.onError(response);
                                imageUrlBuilder.delete(0, imageUrlBuilder.length());
                                ToastHelper.showToast("图片上传失败");
                                dismissDialog();
                            }
                        });

            } else {
                ToastHelper.showToast("有图片不存在");
                dismissDialog();
            }
        }
    }
}
