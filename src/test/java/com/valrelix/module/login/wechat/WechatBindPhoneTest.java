package com.valrelix.module.login.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.wxapi.WXEntryActivity;
import com.valrelix.AppHost;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.widget.dialog.WechatBindPhoneDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with WeChat, bind a phone, or replace the WeChat of a phone that has another.
 * WeChat itself is a package in Robolectric's package manager (the app creates the SDK without the
 * signature check, so the SDK only asks whether the package is there); the test answers the SDK's
 * request the way WeChat does, with an intent to the app's WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatBindPhoneTest {

    private static final String WECHAT = "unStubWx0001";

    @Before
    public void wechatInstalledAndUnbound() {
        AppHost.wechatInstalledAndUnbound(WECHAT);
        RuntimeData.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wechatLoginBindsANewPhone() {
        String phone = "13900000701";
        WechatBindPhoneActivity bind = wechatLogin();
        // the box stands beside the whole consent sentence, once
        List<String> texts = AppHost.texts(bind.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("我已阅读并同意") && !texts.contains("同意"));
        enterPhoneAndCode(bind, phone);
        bind.findViewById(R.id.btn_regist).performClick();

        AppHost.waitUntil(() -> RuntimeData.getInstance().isLoggedIn());
        assertEquals(phone, RuntimeData.getInstance().getUser().getPhoneNumber());
        assertEquals(WECHAT, AppHost.server().user(phone).get("wxId"));
        assertEquals("微信用户阿风", AppHost.server().user(phone).get("nickname"));
        // WeChat's sex 1 is male, which the app sends as 1
        assertEquals("1", AppHost.server().state().wechat.get(WECHAT).get("sex"));
    }

    @Test
    public void phoneWithAnotherWechatShowsTheOldAccountOrTakesThisWechat() {
        String phone = "13900000702";
        AppHost.login(phone);
        synchronized (AppHost.server().state()) {
            AppHost.server().state().userByPhone(phone).wxId = "unOtherWx0702";
        }
        String oldName = (String) AppHost.server().user(phone).get("nickname");
        RuntimeData.getInstance().logout(RuntimeEnvironment.getApplication());

        WechatBindPhoneActivity bind = wechatLogin();
        enterPhoneAndCode(bind, phone);
        bind.findViewById(R.id.btn_regist).performClick();
        AppHost.waitUntil(() -> AppHost.latestDialog() instanceof WechatBindPhoneDialog);
        Dialog choice = AppHost.latestDialog();

        choice.findViewById(R.id.look_old_infor).performClick();
        Activity old = AppHost.follow(bind);
        assertTrue(old instanceof LookOldInforActivity);
        assertTrue(AppHost.texts(old.getWindow().getDecorView()).contains(oldName));

        choice.findViewById(R.id.bind_current_phone).performClick();
        AppHost.waitUntil(() -> RuntimeData.getInstance().isLoggedIn());
        assertEquals(phone, RuntimeData.getInstance().getUser().getPhoneNumber());
        assertEquals(WECHAT, AppHost.server().user(phone).get("wxId"));
    }

    /** From Home's My tab to the login page, taps WeChat and answers as WeChat; returns the bind-phone page. */
    private static WechatBindPhoneActivity wechatLogin() {
        HomeActivity home = AppHost.home();
        AppHost.openMy(home);
        home.findViewById(R.id.right_icon_01_container).performClick();
        LoginByVerificationCodeActivity login = AppHost.follow(home);

        login.findViewById(R.id.ll_mine_login_avatar).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        WXEntryActivity entry = AppHost.wechatAnswers(request, "wx-code-7");
        assertTrue(entry.isFinishing());

        AppHost.waitForStarted(login);
        return AppHost.follow(login);
    }

    private static void enterPhoneAndCode(WechatBindPhoneActivity bind, String phone) {
        ((EditText) bind.findViewById(R.id.et_regist_phone)).setText(phone);
        bind.findViewById(R.id.tv_timer).performClick();
        // the countdown starts once the server has sent the code
        AppHost.waitUntil(() -> ((TextView) bind.findViewById(R.id.tv_timer)).getText().toString().endsWith("秒后重新发送"));
        ((EditText) bind.findViewById(R.id.et_regist_code)).setText(AppHost.server().lastSmsCode(phone));
        ((CheckBox) bind.findViewById(R.id.if_agree_privacy_cb)).setChecked(true);
    }
}
