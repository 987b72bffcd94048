/*
 * Base activity that sets up the status bar through ImmersionBar, installs the UiMode layout
 * inflater, and creates the settings instance and two dialogs in onCreate. Flags set by subclasses
 * before onCreate decide the bar style and the slide transitions, and refreshTheme applies the bar
 * again when the theme changes. showWaitDialog() and hideWaitDialog drive the LoadingDialog.
 * showWaitDialog(String) and showErrorTip drive the TipDialog, which dismissDialog closes.
 * Picture-selector results are checked and then posted on EventBus as a PictureSelectorEvent.
 */
package com.valrelix.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.obribex.uimode.api.ThemeAware;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.progressdialog.TipDialog;
import com.valrelix.event.PictureSelectorEvent;
import com.valrelix.imagelib.ActivityFragmentHolder;
import com.valrelix.imagelib.MediaUtils2;
import com.valrelix.uimode.UiModeInflater;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends SwipeBackActivity implements ThemeAware {

    protected SettingsManager userManager;
    /**
     * Both fields point to the same SettingsManager instance.
     */
    protected SettingsManager preferences;
    protected TipDialog progressDialog;
    protected LoadingDialog waitDialog;

    /**
     * These flags are read in onCreate before super.onCreate, so subclasses must set them first.
     * Setting them later has no effect until refreshTheme() runs again.
     */
    protected boolean fitsSystemWindow = false;
    protected boolean fullScreen = false;
    /**
     * A color resource id rather than a color value; it is handed to ImmersionBar's
     * statusBarColor.
     */
    protected int statusBarColor = R.color.app_common_bg;
    /**
     * When true, onCreate plays left_in/left_out and finish plays right_in/right_out.
     */
    protected boolean slideAnimation = false;
    protected boolean immersionEnabled = true;

    protected void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    protected void setFitsSystemWindow(boolean fitsSystemWindow) {
        this.fitsSystemWindow = fitsSystemWindow;
    }

    /**
     * false stops refreshTheme() from applying the ImmersionBar settings again.
     */
    protected void setImmersionEnabled(boolean immersionEnabled) {
        this.immersionEnabled = immersionEnabled;
    }

    /**
     * false removes the window title; must be called before setContentView.
     */
    protected void setTitleBarEnabled(boolean enabled) {
        if (!enabled) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Does nothing before onCreate has built the dialog or while it is already showing, so
     * repeated calls never open a second one.
     */
    public void showWaitDialog() {
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * Shows the tip dialog as a loading tip with the message; dismissDialog closes it.
     */
    public void showWaitDialog(String message) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTip(message, 1);
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void setSlideAnimation(boolean slideAnimation) {
        this.slideAnimation = slideAnimation;
    }

    @Override
    public void finish() {
        super.finish();

        // The exit transition is set after super.finish so it replaces the default closing
        // animation.
        if (slideAnimation) {
            this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 with RESULT_OK is handled; any other result passes through
        // untouched.
        if (resultCode == RESULT_OK && requestCode == 188) {
            try {
                // The results are copied into an ArrayList so the iterator below can remove
                // entries.
                List<LocalMedia> localMedias = new ArrayList<>(ActivityFragmentHolder.getResultMedia(data));
                Iterator<LocalMedia> iterator = localMedias.iterator();
                while (iterator.hasNext()) {//如果图片本地文件不存在则去除掉
                    LocalMedia next = iterator.next();
                    String localPath;
                    // The path is replaced with the one MediaUtils2 resolves before the existence
                    // check, so subscribers receive the resolved paths.
                    localPath = MediaUtils2.getMediaPath(next);
                    next.setPath(localPath);
                    File file = new File(next.getPath());
                    if (!file.exists()) {
                        iterator.remove();
                    }
                }
                // The event is posted even when every item was dropped, and then it carries an
                // empty list.
                PictureSelectorEvent event = new PictureSelectorEvent();
                event.setMediaList(localMedias);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (slideAnimation) {
            this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        // Bar setup and parseIntent run before super.onCreate, so parseIntent overrides must not
        // use userManager, preferences or the dialogs, which are created afterwards.
        initImmersionBar();
        parseIntent(getIntent());
        // Installed before super.onCreate, ahead of any layout inflation that the superclass or a
        // subclass starts.
        UiModeInflater.install(getLayoutInflater());
        super.onCreate(savedInstanceState);
        userManager = SettingsManager.getInstance(this);
        preferences = userManager;
        progressDialog = new TipDialog(this);
        waitDialog = new LoadingDialog(this);
    }

    protected void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    @Override
    public void refreshTheme() {
        // With immersion disabled, a theme change leaves the status bar as it was.
        if (!immersionEnabled) {
            return;
        }
        ImmersionBar mImmersionBar = ImmersionBar.with(this);

        // Dark status-bar icons in day mode, light ones in night mode.
        mImmersionBar.statusBarDarkFont(!UiModeManager.isNightMode());

        mImmersionBar.fitsSystemWindows(fitsSystemWindow);

        mImmersionBar.statusBarColor(statusBarColor);

        mImmersionBar.init();
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /*
     * 初始化 ImmersionBar
     */
    protected void initImmersionBar() {
        // Full-screen activities get ImmersionBar's defaults only, so the flags, color and
        // keyboard handling below are skipped.
        if (fullScreen) {
            ImmersionBar.with(this).init();
        } else {
            ImmersionBar mImmersionBar = ImmersionBar.with(this);

            mImmersionBar.statusBarDarkFont(!UiModeManager.isNightMode());

            mImmersionBar.fitsSystemWindows(fitsSystemWindow);

            // Lets ImmersionBar adjust the layout when the soft keyboard opens. refreshTheme does
            // not set this again.
            mImmersionBar.keyboardEnable(true);

            mImmersionBar.statusBarColor(statusBarColor);

            mImmersionBar.init();
        }
    }

    /**
     * Empty hook for subclasses to read the launching intent. It runs before super.onCreate.
     */
    protected void parseIntent(Intent intent) {

    }

    /**
     * The empty override does not call super, so the superclass's default state saving does not
     * run for these activities.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Behaves exactly like showWaitDialog(String): the message appears in the TipDialog until
     * dismissDialog.
     */
    public void showErrorTip(String message) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTip(message, 1);
            progressDialog.show();
        }
    }

}
