/*
 * Shows the notification settings screen: a master switch that mirrors whether the system lets the
 * app post notifications, plus three topic push switches. On every resume the real permission
 * state is read and written into the master switch. When notifications are off, an intro text
 * appears and all three topic switches are forced off. All four switches share one listener. The
 * listener is detached around every programmatic setChecked call, so syncing the screen never
 * looks like a user toggle.
 */
package com.valrelix.module.setting.second;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.NotificationUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;

public class NotificationSettingActivity extends BaseActivity {

    private TextView introView;
    private Switch notificationSwitch;
    private Switch columnPushSwitch;
    private Switch keyNewsPushSwitch;
    private Switch fastNewsPushSwitch;
    /**
     * Dispatches on the view id of the switch that changed. Flipping the master switch either way
     * opens the system notification settings. Each topic switch only shows a toast with its label;
     * nothing is stored.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.notification_switch:
                    // The switch's new checked state is not saved here. When the user comes back,
                    // onResume overwrites it with whatever the system now reports.
                    NotificationUtils.openNotificationSettings(getApplicationContext());
                    break;
                case R.id.column_push_switch:
                    ToastHelper.showToast("专栏推送");
                    break;
                case R.id.key_news_push_switch:
                    ToastHelper.showToast("要闻推送");
                    break;
                case R.id.fast_news_push_switch:
                    ToastHelper.showToast("快讯推送");
                    break;
            }
        }
    };

    /**
     * Uses the application context rather than this activity. If the lookup throws, the exception
     * is logged and false is returned, so a failure is shown as notifications disabled.
     */
    private boolean isNotificationEnabled() {
        boolean isEnable = false;
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(MyApplication.getApplication());
            isEnable = notification.areNotificationsEnabled();
        } catch (Exception e) {
            AppLog.exception(NotificationSettingActivity.class.getSimpleName(), e);
        }
        return isEnable;
    }

    /**
     * Needs the inflated layout, so onCreate calls it right after setContentView. It must also run
     * before onResume, which reads the switch fields it assigns.
     */
    private void initView() {
        AbstractTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withTitle(getString(R.string.notification_setting));
        builder.withIconResId(R.drawable.p_title_bar_icon_back);
        builder.withLeftIcon1ClickListener(v -> finish());
        titleBar.setCustomTitle(builder.build());

        introView = findViewById(R.id.notification_switch_intro);
        notificationSwitch = findViewById(R.id.notification_switch);
        columnPushSwitch = findViewById(R.id.column_push_switch);
        keyNewsPushSwitch = findViewById(R.id.key_news_push_switch);
        fastNewsPushSwitch = findViewById(R.id.fast_news_push_switch);
        notificationSwitch.setOnCheckedChangeListener(switchListener);
        columnPushSwitch.setOnCheckedChangeListener(switchListener);
        keyNewsPushSwitch.setOnCheckedChangeListener(switchListener);
        fastNewsPushSwitch.setOnCheckedChangeListener(switchListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the sync if the views were never bound.
        if (notificationSwitch != null) {
            boolean notificationEnable = isNotificationEnabled();
            // Without detaching first, setChecked would fire switchListener and reopen the system
            // settings screen on every resume.
            notificationSwitch.setOnCheckedChangeListener(null);
            notificationSwitch.setChecked(notificationEnable);
            notificationSwitch.setOnCheckedChangeListener(switchListener);
            // Only the disabled case touches the topic switches, each silenced the same way. When
            // notifications are enabled, the topic switches keep whatever state they had.
            if (!notificationEnable) {
                introView.setVisibility(View.VISIBLE);
                columnPushSwitch.setOnCheckedChangeListener(null);
                keyNewsPushSwitch.setOnCheckedChangeListener(null);
                fastNewsPushSwitch.setOnCheckedChangeListener(null);
                columnPushSwitch.setChecked(false);
                keyNewsPushSwitch.setChecked(false);
                fastNewsPushSwitch.setChecked(false);
                columnPushSwitch.setOnCheckedChangeListener(switchListener);
                keyNewsPushSwitch.setOnCheckedChangeListener(switchListener);
                fastNewsPushSwitch.setOnCheckedChangeListener(switchListener);
            } else {
                introView.setVisibility(View.GONE);
            }
        }
    }
}
