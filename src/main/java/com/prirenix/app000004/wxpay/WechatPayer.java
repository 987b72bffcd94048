/*
 * Starts a WeChat payment from an order response. The payment fields are read from the bean's data
 * and copied one by one into a PayReq, which is sent through an IWXAPI built for the given
 * activity. The app id is registered with WeChat just before sending, using the id from the order
 * rather than any fixed value. If WeChat is not installed, no request is built and the page gets a
 * failure event instead.
 */
package com.prirenix.app000004.wxpay;

import android.app.Activity;

import com.prirenix.app000004.bean.WeChatPayBean;
import com.prirenix.app000004.event.TextEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelix.utils.toast.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * H5 打赏的微信支付：用下单返回的参数调起微信，结果由 WXPayEntryActivity 以 TextEvent 发回网页
 */
public class WechatPayer {

    public void pay(Activity activity, WeChatPayBean bean) {
        WeChatPayBean.DataBean data = bean.getData();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
        // 未安装微信时不发请求，按支付失败通知网页
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.showToast("未安装微信,无法使用微信支付");
            EventBus.getDefault().post(new TextEvent("-1"));
            return;
        }
        // Registration uses the appid the server returned, so the same id is the one signed in the
        // request below.
        wxapi.registerApp(data.getAppid());
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = data.getPackageValue();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        // Sending only hands the request to WeChat and returns at once; the outcome does not come
        // back through this method.
        wxapi.sendReq(request);
    }
}
