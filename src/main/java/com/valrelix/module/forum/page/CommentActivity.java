/*
 * Runs a screen for writing a comment on, or a reply to, an article or a forum moment, with emoji,
 * @ and # helpers, an optional single image and an option to forward. parseIntent fills the target
 * ids, mode flags, draft text and any image carried over; onCreate then builds the views and
 * refreshPictureView restores that state. A chosen image is uploaded at once, and the server
 * result is kept in uploadedPicture. submitComment either sends right away or polls on a
 * background scheduler until that result arrives. dispatchComment picks one of four post methods
 * from commentSource and commentType, and on success finishWithResult posts an EventBus event and
 * closes the screen.
 */
package com.valrelix.module.forum.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.bean.NewsCommentIdBean;
import com.shuyu.textutillib.RichEditText;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.event.PictureSelectorEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.imagelib.R;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.model.ApiResult;
import com.valrelix.model.ApiResultNew;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.publish.AtUserSearchActivity;
import com.valrelix.module.search.list.SearchListActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.ui.widget.emoji.EmojiView;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.FileUtils;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.SloganManager;
import com.valrelix.utils.toast.ToastHelper;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends BaseActivity {

    /**
     * Editor for the comment body; submitComment reads it through getRealText rather than getText.
     */
    private RichEditText commentEdit;
    private ImageView cantButton;
    private ImageView agreementCheckbox;
    private EmojiView emojiLayout;
    private TextView textCountView;
    private ImageView emojiButton;
    /**
     * Sent as ISFORWARD 1 or 0 on every post; the forward_view click and refreshPictureView keep
     * the checkbox image in step with it.
     */
    private boolean isForwarding = false;
    private ImageView commentImage;
    private Group imageGroup;
    private String nickname;
    private String commentContent;
    /**
     * Together with cantEndPosition, marks the span [start, end) of text put in by the cant
     * button; both -1 means there is no such span, and cantTextWatcher sets both back to -1 on the
     * next edit.
     */
    private int cantStartPosition = -1;
    private int cantEndPosition = -1;
    /**
     * Raw integer extra; isForwarding becomes true only when it equals 1.
     */
    private int forwardingFlag;
    private String articleId;
    private int commentType;
    private String forumCommentId;
    private String userId;
    private String commentId;
    private String commentUserId;
    /**
     * 0 routes posts to the article endpoints and 1 routes them to the moments endpoints.
     */
    private int commentSource;
    private String forumId;
    /**
     * Not sent to the server; returned as commentPosition in the communityComment event when
     * commentSource is 1.
     */
    private int forumPosition = -1;

    /**
     * Created lazily by submitComment. The poll task, clearPicture or onDestroy shuts it down, and
     * a shut-down one is replaced the next time a submit has to wait.
     */
    private ScheduledExecutorService scheduler;


    /**
     * Both flags stay false unless the Intent sets them, so the photo and cant buttons stay hidden
     * by default.
     */
    private boolean needPhotoFunction = false;
    private boolean needCantFunction = false;
    /**
     * Only index 0 is ever used. onPictureSelectorEvent replaces the whole list, and clearPicture
     * empties it.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();


    /**
     * Volatile because upload callbacks write it on the main thread while the scheduler thread in
     * submitComment reads it.
     */
    private volatile UploadImageResponseModel uploadedPicture;// 当前发帖时所上传的图

    /**
     * A tag of its own for the upload request, so the delete button can cancel only that request
     * through OkGo.cancelTag; post requests are tagged with the activity instead.
     */
    private Object requestTag = new Object();

    /**
     * Opens the single-image picker with at most one image, camera and compression on, and the
     * current mediaList passed in as the existing selection. onActivityResult here does not handle
     * request code 188, and onPictureSelectorEvent is the method in this class that accepts a new
     * media list.
     */
    private void openPictureSelector() {
        AppUtils.hideKeyboard(commentEdit);
        // The builder is made from the application's current activity rather than from this
        // instance directly.
        PictureSelectorBuilder builder = ActivityFragmentHolder.of(MyApplication.getApplication().getCurrentActivity()).createBuilder(PictureMimeType.ofImage());
        builder.setThemeStyleId(R.style.valrelix_picture_selector_style)
                .setMaxSelectNum(1)
                .setMinSelectNum(0)
                .setImageEngine(GlideImageEngine.getInstance())
                .setImageSpanCount(3)
                .setSelectionMode(PictureConfig.SINGLE)
                .setEnablePreview(true)
                .setPreviewVideo(false)
                .setEnablePreviewAudio(false)
                .setCamera(true)
                .setSuffixType(".jpg")
                .setZoomAnim(true)
                .setOutPutCameraPath(FileUtils.getAppStoragePath())
                .setCompress(true)
                .setGif(true)
                .setFreeStyleCropEnabled(true)
                .setHideBottomControls(true)
                .setCircleDimmedLayer(false)
                .setShowCropFrame(false)
                .setShowCropGrid(false)
                .setOpenClickSound(false)
                .setSelectionMedias(mediaList)
                .setPreviewEggs(true)
                .setMinimumCompressSize(500)
                .setSynOrAsy(true)
                .setDragFrame(false)
                .setOriginalControl(true)
                .startPicker(188);
    }


    /**
     * Asks the server to delete the already uploaded picture. Local state is cleared only when the
     * parsed ApiResultNew reports success, so on any other outcome the preview and uploadedPicture
     * stay as they were.
     */
    private void deletePicture() {
        if (uploadedPicture != null) {
            PostRequest request = OkGo.<String>post(ApiUrls.getApiUrl("/appMomentsCommentPicture/delete"))
                    .tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("pictureId", uploadedPicture.getFileId());

            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ApiResultNew arn = null;
                    try {
                        arn = JSON.parseObject(response.body(), ApiResultNew.class);
                    } catch (Exception e) {
                        AppLog.exception(getClass().getSimpleName(), e);
                    }

                    if (arn != null && arn.isResultState()) {
                        clearPicture();
                    }
                }
            });
        }
    }

    /**
     * Resets every piece of picture state at once. Shutting the scheduler down stops any submit
     * that is still waiting for an upload, and hiding the wait dialog ends the one submitComment
     * showed. Upload failures also come through here, so a failed upload ends a pending submit
     * instead of leaving it polling.
     */
    private void clearPicture() {
        uploadedPicture = null;
        imageGroup.setVisibility(View.GONE);
        mediaList.clear();
        if (scheduler != null) {
            scheduler.shutdown();
        }
        hideWaitDialog();
    }

    private void refreshPictureView() {
        if (TextUtils.isEmpty(commentContent)) {
            if (commentType == 0) {//评论
                commentEdit.setHint("正在评论给作者@" + nickname + ":");
            } else if (commentType == 1) {//回复
                commentEdit.setHint("回复@" + nickname + ":");
            } else {
                commentEdit.setHint("@" + nickname);
            }
        } else {
            commentEdit.setText(commentContent);
            // Puts the cursor after the restored draft, so further typing appends to it.
            commentEdit.setSelection(commentContent.length());
        }

        // initView always starts the checkbox on the not-selected image, so the forwarding state
        // carried by the Intent has to be applied here.
        if (isForwarding) {
            agreementCheckbox.setImageResource(com.prirenix.app000004.R.drawable.checkbox_selected);
        } else {
            agreementCheckbox.setImageResource(com.prirenix.app000004.R.drawable.checkbox);
        }

        if (mediaList.isEmpty()) {
            imageGroup.setVisibility(View.GONE);
        } else {
            imageGroup.setVisibility(View.VISIBLE);
            LocalMedia media = mediaList.get(0);
            // GIFs always display from the original path; other images use the compressed path
            // when one is set and fall back to the original path.
            if (media.getMimeType().equals("image/gif")) {
                ImageLoader2.getInstance().display(media.getPath(), commentImage);
            } else {
                if (TextUtils.isEmpty(media.getCompressPath())) {
                    ImageLoader2.getInstance().display(media.getPath(), commentImage);
                } else {
                    ImageLoader2.getInstance().display(media.getCompressPath(), commentImage);
                }
            }

            // Starts an upload only when the Intent brought media without an upload_picture_model,
            // so a picture that was already uploaded is not sent twice.
            if (uploadedPicture == null) {
                uploadPicture();
            }
        }
    }

    private void openPicturePreview() {
        // The preview gets a copy, so nothing it does can change mediaList.
        List<LocalMedia> previewSelectList = new ArrayList<>(mediaList);
        // Resets the picker library's shared selection config to portrait and sets its static
        // image engine before the external preview activity, which reads that shared config, is
        // launched at position 0.
        PictureSelectionConfig.getCleanInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        PictureSelectionConfig.imageEngine = GlideImageEngine.getInstance();
        Intent intent = new Intent(this, PictureExternalPreviewActivity.class);
        intent.putExtra("previewSelectList", (ArrayList) previewSelectList);
        intent.putExtra("position", 0);
        startActivity(intent);
        overridePendingTransition(com.prirenix.app000004.R.anim.picture_anim_enter, 0);
    }

    /**
     * Validates the text, then sends it with or without a picture id. Three cases are handled: no
     * image, an image that is already uploaded, or an image whose upload is still running.
     */
    private void submitComment() {
        final String realText = ForumTextUtils.collapseBlankLines(commentEdit.getRealText());

        // The limit is checked on the text after collapseBlankLines, while the live counter in
        // atTextWatcher counts the raw editor length, so the two can differ.
        if (realText.length() > 400) {
            ToastHelper.showToast("您的帖子超过400个字符！");
            return;
        }
        AppUtils.hideKeyboard(commentEdit);
        showWaitDialog();
        LocalMedia local = mediaList.isEmpty() ? null : mediaList.get(0);
        if (local == null) {
            dispatchComment(realText, null);
        } else if (uploadedPicture != null) {
            dispatchComment(realText, uploadedPicture.getFileId());
        } else {
            // After a shutdown from an earlier poll, clearPicture or onDestroy, the old executor
            // cannot take new tasks, so a fresh one-thread pool is created.
            if (scheduler == null || scheduler.isShutdown()) {
                scheduler = Executors.newScheduledThreadPool(1);
            }
            // 等待图片上传完成后再提交
            scheduler.scheduleAtFixedRate(() -> {
                UploadImageResponseModel picture = uploadedPicture;
                if (picture != null) {
                    scheduler.shutdown();
                    new Handler(Looper.getMainLooper()).post(() -> dispatchComment(realText, picture.getFileId()));
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * If the emoji panel is showing, it is hidden and the keyboard comes back. Otherwise the
     * keyboard is hidden first and the panel is shown 200 ms later, so the panel and the keyboard
     * are not both on screen at once.
     */
    private void toggleEmojiPanel() {
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
            emojiLayout.showKeyboard();
        } else {
            AppUtils.hideKeyboard(emojiLayout);
            emojiButton.postDelayed(() -> emojiLayout.setVisibility(View.VISIBLE), 200);
        }
    }

    /**
     * Uploads mediaList[0] as a multipart file. A GIF is sent from its original path; any other
     * image is sent from its compressed path when that is non-null. Each failure shows a toast
     * (server message, upload failed or missing file) where one is given and then calls
     * clearPicture. A missing or empty list also ends in clearPicture.
     */
    private void uploadPicture() {
        LocalMedia media = mediaList.isEmpty() ? null : mediaList.get(0);
        if (media != null) {
            File fileToPost;
            if (media.getMimeType().equals("image/gif")) {
                fileToPost = new File(media.getPath());
            } else {
                fileToPost = media.getCompressPath() != null ? new File(media.getCompressPath()) : new File(media.getPath());
            }

            if (fileToPost.exists()) {
                // Tagged with requestTag so the delete button can cancel this request while it is
                // in flight.
                PostRequest request = OkGo.<String>post(ApiUrls.getApiUrl("/appMomentsCommentPicture/save"))
                        .tag(requestTag)
                        .isMultipart(true)
                        .params("TOKEN", RuntimeData.getInstance().getToken())
                        .params("file", fileToPost);

                request.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast(getString(com.prirenix.app000004.R.string.upload_image_failed));
                        clearPicture();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        ApiResultNew arn = null;
                        try {
                            arn = JSON.parseObject(response.body(), ApiResultNew.class);
                        } catch (Exception e) {
                            clearPicture();
                            AppLog.exception(getClass().getSimpleName(), e);
                        }

                        if (arn != null) {
                            if (arn.isResultState()) {
                                try {
                                    // This assignment is what the submitComment poll waits for;
                                    // the data payload of ApiResultNew holds the model, including
                                    // the file id later sent as C_COMMENT_IMG.
                                    uploadedPicture = JSON.parseObject(arn.getData(), UploadImageResponseModel.class);
                                } catch (Exception e) {
                                    ToastHelper.showToast(getString(com.prirenix.app000004.R.string.upload_image_failed));
                                    clearPicture();
                                }
                            } else {
                                ToastHelper.showToast(arn.getResultMsg());
                                clearPicture();
                            }
                        } else {
                            clearPicture();
                        }
                    }
                });

            } else {
                ToastHelper.showToast(getString(com.prirenix.app000004.R.string.image_does_not_exist));
                clearPicture();
            }

        } else {
            clearPicture();
        }
    }

    /**
     * Finds each view and attaches its listener. Cancel hides the keyboard and closes the screen
     * without sending; commit goes through submitComment.
     */
    private void initView() {
        ((TextView) findViewById(com.lxj.xpopup.R.id.tv_cancel)).setOnClickListener(v -> {
            AppUtils.hideKeyboard(v);
            finish();
        });

        ((TextView) findViewById(com.prirenix.app000004.R.id.tv_commit)).setOnClickListener(v -> {
            submitComment();
        });
        commentImage = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_comment_img);
        commentImage.setOnClickListener(v -> openPicturePreview());
        imageGroup = (Group) findViewById(com.prirenix.app000004.R.id.img_group);
        commentEdit = (RichEditText) findViewById(com.prirenix.app000004.R.id.et_comment);
        // The @/# watcher stays attached for the whole life of the editor; cantTextWatcher is
        // added only while a cant span exists.
        commentEdit.addTextChangedListener(atTextWatcher);
        // Tapping the editor hides the emoji panel, so the keyboard that opens does not sit
        // alongside it.
        commentEdit.setOnClickListener(v -> {
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                emojiLayout.setVisibility(View.GONE);
            }
        });
        commentEdit.setOnKeyListener(keyListener);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        AppUtils.showKeyboardDelayed(commentEdit);


        ImageView deleteButton = (AppCompatImageView) findViewById(com.prirenix.app000004.R.id.iv_btn_delete);
        // The corner radii array holds x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top-right corner is rounded by dp_2. Alpha 77 out of 255 gives
        // roughly 30% opaque black behind the delete icon.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        int radius = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_2);
        drawable.setCornerRadii(new float[]{0, 0, radius, radius, 0, 0, 0, 0});
        drawable.setColor(getResources().getColor(com.valrelix.ui.R.color.black));
        drawable.setAlpha(77);
        deleteButton.setBackground(drawable);
        // With no upload result yet, the in-flight upload is cancelled through requestTag and
        // state is cleared locally. Once a result exists, the server copy is deleted first and
        // local state is cleared only after the server reports success.
        deleteButton.setOnClickListener(v -> {
            if (uploadedPicture == null) {
                OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), requestTag);
                clearPicture();
            } else {
                deletePicture();
            }
        });

        textCountView = (TextView) findViewById(com.prirenix.app000004.R.id.tv_input_text_count);
        agreementCheckbox = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_agreement);
        agreementCheckbox.setImageResource(com.prirenix.app000004.R.drawable.login_checkbox_not_selected);
        // The image is chosen from the old value and then the flag flips, so the image shown
        // always matches the new value.
        findViewById(com.prirenix.app000004.R.id.forward_view).setOnClickListener(v -> {
            if (isForwarding) {
                agreementCheckbox.setImageResource(com.prirenix.app000004.R.drawable.checkbox);
            } else {
                agreementCheckbox.setImageResource(com.prirenix.app000004.R.drawable.checkbox_selected);
            }
            isForwarding = !isForwarding;
        });

        emojiLayout = (EmojiView) findViewById(com.prirenix.app000004.R.id.emojiLayout);
        emojiLayout.setEditText(commentEdit);

        ImageView photoButton = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_menu_btn_photo);
        photoButton.setVisibility(needPhotoFunction ? View.VISIBLE : View.GONE);
        photoButton.setOnClickListener(v -> openPictureSelector());

        cantButton = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_menu_btn_cant);
        cantButton.setVisibility(needCantFunction ? View.VISIBLE : View.GONE);
        // A span passed in through the Intent shows the alternate icon from the start.
        if (cantStartPosition != -1 && cantEndPosition != -1) {
            cantButton.setImageResource(com.prirenix.app000004.R.drawable.writing_icon_change);
        }
        // Asks SloganManager for a text and ignores a null model. With an existing span, the text
        // is swapped in place and the end is recomputed; for example, span [5, 12) and a
        // 9-character text give the new span [5, 14). Without a span, the text is inserted at the
        // cursor and the span is recorded.
        cantButton.setOnClickListener(v -> SloganManager.getInstance().fetchSlogan(model -> {
            if (model != null) {
                cantButton.setImageResource(com.prirenix.app000004.R.drawable.writing_icon_change);
                Editable editable = commentEdit.getText();
                if (editable == null) {
                    return;
                }
                if (cantStartPosition != -1 && cantEndPosition != -1) {
                    // The watcher is detached around the replace, so the edit made here does not
                    // reset the span it is recording.
                    commentEdit.removeTextChangedListener(cantTextWatcher);
                    editable.replace(cantStartPosition, cantEndPosition, model.getContent());
                    cantEndPosition = cantStartPosition + model.getContent().length();
                    commentEdit.addTextChangedListener(cantTextWatcher);
                } else {
                    cantStartPosition = commentEdit.getSelectionStart();
                    cantEndPosition = cantStartPosition + model.getContent().length();
                    editable.insert(cantStartPosition, model.getContent());
                    // Added only after the insert, so the insert itself does not trip the watcher.
                    commentEdit.addTextChangedListener(cantTextWatcher);
                }
            }
        }));

        emojiButton = (ImageView) findViewById(com.prirenix.app000004.R.id.iv_menu_btn_emoji);
        emojiButton.setOnClickListener(v -> {
            toggleEmojiPanel();
        });

    }

    /**
     * Inserts at the cursor and does nothing for a null editable or empty text. Callers add a
     * trailing space, so the inserted count is above 1 and atTextWatcher does not treat it as a
     * typed @ or #.
     */
    private void insertText(String text) {
        if (commentEdit.getText() == null || TextUtils.isEmpty(text)) {
            return;
        }
        commentEdit.getText().insert(commentEdit.getSelectionStart(), text);
    }

    /**
     * Only events with type 1 are inserted, each followed by a space; events of other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAtUserEvent(InsertTopicEvent event) {
        event.getText();
        if (event.getType() == 1) {
            insertText(event.getText() + " ");
        }
    }

    /**
     * Request 1000 inserts a nickname followed by a space. Request 2000 comes from the topic
     * search started when # is typed, and inserts the topic name followed by "# ". The cursor
     * still sits after the typed #, so the name ends up between two # signs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1000 && data.hasExtra("nickname")) {
                String nickname = data.getStringExtra("nickname");
                insertText(nickname + " ");
            } else if (requestCode == 2000 && data.hasExtra("topicName")) {
                String topicName = data.getStringExtra("topicName");
                insertText(topicName + "# ");
            }
        }
    }

    /**
     * refreshPictureView reads the fields that parseIntent fills in, and initView has to run
     * before it so its views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFitsSystemWindow(true);
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(com.prirenix.app000004.R.layout.activity_forum_comment);
        initView();
        refreshPictureView();
        // With a span taken from the Intent, the watcher is attached so the user's first edit
        // drops that span.
        if (cantStartPosition != -1 && cantEndPosition != -1) {
            commentEdit.addTextChangedListener(cantTextWatcher);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops a pending submit poll, so dispatchComment is not called after the screen is gone.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Takes the event's list as the new mediaList and reads index 0 without a check, so the list
     * must not be empty. A picture uploaded earlier is deleted on the server without waiting for
     * the reply and is forgotten locally before the new one is uploaded, so submitComment will
     * wait for the new id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureSelectorEvent(PictureSelectorEvent event) {
        this.mediaList = event.getMediaList();
        imageGroup.setVisibility(View.VISIBLE);
        LocalMedia local = mediaList.get(0);
        if (local.getMimeType().equals("image/gif")) {
            ImageLoader2.getInstance().display(local.getPath(), commentImage);
        } else {
            if (TextUtils.isEmpty(local.getCompressPath())) {
                ImageLoader2.getInstance().display(local.getPath(), commentImage);
            } else {
                ImageLoader2.getInstance().display(local.getCompressPath(), commentImage);
            }
        }
        if (uploadedPicture != null) {
            OkGo.<String>post(ApiUrls.getApiUrl("/appMomentsCommentPicture/delete"))
                    .tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("pictureId", uploadedPicture.getFileId())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
            uploadedPicture = null;
        }
        uploadPicture();
    }

    /**
     * Mapping: source 0 type 0 goes to postArticleComment, source 0 type 1 to postArticleReply,
     * source 1 type 0 to postMomentComment, and source 1 type 1 to postMomentReply. Any other
     * combination makes no request.
     */
    private void dispatchComment(String content, String pictureFileId) {
        if (commentSource == 0) {
            if (commentType == 0) {//评论
                postArticleComment(content, isForwarding ? 1 : 0, pictureFileId);
            } else if (commentType == 1) {//回复
                postArticleReply(content, commentId, commentUserId, isForwarding ? 1 : 0, pictureFileId);
            }
        } else if (commentSource == 1) {//论坛动态评论
            if (commentType == 0) {//评论
                postMomentComment(isForwarding ? 1 : 0, content, forumId, forumPosition, pictureFileId);
            } else if (commentType == 1) {//回复
                postMomentReply(forumId, forumCommentId, userId, isForwarding ? 1 : 0, content, forumPosition, pictureFileId);
            }
        }
    }

    /**
     * Opens a helper when a single @ or # is typed, and keeps the character counter and text
     * colouring current.
     */
    private TextWatcher atTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入@符号
            if (1 == count) {
                try {
                    String charAt = s.toString().substring(start, count + start);
                    if (TextUtils.equals(charAt, "@")) {
                        // Started without a result code; onActivityResult handles no result from
                        // this screen.
                        Intent intent = new Intent(CommentActivity.this, AtUserSearchActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(charAt, "#")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", getResources().getString(com.prirenix.app000004.R.string.topic_square));
                        bundle.putString("requestUrl", "/appTopic/getTopicList");
                        bundle.putInt("searchResult", 1);
                        bundle.putBoolean("needResult", true);
                        bundle.putBoolean("insertData", true);
                        Intent intent = new Intent(CommentActivity.this, SearchListActivity.class);
                        intent.putExtras(bundle);
                        // The chosen topic returns through onActivityResult with request code
                        // 2000.
                        startActivityForResult(intent, 2000);
                    }
                } catch (Exception e) {
                    AppLog.exception(e.getMessage(), e);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the raw editor length. Above 400 the counter turns red, and 401 is the first
            // red value.
            int textLength = s.length();
            textCountView.setText(String.valueOf(textLength));
            int resId;
            if (textLength > 400) {
                resId = R.color.red_theme;
            } else {
                resId = com.valrelix.ui.R.color.text_color_gray_04;
            }
            textCountView.setTextColor(getResources().getColor(resId));

            // Applies ForumTextUtils.applyTextColor to the whole editor after every change.
            ForumTextUtils.applyTextColor(commentEdit);
        }
    };

    /**
     * One-shot watcher: any edit made while it is attached resets the icon and clears the span,
     * then the watcher detaches itself. A later cant press therefore inserts a new span instead of
     * replacing text the user has edited.
     */
    private TextWatcher cantTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            cantButton.setImageResource(com.prirenix.app000004.R.drawable.writing_icon_cant);
            cantEndPosition = cantStartPosition = -1;
            commentEdit.removeTextChangedListener(cantTextWatcher);
        }
    };

    /**
     * Returning false never consumes a key, so every key keeps its default handling.
     */
    private View.OnKeyListener keyListener = (v, keyCode, event) -> {
        return false;
    };

    /**
     * Each field is overwritten only when its extra is present; otherwise it keeps its field
     * default, so a missing commentType stays 0 and missing cant positions stay -1.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent.hasExtra("nickname")) {
            nickname = intent.getStringExtra("nickname");
        }
        if (intent.hasExtra("commentContent")) {
            commentContent = intent.getStringExtra("commentContent");
        }
        if (intent.hasExtra("forumPosition")) {
            forumPosition = intent.getIntExtra("forumPosition", -1);
        }
        if (intent.hasExtra("commentType")) {
            commentType = intent.getIntExtra("commentType", -1);
        }
        if (intent.hasExtra("forumCommentId")) {
            forumCommentId = intent.getStringExtra("forumCommentId");
        }
        if (intent.hasExtra("isForwarding")) {
            forwardingFlag = intent.getIntExtra("isForwarding", 0);
            isForwarding = (forwardingFlag == 1);
        }
        if (intent.hasExtra("commentSource")) {
            commentSource = intent.getIntExtra("commentSource", 0);
        }
        if (intent.hasExtra("forumId")) {
            forumId = intent.getStringExtra("forumId");
        }
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
        }
        if (intent.hasExtra("commentId")) {
            commentId = intent.getStringExtra("commentId");
        }
        if (intent.hasExtra("commentUserId")) {
            commentUserId = intent.getStringExtra("commentUserId");
        }
        if (intent.hasExtra("articleId")) {
            articleId = intent.getStringExtra("articleId");
        }
        if (intent.hasExtra("local_media")) {
            // Appended, not replacing, so mediaList gets this item at index 0 when it starts
            // empty.
            LocalMedia localMedia = intent.getParcelableExtra("local_media");
            if (localMedia != null) {
                mediaList.add(localMedia);
            }
        }
        if (intent.hasExtra("need_photo_function")) {
            needPhotoFunction = intent.getBooleanExtra("need_photo_function", false);
        }
        if (intent.hasExtra("need_cant_function")) {
            needCantFunction = intent.getBooleanExtra("need_cant_function", false);
        }
        if (intent.hasExtra("cant_start_position")) {
            cantStartPosition = intent.getIntExtra("cant_start_position", -1);
        }
        if (intent.hasExtra("cant_end_position")) {
            cantEndPosition = intent.getIntExtra("cant_end_position", -1);
        }

        if (intent.hasExtra("upload_picture_model")) {
            // Restores an upload done before this screen opened, so refreshPictureView shows the
            // image without uploading it again.
            uploadedPicture = (UploadImageResponseModel) intent.getSerializableExtra("upload_picture_model");
        }
    }

    /**
     * Posts a reply to a moment comment. forumCommentId is sent under both C_REPLY_ID and
     * COMMENT_FORWARD_ID, and the picture id only when it is non-empty. A failed result with code
     * "200" opens the verification-code login screen, and any other failure shows the server
     * message.
     */
    private void postMomentReply(final String forumId, String forumCommentId, final String userId, final int isForwarding, final String content, final int forumPosition, String pictureFileId) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("MOMENTS_ID", forumId);
        params.put("C_CONTENT", content);
        params.put("C_REPLY_UID", userId);
        params.put("ISFORWARD", isForwarding);
        params.put("COMMENT_FORWARD_ID", forumCommentId);
        params.put("C_REPLY_ID", forumCommentId);
        if (!TextUtils.isEmpty(pictureFileId)) {
            params.put("C_COMMENT_IMG", pictureFileId);
        }

        PostRequest request = OkGo.post(ApiUrls.getApiUrl("/appMomentsComment/save"));
        request.tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Each outcome hides the wait dialog that submitComment showed.
                hideWaitDialog();
                ToastHelper.showToast(getResources().getString(com.prirenix.app000004.R.string.comment_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                hideWaitDialog();
                ApiResult result = null;
                try {
                    result = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }

                if (result == null) {
                    ToastHelper.showToast(getResources().getString(com.prirenix.app000004.R.string.comment_failed));
                } else {
                    if (result.isResultState()) {
                        ToastHelper.showToast(getResources().getString(com.prirenix.app000004.R.string.comment_success));
                        finishWithResult(content, isForwarding == 1);
                    } else {
                        if ("200".equalsIgnoreCase(result.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else {
                            ToastHelper.showToast(result.getResultMsg());
                        }
                    }
                }

            }
        });
    }

    /**
     * Posts a top-level comment on a moment to the same save endpoint as a reply, without the
     * reply fields, and handles the response the same way.
     */
    private void postMomentComment(final int isFowarding, final String content, final String forumId, final int forumPosition, String pictureFileId) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("MOMENTS_ID", forumId);
        params.put("C_CONTENT", content);
        params.put("ISFORWARD", isFowarding);
        if (!TextUtils.isEmpty(pictureFileId)) {
            params.put("C_COMMENT_IMG", pictureFileId);
        }

        PostRequest request = OkGo.post(ApiUrls.getApiUrl("/appMomentsComment/save"));
        request.tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWaitDialog();
                ToastHelper.showToast(getResources().getString(com.prirenix.app000004.R.string.comment_failed));
            }

            @Override
            public void onSuccess(Response<String> response) {
                hideWaitDialog();
                ApiResult result = null;
                try {
                    result = JSON.parseObject(response.body(), ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }

                if (result == null) {
                    ToastHelper.showToast(getResources().getString(com.prirenix.app000004.R.string.comment_failed));
                } else {
                    if (result.isResultState()) {
                        ToastHelper.showToast(getResources().getString(com.prirenix.app000004.R.string.comment_success));
                        finishWithResult(content, isFowarding == 1);
                    } else {
                        if ("200".equalsIgnoreCase(result.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else {
                            ToastHelper.showToast(result.getResultMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a comment on articleId with the current user's id as C_UID. The response is parsed
     * with Gson into NewsCommentIdBean, where "00" means success and "200" opens the login screen.
     * The success toast differs when forwarding, and a parse exception or null entity shows the
     * failure toast.
     */
    private void postArticleComment(final String content, final int isFowarding, String pictureFileId) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("C_UID", RuntimeData.getInstance().getUserId());
        params.put("C_AID", articleId);
        params.put("C_CONTENT", content);
        params.put("ISFORWARD", isFowarding);
        if (!TextUtils.isEmpty(pictureFileId)) {
            params.put("C_COMMENT_IMG", pictureFileId);
        }

        PostRequest request = OkGo.post(ApiUrls.getApiUrl("/appComment/webApp/save"));
        request.tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWaitDialog();
                // Unlike the moment posts, a network error here shows the response's own message
                // text.
                ToastHelper.showToast(response.message());
            }

            @Override
            public void onSuccess(Response<String> response) {
                hideWaitDialog();
                try {
                    String result = response.body();
                    NewsCommentIdBean entity = new Gson().fromJson(result, NewsCommentIdBean.class);
                    if (entity != null) {
                        if ("200".equals(entity.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else if ("00".equals(entity.getResultCode())) {
                            if (isFowarding == 0) {
                                ToastHelper.showToast("评论成功");
                            } else {
                                ToastHelper.showToast("评论并转发成功");
                            }
                            finishWithResult(content, isFowarding == 1);
                        } else {
                            ToastHelper.showToast(entity.getResultMsg());
                        }
                    } else {
                        ToastHelper.showToast("评论失败");
                    }
                } catch (Exception e) {
                    ToastHelper.showToast("评论失败");
                }
            }
        });
    }

    /**
     * Posts a reply in an article's comments; commentId is sent as both C_REPLY_ID and
     * COMMENT_FORWARD_ID, and commentUserId as C_REPLY_UID. The response handling matches
     * postArticleComment, but with reply toasts.
     */
    private void postArticleReply(final String content, final String commentId, final String commentUserId, final int isFowarding, String pictureFileId) {
        HttpParams params = new HttpParams();
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        params.put("C_UID", RuntimeData.getInstance().getUserId());
        params.put("C_AID", articleId);
        params.put("C_CONTENT", content);
        params.put("C_REPLY_UID", commentUserId);
        params.put("C_REPLY_ID", commentId);
        params.put("ISFORWARD", isFowarding);
        params.put("COMMENT_FORWARD_ID", commentId);
        if (!TextUtils.isEmpty(pictureFileId)) {
            params.put("C_COMMENT_IMG", pictureFileId);
        }

        PostRequest request = OkGo.post(ApiUrls.getApiUrl("/appComment/webApp/save"));
        request.tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideWaitDialog();
                ToastHelper.showToast(response.message());
            }

            @Override
            public void onSuccess(Response<String> response) {
                hideWaitDialog();
                try {
                    String result = response.body();
                    NewsCommentIdBean entity = new Gson().fromJson(result, NewsCommentIdBean.class);
                    if (entity != null) {
                        if ("200".equals(entity.getResultCode())) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else if ("00".equals(entity.getResultCode())) {
                            if (isFowarding == 0) {
                                ToastHelper.showToast("回复成功");
                            } else {
                                ToastHelper.showToast("回复并转发成功");
                            }
                            finishWithResult(content, isFowarding == 1);
                        } else {
                            ToastHelper.showToast(entity.getResultMsg());
                        }
                    } else {
                        ToastHelper.showToast("回复失败");
                    }
                } catch (Exception e) {
                    ToastHelper.showToast("回复失败");
                }
            }
        });
    }

    /**
     * Reports the result over EventBus and then closes the screen. Article comments post a
     * "comment" ProtocolEvent built with a Gson JsonObject, and article replies post a "reply"
     * ProtocolResponse with code 0 built with a fastjson JSONObject. Moment posts send
     * "communityComment" with result true, forumPosition and the forwarding flag.
     */
    private void finishWithResult(String content, boolean forwarding) {
        if (commentSource == 0) {
            if (commentType == 0) {//评论
                com.google.gson.JsonObject paramMap = new com.google.gson.JsonObject();
                paramMap.addProperty("userID", RuntimeData.getInstance().getUserId());
                paramMap.addProperty("comment", content);
                EventBus.getDefault().post(ProtocolEvent.builder().event("comment").params(paramMap).build());
            } else {
                JSONObject object = new JSONObject();
                object.put("userID", RuntimeData.getInstance().getUserId());
                object.put("comment", content);
                ProtocolResponse response = ProtocolResponse.builder().event("reply").code(0).event("reply").params(object).build();
                EventBus.getDefault().post(response);
            }
        } else if (commentSource == 1) {
            final JSONObject object = new JSONObject();
            object.put("result", true);
            object.put("commentPosition", forumPosition);
            object.put("isForwarded", forwarding);
            EventBus.getDefault().post(ProtocolResponse.get("communityComment", object));
        }
        // Runs for every source value, so an unknown commentSource still closes the screen without
        // posting an event.
        finish();
    }
}
