/*
 * Drives an article editor screen: it answers callbacks from the rich-text editor, its web view
 * and the view, keeps the draft in a local database, uploads cover and inline images, and posts
 * the finished article to the server. Callbacks from JavaScript and from the background save
 * thread become messages for a main-thread Handler, which updates the view for those events. The
 * saved flag, titleImageId, draftModel and the maps imagePaths and pendingImages are shared by the
 * save, publish, upload and image-menu paths. handleIntent must run before editing so a restored
 * draft's id and image map are in place, and recycle drops queued messages when the screen goes
 * away.
 */
package com.valrelix.module.article.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.AttrsUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.PopupHelper;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.user.ThreadUtils;
import com.valrelix.data.AppDatabase;
import com.valrelix.model.ApiResultNew;
import com.valrelix.model.article.ArticleDraftModel;
import com.valrelix.model.common.UploadImageResponseModel;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.richtexteditorlib.SimpleRichEditor;
import com.valrelix.widget.richtexteditorlib.dialog.EditorHtml;
import com.valrelix.widget.richtexteditorlib.dialog.ImageTools;
import com.valrelix.widget.richtexteditorlib.util.ImageSizeUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presenter behind ArticleEditView; most results go back to the view, while toasts, login
 * navigation and cropping are launched directly from here.
 */
public class ArticlePresenterImpl implements ArticlePresenter {

    private ArticleEditView view;
    /**
     * Set only when the view is an ArticleEditActivity; string lookups, database access, cropping
     * and finishing all dereference it, so those paths need such a view.
     */
    private ArticleEditActivity activity;
    /**
     * Matches "<input" followed by any run of characters other than '%', ending in ")" then a
     * single quote, '|' or double quote, then ">". The run is greedy, so two such tags with no '%'
     * between them form one match spanning both.
     */
    private static final Pattern INPUT_TAG_PATTERN = Pattern.compile("<input[^%]*\\)['|\"]>");

    /**
     * True when there is nothing unsaved: set by a successful save, a restored draft, a discard or
     * a successful publish, and cleared by onTextChanged.
     */
    private boolean saved = false;

    /**
     * Server file id of the uploaded cover; stays empty until uploadCoverImage succeeds, is stored
     * with each draft save and is sent as C_TITLEIMG_ID on publish.
     */
    private String titleImageId = "";

