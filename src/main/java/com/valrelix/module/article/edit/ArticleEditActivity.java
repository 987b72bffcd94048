/*
 * Runs the article editing screen, made of a title field, an optional abstract field and a rich
 * text editor, as the view half of a presenter pair. onCreate sets the layout and then
 * setPresenter, which stores the presenter, starts it and passes it the launch intent. Button
 * taps, text edits and back presses go to the presenter. The presenter calls back through the
 * ArticleEditView methods to insert media, show dialogs or refill a draft. Unsaved content is
 * saved automatically, with userInitiated false, when the screen stops or the more menu opens.
 * Picked images and cropped cover images are handed to the presenter for upload.
 */
package com.valrelix.module.article.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.prirenix.app000004.lubottommenu.LuBottomMenu;
import com.prirenix.app000004.lubottommenu.theme.ValrelixDarkTheme;
import com.prirenix.app000004.lubottommenu.theme.ValrelixLightTheme;
import com.prirenix.app000004.utils.PopupHelper;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.PictureSelectorBuilder;
import com.valrelix.imagelib.R;
import com.valrelix.model.article.ArticleDraftModel;
import com.valrelix.module.article.draft.DraftBoxActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.FileUtils;
import com.valrelix.utils.GlideImageEngine;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.AlertDialogBuilder;
import com.valrelix.widget.richtexteditorlib.SimpleRichEditor;
import com.valrelix.widget.richtexteditorlib.dialog.EditorHtml;
import com.valrelix.widget.richtexteditorlib.dialog.ImageTools;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class ArticleEditActivity extends BaseActivity implements ArticleEditView {

	private LuBottomMenu bottomMenu;
	private SimpleRichEditor contentEditor;
	private EditText titleEdit;
	private EditText abstractEdit;
	private TextView publishButton;
	private TextView saveButton;
	private ImageView moreButton;
	/**
	 * Created on the first showMoreMenu call and reused after that; onExitRequested checks it for
	 * null before use.
	 */
	private PopupWindow popupMenu;

	/**
	 * Assigned in setPresenter during onCreate; nearly every handler reads it without a null
	 * check.
	 */
	private ArticlePresenter presenter;

	/**
	 * Shared by the title and abstract fields, which both report as type 0; the rich editor
	 * reports its changes as type 1.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			presenter.onTextChanged(0, s.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place when the base class's onCreate
		// runs.
		fitsSystemWindow = true;
		super.onCreate(savedInstanceState);

		setContentView(com.prirenix.app000004.R.layout.activity_article_edit);

		// Runs after setContentView so the layout's views exist when the presenter starts and
		// handles the intent.
		setPresenter(new ArticlePresenterImpl(this));
	}

	/**
	 * Opens a single-image picker with camera capture, compression, GIF support and free-style
	 * cropping. The request code 10086 must stay equal to the one checked in onActivityResult, or
	 * the picked image is silently ignored.
	 */
	public void openImagePicker() {
		PictureSelectorBuilder selectorBuilder = ActivityFragmentHolder.of(this).createBuilder(PictureMimeType.ofImage());
		selectorBuilder.setThemeStyleId(R.style.valrelix_picture_selector_style);
		selectorBuilder.setImageSpanCount(3);
		selectorBuilder.setImageEngine(GlideImageEngine.getInstance());
		selectorBuilder.setSelectionMode(PictureConfig.SINGLE);
		selectorBuilder.setEnablePreview(true);
		selectorBuilder.setPreviewVideo(false);
		selectorBuilder.setEnablePreviewAudio(false);
		selectorBuilder.setCamera(true);
		selectorBuilder.setSuffixType(".jpg");
		selectorBuilder.setZoomAnim(true);
		selectorBuilder.setOutPutCameraPath(FileUtils.getAppStoragePath());
		selectorBuilder.setCompress(true);
		selectorBuilder.setGif(true);
		selectorBuilder.setFreeStyleCropEnabled(true);
		selectorBuilder.setHideBottomControls(true);
		selectorBuilder.setCircleDimmedLayer(false);
		selectorBuilder.setShowCropFrame(false);
		selectorBuilder.setShowCropGrid(false);
		selectorBuilder.setOpenClickSound(false);
		selectorBuilder.setPreviewEggs(true);
		selectorBuilder.setMinimumCompressSize(500);
		selectorBuilder.setSynOrAsy(true);
		selectorBuilder.setDragFrame(false);
		selectorBuilder.startPicker(10086);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Auto-saves whatever is unsaved when the screen leaves the foreground. The abstract is
		// sent as an empty string while its field is hidden, so hidden abstract text is not saved
		// here.
		if (!presenter.isSaved()) {
			presenter.saveArticle(
					titleEdit.getText().toString(),
					abstractEdit.getVisibility() == View.VISIBLE ? abstractEdit.getText().toString() : "",
					contentEditor.getIfReward(),
					contentEditor.getHtml(),
					false);
		}
	}

	@Override
	protected void onDestroy() {
		// The presenter is released first, because the editor teardown below can no longer serve
		// its callbacks.
		if (presenter != null) {
			presenter.recycle();
		}

		// Resumes the WebView and its timers, blanks its page, clears history, detaches it from
		// its parent and destroys it. Setting the field to null afterwards makes the delayed theme
		// task from initView return early.
		if (null != contentEditor) {
			contentEditor.onResume();
			contentEditor.resumeTimers();
			// 释放资源图片哦
			contentEditor.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			contentEditor.clearHistory();
			((ViewGroup) contentEditor.getParent()).removeView(contentEditor);
			contentEditor.destroy();
			contentEditor = null;
		}

		AppUtils.hideKeyboard(titleEdit);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		presenter.handleIntent(intent);
	}

	@Override
	public void onExitRequested() {
		// Back first closes an open more menu and does nothing else.
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
			return;
		}

		if (presenter.isSaved()) {
			AppUtils.hideKeyboard(contentEditor);
			finish();
			return;
		}

		// Shows the confirm dialog only if the body, title or abstract has text. Here the abstract
		// text counts even when its field is hidden.
		if (!TextUtils.isEmpty(contentEditor.getHtml())
				|| !TextUtils.isEmpty(titleEdit.getText().toString())
				|| !TextUtils.isEmpty(abstractEdit.getText().toString())) {

			AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(ArticleEditActivity.this);
			dialogBuilder.create();
			dialogBuilder.setMessage(getString(com.prirenix.app000004.R.string.edit_article_exit_tip));
			// The negative button exits: it discards the draft, then finishes.
			dialogBuilder.setNegativeButton(getString(com.prirenix.app000004.R.string.exit), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.hideKeyboard(contentEditor);
					presenter.discardDraft();
					ArticleEditActivity.this.finish();
				}
			});
			// The positive button only closes the dialog and keeps the user editing.
			dialogBuilder.setPositiveButton(getString(com.valrelix.imagelib.R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			dialogBuilder.show();
		} else {
			AppUtils.hideKeyboard(contentEditor);
			finish();
		}
	}

	/**
	 * Overridden so every path that finishes the screen also hides the keyboard.
	 */
	@Override
	public void finish() {
		AppUtils.hideKeyboard(contentEditor);
		super.finish();
	}

	@Override
	public void showExitDialog() {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
		dialogBuilder.create();
		dialogBuilder.setMessage(getString(com.prirenix.app000004.R.string.edit_article_exit_tip));
		dialogBuilder.setPositiveButton(getString(com.valrelix.imagelib.R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		dialogBuilder.setNegativeButton(getString(com.prirenix.app000004.R.string.try_again), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.saveArticle(
						titleEdit.getText().toString(), abstractEdit.getText().toString(),
						contentEditor.getIfReward(), contentEditor.getHtml(), true);
			}
		});

		dialogBuilder.show();
	}

	@Override
	public void enablePublish() {
		publishButton.setEnabled(true);
	}

	@Override
	public void onBackPressed() {
		onExitRequested();
	}

	@Override
	@SuppressLint("JavascriptInterface")
	public void initView() {
		CommonTitleBar titlebar = findViewById(com.prirenix.app000004.R.id.title_bar);

		View customTitleView = LayoutInflater.from(this).inflate(com.prirenix.app000004.R.layout.view_publish_article_title, titlebar, false);
		ImageView backButton = customTitleView.findViewById(com.prirenix.app000004.R.id.iv_btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.goBack();
			}
		});

		saveButton = customTitleView.findViewById(com.prirenix.app000004.R.id.tv_btn_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.saveArticle(titleEdit.getText().toString(),
						abstractEdit.getVisibility() == View.VISIBLE ? abstractEdit.getText().toString() : "",
						contentEditor.getIfReward(),
						contentEditor.getHtml(), true);
			}
		});

		publishButton = customTitleView.findViewById(com.prirenix.app000004.R.id.tv_btn_publish);
		// Strips spaces from the localized publish label to keep the button short.
		publishButton.setText(getString(com.prirenix.app000004.R.string.publish).replace(" ", ""));
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before publishing so repeated taps cannot start a second publish.
				// enablePublish or the -1 and -2 cases of showSaveError turn it back on.
				publishButton.setEnabled(false);
				presenter.publishArticle(
						titleEdit.getText().toString(),
						abstractEdit.getVisibility() == View.VISIBLE ? abstractEdit.getText().toString() : "",
						contentEditor.getIfReward(),
						contentEditor.getHtml());
			}
		});

		moreButton = customTitleView.findViewById(com.prirenix.app000004.R.id.iv_btn_more);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onMoreClicked();
			}
		});

		titlebar.setCustomTitle(customTitleView);

		bottomMenu = findViewById(com.prirenix.app000004.R.id.lu_bottom_menu);

		contentEditor = findViewById(com.prirenix.app000004.R.id.sre_article_content);
		contentEditor.setOnEditorClickListener(presenter.getEditorListener());
		contentEditor.setLuBottomMenu(bottomMenu);
		contentEditor.setPlaceholder(getString(com.prirenix.app000004.R.string.edit_article_content_hint));
		contentEditor.getSettings().setAllowContentAccess(true);
		// The same presenter object is exposed to the page's JavaScript under two names, editorSet
		// and editorDelete.
		contentEditor.addJavascriptInterface(presenter, "editorSet");
		contentEditor.addJavascriptInterface(presenter, "editorDelete");
		contentEditor.setBackgroundColor(getResources().getColor(com.prirenix.app000004.R.color.app_common_bg));
		contentEditor.initEditor();
		contentEditor.setOnTextChangeListener(new SimpleRichEditor.TextChangeListener() {
			@Override
			public void onTextChange(String text) {
				presenter.onTextChanged(1, text);
			}
		});

		// The theme is applied after a 250 ms delay. The null check covers the case where
		// onDestroy has already torn down the editor.
		contentEditor.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (contentEditor == null) {
					return;
				}
				if (UiModeManager.isNightMode()) {
					contentEditor.setTheme(new ValrelixDarkTheme());
				} else {
					contentEditor.setTheme(new ValrelixLightTheme());
				}
			}
		}, 250);

		titleEdit = findViewById(com.prirenix.app000004.R.id.et_article_title);
		titleEdit.addTextChangedListener(textWatcher);

		abstractEdit = findViewById(com.prirenix.app000004.R.id.et_article_abstract);
		abstractEdit.addTextChangedListener(textWatcher);
	}

	@Override
	public void checkPermissionAndPickImage() {
		if (!XXPermissions.isHasPermission(ArticleEditActivity.this, Permission.Group.STORAGE)) {
			XXPermissions.with(ArticleEditActivity.this)
					.permission(Permission.Group.STORAGE)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
							if (XXPermissions.isHasPermission(ArticleEditActivity.this, Permission.CAMERA)) {
								openImagePicker();
							} else {
								XXPermissions.with(ArticleEditActivity.this)
										.permission(Permission.CAMERA)
										.request(new OnPermission() {
											@Override
											public void hasPermission(List<String> granted, boolean isAll) {
												openImagePicker();
											}

											@Override
											public void noPermission(List<String> denied, boolean quick) {

											}
										});
							}
						}

						@Override
						public void noPermission(List<String> denied, boolean quick) {
						}
					});
		} else if (!XXPermissions.isHasPermission(ArticleEditActivity.this, Permission.CAMERA)) {
			XXPermissions.with(ArticleEditActivity.this)
					.permission(Permission.CAMERA)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
							openImagePicker();
						}

						@Override
						public void noPermission(List<String> denied, boolean quick) {

						}
					});
		} else {
			openImagePicker();
		}
	}

	@Override
	public void showColorMenu(View.OnClickListener listener) {
		PopupHelper.showPopup(this,
				View.inflate(this, com.prirenix.app000004.R.layout.item_popup_color, null),
				bottomMenu, 0, listener);
	}

	@Override
	public void showMoreMenu() {

		// Saves any unsaved work before the menu opens, because the draft box entry leaves this
		// screen.
		if (!presenter.isSaved()) {
			presenter.saveArticle(
					titleEdit.getText().toString(),
					abstractEdit.getVisibility() == View.VISIBLE ? abstractEdit.getText().toString() : "",
					contentEditor.getIfReward(),
					contentEditor.getHtml(),
					false);
		}

		if (popupMenu == null) {
			// The popup is full screen with a transparent background, so a tap on the backdrop
			// view rl_menu dismisses it.
			View popupView = LayoutInflater.from(this).inflate(com.prirenix.app000004.R.layout.view_article_edit_menu, null);

			popupView.findViewById(com.prirenix.app000004.R.id.rl_menu).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupMenu.dismiss();
				}
			});

			popupView.findViewById(com.prirenix.app000004.R.id.tv_draft_box).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupMenu.dismiss();
					// Without a login the draft box entry opens the verification-code login screen
					// instead.
					if (RuntimeData.getInstance().isLoggedIn()) {
						Navigator.startActivity(DraftBoxActivity.class);
					} else {
						Navigator.startActivity(LoginByVerificationCodeActivity.class);
					}
				}
			});

			popupMenu = new PopupWindow();
			popupMenu.setContentView(popupView);
			popupMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupMenu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupMenu.setOutsideTouchable(true);
			popupMenu.setBackgroundDrawable(new ColorDrawable(0));
			popupMenu.setTouchable(true);
			// The negative offset of dp_44 moves the menu up by that height so it covers the title
			// bar area under the more button.
			popupMenu.showAsDropDown(moreButton, 0, -getResources().getDimensionPixelOffset(com.valrelix.ui.R.dimen.dp_44));

		} else {
			// Later calls toggle the same popup instead of building a new one.
			if (popupMenu.isShowing()) {
				popupMenu.dismiss();
			} else {
				popupMenu.showAsDropDown(moreButton, 0, -getResources().getDimensionPixelOffset(com.valrelix.ui.R.dimen.dp_44));
			}
		}
	}

	@Override
	public void setFontColor(int color) {
		contentEditor.setFontColor(color);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results and results without data are ignored for both request codes.
		if (data == null || resultCode != Activity.RESULT_OK) {
			return;
		}

		String filePath;
		if (requestCode == 10086) {
			List<LocalMedia> resultMedias = ActivityFragmentHolder.getResultMedia(data);
			if (resultMedias.size() > 0) {
				String compressPath = resultMedias.get(0).getCompressPath();

				LocalMedia resultMedia = resultMedias.get(0);
				// The compressed file is used when one exists; otherwise the original path is
				// uploaded.
				if (compressPath != null) {
					filePath = resultMedia.getCompressPath();
				} else {
					filePath = resultMedia.getPath();
				}

				File imageFile = new File(filePath);

				// The task id comes from the calling thread's running time in milliseconds. The
				// presenter later passes it back to insertImage or setImageReload to find the
				// matching placeholder.
				long id = SystemClock.currentThreadTimeMillis();

				presenter.uploadImage(id, imageFile);
			} else {
				ToastHelper.showToast(getString(com.prirenix.app000004.R.string.load_image_error));
			}
		} else if (requestCode == UCrop.REQUEST_CROP) {
			// Handles the cover crop result. An empty path or any exception while reading it shows
			// an error toast instead of uploading.
			final Uri resultUri = UCrop.getOutput(data);
			if (resultUri != null) {
				try {
					filePath = resultUri.getPath();

					if (!TextUtils.isEmpty(filePath)) {
						presenter.uploadCoverImage(new File(filePath));
					} else {
						ToastHelper.showToast("封面信息获取失败");
					}

				} catch (Exception e) {
					ToastHelper.showToast("封面信息获取失败");
				}
			}
		}
	}

	@Override
	public void showDeleteDialog(ImageTools dialog, CharSequence[] items, ImageTools.ImageActionListener listener) {

		// Hides the keyboard first so it does not cover the dialog.
		AppUtils.hideKeyboard(contentEditor);

		dialog.setListener(listener);
		dialog.setItems(items);
		dialog.show(getSupportFragmentManager(), "delete_dialog_fragment");
	}

	@Override
	public void showSaveError(int code) {
		// Codes -1 and -2 re-enable the publish button and -3 re-enables the save button, each
		// with its own tip. Any other code is ignored.
		switch (code) {
			case -1:
				publishButton.setEnabled(true);
				ToastHelper.showToast(getString(com.prirenix.app000004.R.string.input_title_tip));
				break;
			case -2:
				publishButton.setEnabled(true);
				ToastHelper.showToast(getString(com.prirenix.app000004.R.string.input_content_tip));
				break;
			case -3:
				saveButton.setEnabled(true);
				ToastHelper.showToast(getString(com.prirenix.app000004.R.string.save_empty_data_tip));
				break;
		}
	}

	@Override
	public void showLinkDialog(EditorHtml dialog, boolean isEdit) {
		dialog.setListener(new EditorHtml.LinkListener() {
			@Override
			public void onConfirm(String text, String url) {
				// Both the link text and the URL are required. isEdit chooses between changing the
				// link being edited and inserting a new one. A successful confirm closes the
				// dialog through onCancel.
				if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
					if (!isEdit) {
						contentEditor.insertLink(url, text);
					} else {
						contentEditor.changeLink(url, text);
					}
					onCancel();
				} else {
					ToastHelper.showToast(getString(com.prirenix.app000004.R.string.not_empty));
				}
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show(getSupportFragmentManager(), "link_dialog_fragment");
	}

	@Override
	public void setImageReload(boolean ifReload, long id) {
		// True inserts the image for that id; false marks the existing image with that id for
		// reload.
		if (ifReload) {
			contentEditor.insertImage(id);
		} else {
			contentEditor.setImageReload(id);
		}
	}

	@Override
	public void toggleAbstract() {
		// Hiding the abstract moves focus and the keyboard to the body editor. Showing it focuses
		// the abstract field.
		if (abstractEdit.getVisibility() == View.VISIBLE) {
			abstractEdit.setVisibility(View.GONE);
			contentEditor.requestFocus();
			AppUtils.showKeyboard(contentEditor);
		} else {
			abstractEdit.setVisibility(View.VISIBLE);
			abstractEdit.requestFocus();
		}
	}

	@Override
	public void insertVideo(String url, long id, long duration, long fileSize) {
		contentEditor.insertVideo(url, id, duration, fileSize);
	}

	@Override
	public void insertImage(long id) {
		contentEditor.insertImage(id);
	}

	@Override
	public void fillDraft(ArticleDraftModel draftModel) {
		// A null draft leaves every field as it is.
		if (draftModel != null) {
			if (TextUtils.isEmpty(draftModel.getArticleTitle())) {
				titleEdit.setText("");
			} else {
				titleEdit.setText(draftModel.getArticleTitle());
			}

			// An empty draft abstract hides the field, so later saves send an empty abstract until
			// toggleAbstract shows it again.
			if (TextUtils.isEmpty(draftModel.getArticleAbstract())) {
				abstractEdit.setVisibility(View.GONE);
				abstractEdit.setText("");
			} else {
				abstractEdit.setVisibility(View.VISIBLE);
				abstractEdit.setText(draftModel.getArticleAbstract());
			}

			// An empty body is loaded with an empty image-id string as well.
			if (TextUtils.isEmpty(draftModel.getArticleContent())) {
				contentEditor.loadContent("", "");
			} else {
				contentEditor.loadContent(draftModel.getArticleContent(), draftModel.getImageIds());
			}
		}
	}

	public void setPresenter(ArticlePresenter presenter) {
		this.presenter = presenter;
		// start runs before handleIntent. onNewIntent later sends new intents to handleIntent too.
		this.presenter.start();

		this.presenter.handleIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (contentEditor != null) {
			// WebView timers are process-wide, so they are resumed here and paused in onPause
			// together with the editor itself.
			contentEditor.onResume();
			contentEditor.resumeTimers();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (null != contentEditor) {
			contentEditor.onPause();
			contentEditor.pauseTimers();
		}
	}
}
