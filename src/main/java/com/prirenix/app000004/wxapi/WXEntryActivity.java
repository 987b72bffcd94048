/*
 * Receives WeChat SDK callbacks for sharing and login, turns each response into a toast or an
 * EventBus WXHandleDataEvent, and then closes itself. Both onCreate and onNewIntent hand the
 * intent to the SDK, which calls back onResp. A successful login posts the token request URL built
 * from the authorization code. A cancelled or failed login posts "cancel" instead, so subscribers
 * tell the two apart by the string.
 */
package com.prirenix.app000004.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelix.utils.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI wxApi;
    /**
     * Used both to register the SDK and in the token URL, so the two must name the same app.
     */
    private String appId = "YOUR_WECHAT_APP_ID";
    private String appSecret = "YOUR_WECHAT_APP_SECRET";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    //通过下面的getType区分正在分享还是正在登录
    @Override
    public void onResp(BaseResp baseResp) {
        // A response is treated as a share when its type is COMMAND_SENDMESSAGE_TO_WX, and as a
        // login otherwise. Every branch finishes the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    ToastHelper.showToast("分享取消");
                    finish();
                } else {
                    EventBus.getDefault().post(new WXHandleDataEvent("cancel"));
                    finish();
                }
                break;
            // Shows a toast for both share and login, and posts no event in either case.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastHelper.showToast("授权失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    ToastHelper.showToast("分享成功");
                    finish();
                } else {
                    // Only non-share responses reach this point, and the cast assumes they are
                    // SendAuth.Resp.
                    String code = ((SendAuth.Resp) baseResp).code;
                    StringBuffer sb = new StringBuffer();
                    // The base address comes from a system property, with a default host when it
                    // is unset. The query then adds the app id, secret, code and grant type. For
                    // example, code "abc" ends the URL with
                    // "&code=abc&grant_type=authorization_code".
                    sb.append(System.getProperty("wechat.api.url", "https://api.weixin.qq.com") + "/sns/oauth2/access_token");
                    sb.append("?appid=" + appId);
                    sb.append("&secret=" + appSecret);
                    sb.append("&code=" + code);
                    sb.append("&grant_type=authorization_code");
                    EventBus.getDefault().post(new WXHandleDataEvent(sb.toString()));
                    finish();
                }
                break;
            // Any other error code is handled like a cancel.
            default:
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    ToastHelper.showToast("分享失败");
                    finish();
                } else {
                    EventBus.getDefault().post(new WXHandleDataEvent("cancel"));
                    finish();
                }
                break;
        }
    }

}
