/*
 * Lists the calls the article presenter uses to drive the editing screen: setting up views,
 * inserting images and videos, showing menus and dialogs, reporting save errors, refilling a draft
 * and ending the screen.
 */
package com.valrelix.module.article.edit;

import android.view.View;

import com.valrelix.model.article.ArticleDraftModel;
import com.valrelix.widget.richtexteditorlib.dialog.EditorHtml;
import com.valrelix.widget.richtexteditorlib.dialog.ImageTools;

public interface ArticleEditView {

    void initView();

    void insertImage(long imageId);

    void checkPermissionAndPickImage();

    void showColorMenu(View.OnClickListener listener);

    void showMoreMenu();

    void setFontColor(int color);

    void showDeleteDialog(ImageTools tools, CharSequence[] items, ImageTools.ImageActionListener listener);

    void showErrorTip(String message);

    /**
     * The activity handles codes -1, -2 and -3 and ignores any other code.
     */
    void showSaveError(int errorCode);

    void showLinkDialog(EditorHtml editorHtml, boolean isEdit);

    void dismissDialog();

    /**
     * True inserts the image for the task id; false marks an already inserted image for reload.
     */
    void setImageReload(boolean ifReload, long taskId);

    void toggleAbstract();

    void onExitRequested();

    void showExitDialog();

    void enablePublish();

    void insertVideo(String url, long id, long duration, long fileSize);

    void fillDraft(ArticleDraftModel articleDraftModel);
}
