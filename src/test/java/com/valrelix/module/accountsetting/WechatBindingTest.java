package com.valrelix.module.accountsetting;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.setting.main.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: unbind WeChat from the Settings switch and from account settings; binding needs the WeChat client. */
@RunWith(RobolectricTestRunner.class)
public class WechatBindingTest {

    @Test
    public void unbindsWechatFromSettingsAndAccountSettings() {
        String phone = "13800000012";
        AppHost.login(phone);
        bindOnServer(phone, "wx_test_0012");
        SettingActivity setting = openSettings();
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

        // binding again goes to the WeChat client, which this device lacks
        account.findViewById(R.id.ll_wx_bind).performClick();
        AppHost.waitUntil(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(accountSwitch.isChecked());
    }

    private static void bindOnServer(String phone, String wechatId) {
        synchronized (AppHost.server().state()) {
            AppHost.server().state().userByPhone(phone).wxId = wechatId;
        }
        assertEquals(wechatId, AppHost.server().user(phone).get("wxId"));
    }

    private static SettingActivity openSettings() {
        HomeActivity home = AppHost.home();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
        AppHost.idleFor(500);
        home.findViewById(R.id.right_icon_01_container).performClick();
        return AppHost.follow(home);
    }
}
