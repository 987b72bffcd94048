/*
 * Settings screen activity that creates SettingPresenterImpl with itself as the view, builds a
 * back-arrow title bar and gives the presenter to SettingScrollView as its day/night click
 * listener. The presenter is started in setPresenter and recycled in onDestroy, tying its EventBus
 * registration to this activity's lifetime.
 */
package com.valrelix.module.setting.main;

import android.os.Bundle;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

public class SettingActivity extends BaseActivity implements SettingView {
    private SettingScrollView scrollView;
    private SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The presenter must exist before initView passes it to the scroll view; reversing these
        // two calls would hand over null.
        setPresenter(new SettingPresenterImpl(this));
        initView();
    }

    private void initView() {
        AbstractTitleBar mSettingTitleBar = (HomeTitleBar) findViewById(R.id.setting_title_bar);
        TitleBar.Builder titleBuilder = TitleBar.newBuilder();
        titleBuilder.withContext(this);
        titleBuilder.withType(TitleBarType.NORMAL);
        titleBuilder.withIconResId(R.drawable.p_title_bar_icon_back);
        titleBuilder.withLeftIcon1ClickListener(view -> SettingActivity.this.finish());
        titleBuilder.withTitle("系统设置");
        mSettingTitleBar.setCustomTitle(titleBuilder.build());
        scrollView = (SettingScrollView) findViewById(R.id.setting_scrollview);
        scrollView.setOnDayNightClickListener(presenter);
    }

    public void setPresenter(SettingPresenter presenter) {
        this.presenter = presenter;
        // start() runs here, so setting a presenter also requests permissions and registers it on
        // EventBus.
        this.presenter.start();
    }

    @Override
    public void onWechatAuthResult(String accessToken) {
        // The value is the WeChat access token from WXHandleDataEvent.
        scrollView.handleWechatAuthResult(accessToken);
    }

    @Override
    protected void onDestroy() {
        presenter.recycle();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is refreshed each time the screen resumes, and the check skips it if the view
        // was never found.
        if (null != scrollView) {
            scrollView.refreshUiModeText();
        }

    }
}
