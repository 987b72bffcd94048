package com.valrelix.module.accountsetting;

import android.content.Intent;
import android.widget.CompoundButton;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.setting.main.SettingActivity;
import com.valrelix.module.setting.main.SettingHubTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bind WeChat from the Settings switch (WeChat is a bare package in Robolectric's package manager and
 * the test answers the SDK's request as WeChat does); unbind it from the Settings switch and from account settings,
 * and bind it again from account settings (through ShareSDK).
 */
@RunWith(RobolectricTestRunner.class)
public class WechatBindingTest {

    private static final String WECHAT = "unStubWx0001";

    @Before
    public void wechatInstalledAndUnbound() {
        AppHost.wechatInstalledAndUnbound(WECHAT);
    }

    @Test
    public void bindsWechatFromTheSettingsSwitch() {
        String phone = "13800000112";
        // the finished login screen is destroyed in the app, so it no longer hears WeChat's answer
        EventBus.getDefault().unregister(AppHost.login(phone));
        SettingActivity setting = SettingHubTest.openSettings();
        CompoundButton settingSwitch = setting.findViewById(R.id.switch_default_wechat_bind);
        // the switch listens once the screen has read the user from the server
        AppHost.waitUntil(() -> ReflectionHelpers.getField(settingSwitch, "mOnCheckedChangeListener") != null);

        settingSwitch.setChecked(true);
        Intent request = AppHost.waitForStarted(setting);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        AppHost.wechatAnswers(request, "wx-code-12");
        AppHost.waitUntil(() -> WECHAT.equals(AppHost.server().user(phone).get("wxId")));
        AppHost.waitUntil(settingSwitch::isChecked);
        // WeChat's sex 1 is male, which the app sends as 1
        assertEquals("1", AppHost.server().state().wechat.get(WECHAT).get("sex"));
    }

    @Test
    public void settingsSwitchTurnsBackOffWithoutWechat() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        AppHost.login("13800000113");
        SettingActivity setting = SettingHubTest.openSettings();
        CompoundButton settingSwitch = setting.findViewById(R.id.switch_default_wechat_bind);
        AppHost.waitUntil(() -> ReflectionHelpers.getField(settingSwitch, "mOnCheckedChangeListener") != null);

        settingSwitch.setChecked(true);
        assertEquals("未安装该应用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(settingSwitch.isChecked());
    }

    @Test
    public void unbindsWechatFromSettingsAndAccountSettingsThenBindsItThere() {
        String phone = "13800000012";
        AppHost.login(phone);
        bindOnServer(phone, "wx_test_0012");
        SettingActivity setting = SettingHubTest.openSettings();
        CompoundButton settingSwitch = setting.findViewById(R.id.switch_default_wechat_bind);
        AppHost.waitUntil(settingSwitch::isChecked);
        settingSwitch.setChecked(false);
        shadowOf(setting.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.unbind_wechat_tv).performClick();
        AppHost.waitUntil(() -> AppHost.server().user(phone).get("wxId") == null);
        assertFalse(settingSwitch.isChecked());

        bindOnServer(phone, "wx_test_0012");
        setting.findViewById(R.id.tv_account_safe).performClick();
        AccountSettingActivity account = AppHost.follow(setting);
        CompoundButton accountSwitch = account.findViewById(R.id.switch_default_wechat_bind);
        AppHost.waitUntil(accountSwitch::isChecked);
        account.findViewById(R.id.ll_wx_bind).performClick();
        shadowOf(account.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.unbind_wechat_tv).performClick();
        AppHost.waitUntil(() -> !accountSwitch.isChecked());
        assertNull(AppHost.server().user(phone).get("wxId"));

        // binding again authorises with WeChat through ShareSDK and sends its id to the server
        account.findViewById(R.id.ll_wx_bind).performClick();
        AppHost.waitUntil(accountSwitch::isChecked);
        assertEquals(WECHAT, AppHost.server().user(phone).get("wxId"));
    }

    private static void bindOnServer(String phone, String wechatId) {
        synchronized (AppHost.server().state()) {
            AppHost.server().state().userByPhone(phone).wxId = wechatId;
        }
        assertEquals(wechatId, AppHost.server().user(phone).get("wxId"));
    }
}
