/*
 * Lets the user pick light or dark display mode. Three selectable image views act as a radio
 * group: clicking one selects it and deselects the other two. The starting selection comes from
 * UiModeManager.isNightMode. Light and dark clicks go through applyUiMode, which stores the mode,
 * rebuilds the toast style and posts a UiModeChangeEvent for other screens. The follow-system row
 * is hidden, and clicking it only changes the selection.
 */
package com.valrelix.module.setting.second;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hjq.toast.ToastUtils;
import com.prirenix.app000004.R;
import com.valrelix.event.UiModeChangeEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.uimode.ValrelixMaskImageView;
import com.valrelix.utils.toast.AppToastStyle;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 模式样式设置
 */

public class UiModeSettingActivity extends BaseActivity {

    private ValrelixMaskImageView followSystemView;
    private ValrelixMaskImageView lightModeView;
    private ValrelixMaskImageView darkModeView;
    private LinearLayout followSystemLayout;

    /**
     * 初始化控件
     */
    private void initView() {
        AbstractTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withTitle(getString(R.string.ui_mode_setting));
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        titleBar.setCustomTitle(builder.build());

        followSystemLayout = findViewById(R.id.ll_follow_system);
        //隐藏跟随系统选项
        followSystemLayout.setVisibility(View.GONE);
        followSystemView = findViewById(R.id.setting_item_switch_follow_system);
        lightModeView = findViewById(R.id.setting_item_switch_light_mode);
        darkModeView = findViewById(R.id.setting_item_switch_dark_mode);

        // Follow-system is never selected at start; the choice is only between light and dark.
        if (UiModeManager.isNightMode()) {
            lightModeView.setSelected(false);
            darkModeView.setSelected(true);
            followSystemView.setSelected(false);
        } else {
            lightModeView.setSelected(true);
            darkModeView.setSelected(false);
            followSystemView.setSelected(false);
        }
        // Does not call applyUiMode, so the stored mode stays as it was.
        followSystemView.setOnClickListener(v -> {
            lightModeView.setSelected(false);
            darkModeView.setSelected(false);
            followSystemView.setSelected(true);
        });
        lightModeView.setOnClickListener(v -> {
            lightModeView.setSelected(true);
            darkModeView.setSelected(false);
            followSystemView.setSelected(false);
            // Passing 1 falls to the default branch of applyUiMode, which means day mode.
            applyUiMode(1);
        });
        darkModeView.setOnClickListener(v -> {
            lightModeView.setSelected(false);
            darkModeView.setSelected(true);
            followSystemView.setSelected(false);
            applyUiMode(2);
        });
    }

    /***
     * 设置明暗亮模式
     * @param uiMode 2 为夜间模式，其他值为日间模式
     */
    private void applyUiMode(int uiMode) {
        // Only 2 turns night mode on. 1, 0 or any other value sets day mode.
        switch (uiMode){
            case 2:
                UiModeManager.setNightMode(true);
                break;
            default:
                UiModeManager.setNightMode(false);
                break;
        }
        //Toast的气泡配置
        ToastUtils.initStyle(new  AppToastStyle(this));
        // Posted last, after the mode and toast style are updated, so subscribers see the new
        // state.
        EventBus.getDefault().post(new UiModeChangeEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mode_setting);
        initView();
    }
}
