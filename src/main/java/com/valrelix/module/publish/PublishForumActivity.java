/*
 * Lets the user compose a forum post of rich text, up to nine images and an optional place name,
 * then publish it. Typing "@" or "#" opens a user search or a topic list, and the chosen item
 * comes back through onActivityResult or an InsertTopicEvent and is inserted at the cursor.
 * Sending goes through submitPost, which checks the length and then either posts at once or
 * uploads every image in parallel. Each upload stores its server file id in uploadedIds at its own
 * index, and the last upload to finish calls sendPost. Unsent text and images are saved to
 * userManager under two draft keys and restored on the next launch.
 */
package com.valrelix.module.publish;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.PermissionChecker;
import com.shuyu.textutillib.RichEditText;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.event.ReservedEventThree;
import com.valrelix.event2.EmptyEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.MediaSelector;
import com.valrelix.imagelib.MediaUtils2;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.imagelib.R;
import com.valrelix.model.ApiResultNew;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.mine.activities.leavewords.LeaveWordsActivity;
import com.valrelix.module.search.list.SearchListActivity;
import com.valrelix.ui.dialog.LoadingDialog;
import com.valrelix.ui.widget.emoji.EmojiView;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.FileUtils;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.AlertDialogBuilder;
import com.valrelix.widget.gridview.DragGridView;
import com.valrelix.widget.gridview.GridImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for its own views' clicks. onCreate must run initTitleBar before initView, because
 * submitPost and resetSendButton rely on sendButton.
 */
