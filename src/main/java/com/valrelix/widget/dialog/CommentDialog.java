/*
 * Comment composer dialog that gathers rich text (with @-mentions, emoji and an optional inserted
 * slogan) plus at most one picked image, then hands them to a CommentSubmitListener. A
 * PictureSelectorEvent starts the image upload at once, and a successful server reply fills
 * uploadedImage. sendComment either submits straight away or polls once a second on a one-thread
 * scheduler until that field is set, then submits on the main thread. requestTag is shared by the
 * upload, its cancellation and clearComment, so callbacks from a replaced upload are dropped. The
 * send button's state follows textEmpty and selectedMedia, which the text watcher, the image
 * events and resetUploadState keep updated.
 */
package com.valrelix.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prirenix.app000004.R;
import com.prirenix.app000004.c.Constants;
import com.prirenix.app000004.utils.CommonUtils;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.RichEditBuilder;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.event.PictureSelectorEvent;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.model.ApiResultNew;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.publish.AtUserSearchActivity;
import com.valrelix.ui.widget.emoji.EmojiView;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.FileUtils;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.SloganManager;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.listener.CommentSubmitListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialog extends OutsideTouchDialog implements View.OnClickListener {
    /**
     * Root layout, used to hide the keyboard and to measure the dialog height once.
     */
    LinearLayout commentLayout;
    /**
     * Identifies what the current draft belongs to; setCommentTag discards the draft when the tag
     * changes.
     */
    String commentTag;
    protected RichEditText commentEditText;
    private EmojiView emojiView;
    private TextView textCountView;
    private TextView sendButton;
    private ImageView photoIcon;
    private ImageView smileFaceIcon;
    private ImageView sloganIcon;
    private ImageView commentImage;
    private Group imageGroup;
    private CheckBox transferAndCommentBox;
    private CheckBox commentAndTransferBox;
    private CommentSubmitListener submitListener;
    /**
     * True while the field holds no text; afterTextChanged uses it to enable the send button only
     * on the empty-to-non-empty transition, and the key listener uses it to swallow DEL.
     */
    private Boolean textEmpty = true;
    /**
     * The no-arg Handler binds to the constructing thread's Looper; it only re-arms the manual
     * backspace handling.
     */
    private Handler handler = new Handler();
    /**
     * On pre-M devices, false for 100 ms after a manual delete, so DEL events in that window fall
     * through to default handling instead of deleting again.
     */
    private Boolean backspaceArmed = true;
    private Runnable backspaceResetTask = () -> backspaceArmed = true;
    /**
     * Tag of the current upload request; it is replaced on every new pick, so each upload callback
     * compares its captured tag against this field.
     */
    private Object requestTag = new Object();
    /**
     * Character range [sloganStart, sloganEnd) of the inserted slogan, or -1/-1 when no slogan is
     * tracked.
     */
    private int sloganStart = -1;
    private int sloganEnd = -1;
    /**
     * Polls for upload completion while a send waits; it is shut down on success, on dismiss and
     * in resetUploadState.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Parsed server reply for the uploaded image; it stays null until an upload succeeds and is
     * passed to the listener on submit.
     */
    private UploadImageResponseModel uploadedImage;
    /**
     * Value 3 selects reply mode in setCommentType and keeps the send button enabled when the text
     * is emptied.
     */
    private int commentType;
    private Context context;
    /**
     * Picked media; only element 0 is ever read, and the list is replaced wholesale by
     * onPictureSelectorEvent.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();


    private TextWatcher textCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            try {
                if (1 == count) {
                    String s = text.toString().substring(start, start + 1);
                    if (s.equals("@")) {
                        context.startActivity(new Intent(context, AtUserSearchActivity.class));
                        commentEditText.requestFocus();
                    }
                }
            } catch (Exception e) {
                AppLog.exception(e.getMessage(), e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int currentCount = s.length();
                //超过400字时字数高亮显示
                textCountView.setText(String.valueOf(currentCount));
                if (currentCount > 400) {
                    textCountView.setTextColor(context.getResources().getColor(com.valrelix.imagelib.R.color.red_theme));
                } else {
                    textCountView.setTextColor(context.getResources().getColor(com.valrelix.ui.R.color.text_color_gray_04));
                }
                if (currentCount == 0) {
                    textEmpty = true;
                    if (commentType != 3) {
                        updateSendButton(false);
                    }
                } else if (textEmpty) {
                    textEmpty = false;
                    updateSendButton(true);
                }
            } catch (Exception e) {
                AppLog.exception(e.getMessage(), e);
            }

            // Runs after every change, even when the block above threw, so text colouring never
            // stops.
            ForumTextUtils.applyTextColor(commentEditText);
        }
    };

    /**
     * One-shot watcher: the first edit after a slogan is placed forgets the slogan range, restores
     * the icon and removes itself. The next slogan tap then inserts rather than replaces.
     */
    private TextWatcher sloganWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            sloganIcon.setImageResource(R.drawable.writing_icon_cant);
            sloganStart = sloganEnd = -1;
            commentEditText.removeTextChangedListener(this);
        }
    };

    /**
     * Tapping the text field hides the emoji panel so that it does not stay open under the
     * keyboard.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (emojiView.getVisibility() == View.VISIBLE) {
                emojiView.setVisibility(View.GONE);
            }
        }
    };


    public CommentDialog(Context context) {
        this(context, R.style.main_publishdialog_style);
    }


    /**
     * context is stored before initViews because initViews reads resources through it.
     */
    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();

    }

    /**
     * The disabled look applies only when enabled is false and no image is selected. For example,
     * with the text cleared but an image picked, the button stays enabled.
     */
    private void updateSendButton(boolean enabled) {
        if (!enabled && selectedMedia.isEmpty()) {
            sendButton.setTextColor(context.getResources().getColor(R.color.gray_more_light));
            sendButton.setBackgroundResource(R.drawable.forum_item_follow_bg);
            sendButton.setEnabled(false);
        } else {
            sendButton.setTextColor(context.getResources().getColor(com.valrelix.ui.R.color.text_color_special_01));
            sendButton.setBackgroundResource(R.drawable.button_red_bg);
            sendButton.setEnabled(true);
        }
    }


    /**
     * Resets text, both forward boxes and the image. It passes requestTag, the tag the upload
     * request is built with, to OkGo.cancelTag.
     */
    public void clearComment() {
        // Setting empty text runs textCountWatcher, which resets the counter and textEmpty.
        commentEditText.setText("");
        commentAndTransferBox.setChecked(false);
        transferAndCommentBox.setChecked(false);
        imageGroup.setVisibility(View.GONE);
        selectedMedia.clear();
        uploadedImage = null;
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), requestTag);
    }

    public void setPhotoIconVisible(boolean visible) {
        photoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns 1 or 0. When commentAndTransferBox is visible its checked state decides; otherwise
     * transferAndCommentBox counts only if it is visible and checked. In type 3 that box is fixed
     * as checked, so the result is 1.
     */
    public int getForwardType() {
        if (commentAndTransferBox.getVisibility() == View.VISIBLE) {
            return commentAndTransferBox.isChecked() ? 1 : 0;
        }
        if (transferAndCommentBox.getVisibility() == View.VISIBLE && transferAndCommentBox.isChecked()) {
            return 1;
        } else {
            return 0;
        }
    }


    public void setSloganIconVisible(boolean visible) {
        sloganIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onOutsideTouch() {
        CommonUtils.hideKeyboard(context, commentLayout);
    }

    public void setCommentTag(String tag) {

        // TextUtils.equals is null-tolerant. A first call with a non-null tag while commentTag is
        // still null clears the draft, and repeating the same tag keeps text and image.
        if (!TextUtils.equals(commentTag, tag)) {
            clearComment();
        }
        commentTag = tag;
    }


    public void setSubmitListener(CommentSubmitListener listener) {
        submitListener = listener;
    }


    private void insertText(EditText editText, String str) {
        // Inserts at the selection start; any selected text is kept, with the new text placed
        // before it.
        editText.getText().insert(getCursorPostion(editText), str);
    }

    // 获取光标的位置
    private int getCursorPostion(EditText editText) {
        return editText.getSelectionStart();
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
        // Type 3 shows only transferAndCommentBox, checked and not clickable. Other types show
        // commentAndTransferBox and leave the hidden box's state alone, which getForwardType
        // ignores because it checks visibility.
        if (commentType == 3) {
            //回复评论时，只显示“转发并评论”选项，且固定勾选
            transferAndCommentBox.setVisibility(View.VISIBLE);
            commentAndTransferBox.setVisibility(View.GONE);
            transferAndCommentBox.setChecked(true);
            transferAndCommentBox.setClickable(false);
        } else {
            commentAndTransferBox.setVisibility(View.VISIBLE);
            transferAndCommentBox.setVisibility(View.GONE);
        }
    }

    public void setHint(String hint) {
        commentEditText.setHint(hint);
    }


    private void initViews() {
        setContentView(R.layout.comment_dialog_layout);
        commentLayout = findViewById(R.id.news_comment_ll);
        commentEditText = findViewById(R.id.news_comment_et);
        smileFaceIcon = findViewById(R.id.news_comment_smile_face);
        smileFaceIcon.setOnClickListener(this);
        photoIcon = findViewById(R.id.news_comment_icon_photo);
        photoIcon.setOnClickListener(this);
        sloganIcon = findViewById(R.id.news_comment_icon_cant);
        sloganIcon.setOnClickListener(this);
        commentImage = findViewById(R.id.iv_comment_img);
        commentImage.setOnClickListener(this);
        imageGroup = findViewById(R.id.img_group);

        textCountView = findViewById(R.id.text_num_tv);
        ImageView deleteImageView = findViewById(R.id.iv_btn_delete_img);
        // Corner radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top-right corner is rounded by dp_2. The fill is black with partial alpha.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int radius = context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_2);
        gd.setCornerRadii(new float[]{0, 0, radius, radius, 0, 0, 0, 0});
        gd.setColor(context.getResources().getColor(com.valrelix.ui.R.color.black));
        gd.setAlpha(0x4D);
        deleteImageView.setBackground(gd);
        deleteImageView.setOnClickListener(this);
        ImageView fullscreenImageView = findViewById(R.id.iv_btn_fullscreen);
        // Does nothing without a listener. Unlike send, it does not wait for the upload, so
        // uploadedImage may still be null while media is set. It also passes the slogan range,
        // then clears and dismisses.
        fullscreenImageView.setOnClickListener(view -> {
            if (submitListener != null) {
                LocalMedia media = selectedMedia.isEmpty() ? null : selectedMedia.get(0);
                submitListener.onSubmitWithMedia(getForwardType(), commentEditText.getRealText(), commentType, uploadedImage, media, sloganStart, sloganEnd);
                clearComment(); //clear comment
                dismiss();
            }
        });
        emojiView = findViewById(R.id.emojiLayout);
        emojiView.setEditText(commentEditText);

        commentAndTransferBox = findViewById(R.id.comment_and_transfer);
        transferAndCommentBox = findViewById(R.id.transfer_and_comment);

        // Both lists stay empty, so the rich-text helper starts with no known topics or users.
        ArrayList<com.shuyu.textutillib.model.RichTopic> richTopics = new ArrayList<>();
        ArrayList<com.shuyu.textutillib.model.RichNameModel> richNameModels = new ArrayList<>();

        // Records the layout height into Constants.commentLayoutHeight only while it is still 0. The
        // listener removes itself after the first layout pass.
        if (Constants.commentLayoutHeight == 0) {
            commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Constants.commentLayoutHeight = commentLayout.getHeight();
                    commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // Binds the rich-text helper to the field with the empty models and a listener that has no
        // methods of its own. builder() applies the configuration.
        RichEditBuilder richEditHelper = new RichEditBuilder();
        richEditHelper.setEditText(commentEditText);
        richEditHelper.setTopicModels(richTopics);
        richEditHelper.setUserModels(richNameModels);
        richEditHelper.setEditTextAtUtilJumpListener(new com.shuyu.textutillib.listener.OnEditTextUtilJumpListener() {

        });
        richEditHelper.builder();

        sendButton = findViewById(R.id.send_comment_tv);
        sendButton.setOnClickListener(this);

        commentEditText.addTextChangedListener(textCountWatcher);
        commentEditText.setOnClickListener(editClickListener);
        //监听删除键
        commentEditText.setOnKeyListener((v, keyCode, event) -> {

            // DEL is consumed when the field is empty. On M and above it is left to the system.
            // Below M the key is handled manually and then disarmed for 100 ms.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (textEmpty) {
                    return true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return false; // Android 6.0 and above: left to the system
                }

                if (!backspaceArmed) {
                    return false;
                }


                // Example: for text "ab" with caret 2, delete(1,2) leaves "a". At caret 0 there is
                // nothing before the cursor, so the key is only consumed.
                int caret = commentEditText.getSelectionStart();
                Editable text = commentEditText.getText();
                if (caret == 0) {
                    return true;
                }
                // With at most one character left, the field is emptied outright, which also sends
                // textCountWatcher to its count-0 branch.
                if (text.length() <= 1) {
                    commentEditText.setText("");
                    backspaceArmed = false;
                    handler.postDelayed(backspaceResetTask, 100);
                    return true;
                }

                text.delete(caret - 1, caret);
                backspaceArmed = false;
                handler.postDelayed(backspaceResetTask, 100);
                return true;
            }
            // BACK events are not consumed on either path.
            if (keyCode == KeyEvent.KEYCODE_BACK && textEmpty) {
                return false;
            }

            return false;
        });

        // After a 100 ms delay, hides the emoji panel. It clears ALT_FOCUSABLE_IM so the window
        // can take IME input, sets resize mode, then focuses the field and requests the keyboard.
        setOnShowListener(dialog -> {
            if (commentEditText != null) {
                new Handler().postDelayed(() -> {
                    if (emojiView.isShown()) {
                        emojiView.setVisibility(View.GONE);
                    }
                    Window window = getWindow();
                    if (window != null && window.isActive()) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                    commentEditText.setFocusable(true);
                    commentEditText.setFocusableInTouchMode(true);
                    commentEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentEditText, 0);
                }, 100);
            }
        });

    }

    /**
     * Requires submitListener to be set. It sends whatever uploadedImage holds at that moment,
     * then clears the draft and closes.
     */
    private void submitComment() {
        submitListener.onSubmit(getForwardType(), commentEditText.getRealText(), uploadedImage);
        clearComment(); //clear comment
        dismiss();
    }

    /**
     * Previews a copy of the selection starting at index 0. It sets PictureSelectionConfig's
     * static engine and orientation first and launches from the application's current activity,
     * not from context.
     */
    private void previewSelectedImages() {
        ArrayList<LocalMedia> selectedImageList = new ArrayList<>(selectedMedia);
        PictureSelectionConfig.getCleanInstance().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        PictureSelectionConfig.imageEngine = GlideImageEngine.getInstance();
        Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
        intent.putExtra("previewSelectList", selectedImageList);
        intent.putExtra("position", 0);
        MyApplication.getApplication().getCurrentActivity().startActivity(intent);
        MyApplication.getApplication().getCurrentActivity().overridePendingTransition(R.anim.picture_anim_enter, 0);
    }

    private void openImagePicker() {
        // The Activity check is made on context, but the picker is attached to the application's
        // current activity. It is configured for single selection, at most one image, with the
        // current selection passed in.
        if (context instanceof Activity) {
            ActivityFragmentHolder actHolder = ActivityFragmentHolder.of(MyApplication.getApplication().getCurrentActivity());
            PictureSelectorBuilder builder = actHolder.createBuilder(PictureMimeType.ofImage());
            builder.setThemeStyleId(com.valrelix.imagelib.R.style.valrelix_picture_selector_style); // 主题样式设置
            builder.setMaxSelectNum(1);// 最大图片选择数量 int
            builder.setMinSelectNum(0);// 最小选择数量 int
            builder.setImageEngine(GlideImageEngine.getInstance());// 外部传入图片加载引擎
            builder.setImageSpanCount(3);// 每行显示个数 int
            builder.setSelectionMode(PictureConfig.SINGLE);// 单选
            builder.setEnablePreview(true);// 是否可预览图片 true or false
            builder.setPreviewVideo(false);// 是否可预览视频 true or false
            builder.setEnablePreviewAudio(false); // 是否可播放音频 true or false
            builder.setCamera(true);// 是否显示拍摄按钮 true or false
            builder.setSuffixType(".jpg");// 设置拍摄后的文件类型
            builder.setZoomAnim(true);// 图片列表点击 缩放效果
            builder.setOutPutCameraPath(FileUtils.getAppStoragePath());// 自定义拍照保存路径
            builder.setCompress(true);// 是否压缩 true or false
            builder.setGif(true);// 是否显示gif图片 true or false
            builder.setFreeStyleCropEnabled(true);// 是否裁剪 true or false
            builder.setHideBottomControls(true);// 是否显示uCrop工具栏 true or false
            builder.setCircleDimmedLayer(false);// 是否圆形裁剪 true or false
            builder.setShowCropFrame(false);// 是否显示裁剪矩形边框 true or false
            builder.setShowCropGrid(false);// 是否显示裁剪矩形网格 true or false
            builder.setOpenClickSound(false);// 是否开启点击声音 true or false
            builder.setSelectionMedias(selectedMedia);// 是否传入已选图片
            builder.setPreviewEggs(true);//预览图片时 是否增强左右滑动图片体验
            builder.setMinimumCompressSize(500);// 小于多少kb的图片不压缩
            builder.setSynOrAsy(true);//同步true或异步false 压缩
            builder.setDragFrame(false);//是否让裁剪框可以拖动
            builder.setOriginalControl(true);// 是否展示原图按钮
            builder.startPicker(188);
        }
    }


    /**
     * Tagged with the dialog itself rather than requestTag, so clearComment and the delete
     * button's cancel do not stop it. Only a reply with resultState true clears the local image.
     * On failure or a parse error, the image and uploadedImage remain.
     */
    private void deleteUploadedImage() {
        if (uploadedImage != null) {
            PostRequest<String> request = OkGo.<String>post(ApiUrls.getApiUrl("/appMomentsCommentPicture/delete"))
                    .tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken());
            request.params("pictureId", uploadedImage.getFileId());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ApiResultNew inform = null;
                    try {
                        inform = JSON.parseObject(response.body(), ApiResultNew.class);
                    } catch (Exception e) {
                        AppLog.exception(context.getClass().getSimpleName(), e);
                    }
                    if (inform != null) {
                        if (inform.isResultState()) {
                            resetUploadState();
                        }
                    }
                }
            });
        }
    }

    /**
     * Stopping the scheduler here also ends a pending send without submitting. Because
     * selectedMedia is cleared first, the send button afterwards depends only on the text; for
     * example, empty text leaves it disabled.
     */
    private void resetUploadState() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        uploadedImage = null;
        imageGroup.setVisibility(View.GONE);
        selectedMedia.clear();
        updateSendButton(!TextUtils.isEmpty(commentEditText.getText()));
    }

    private void sendComment() {
        // Over-long text is rejected before the button is touched, so it stays enabled for another
        // try.
        if (commentEditText.getRealText().length() > 400) {
            ToastHelper.showToast("您的帖子超过400个字符！");
            return;
        }

        // Disabled before the double-click check so further taps cannot start another send while
        // the upload wait runs.
        sendButton.setEnabled(false);

        if (CommonUtils.isDoubleClick()) {
            return;
        }

        LocalMedia media = selectedMedia.isEmpty() ? null : selectedMedia.get(0);
        // An image is picked but not yet uploaded: polling starts immediately and repeats every
        // second. When uploadedImage appears, polling stops and submitComment is posted to the
        // main thread. A failed upload calls resetUploadState, which shuts the poller down
        // instead.
        if (media != null && uploadedImage == null) {
            if (scheduler == null || scheduler.isShutdown()) {
                scheduler = Executors.newScheduledThreadPool(1);
            }
            scheduler.scheduleAtFixedRate(() -> {
                //判断图片是否上传成功
                if (uploadedImage != null) {
                    scheduler.shutdown();
                    new Handler(Looper.getMainLooper()).post(() -> submitComment());
                }
            }, 0, 1, TimeUnit.SECONDS);
        } else {
            submitComment();
        }


    }

    private void uploadImage() {
        LocalMedia media = selectedMedia.isEmpty() ? null : selectedMedia.get(0);
        if (media != null) {
            File file;
            // GIFs are uploaded from the original path. Other images use the compressed file when
            // present, else the original.
            if (media.getMimeType().equals("image/gif")) {
                file = new File(media.getPath());
            } else {
                file = media.getCompressPath() != null ? new File(media.getCompressPath()) : new File(media.getPath());
            }
            if (file.exists()) {
                // The tag captured here identifies this upload. If onPictureSelectorEvent has
                // replaced requestTag since, both callbacks return without touching state.
                final Object uploadTag = requestTag;
                PostRequest<String> request = OkGo.<String>post(ApiUrls.getApiUrl("/appMomentsCommentPicture/save"))
                        .tag(uploadTag)
                        .isMultipart(true)
                        .params("TOKEN", RuntimeData.getInstance().getToken());
                request.params("file", file);
                request.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (uploadTag != requestTag) {
                            return;
                        }
                        ToastHelper.showToast(context.getString(R.string.upload_image_failed));
                        resetUploadState();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (uploadTag != requestTag) {
                            return;
                        }
                        ApiResultNew inform = null;
                        try {
                            inform = JSON.parseObject(response.body(), ApiResultNew.class);
                        } catch (Exception e) {
                            resetUploadState();
                            AppLog.exception(context.getClass().getSimpleName(), e);
                        }
                        if (inform != null) {
                            // Only a successful envelope whose data parses sets uploadedImage.
                            // Every other outcome shows a message where available and resets the
                            // image state.
                            if (inform.isResultState()) {
                                try {
                                    uploadedImage = JSON.parseObject(inform.getData(), UploadImageResponseModel.class);
                                } catch (Exception e) {
                                    ToastHelper.showToast(context.getString(R.string.upload_image_failed));
                                    resetUploadState();
                                }
                            } else {
                                ToastHelper.showToast(inform.getResultMsg());
                                resetUploadState();
                            }
                        } else {
                            resetUploadState();
                        }
                    }
                });

            } else {
                ToastHelper.showToast(context.getString(R.string.image_does_not_exist));
                resetUploadState();
            }
        } else {
            resetUploadState();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(InsertTopicEvent event) {
        if (event.getType() == 1) {
            insertText(commentEditText, event.getContent() + " ");
        }
        emojiView.postDelayed(() -> {
            commentEditText.setVisibility(View.VISIBLE);
            commentEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEditText, 0);
        }, 300);
    }

    @Override
    public void dismiss() {
        CommonUtils.hideKeyboard(context, commentEditText);
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_comment_smile_face:
                // Toggles between the emoji panel and the keyboard so that only one of them is
                // shown.
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                    emojiView.showKeyboard();
                } else {
                    CommonUtils.hideKeyboard(context, commentLayout);
                    emojiView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.news_comment_icon_photo:
                openImagePicker();
                break;
            case R.id.news_comment_icon_cant:
                // Example: with the cursor at 4 and a 10-character slogan, the range becomes
                // [4,14) and the watcher is attached after the insert. A later tap replaces [4,14)
                // with the watcher detached, so the replacement does not clear the range, and
                // sloganEnd follows the new length.
                SloganManager.getInstance().fetchSlogan(model -> {
                    if (model != null) {
                        sloganIcon.setImageResource(R.drawable.writing_icon_change);
                        Editable editable = commentEditText.getText();
                        if (editable == null) {
                            return;
                        }
                        if (sloganStart != -1 && sloganEnd != -1) {
                            commentEditText.removeTextChangedListener(sloganWatcher);
                            //说明标记过
                            editable.replace(sloganStart, sloganEnd, model.getContent());
                            sloganEnd = sloganStart + model.getContent().length();
                            commentEditText.addTextChangedListener(sloganWatcher);
                        } else {
                            sloganStart = commentEditText.getSelectionStart();
                            sloganEnd = sloganStart + model.getContent().length();
                            editable.insert(sloganStart, model.getContent());
                            commentEditText.addTextChangedListener(sloganWatcher);
                        }
                    }

                });
                break;
            case R.id.iv_comment_img:
                previewSelectedImages();
                break;
            case R.id.iv_btn_delete_img:
                // Not uploaded yet: call OkGo.cancelTag with requestTag and drop the image locally.
                // Already uploaded: ask the server to delete first.
                if (uploadedImage == null) {
                    OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), requestTag);
                    resetUploadState();
                } else {
                    deleteUploadedImage();
                }
                break;
            case R.id.send_comment_tv:
                sendComment();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureSelectorEvent(PictureSelectorEvent event) {
        // Adopts the event's list and reads element 0, so the list is expected to be non-empty.
        // GIFs display from the original path; other images use the compressed path when one is
        // set.
        selectedMedia = event.getMediaList();
        imageGroup.setVisibility(View.VISIBLE);
        LocalMedia media = selectedMedia.get(0);
        if (media.getMimeType().equals("image/gif")) {
            ImageLoader2.getInstance().display(media.getPath(), commentImage);
        } else {
            if (TextUtils.isEmpty(media.getCompressPath())) {
                ImageLoader2.getInstance().display(media.getPath(), commentImage);
            } else {
                ImageLoader2.getInstance().display(media.getCompressPath(), commentImage);
            }
        }
        updateSendButton(true);
        // Cancels the previous upload and starts a new one under a fresh tag, clearing
        // uploadedImage so sendComment waits for this upload.
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), requestTag);
        // The replaced upload's callbacks see another tag and are ignored.
        requestTag = new Object();
        uploadedImage = null;
        uploadImage();
    }

    @Override
    public void show() {
        super.show();
        SloganManager.getInstance().fetchSlogan(null);
        // Re-evaluates the send button because a draft kept under the same tag may already contain
        // text.
        updateSendButton(!TextUtils.isEmpty(commentEditText.getText()));
    }
}
