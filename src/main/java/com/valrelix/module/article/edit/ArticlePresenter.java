/*
 * Declares what the editing screen asks of its presenter: handling intents, saving, publishing,
 * uploads, text changes and navigation. It can be released through Recyclable, which the activity
 * does in onDestroy.
 */
package com.valrelix.module.article.edit;

import android.content.Intent;

import com.valrelix.framework.base.Recyclable;
import com.valrelix.widget.richtexteditorlib.SimpleRichEditor;

import java.io.File;

public interface ArticlePresenter extends Recyclable {

	void handleIntent(Intent intent);

	void publishArticle(String title, String articleAbstract, boolean ifReward, String articleContent);

	/**
	 * The activity passes false for automatic saves and true for saves the user asked for.
	 */
	void saveArticle(String title, String articleAbstract, boolean ifReward, String articleContent, boolean userInitiated);

	void uploadImage(long taskId, File imageFile);

	void uploadCoverImage(File imageFile);

	/**
	 * The activity sends type 0 for the title and abstract fields and type 1 for the rich editor
	 * body.
	 */
	void onTextChanged(int type, String text);

	SimpleRichEditor.EditorListener getEditorListener();

	void onMoreClicked();

	boolean isSaved();

	void goBack();

	void discardDraft();
}
