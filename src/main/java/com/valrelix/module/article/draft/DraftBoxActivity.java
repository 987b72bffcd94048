/*
 * Shows the signed-in user's saved article drafts and offers a manage mode for deleting several
 * drafts at once. The title-bar button turns manage mode on and off, and keeps the current on/off
 * state as a Boolean in its view tag. This screen keeps `allSelected` and `selectedCount` for the
 * bottom menu. `DraftBoxList` and the adapter call back into it through `onSelectionChanged`,
 * `resetManageState`, `exitManageMode` and `setRightButtonVisible`. Those callbacks use views
 * found in `initView`, so `onCreate` must run first; `onResume` then asks the list to load.
 */
package com.valrelix.module.article.draft;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

public class DraftBoxActivity extends BaseActivity {

    /**
     * `allSelected` mirrors the select-all icon, and `selectedCount` counts the drafts ticked in
     * manage mode. The delete button refuses to act while the count is 0.
     */
    private boolean allSelected = false;
    private int selectedCount = 0;
    private CommonTitleBar titleBar;
    private TextView rightTextButton;
    private DraftBoxList draftList;

    private ImageView selectAllIcon;
    private RelativeLayout manageMenu;
    private TextView deleteButton;

    /**
     * Shows or hides the bottom menu and switches the list's edit mode with it. Leaving edit mode
     * also clears every draft's selected flag in the adapter.
     */
    private void setManageMenuVisible(boolean yes) {
        manageMenu.setVisibility(yes ? View.VISIBLE : View.GONE);
        draftList.setEditMode(yes);
    }

    private void initView() {
        titleBar = this.findViewById(R.id.title_bar);
        TitleBar.Builder mBuilder = TitleBar.newBuilder();
        mBuilder.withContext(this);
        mBuilder.withType(TitleBarType.NORMAL_AND_BUTTON);
        mBuilder.withIconResId(R.drawable.title_bar_icon_back);
        mBuilder.withLeftIcon1ClickListener(v -> finish());

        mBuilder.withTitle(getString(R.string.draft_box));
        mBuilder.withBtnStr(getString(R.string.manager));
        // The tapped view's tag records whether manage mode is on. A missing tag counts as off, so
        // the first tap enters manage mode. Leaving manage mode resets the counter, the icon and
        // the delete label.
        mBuilder.withOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()){
                return;
            }

            boolean manageMenuVisible;
            if (v.getTag() != null) {
                manageMenuVisible = (boolean) v.getTag();
            } else {
                manageMenuVisible = false;
            }
            if (manageMenuVisible) {
                ((TextView) v).setText(R.string.manager);
                allSelected = false;
                selectedCount = 0;
                selectAllIcon.setSelected(false);
                deleteButton.setText(R.string.delete);
            } else {
                ((TextView) v).setText(com.valrelix.imagelib.R.string.cancel);
            }
            // The flipped state is stored before the menu changes, so the next tap reads the mode
            // that is now showing.
            v.setTag(!manageMenuVisible);
            setManageMenuVisible(!manageMenuVisible);
        });
        titleBar.setCustomTitle(mBuilder.build());
        // `exitManageMode` and `setRightButtonVisible` use this button later to hide it and to
        // reset its text and tag.
        rightTextButton = titleBar.findViewById(R.id.title_bar_right_text_btn);
        draftList = findViewById(R.id.rl_draft_list);
        manageMenu = findViewById(R.id.rl_manager_menu);
        manageMenu.setVisibility(View.GONE);
        selectAllIcon = manageMenu.findViewById(R.id.iv_btn_select_all);
        // Toggles selection of every draft. When selecting, the count becomes the full list size,
        // so with 5 drafts the delete label shows 5. When clearing, the count goes back to 0.
        selectAllIcon.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()){
                return;
            }

            allSelected = !allSelected;
            selectAllIcon.setSelected(allSelected);
            draftList.setAllSelected(allSelected);
            if (allSelected) {
                selectedCount = draftList.getCount();
                deleteButton.setText(String.format("删除(%d)", selectedCount));
            } else {
                deleteButton.setText(R.string.delete);
                selectedCount = 0;
            }
        });
        TextView selectAllText = manageMenu.findViewById(R.id.tv_btn_select_all);
        // Tapping the text does exactly what tapping the select-all icon does.
        selectAllText.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()){
                return;
            }

            allSelected = !allSelected;
            selectAllIcon.setSelected(allSelected);
            draftList.setAllSelected(allSelected);
            if (allSelected) {
                selectedCount = draftList.getCount();
                deleteButton.setText(String.format("删除(%d)", selectedCount));
            } else {
                deleteButton.setText(R.string.delete);
                selectedCount = 0;
            }
        });
        // `deleteButton` is assigned after the listeners above that use it. This is fine because
        // they only run on taps, which come after `initView` returns.
        deleteButton = manageMenu.findViewById(R.id.tv_btn_delete);
        deleteButton.setOnClickListener(v -> {
            // With no draft selected, a toast is shown instead of the confirmation dialog.
            if (selectedCount > 0) {
                draftList.confirmDeleteSelected();
            } else {
                ToastHelper.showToast("您未选择任何草稿！");
            }
        });
    }

    /**
     * Runs after a reload, or after a bulk delete that leaves rows. It clears the counters and the
     * label but keeps manage mode on.
     */
    public void resetManageState() {
        deleteButton.setText(R.string.delete);
        allSelected = false;
        selectedCount = 0;
        selectAllIcon.setSelected(false);
    }

    /**
     * Runs when the list becomes empty. It hides the manage button and resets its text and tag to
     * "off", hides the menu, and shows the empty view.
     */
    public void exitManageMode() {
        rightTextButton.setVisibility(View.GONE);
        rightTextButton.setText(R.string.manager);
        rightTextButton.setTag(false);
        allSelected = false;
        selectedCount = 0;
        selectAllIcon.setSelected(false);
        deleteButton.setText(R.string.delete);
        setManageMenuVisible(false);
        draftList.showEmpty();
    }

    public void setRightButtonVisible(boolean visible) {
        rightTextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each row tap adjusts the count by one. The select-all icon lights only when the count equals
     * the list size, for example 3 of 3. Any unselect turns the icon off. `allSelected` is then
     * copied from the icon so the next select-all tap toggles the right way.
     */
    public void onSelectionChanged(String type) {
        if (TextUtils.equals("selected", type)) {
            selectedCount++;
            selectAllIcon.setSelected(selectedCount == draftList.getCount());
            deleteButton.setText(String.format("删除(%d)", selectedCount));
        } else if (TextUtils.equals("unselected", type)) {
            selectedCount--;
            selectAllIcon.setSelected(false);
            if (selectedCount <= 0) {
                deleteButton.setText(R.string.delete);
            } else {
                deleteButton.setText(String.format("删除(%d)", selectedCount));
            }
        }
        allSelected = selectAllIcon.isSelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_box);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. `loadDrafts` returns early when rows are already shown.
        draftList.loadDrafts(this);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status-bar text is dark in day mode and light in night mode.
        immersionBar.statusBarDarkFont(!UiModeManager.isNightMode());
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true);
        immersionBar.statusBarColor(com.valrelix.ui.R.color.card_color_01);
        immersionBar.init();
    }

}