public class PublishForumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Main-thread handler used only to delay showing the emoji panel. onDestroy clears its pending
     * callbacks and nulls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private EmojiView emojiView;
    private String topicName;
    private RichEditText contentEditText;
    /**
     * Watches the editor so that an "@" or "#" opens a picker, deleting a space removes a whole
     * mention span, and the character counter updates on every change.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs only when exactly one character is about to be replaced and that character is a
            // space. It then cuts out, as a whole, the first library ClickAtUserSpan overlapping the
            // space, except ClickTopicSpan instances, and puts the cursor where the
            // span began.
            if (count == 1 && TextUtils.equals(" ", String.valueOf(s.charAt(start)))) {
                Editable editable = contentEditText.getText();
                if (editable == null) {
                    return;
                }
                com.shuyu.textutillib.span.ClickAtUserSpan[] spans = editable
                        .getSpans(start, start + 1,
                                com.shuyu.textutillib.span.ClickAtUserSpan.class);
                if (spans != null) {
                    for (com.shuyu.textutillib.span.ClickAtUserSpan span : spans) {
                        if (span instanceof com.shuyu.textutillib.span.ClickTopicSpan) {
                            continue;
                        }
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Rebuilds the text without the span's range instead of deleting one
                        // character. For example, with a span over 3..8 in "hi @amy x", removing
                        // the space keeps substring(0,3) plus substring(8), giving "hi x" with the
                        // cursor at 3.
                        String content = s.toString().substring(0, spanStart) + s.toString().substring(spanEnd);
                        contentEditText.setText(content);
                        contentEditText.setSelection(spanStart);
                        break;
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted, so this fires for a single typed
            // character and also for insertText calls of exactly one character, such as the "@"
            // and "#" toolbar buttons. Multi-character inserts like "#name# " never trigger it.
            if (1 == count) {
                try {
                    if (s.toString().substring(start, start + 1).equals("@")) {
                        startActivity(new Intent(PublishForumActivity.this,
                                AtUserSearchActivity.class));
                    }
                    // A lone "#" opens the topic list for a result. Request code 2000 is matched
                    // in onActivityResult, which inserts only the name plus "# " because the
                    // opening "#" is already in the text.
                    if (s.toString().substring(start, start + 1).equals("#")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", getResources()
                                .getString(com.prirenix.app000004.R.string.topic_square));
                        bundle.putString("requestUrl", "/appTopic/getTopicList");
                        bundle.putInt("searchResult", 1);
                        bundle.putBoolean("needResult", true);
                        bundle.putBoolean("insertData", true);
                        Intent intent = new Intent(PublishForumActivity.this, SearchListActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2000);
                    }
                } catch (Exception e) {
                    // Any exception from the substring checks or the launch is logged and the
                    // keystroke is left as typed.
                    AppLog.exception(PublishForumActivity.class.getSimpleName(), e);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The counter counts every character in the editable. submitPost checks the same
                // 400 limit, but only after collapsing blank lines in getRealText, so a red count
                // here does not by itself block sending.
                int length = s.length();
                textNumView.setText(String.valueOf(length));
                if (length > 400) {
                    textNumView.setTextColor(getResources().getColor(R.color.red_theme));
                } else {
                    textNumView.setTextColor(getResources().getColor(
                            com.valrelix.ui.R.color.text_color_gray_04));
                }
                // Recolors the styled segments after every change so that newly typed mentions and
                // topics get their colors.
                ForumTextUtils.applyTextColor(contentEditText);
            } catch (Exception e) {
                AppLog.exception(PublishForumActivity.class.getSimpleName(), e);
            }
        }
    };
    private TextView textNumView;
    private GridImageAdapter mediaAdapter;
    /**
     * Callbacks from the image grid. Each one that changes selectedMedia builds a new adapter, so
     * the grid always shows the current list object.
     */
    private GridImageAdapter.ItemActionListener mediaListener = new GridImageAdapter.ItemActionListener() {
        @Override
        public void onDeleteClick(int position) {
            // Removes by adapter position, then also drops any remaining entry whose file no
            // longer exists on disk, so the grid and the later upload see only readable files.
            selectedMedia.remove(position);
            Iterator<LocalMedia> iterator = selectedMedia.iterator();
            while (iterator.hasNext()) {
                LocalMedia localMedia = iterator.next();
                if (!new File(localMedia.getPath()).exists()) {
                    iterator.remove();
                }
            }
            mediaAdapter = new GridImageAdapter(PublishForumActivity.this, selectedMedia, itemSize, mediaListener);
            mediaGridView.setAdapter(mediaAdapter);
        }

        @Override
        public void onItemClick(int position) {
            // With no images the tapped cell starts mediaSelector instead of the preview.
            if (selectedMedia.size() > 0) {
                previewImage(position);
            } else {
                mediaSelector.start();
            }
        }

        @Override
        public void onAddClick() {
            openImagePicker();
        }
    };
    /**
     * Pixel edge of one square grid cell, computed once in initView and passed to every adapter
     * built later.
     */
    private int itemSize;
    /**
     * Images to publish. The adapter, the draft save, compression results and uploadImages all
     * read it. onActivityResult and sendPost replace it with a new list, which is why adapters are
     * rebuilt rather than notified.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Where the screen was opened from, overridable by the "from" extra. navigateBack maps it to
     * the screen shown after a successful post.
     */
    private String fromTab = "tabForum";
    private TextView locationTextView;
    private ImageView locationIcon;
    private RelativeLayout locationLayout;
    private ImageView locationDeleteIcon;
    private DragGridView mediaGridView;
    private TextView sendButton;
    /**
     * Server file ids in the same order as selectedMedia. submitPost pre-fills it with empty
     * strings so that set(index) works however the upload responses are ordered.
     */
    private List<String> uploadedIds = new ArrayList<>(9);
    private LoadingDialog loadingDialog;
    /**
     * Collects the "selectList" media of request 609, each added at the front, so [a, b, c] is
     * stored as [c, b, a].
     */
    private List<LocalMedia> pickedMedia = new ArrayList<>();
    /**
     * placeName, longitude and latitude are filled by applyLocation and sent only when the
     * location label differs from its default text.
     */
    private String placeName;
    private String longitude;
    private String latitude;
    /**
     * presetContent and presetImagePath come from the "content" and "image_path" extras and are
     * applied once in restoreDraft.
     */
    private String presetContent;
    private String presetImagePath;
    private LocationClient locationClient = null;
    /**
     * A single listener instance is reused so it can be unregistered from whichever LocationClient
     * is current.
     */
    private BDLocationListener locationListener = new LocationReceiver();
    private AlertDialog permissionDialog;
    private PermissionChecker permissionChecker;
    private MediaSelector mediaSelector;
    /**
     * Posted with a 200 ms delay from the emoji button.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emojiView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * When the editor regains focus, the soft keyboard replaces the emoji panel.
     */
    private View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (hasFocus && emojiView != null) {
            emojiView.showKeyboard();
            emojiView.setVisibility(View.GONE);
        }
    };

    /**
     * Opens the multi-select image picker for up to nine images, with camera capture written to
     * app storage and compression enabled. The result returns under request code 188.
     */
    private void openImagePicker() {
        PictureSelectorBuilder builder = ActivityFragmentHolder.of(this)
                .createBuilder(PictureMimeType.ofImage());
        builder.setThemeStyleId(R.style.valrelix_picture_selector_style);
        builder.setMaxSelectNum(9);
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
        builder.setGif(true);
        builder.setFreeStyleCropEnabled(true);
        builder.setHideBottomControls(true);
        builder.setCircleDimmedLayer(false);
        builder.setShowCropFrame(false);
        builder.setShowCropGrid(false);
        builder.setOpenClickSound(false);
        // Passing the current list makes images that are already chosen appear pre-selected, and
        // the picker returns the full new selection.
        builder.setSelectionMedias(selectedMedia);
        builder.setPreviewEggs(true);
        // Compression threshold passed to the picker. The unit is defined by the picker library.
        builder.setMinimumCompressSize(500);
        builder.setSynOrAsy(true);
        builder.setDragFrame(false);
        builder.setOriginalControl(true);
        builder.startPicker(188);
    }

    /**
     * Restores the default location label and icon. submitWithLocation compares the label against
     * this same literal to decide whether to send coordinates, so the two strings must stay
     * identical.
     */
    private void resetLocation() {
        locationTextView.setText("我在这里");
        locationTextView.setTextColor(getResources().getColor(com.valrelix.ui.R.color.gray_light));
        locationDeleteIcon.setVisibility(View.GONE);
        locationIcon.setImageResource(com.prirenix.app000004.R.drawable.writing_icon_location1);
    }

    /**
     * Fills the editor and image list from the intent extras and the saved image draft. initView
     * calls it before creating the grid adapter that shows selectedMedia.
     */
    private void restoreDraft() {
        if (!TextUtils.isEmpty(topicName)) {
            int position = getCursorPosition(contentEditText);
            insertText(contentEditText, "#" + topicName + "# ");
            // The inserted "#name# " is the name length plus three characters. For example, with
            // the cursor at 0 and topic "abc", six characters are inserted and the cursor moves to
            // 6. A name with outer spaces makes the trimmed length smaller.
            contentEditText.setSelection(position + 3 + TextUtils.getTrimmedLength(topicName));
        }
        if (!TextUtils.isEmpty(presetContent)) {
            // setText replaces the whole editor content, so when both extras are present the
            // preset content is what remains.
            contentEditText.setText(presetContent);
        }
        // Builds one pre-checked LocalMedia from a bare file path, marked as a JPEG image.
        if (!TextUtils.isEmpty(presetImagePath)) {
            File file = new File(presetImagePath);
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(presetImagePath);
            localMedia.setChecked(true);
            localMedia.setFileName(file.getName());
            localMedia.setParentFolderName(file.getParent());
            localMedia.setChooseModel(PictureMimeType.ofImage());
            localMedia.setNum(1);
            localMedia.setOrientation(1);
            localMedia.setMimeType("image/jpeg");
            selectedMedia.add(localMedia);
        }
        // The image draft is a JSON array written by onBackPressed. It is appended after any
        // preset image.
        String draft = userManager.getString("forumPicture", "");
        if (!TextUtils.isEmpty(draft)) {
            List<LocalMedia> localMediaList = JSON.parseArray(draft, LocalMedia.class);
            selectedMedia.addAll(localMediaList);
        }
    }

    /**
     * Opens this app's system details page. Request code 123 makes onActivityResult re-check the
     * storage permission on return.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }

    /**
     * Maps fromTab to a code. "tabForum" gives 1 and "news" gives 0: both open HomeActivity with
     * the "show" extra and post ReservedEventThree. "topicDetail" and "topicShare" give 2 and 3
     * and post only EmptyEvent. Any other value gives -1 and only finishes.
     */
    private void navigateBack() {
        int code;
        switch (fromTab) {
            default:
                code = -1;
                break;
            case "tabForum":
                code = 1;
                break;
            case "news":
                code = 0;
                break;
            case "topicDetail":
                code = 2;
                break;
            case "topicShare":
                code = 3;
                break;
        }
        if (code == 0 || code == 1) {
            Intent homeIntent = new Intent(this, HomeActivity.class)
                    .putExtra("show", "wenyouquan");
            EventBus.getDefault().post(new ReservedEventThree());
            startActivity(homeIntent);
        } else if (code == 2 || code == 3) {
            EventBus.getDefault().post(new EmptyEvent());
        }
        finish();
    }

    /**
     * Aborts the whole send. Every image upload and the final post are tagged with this activity,
     * so cancelTag stops all requests still running, and the ids and send button are reset.
     */
    private void cancelUpload() {
        uploadedIds.clear();
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), this);
        resetSendButton();
    }

    /**
     * Any exception thrown while starting the location client falls back to the default label.
     */
    private void locateOrFallback() {
        try {
            startLocating();
        } catch (Exception e) {
            resetLocation();
        }
    }

    /**
     * Runs after every outcome of a send attempt, so the loading dialog always closes and sending
     * is enabled again.
     */
    private void resetSendButton() {
        dismissDialog();
        sendButton.setClickable(true);
    }

    /**
     * The dialog cannot be dismissed by back. Its positive button goes to the settings page
     * (request code 123), and its negative button closes this screen.
     */
    private void showStoragePermissionDialog() {
        permissionDialog = new AlertDialog.Builder(this).setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许示例应用使用相应权限，保障应用正常使用")
                .setPositiveButton("立即开启", (dialog, which) -> openAppSettings())
                .setNegativeButton("取消", (dialog, which) -> finish()).setCancelable(false).show();
    }

    /**
     * Stops and unregisters any previous client before creating a new one, so repeated taps leave
     * only one client delivering fixes. setIsNeedAddress is required because applyLocation reads
     * the address parts.
     */
    private void startLocating() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Pairs the compressed files with the media by index, only when both lists have the same size.
     * A compressed path that is an http URL counts as not compressed and gets an empty compress
     * path. For example, 3 media with 0 files keep their previous compression fields.
     */
    private void handleCompressCallBack(List<LocalMedia> localMedias, List<File> compressedFiles) {
        if (compressedFiles.size() == localMedias.size()) {
            for (int i = 0, size = localMedias.size(); i < size; i++) {
                String path = compressedFiles.get(i).getPath();
                LocalMedia media = localMedias.get(i);
                boolean http = PictureMimeType.isHttp(path);
                boolean isRemote = !TextUtils.isEmpty(path) && http;
                media.setCompressed(!isRemote);
                media.setCompressPath(isRemote ? "" : path);
            }
        }
        // Sends the same delete-preview broadcast that onActivityResult sends, then copies the
        // compressed list into selectedMedia in place and rebuilds the grid.
        BroadcastManager.getInstance(getApplicationContext())
                .action("com.luck.picture.lib.action.delete_preview_position")
                .broadcast();
        selectedMedia.clear();
        selectedMedia.addAll(localMedias);
        mediaAdapter = new GridImageAdapter(PublishForumActivity.this, selectedMedia, itemSize, mediaListener);
        mediaGridView.setAdapter(mediaAdapter);
    }

    /**
     * Wires the editor, grid, location row and toolbar. The rich-edit builder is set up before the
     * saved text is loaded, the draft is restored before the adapter is created, and storage
     * permission is checked before mediaSelector is built.
     */
    private void initView() {
        contentEditText = findViewById(com.prirenix.app000004.R.id.ret_content);
        contentEditText.setOnClickListener(this);
        contentEditText.addTextChangedListener(contentWatcher);
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        contentEditText.setOnFocusChangeListener(focusListener);
        final ArrayList<com.shuyu.textutillib.model.RichTopic> topicList = new ArrayList<>();
        ArrayList<com.shuyu.textutillib.model.RichNameModel> atList = new ArrayList<>();
        com.shuyu.textutillib.RichEditBuilder textUtil = new com.shuyu.textutillib.RichEditBuilder();
        textUtil.setEditText(contentEditText);
        textUtil.setTopicModels(topicList);
        textUtil.setUserModels(atList);
        textUtil.setEditTextAtUtilJumpListener(new com.shuyu.textutillib.listener.OnEditTextUtilJumpListener() {});
        textUtil.builder();
        // The draft text key is also cleared by the not-save button and by a successful post.
        String content = userManager.getString("wyqSaveContent", "");
        contentEditText.setText(content);
        textNumView = findViewById(com.prirenix.app000004.R.id.text_num_tv);
        textNumView.setText(String.valueOf(content.length()));
        if (content.length() > 400) {
            textNumView.setTextColor(getResources().getColor(R.color.red_theme));
        } else {
            textNumView.setTextColor(getResources().getColor(
                    com.valrelix.ui.R.color.text_color_gray_04));
        }
        if (UiModeManager.isNightMode()) {
            contentEditText.setRichEditColorTopic("#5E76A3");
        } else {
            contentEditText.setRichEditColorTopic("#4C6699");
        }
        int screenWidth = ScreenUtils.getCachedScreenWidth();
        // Subtracts seven 6 dp gaps from the screen width and splits the rest into three columns.
        // For example, width 1080 px with 6 dp = 18 px gives (1080 - 126) / 3 = 318 px per cell.
        int gaps = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_6) * 7;
        itemSize = (screenWidth - gaps) / 3;
        mediaGridView = findViewById(com.prirenix.app000004.R.id.gv_selected_image);
        mediaGridView.setItemHeight(itemSize);
        restoreDraft();
        mediaAdapter = new GridImageAdapter(this, selectedMedia, itemSize, mediaListener);
        mediaGridView.setAdapter(mediaAdapter);
        locationIcon = findViewById(com.prirenix.app000004.R.id.shortessay_location_iv);
        locationDeleteIcon = findViewById(com.prirenix.app000004.R.id.shortessay_location_delete);
        locationDeleteIcon.setOnClickListener(this);
        locationTextView = findViewById(com.prirenix.app000004.R.id.shortessay_location_tv);
        locationLayout = findViewById(com.prirenix.app000004.R.id.shortessay_location_rl);
        locationLayout.setOnClickListener(this);
        // mediaSelector exists only after storage access is granted. If the user refuses, the
        // screen finishes.
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            mediaSelector = new MediaSelector(this, PictureSelectionConfig.getInstance());
            mediaSelector.start();
        } else {
            XXPermissions.with(this).permission(Permission.Group.STORAGE).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> list, boolean b) {
                    mediaSelector = new MediaSelector(PublishForumActivity.this, PictureSelectionConfig.getInstance());
                    mediaSelector.start();
                }

                @Override
                public void noPermission(List<String> list, boolean b) {
                    finish();
                }
            });
        }
        emojiView = findViewById(com.prirenix.app000004.R.id.emojiLayout);
        emojiView.setEditText(contentEditText);

        ImageView chooseImage = findViewById(com.prirenix.app000004.R.id.iv_btn_choose_photo);
        chooseImage.setOnClickListener(this);
        ImageView at = findViewById(com.prirenix.app000004.R.id.iv_btn_at);
        at.setOnClickListener(this);
        ImageView topic = findViewById(com.prirenix.app000004.R.id.iv_btn_topic);
        topic.setOnClickListener(this);
        ImageView emoji = findViewById(com.prirenix.app000004.R.id.iv_btn_emoji);
        emoji.setOnClickListener(this);
        ImageView keyboard = findViewById(com.prirenix.app000004.R.id.iv_btn_keyboard);
        keyboard.setOnClickListener(this);
    }

    /**
     * Does nothing while finishing. Otherwise it closes any loading dialog still showing before
     * opening a new one, so dialogs do not stack.
     */
    private void showPleaseDialog() {
        if (!isFinishing()) {
            dismissDialog();
            loadingDialog = new LoadingDialog(this, com.prirenix.app000004.R.layout.layout_publishing);
            loadingDialog.show();
        }
    }

    /**
     * sendButton starts clickable and is disabled only while a send is in progress.
     */
    public void initTitleBar() {
        View toolbar = findViewById(com.prirenix.app000004.R.id.publish_forum_title_bar);
        TextView backView = toolbar.findViewById(com.prirenix.app000004.R.id.short_essay_top_back);
        backView.setOnClickListener(this);
        sendButton = toolbar.findViewById(com.prirenix.app000004.R.id.short_essay_top_send_bt);
        sendButton.setOnClickListener(this);
        sendButton.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.prirenix.app000004.R.id.iv_btn_at) {
            insertText(contentEditText, "@");
        } else if (id == com.prirenix.app000004.R.id.iv_btn_choose_photo) {
            openImagePicker();
        } else if (id == com.prirenix.app000004.R.id.iv_btn_emoji) {
            // Resets the keyboard button's toggle tag to false, so the next keyboard tap shows the
            // keyboard rather than hiding it.
            findViewById(com.prirenix.app000004.R.id.iv_btn_keyboard).setTag(false);
            AppUtils.hideKeyboard(emojiView);
            if (emojiView.getVisibility() != View.VISIBLE) {
                contentEditText.requestFocus();
                // The panel is shown 200 ms later, after hideKeyboard has been issued, with focus
                // kept in the editor so emoji go into it.
                handler.postDelayed(showEmojiRunnable, 200);
            } else {
                emojiView.setVisibility(View.GONE);
            }
        } else if (id == com.prirenix.app000004.R.id.iv_btn_keyboard) {
            // Rapid repeat taps are ignored so the toggle cannot flip twice.
            if (!CommonUtils.isDoubleClick()) {
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                }

                // A missing tag counts as false. First tap: tag becomes true and the keyboard is
                // shown. Second tap: tag becomes false and the keyboard is hidden.
                boolean tag = v.getTag() != null && (Boolean) v.getTag();
                v.setTag(!tag);
                if (!tag) {
                    emojiView.showKeyboard();
                } else {
                    AppUtils.hideKeyboard(emojiView);
                }
            }
        } else if (id == com.prirenix.app000004.R.id.iv_btn_topic) {
            insertText(contentEditText, "#");
        } else if (id == com.prirenix.app000004.R.id.ret_content) {
            if (emojiView.getVisibility() == View.VISIBLE) {
                emojiView.setVisibility(View.GONE);
                emojiView.showKeyboard();
            }
        } else if (id == com.prirenix.app000004.R.id.short_essay_top_back) {
            onBackPressed();
        } else if (id == com.prirenix.app000004.R.id.short_essay_top_send_bt) {
            // Sending needs some text or at least one image. The text goes through getRealText,
            // and submitPost then enforces the length limit.
            if (TextUtils.isEmpty(contentEditText.getText().toString()) && selectedMedia.size() == 0) {
                ToastHelper.showToast("请输入内容或者选择图片");
            } else {
                // Disabled until resetSendButton or the length check in submitPost re-enables it,
                // so one tap starts only one send.
                sendButton.setClickable(false);
                submitPost(contentEditText.getRealText());
            }
        } else if (id == com.prirenix.app000004.R.id.shortessay_location_delete) {
            resetLocation();
        } else if (id == com.prirenix.app000004.R.id.shortessay_location_rl) {
            requestLocationPermission();
        } else if (id == com.prirenix.app000004.R.id.dialog_left_tv) {
            // dialog_left_tv closes the screen. dialog_right_tv opens LeaveWordsActivity and then
            // closes this screen.
            finish();
        } else if (id == com.prirenix.app000004.R.id.dialog_right_tv) {
            startActivity(new Intent(getApplicationContext(), LeaveWordsActivity.class));
            finish();
        }
    }

    /**
     * Starts locating at once if location permission is held. Otherwise it asks first, and a
     * refusal resets the label.
     */
    public void requestLocationPermission() {
        if (XXPermissions.isHasPermission(this, Permission.Group.LOCATION)) {
            locateOrFallback();
        } else {
            XXPermissions.with(this).permission(Permission.Group.LOCATION).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> list, boolean b) {
                    locateOrFallback();
                }

                @Override
                public void noPermission(List<String> list, boolean b) {
                    resetLocation();
                }
            });
        }
    }

    /**
     * Main-thread handler for picks from other screens. Type 1 inserts the text plus a space. Type
     * 2 inserts a topic and skips the opening "#" when the character before the cursor already is
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(InsertTopicEvent event) {
        String text = event.getText();
        if (event.getType() == 1) {
            insertText(contentEditText, text + " ");
        }
        if (event.getType() == 2 && !TextUtils.isEmpty(text)) {
            int position = getCursorPosition(contentEditText);
            // Cursor 0 is handled separately because charAt(position - 1) would be charAt(-1).
            if (position == 0) {
                contentEditText.getText().insert(getCursorPosition(contentEditText), "#" + text + "# ");
                contentEditText.setSelection(position + 3 + TextUtils.getTrimmedLength(text));
            } else if (TextUtils.equals("#", String.valueOf(contentEditText.getText().toString().charAt(position - 1)))) {
                contentEditText.getText().insert(getCursorPosition(contentEditText), text + "# ");
                // Example: text "abcd#" with the cursor at 5 and topic "x". Only "x# " is
                // inserted, and the cursor moves to 5 + 2 + 1 = 8, just after the space.
                contentEditText.setSelection(position + 2 + TextUtils.getTrimmedLength(text));
            } else {
                contentEditText.getText().insert(getCursorPosition(contentEditText), "#" + text + "# ");
                contentEditText.setSelection(position + 3 + TextUtils.getTrimmedLength(text));
            }
        }
    }

    @Override
    public void dismissDialog() {
        try {
            // Exceptions while dismissing, such as when the window is already gone, are logged and
            // ignored.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            AppLog.exception(PublishForumActivity.class.getSimpleName(), e);
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every path that closes the screen.
        AppUtils.hideKeyboard(contentEditText);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete-preview broadcast is sent for every result, whatever the request or result
        // code.
        BroadcastManager.getInstance(getApplicationContext())
                .action("com.luck.picture.lib.action.delete_preview_position")
                .broadcast();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                try {
                    // A new list object, so the grid is rebuilt below instead of the old adapter
                    // being reused.
                    selectedMedia = new ArrayList<>();
                    selectedMedia.addAll(ActivityFragmentHolder.getResultMedia(data));
                    Iterator<LocalMedia> iterator = selectedMedia.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia medium = iterator.next();
                        // Each path is normalized through MediaUtils2 before the existence check.
                        // Entries whose file is missing are dropped.
                        medium.setPath(MediaUtils2.getMediaPath(medium));
                        if (!new File(medium.getPath()).exists()) {
                            iterator.remove();
                        }
                    }
                    mediaAdapter = new GridImageAdapter(PublishForumActivity.this, selectedMedia, itemSize, mediaListener);
                    mediaGridView.setAdapter(mediaAdapter);
                } catch (Exception e) {
                    ToastHelper.showToast("出现异常，请稍后重试");
                }
            } else if (requestCode == 609) {
                List<LocalMedia> sourceMedias = data.getParcelableArrayListExtra("extra_result_media");
                List<LocalMedia> multipleMedias = data.getParcelableArrayListExtra("selectList");
                if (multipleMedias != null && multipleMedias.size() > 0) {
                    for (int i = 0; i < multipleMedias.size(); i++) {
                        pickedMedia.add(0, multipleMedias.get(i));
                    }
                }
                // Compresses the returned media on an io thread, files below the ignoreBy
                // threshold excepted, then applies the result on the main thread.
                io.reactivex.Flowable.just(sourceMedias)
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(list -> {
                            List<File> files = Luban.with(getApplicationContext())
                                    .setTargetDir("")
                                    .ignoreBy(500)
                                    .load(list)
                                    .get();
                            // A null result becomes an empty list, so handleCompressCallBack's
                            // size check fails and only the list replacement happens.
                            if (files == null) {
                                files = new ArrayList<>();
                            }
                            return files;
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(files -> {
                            PublishForumActivity.this.handleCompressCallBack(sourceMedias, files);
                        });
            } else if (requestCode == 2000 && data.hasExtra("topicName")) {
                String str = data.getStringExtra("topicName");
                insertText(contentEditText, str + "# ");
            }
        }
        // Checked for any result code, because the permission state itself is read again. Still
        // denied reopens the dialog; granted closes it and confirms with a toast.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showStoragePermissionDialog();
                } else {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    ToastHelper.showToast("权限获取成功");
                }
            }
        } else if (requestCode == 887) {
            // Returning with code 887 on Android M or later retries locating.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                locateOrFallback();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without asking when there is no real text and no image. Otherwise it asks whether
        // to keep a draft.
        if (TextUtils.isEmpty(contentEditText.getRealText()) && selectedMedia.size() == 0) {
            finish();
        } else {
            final AlertDialogBuilder builder = new AlertDialogBuilder(PublishForumActivity.this);
            builder.create();
            builder.setMessage(getString(com.prirenix.app000004.R.string.save_current_editing));
            builder.setNegativeButton(getString(com.prirenix.app000004.R.string.not_save), view -> {
                // Not saving clears both draft keys, so the next launch starts empty.
                userManager.putString("wyqSaveContent", "");
                userManager.putString("forumPicture", "");
                finish();
            });

            builder.setPositiveButton(getString(R.string.save), view -> {
                userManager.putString("wyqSaveContent", contentEditText.getRealText());
                if (selectedMedia.isEmpty()) {
                    userManager.putString("forumPicture", "");
                } else {
                    // The image list is stored as JSON for restoreDraft to parse back into
                    // LocalMedia.
                    userManager.putString("forumPicture", JSON.toJSONString(selectedMedia));
                }
                finish();
            });
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setFitsSystemWindow is called before super.onCreate. EventBus is registered before the
        // views exist, so an InsertTopicEvent may arrive only after initView has created
        // contentEditText.
        setFitsSystemWindow(true);
        super.onCreate(savedInstanceState);
        CommonUtils.initEmojis(this);
        setContentView(com.prirenix.app000004.R.layout.activity_publish_forum);
        permissionChecker = new PermissionChecker(this);
        EventBus.getDefault().register(this);
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, drops pending emoji callbacks and stops the location client,
        // so none of them reach this activity after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the grid only when it was already set up, so it shows the current selectedMedia
        // object.
        if (mediaAdapter != null && mediaGridView != null) {
            mediaAdapter = new GridImageAdapter(PublishForumActivity.this, selectedMedia, itemSize, mediaListener);
            mediaGridView.setAdapter(mediaAdapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Storage requests chain through codes 1, 2 and 3. For example, code 1 granted while READ
        // is still missing asks again with code 2, and code 2 granted with WRITE present opens the
        // picker. Code 11 is the location request. Any denial shows the settings dialog or resets
        // the label.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionChecker.lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    } else if (permissionChecker.lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    } else {
                        openImagePicker();
                    }
                } else {
                    showStoragePermissionDialog();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionChecker.lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    } else {
                        openImagePicker();
                    }
                } else {
                    showStoragePermissionDialog();
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    showStoragePermissionDialog();
                }
                break;
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locateOrFallback();
                } else {
                    resetLocation();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // contentEditText and emojiView are both set in initView, so a non-null editor also means
        // the panel exists. Coming back to the screen always shows the editor focused with the
        // panel hidden.
        if (contentEditText != null) {
            contentEditText.setFocusable(true);
            contentEditText.setFocusableInTouchMode(true);
            contentEditText.requestFocus();
            emojiView.setVisibility(View.GONE);
        }
    }

    /**
     * Blank lines are collapsed before the length is measured, so for example 401 characters are
     * rejected with a toast and sending is enabled again. With no images it posts at once.
     * Otherwise it fills uploadedIds with one empty slot per image and uploads them.
     */
    private void submitPost(String content) {
        String finalContent = ForumTextUtils.collapseBlankLines(content);
        // 判断字数
        int size = finalContent.length();
        if (size > 400) {
            ToastHelper.showToast(getString(com.prirenix.app000004.R.string.content_to_long_tip));
            sendButton.setClickable(true);
        } else {
            showPleaseDialog();
            uploadedIds.clear();
            int uploadSize = selectedMedia.size();
            if (uploadSize == 0) {
                submitWithLocation(finalContent);
            } else {
                // Example: three images give ["", "", ""], and each upload fills its own slot.
                uploadedIds = new ArrayList<>();
                for (int i = 0; i < uploadSize; i++) {
                    uploadedIds.add(i, "");
                }
                uploadImages(finalContent);
            }
        }
    }

    private void submitWithLocation(String content) {
        // A label still showing the default text means no place was applied, so no coordinates are
        // sent.
        if (TextUtils.equals(locationTextView.getText().toString(), "我在这里")) {
            sendPost(content, false);
        } else {
            sendPost(content, true);
        }
    }

    /**
     * Starts one multipart upload per image. GIFs use their original path, and other images use
     * compressPath when it is set. The shared counter starts at the image count and reaches zero
     * only when every upload has succeeded. A missing file stops the loop and cancels requests
     * already started.
     */
    private void uploadImages(final String content) {
        final AtomicInteger counter = new AtomicInteger(selectedMedia.size());
        for (int i = 0; i < selectedMedia.size(); i++) {
            LocalMedia media = selectedMedia.get(i);
            final int finalIndex = i;
            File file;
            if (media.getMimeType().equals("image/gif")) {
                file = new File(media.getPath());
            } else {
                if (media.getCompressPath() != null) {
                    file = new File(media.getCompressPath());
                } else {
                    file = new File(media.getPath());
                }
            }
            if (!file.exists()) {
                ToastHelper.showToast(getString(com.prirenix.app000004.R.string.image_does_not_exist));
                cancelUpload();
                return;
            }
            // Every request is tagged with this activity so cancelUpload can stop them all at
            // once.
            PostRequest<String> request = OkGo.post(ApiUrls.getApiUrl("/appMomentsPicture/save"));
            request.tag(this);
            request.isMultipart(true);
            request.params("TOKEN", userManager.getString("TOKEN", ""));
            request.params("file", file);
            request.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastHelper.showToast(getString(com.prirenix.app000004.R.string.upload_image_failed));
                    cancelUpload();
                }

                @Override
                public void onSuccess(Response<String> response) {
                    ApiResultNew apiResultNew = null;
                    try {
                        apiResultNew = JSON.parseObject(response.body(), ApiResultNew.class);
                    } catch (Exception e) {
                        AppLog.exception(PublishForumActivity.class.getSimpleName(), e);
                    }
                    // A body that cannot be parsed cancels the whole send without a toast. A
                    // result with a false state shows the server message.
                    if (apiResultNew == null) {
                        cancelUpload();
                    } else if (apiResultNew.isResultState()) {
                        try {
                            UploadImageResponseModel uploadImageResponseModel = JSON.parseObject(apiResultNew.getData(),
                                    UploadImageResponseModel.class);
                            onImageUploaded(counter, content, uploadImageResponseModel.getFileId(), finalIndex);
                        } catch (Exception e) {
                            ToastHelper.showToast(getString(com.prirenix.app000004.R.string.upload_image_failed));
                            cancelUpload();
                        }
                    } else {
                        ToastHelper.showToast(apiResultNew.getResultMsg());
                        cancelUpload();
                    }
                }
            });
        }
    }

    /**
     * Previews a copy of the list. The shared PictureSelectionConfig singleton is set to portrait
     * with the Glide engine before the preview activity starts.
     */
    private void previewImage(int position) {
        ArrayList<LocalMedia> localMedias = new ArrayList<>(selectedMedia);
        PictureSelectionConfig.getCleanInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        PictureSelectionConfig.imageEngine = GlideImageEngine.getInstance();
        Intent intent = new Intent(this, PictureExternalPreviewActivity.class);
        intent.putExtra("previewSelectList", localMedias);
        intent.putExtra("position", position);
        startActivity(intent);
        overridePendingTransition(com.prirenix.app000004.R.anim.picture_anim_enter, 0);
    }

    @Override
    protected void parseIntent(Intent data) {
        super.parseIntent(data);
        if (data.hasExtra("content")) {
            presetContent = data.getStringExtra("content");
        }
        if (data.hasExtra("from")) {
            fromTab = data.getStringExtra("from");
        }
        if (data.hasExtra("image_path")) {
            presetImagePath = data.getStringExtra("image_path");
        }
        if (data.hasExtra("topicName")) {
            topicName = data.getStringExtra("topicName");
        }
    }

    /**
     * Stores the id by index, so the order follows the selection whatever the completion order.
     * For example, with 3 images finishing in the order 2, 0, 1, the counter goes 2, 1, 0 and the
     * post is sent after the third response.
     */
    private void onImageUploaded(AtomicInteger counter, String content, String fileId, int index) {
        uploadedIds.set(index, fileId);
        int remaining = counter.decrementAndGet();
        if (remaining == 0) {
            submitWithLocation(content);
        }
    }

    private void sendPost(final String text, final Boolean hasLocation) {
        // The id string comes from List.toString. ["a1", "b2"] prints as "[a1, b2]", losing its
        // spaces gives "[a1,b2]", and dropping the brackets gives "a1,b2". With no images it stays
        // empty.
        String ids = "";
        if (uploadedIds.size() > 0) {
            String tmp = uploadedIds.toString().replace(" ", "").trim();
            ids = tmp.substring(1, tmp.length() - 1);
        }
        Map<String, String> map = new HashMap<>();
        map.put("TOKEN", userManager.getString("TOKEN", ""));
        map.put("C_CONTENT", text);
        map.put("C_MOMPIC_ID", ids);
        map.put("C_AID", "");
        // hasLocation is a boxed Boolean and is unboxed here.
        if (hasLocation) {
            map.put("C_LONGITUDE", longitude);
            map.put("C_LATITUDE", latitude);
            map.put("C_PLACE_NAME", placeName);
        }
        PostRequest<String> request = OkGo.post(ApiUrls.getApiUrl("/appMoments/save"));
        request.tag(this);
        request.params(map, true);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                uploadedIds.clear();
                resetSendButton();
            }

            @Override
            public void onSuccess(Response<String> response) {
                ApiResultNew apiResultNew = null;
                try {
                    apiResultNew = JSON.parseObject(response.body(), ApiResultNew.class);
                } catch (Exception e) {
                    AppLog.exception(PublishForumActivity.class.getSimpleName(), e);
                }
                if (apiResultNew == null) {
                    ToastHelper.showToast("发帖失败");
                    uploadedIds.clear();
                } else {
                    // On success both draft keys and the image list are cleared and the keyboard
                    // is hidden before leaving through navigateBack.
                    if (apiResultNew.isResultState()) {
                        userManager.putString("wyqSaveContent", "");
                        userManager.putString("forumPicture", "");
                        selectedMedia.clear();
                        selectedMedia = new ArrayList<>();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
                        }
                        navigateBack();
                    } else {
                        switch (apiResultNew.getResultCode()) {
                            // A failed result with code "200" opens the login page. Any other code
                            // shows the server message.
                            case "200":
                                Navigator.openLoginPage();
                                break;
                            default:
                                ToastHelper.showToast(apiResultNew.getResultMsg());
                                break;
                        }
                    }
                }
                // Runs after every response, including success while the screen is finishing, so
                // the dialog is always dismissed.
                resetSendButton();
            }
        });
    }

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    /**
     * getSelectionStart can be -1 when the editor has no cursor, so the insert position is clamped
     * to 0.
     */
    private void insertText(EditText editText, String text) {
        int position = getCursorPosition(editText);
        if (position < 0) {
            position = 0;
        }
        editText.getText().insert(position, text);
    }

    /**
     * GPS, network and offline fixes fill in the place name. Every other result type resets the
     * label and shows a toast.
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                applyLocation(location);
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                applyLocation(location);
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                applyLocation(location);
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                resetLocation();
                ToastHelper.showToast("服务端网络定位失败");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                resetLocation();
                ToastHelper.showToast("请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                resetLocation();
                ToastHelper.showToast("无法获取有效定位");
            } else {
                resetLocation();
                ToastHelper.showToast("无法获取有效定位");
            }
        }
    }

    /**
     * Builds "province-city-district-street" from the address parts, skipping any empty part. The
     * province is also left out when it equals one of the four listed names. Examples: P, C, D
     * with no street gives "P-C-D"; a listed province with city C and district D gives "C-D"; an
     * empty district leaves a trailing "-", as in "P-C-".
     */
    private void applyLocation(BDLocation location) {
        StringBuilder sb = new StringBuilder();
        Address address = location.getAddress();

        longitude = String.valueOf(location.getLongitude());
        latitude = String.valueOf(location.getLatitude());
        String province = address.province;
        if (TextUtils.isEmpty(province) || "北京市".equals(province) ||
                "天津市".equals(province) || "上海市".equals(province) ||
                "重庆市".equals(province)) {
        } else {
            sb.append(province);
            sb.append("-");
        }
        if (!TextUtils.isEmpty(address.city)) {
            sb.append(address.city);
            sb.append("-");
        }
        if (!TextUtils.isEmpty(address.district)) {
            if (!TextUtils.isEmpty(address.street)) {
                sb.append(address.district);
                sb.append("-");
                sb.append(address.street);
            } else {
                sb.append(address.district);
            }
        }
        // Keeps the built name for sendPost and shows it with the active icon, color and delete
        // button. The label no longer matches the default text, so submitWithLocation will send
        // coordinates.
        placeName = sb.toString();
        locationTextView.setText(placeName);
        locationIcon.setImageResource(com.prirenix.app000004.R.drawable.writing_icon_location);
        locationTextView.setTextColor(getResources()
                .getColor(com.prirenix.app000004.R.color.blue_forum_text));
        locationDeleteIcon.setVisibility(View.VISIBLE);
    }
}