    /**
     * Bound to the main looper so view updates triggered from the JavaScript bridge or the
     * database thread happen on the UI thread. Codes: 0 save succeeded, 1 save failed, 2 delete
     * image, 3 crop image.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj carries the needSaveTip flag from saveArticle; the toast appears
                    // only when it is true.
                    saved = true;
                    boolean isTip = (boolean) msg.obj;
                    if (isTip) {
                        ToastHelper.showToast("已保存至草稿箱");
                    }
                    break;
                case 1:
                    // Reads the same needSaveTip flag, so a failed save with the tip requested
                    // opens the exit dialog, while a silent failed save shows nothing.
                    boolean needExit = (boolean) msg.obj;
                    if (needExit) {
                        view.showExitDialog();
                    }
                    break;
                case 2:
                    //delete
                    Long deletedId = (Long) msg.obj;
                    // The id is then removed from whichever map holds it; imagePaths is checked
                    // first, so an id present in both keeps its pending entry.
                    view.insertImage(deletedId);
                    //移除本地缓存的图片路径
                    if (imagePaths.containsKey(deletedId)) {
                        imagePaths.remove(deletedId);
                    } else if (pendingImages.containsKey(deletedId)) {
                        pendingImages.remove(deletedId);
                    }
                    break;
                case 3:
                    //edit
                    try {
                        Long editedId = (Long) msg.obj;
                        // The path is looked up only in imagePaths; any exception while building
                        // or starting the crop is logged and answered with the image-deleted
                        // toast.
                        String path = imagePaths.get(editedId);
                        UCrop.Options options = new UCrop.Options();
                        int toolbarColor = AttrsUtils.getTypeValueColor(activity, R.attr.picture_crop_toolbar_bg);
                        int statusColor = AttrsUtils.getTypeValueColor(activity, R.attr.picture_crop_status_color);
                        int titleColor = AttrsUtils.getTypeValueColor(activity, R.attr.picture_crop_title_color);
                        options.setToolbarColor(toolbarColor);
                        options.setStatusBarColor(statusColor);
                        options.setToolbarWidgetColor(titleColor);
                        options.setCircleDimmedLayer(false);
                        options.setShowCropFrame(true);
                        options.setShowCropGrid(true);
                        options.setDragFrameEnabled(true);
                        options.setScaleEnabled(true);
                        options.setRotateEnabled(true);
                        options.setHideBottomControls(true);
                        options.setFreeStyleCropEnabled(true);

                        // Remote paths are parsed as URIs directly; local ones go through File so
                        // UCrop receives a file URI.
                        boolean isHttp = PictureMimeType.isHttp(path);
                        String imageSuffix = PictureMimeType.getLastImgSuffix(PictureMimeType.getImageMimeType(path));
                        Uri inputUri;
                        if (isHttp) {
                            inputUri = Uri.parse(path);
                        } else {
                            File inputFile = new File(path);
                            inputUri = Uri.fromFile(inputFile);
                        }
                        Uri outputUri;
                        String diskCacheDir = PictureFileUtils.getDiskCacheDir(activity);
                        // The output name is the current time in milliseconds plus the suffix
                        // taken from the input's MIME type, e.g. "<millis>.jpg", placed in the
                        // picture library's disk cache directory.
                        String outPutFileName = System.currentTimeMillis() + imageSuffix;
                        File outputFile = new File(diskCacheDir, outPutFileName);
                        outputUri = Uri.fromFile(outputFile);
                        // The crop is fixed to 25:14 and the result is capped at 1000 by 1000
                        // pixels; UCrop starts its screen for a result, so the cropped file comes
                        // back through the activity.
                        UCrop.of(inputUri, outputUri).withAspectRatio(25f, 14f).withMaxResultSize(1000, 1000).withOptions(options).start(activity);
                    } catch (Exception e) {
                        AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
                        ToastHelper.showToast("图片已删除");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from the editor's JavaScript, which runs off the UI thread, so the work is posted to
     * the handler. A non-numeric id makes Long.parseLong throw NumberFormatException before
     * anything is posted.
     */
    @JavascriptInterface
    public void deleteImg(String imgId) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = Long.parseLong(imgId);
        handler.sendMessage(msg);
    }

    /**
     * Same route as deleteImg, with code 3 to open the crop screen for that image.
     */
    @JavascriptInterface
    public void setImg(String imgId) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = Long.parseLong(imgId);
        handler.sendMessage(msg);
    }

    /**
     * Holds the draft being edited; its isSaved flag decides whether saveArticle looks up and
     * updates an existing row or inserts a new one.
     */
    private ArticleDraftModel draftModel = new ArticleDraftModel();

    ArticlePresenterImpl(ArticleEditView view) {
        this.view = view;
        if (view instanceof ArticleEditActivity) {
            this.activity = (ArticleEditActivity) view;
        }
        // Both maps are created here because their declarations carry no initializer.
        imagePaths = new HashMap<>();
        pendingImages = new HashMap<>();
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    @Override
    public SimpleRichEditor.EditorListener getEditorListener() {
        return editorListener;
    }

    @Override
    public void recycle() {
        // A null token removes every pending message, so save results or JavaScript requests still
        // queued are dropped; a background save that finishes afterwards can still post.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void start() {
        view.initView();
    }

    @Override
    public void onMoreClicked() {
        view.showMoreMenu();
    }

    /**
     * 用正则去除内容中的&lt;input ...&gt;标记。
     */
    private String stripInputTags(String text) {
        // Each found tag text is removed with String.replace, which deletes every identical
        // occurrence; the matcher keeps scanning the unmodified input. On any exception the text
        // as modified so far is returned.
        try {
            Matcher matcher = INPUT_TAG_PATTERN.matcher(text);
            while (matcher.find()) {
                String inputTag = matcher.group(0);
                if (!TextUtils.isEmpty(inputTag)) {
                    text = text.replace(inputTag, "");
                }
            }
        } catch (Exception e) {
            AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
        }
        return text;
    }

    @Override
    public void goBack() {
        view.onExitRequested();
    }

    @Override
    public void discardDraft() {
        // Makes isSaved report true so the content counts as having nothing to keep; the database
        // is not touched.
        saved = true;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The extra acts only as a signal: when it is non-empty, the draft JSON is read from
        // SettingsManager under the same key rather than from the intent.
        if (intent != null && intent.hasExtra("articleDraftModel")) {
            String articleDraftJson = intent.getStringExtra("articleDraftModel");
            try {
                if (!TextUtils.isEmpty(articleDraftJson)) {
                    articleDraftJson = SettingsManager.getInstance(activity).getString("articleDraftModel", "");
                    draftModel = JSON.parseObject(articleDraftJson, ArticleDraftModel.class);
                    if (draftModel != null) {
                        // A restored draft is marked saved so the next saveArticle looks up its id
                        // and updates that row instead of inserting.
                        draftModel.setSaved(true);
                        saved = true;
                        view.fillDraft(draftModel);
                        imagePaths.clear();
                        String imageIdStr = draftModel.getImageIds();
                        // The stored string is a Map.toString, e.g. "{12=/a/b.jpg, 15=/a/c.jpg}";
                        // an empty map gives "{}", length 2, and is skipped. Stripping the braces
                        // and splitting on "," yields "12=/a/b.jpg" and " 15=/a/c.jpg"; trim drops
                        // the space before 15, and each part splits on "=" into id and path.
                        if (!TextUtils.isEmpty(imageIdStr) && imageIdStr.length() > 2) {
                            imageIdStr = imageIdStr.substring(1, imageIdStr.length() - 1);
                            String[] imageIdStrArr = imageIdStr.split(",");
                            for (int i = 0; i < imageIdStrArr.length; i++) {
                                String[] idAndPath = imageIdStrArr[i].split("=");
                                imagePaths.put(Long.parseLong(idAndPath[0].trim()), idAndPath[1]);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed entry stops parsing there; entries already put remain in imagePaths.
                AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Returns 0 when acceptable, otherwise a code for showSaveError. Publishing needs both fields:
     * an empty title gives -1, then empty content gives -2. Saving fails only when both are empty
     * (-3), so a draft with just a title is saved.
     */
    public int validateDraft(boolean isPublishAction, String title, String content) {
        if (isPublishAction) {
            if (TextUtils.isEmpty(title)) {
                return -1;
            }
            if (TextUtils.isEmpty(content)) {
                return -2;
            }
        } else {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                return -3;
            }
        }
        return 0;
    }

    @Override
    public void saveArticle(String title, String description, boolean isReward, String content, boolean needSaveTip) {
        // Taps that CommonUtils.isDoubleClick flags are ignored without feedback.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        int validateResult = validateDraft(false, title, content);
        if (validateResult >= 0) {
            draftModel.setArticleTitle(title);
            draftModel.setArticleAbstract(description);
            draftModel.setUserId(RuntimeData.getInstance().getUserId());
            // Stores imagePaths.toString(), the format that handleIntent parses back into the map.
            draftModel.setImageIds(imagePaths.toString());
            if (TextUtils.isEmpty(content)) {
                draftModel.setArticleContent("");
            } else {
                // Content is trimmed and every newline removed before storing, so onTextChanged
                // compares against this normalized text.
                draftModel.setArticleContent(content.trim().replace("\n", ""));
            }
            draftModel.setLastEditTime(System.currentTimeMillis());
            draftModel.setTitleImageId(titleImageId);
            // Database work runs on the ThreadUtils thread; the outcome returns through the
            // handler as code 0 or 1.
            ThreadUtils.execute(() -> {
                Message msg = handler.obtainMessage();
                if (draftModel.isSaved()) {
                    // If the database no longer has a row with this draft's id, it is inserted
                    // again under a newly assigned id.
                    ArticleDraftModel tempModel = AppDatabase.getInstance(activity).getArticleDao().getDraftById(draftModel.getId());
                    if (tempModel == null) {
                        ArticleDraftModel lastDraft = AppDatabase.getInstance(activity).getArticleDao().getLatestDraft();
                        if (lastDraft != null) {
                            // New ids continue from the draft the DAO reports as latest: if that
                            // draft has id 7 the new one gets 8; with no drafts the id is 1.
                            draftModel.setId(lastDraft.getId() + 1);
                        } else {
                            draftModel.setId(1L);
                        }
                        long insertId = AppDatabase.getInstance(activity).getArticleDao().insert(draftModel);
                        if (insertId >= 0) {
                            draftModel.setSaved(true);
                            msg.what = 0;
                        } else {
                            msg.what = 1;
                        }
                    } else {
                        long updateResult = AppDatabase.getInstance(activity).getArticleDao().update(draftModel);
                        // Only exactly one updated row counts as success.
                        if (updateResult == 1) {
                            draftModel.setSaved(true);
                            msg.what = 0;
                        } else {
                            msg.what = 1;
                        }
                    }
                } else {
                    ArticleDraftModel lastDraft = AppDatabase.getInstance(activity).getArticleDao().getLatestDraft();
                    if (lastDraft != null) {
                        draftModel.setId(lastDraft.getId() + 1);
                    } else {
                        draftModel.setId(1L);
                    }
                    long insertId = AppDatabase.getInstance(activity).getArticleDao().insert(draftModel);
                    if (insertId >= 0) {
                        draftModel.setSaved(true);
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                }
                msg.obj = needSaveTip;
                handler.sendMessage(msg);
            });
        } else {
            // Validation failures are shown only when the caller asked for the save tip, so a
            // silent save of an empty editor does nothing visible.
            if (needSaveTip) {
                view.showSaveError(validateResult);
            }
        }
    }

    @Override
    public void onTextChanged(int type, String content) {
        // Type 0 always marks the content unsaved; other types mark it saved only when the content
        // equals the draft's stored content, so editing back to the saved text clears the unsaved
        // state.
        if (type == 0) {
            saved = false;
        } else {
            this.saved = draftModel != null && TextUtils.equals(content, draftModel.getArticleContent());
        }
    }

    @Override
    public void publishArticle(String title, String description, boolean isReward, String content) {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // Input tags are stripped before validation, so content made only of such tags fails with
        // -2.
        content = stripInputTags(content);
        int validateResult = validateDraft(true, title, content);
        if (validateResult >= 0) {
            // Tagged with this presenter; the form carries the token, user id, title, stripped
            // content, abstract, the reward flag as "1" or "0", and the cover file id.
            OkGo.<String>post(ApiUrls.getApiUrl("/appUserarticle/save")).tag(this)
                    .params("TOKEN", RuntimeData.getInstance().getToken())
                    .params("C_UID", RuntimeData.getInstance().getUserId())
                    .params("C_TITLE", title)
                    .params("C_CONTENT", content)
                    .params("C_INTRODUCE", description)
                    .params("C_IS_REWARD", isReward ? "1" : "0")
                    .params("C_TITLEIMG_ID", titleImageId)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // On a network error the failure toast is shown and publishing is
                            // re-enabled so the user can try again.
                            super.onError(response);
                            ToastHelper.showToast(activity.getString(R.string.publish_article_failed_tip));
                            view.enablePublish();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            ApiResultNew result;
                            try {
                                result = JSON.parseObject(response.body(), ApiResultNew.class);
                            } catch (Exception e) {
                                AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
                                result = null;
                            }
                            // A body that fails to parse, or reports a false result state, is
                            // handled as a plain failure.
                            if (result != null && result.isResultState()) {
                                String resultCode = result.getResultCode();
                                switch (resultCode) {
                                    // Code "200" sends the user to the login page and "100" or
                                    // "500" only show the server message; "00" and any other code
                                    // count as published.
                                    case "200":
                                        Navigator.openLoginPage();
                                        break;
                                    case "100":
                                    case "500":
                                        ToastHelper.showToast(result.getResultMsg());
                                        break;
                                    case "00":
                                    default:
                                        ToastHelper.showToast(result.getResultMsg());
                                        // Marked saved before the draft is deleted and the
                                        // activity finishes, so isSaved reads true during the
                                        // exit.
                                        saved = true;
                                        deleteDraftAndExit();
                                        break;
                                }
                                // Publishing is re-enabled after every parsed outcome, including
                                // success.
                                view.enablePublish();
                            } else {
                                ToastHelper.showToast(activity.getString(R.string.publish_article_failed_tip));
                                view.enablePublish();
                            }
                        }
                    });
        } else {
            // Validation failures skip the request but still re-enable the publish control.
            view.showSaveError(validateResult);
            view.enablePublish();
        }
    }

    @Override
    public void uploadCoverImage(File file) {
        // Without a login no upload is attempted and the login page opens instead.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        // The view's tip shows the uploading text; both callbacks dismiss it before anything else.
        view.showErrorTip(activity.getString(R.string.upload_cover_image));
        OkGo.<String>post(ApiUrls.getApiUrl("/appArticlePicture/uploadPicture")).tag(this)
                .isMultipart(true)
                .params("TOKEN", RuntimeData.getInstance().getToken())
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        view.dismissDialog();
                        // HTTP 413 gets a dedicated toast about the 20M size limit; other errors
                        // get the generic failure text.
                        if (response.code() == 413) {
                            ToastHelper.showToast("上传图片超过20M");
                        } else {
                            ToastHelper.showToast(activity.getString(R.string.upload_cover_image_failed));
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        view.dismissDialog();
                        ApiResultNew result;
                        try {
                            result = JSON.parseObject(response.body(), ApiResultNew.class);
                        } catch (Exception e) {
                            AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
                            result = null;
                        }
                        if (result != null && result.isResultState()) {
                            String resultCode = result.getResultCode();
                            switch (resultCode) {
                                case "200":
                                    Navigator.openLoginPage();
                                    break;
                                case "100":
                                case "500":
                                    ToastHelper.showToast(result.getResultMsg());
                                    break;
                                case "00":
                                default:
                                    try {
                                        // The result's data field is parsed again as an
                                        // UploadImageResponseModel; only its file id is kept,
                                        // replacing any earlier cover.
                                        UploadImageResponseModel imageModel = JSON.parseObject(result.getData(), UploadImageResponseModel.class);
                                        titleImageId = imageModel.getFileId();
                                        ToastHelper.showToast(activity.getString(R.string.upload_cover_image_success));
                                    } catch (Exception e) {
                                        AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
                                        ToastHelper.showToast(activity.getString(R.string.upload_cover_image_failed));
                                    }
                                    break;
                            }
                        } else {
                            ToastHelper.showToast(activity.getString(R.string.upload_cover_image_failed));
                        }
                    }
                });
    }

    /**
     * Maps each color button id to an ARGB value; red and yellow are literal opaque colors, the
     * others come from resources.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int mcolor = 0;
            switch (view.getId()) {
                case R.id.ly_red:
                    mcolor = 0xFFFF0000;
                    break;

                case R.id.ly_black:
                    mcolor = activity.getResources().getColor(com.valrelix.ui.R.color.black);
                    break;
                case R.id.ly_yellow:
                    mcolor = 0xFFFFFF00;
                    break;
                case R.id.ly_blue:
                    mcolor = activity.getResources().getColor(com.valrelix.ui.R.color.text_color_link);
                    break;
                case R.id.ly_violet:
                    mcolor = activity.getResources().getColor(R.color.violet);
                    break;
                case R.id.ly_orange:
                    mcolor = activity.getResources().getColor(R.color.orange);
                    break;
                case R.id.ly_white:
                    mcolor = activity.getResources().getColor(com.valrelix.ui.R.color.white);
                    break;
                default:
                    mcolor = 0;
                    break;
            }
            // The shared popup is dismissed on every click; a color of 0, from an unrecognized id,
            // leaves the font color unchanged.
            PopupHelper.popupWindow.dismiss();
            if (mcolor != 0) {
                ArticlePresenterImpl.this.view.setFontColor(mcolor);
            }
        }
    };

    /**
     * Same flow as uploadCoverImage but for an image inside the content; key is the editor's id
     * for the image and ties the server URL to the local file.
     */
    @Override
    public void uploadImage(long key, File file) {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }
        view.showErrorTip(activity.getString(R.string.upload_image));
        // This request sends only the file part.
        OkGo.<String>post(ApiUrls.getApiUrl("/appArticlePicture/uploadPictureInContent")).tag(this)
                .isMultipart(true)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        view.dismissDialog();
                        if (response.code() == 413) {
                            ToastHelper.showToast("上传图片超过20M");
                        } else {
                            ToastHelper.showToast(activity.getString(R.string.upload_image_failed));
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        view.dismissDialog();
                        ApiResultNew result;
                        try {
                            result = JSON.parseObject(response.body(), ApiResultNew.class);
                        } catch (Exception e) {
                            AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
                            result = null;
                        }
                        if (result != null && result.isResultState()) {
                            String resultCode = result.getResultCode();
                            switch (resultCode) {
                                case "200":
                                    Navigator.openLoginPage();
                                    break;
                                case "100":
                                case "500":
                                    ToastHelper.showToast(result.getResultMsg());
                                    break;
                                case "00":
                                default:
                                    try {
                                        UploadImageResponseModel imageModel = JSON.parseObject(result.getData(), UploadImageResponseModel.class);
                                        // Width and height are read from the local file and passed
                                        // to the view together with the server URL and key.
                                        long[] size = ImageSizeUtils.getImageSize(file.getAbsolutePath());
                                        view.insertVideo(imageModel.getImageUrl(), key, size[0], size[1]);
                                        String path = file.getAbsolutePath();
                                        // The local path is recorded only after the view insertion
                                        // succeeds; later cover and crop actions find the image
                                        // through this key.
                                        imagePaths.put(key, path);
                                    } catch (Exception e) {
                                        AppLog.exception(ArticlePresenterImpl.class.getSimpleName(), e);
                                        ToastHelper.showToast(activity.getString(R.string.upload_image_failed));
                                    }
                                    break;
                            }
                        } else {
                            ToastHelper.showToast(activity.getString(R.string.upload_image_failed));
                        }
                    }
                });
    }

    /**
     * Handles choices from the per-image menu opened in onImageClick.
     */
    private ImageTools.ImageActionListener imageListener = new ImageTools.ImageActionListener() {
        @Override
        public void onRetry(Long Id) {
            // Retrying moves the entry from pendingImages to imagePaths and tells the view to stop
            // showing a reload state; an id missing from pendingImages is put with a null path.
            view.setImageReload(false, Id);
            imagePaths.put(Id, pendingImages.get(Id));
            pendingImages.remove(Id);
        }

        @Override
        public void onSetCover(Long Id) {
            // Only images with a recorded local path can become the cover; otherwise nothing
            // happens.
            String path = imagePaths.get(Id);
            if (!TextUtils.isEmpty(path)) {

                UCrop.Options options = new UCrop.Options();
                int toolbarColor = AttrsUtils.getTypeValueColor(activity, R.attr.picture_crop_toolbar_bg);
                int statusColor = AttrsUtils.getTypeValueColor(activity, R.attr.picture_crop_status_color);
                int titleColor = AttrsUtils.getTypeValueColor(activity, R.attr.picture_crop_title_color);
                options.setToolbarColor(toolbarColor);
                options.setStatusBarColor(statusColor);
                options.setToolbarWidgetColor(titleColor);
                options.setCircleDimmedLayer(false);
                options.setShowCropFrame(true);
                options.setShowCropGrid(true);
                options.setDragFrameEnabled(true);
                options.setScaleEnabled(true);
                options.setRotateEnabled(true);
                options.setHideBottomControls(true);
                options.setFreeStyleCropEnabled(true);

                boolean isHttp = PictureMimeType.isHttp(path);
                String imageSuffix = PictureMimeType.getLastImgSuffix(PictureMimeType.getImageMimeType(path));
                Uri inputUri;
                if (isHttp) {
                    inputUri = Uri.parse(path);
                } else {
                    File inputFile = new File(path);
                    inputUri = Uri.fromFile(inputFile);
                }
                Uri outputUri;
                String diskCacheDir = PictureFileUtils.getDiskCacheDir(activity);
                String outPutFileName = System.currentTimeMillis() + imageSuffix;
                File outputFile = new File(diskCacheDir, outPutFileName);
                outputUri = Uri.fromFile(outputFile);
                // Uses the same crop settings as handler code 3: 25:14 aspect, at most 1000 by
                // 1000, output in the disk cache.
                UCrop.of(inputUri, outputUri).withAspectRatio(25f, 14f).withMaxResultSize(1000, 1000).withOptions(options).start(activity);
            }

        }

        @Override
        public void onDelete(Long Id) {
            // The view marks the image for reload, then the id is dropped from whichever map holds
            // it, imagePaths first.
            view.setImageReload(true, Id);
            if (imagePaths.containsKey(Id)) {
                imagePaths.remove(Id);
            } else if (pendingImages.containsKey(Id)) {
                pendingImages.remove(Id);
            }
        }
    };

    /**
     * Bridges toolbar and content events from SimpleRichEditor to the view.
     */
    private SimpleRichEditor.EditorListener editorListener = new SimpleRichEditor.EditorListener() {
        @Override
        public void onInsertImage() {
            view.checkPermissionAndPickImage();
        }

        @Override
        public void onFontColorClick() {
            view.showColorMenu(colorClickListener);
        }

        @Override
        public void onToggleAbstract() {
            view.toggleAbstract();
        }

        @Override
        public void onInsertLink() {
            // Inserting opens the dialog with an empty link; editing prefills url and description
            // and passes true to mark it as an edit.
            view.showLinkDialog(EditorHtml.createEmptyLink(), false);
        }

        @Override
        public void onEditLink(String url, String description) {
            view.showLinkDialog(EditorHtml.createLink(url, description), true);
        }

        @Override
        public void onImageClick(Long Id) {
            CharSequence[] singleItems;
            // Uploaded images offer delete and set-as-cover, pending ones delete and retry; ids in
            // neither map get no menu.
            if (imagePaths.containsKey(Id)) {
                singleItems = new CharSequence[]{activity.getString(R.string.delete), activity.getString(R.string.setCover)};
            } else if (pendingImages.containsKey(Id)) {
                singleItems = new CharSequence[]{activity.getString(R.string.delete), activity.getString(R.string.retry)};
            } else {
                return;
            }
            view.showDeleteDialog(ImageTools.getImageTitle(Id), singleItems, imageListener);
        }
    };

    /**
     * Deletion is queued on the background thread while the activity finishes at once, so the row
     * may be removed after the screen is gone; the lambda reads draftModel through this presenter.
     */
    private void deleteDraftAndExit() {
        ThreadUtils.execute(() -> AppDatabase.getInstance(activity).getArticleDao().delete(draftModel));
        activity.finish();
    }

    // 已上传图片的 id -> 本地路径
    private Map<Long, String> imagePaths;
    // 上传失败、等待重试的图片 id -> 本地路径
    private Map<Long, String> pendingImages;

}
