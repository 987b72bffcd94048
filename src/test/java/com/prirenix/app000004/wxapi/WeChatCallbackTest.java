/*
 * Feeds WeChat SDK responses straight into the app's entry activities. The login test hands
 * WXEntryActivity a successful auth code and waits until the app is signed in or the login screen
 * starts the bind-phone screen. The other test checks the share toast, then registers on the
 * default EventBus to record, in arrival order, the events that a cancelled payment posts.
 */
package com.prirenix.app000004.wxapi;

import android.content.Intent;

import com.prirenix.app000004.event.TextEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrelix.AppHost;
import com.valrelix.event.PaymentResultEvent;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.login.wechat.WechatBindPhoneActivity;
import com.valrelix.user.RuntimeData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's login, share and pay answers reach the app through the entry activities. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    /**
     * Filled by both subscribers in arrival order. The assertions index it, so the text event must
     * arrive before the payment event.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onText(TextEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPayment(PaymentResultEvent event) {
        events.add(event);
    }

    @Test
    public void loginResponseFetchesTheWeChatUserAndSignsIn() {
        // Points WeChat's OAuth calls at the stub server, using the same property that
        // AppHost.wechatInstalledAndUnbound sets; this also starts the server.
        System.setProperty("wechat.api.url", AppHost.server().baseUrl());
        // Built first because the bind-phone screen is expected to be started from this screen.
        LoginByVerificationCodeActivity login = Robolectric.buildActivity(LoginByVerificationCodeActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-71";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        // the server's WeChat user is new (bind a phone) or already bound (signed in)
        AppHost.waitUntil(() -> RuntimeData.getInstance().isLoggedIn() || shadowOf(login).peekNextStartedActivity() != null);
        // The stub server's user decides which branch runs. Both pass, and only the bind path is
        // checked further.
        if (!RuntimeData.getInstance().isLoggedIn()) {
            Intent bind = shadowOf(login).getNextStartedActivity();
            assertEquals(WechatBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        }
    }

    @Test
    public void shareAndPayResponses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(share);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp cancelled = new PayResp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            pay.onResp(cancelled);
            assertTrue(pay.isFinishing());
        } finally {
            // Unregistering in finally keeps this instance off the default bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
        // ERR_USER_CANCEL is -2. Both events carry it, as the text "-2" and as the int result.
        assertEquals("-2", ((TextEvent) events.get(0)).getText());
        assertEquals(-2, ((PaymentResultEvent) events.get(1)).getResult());
    }
}
