/*
 * Starts Alipay or WeChat payments and passes outcomes to one PayCallback as a channel, a result
 * and a message. Alipay runs on a worker thread, and its result map comes back through a Handler
 * on the main looper. WeChat outcomes, and the case where WeChat is not installed, arrive as
 * PaymentResultEvent posts. This instance receives those on the main thread once the constructor
 * has registered it with EventBus. Call unregister when finished, so that the bus drops this
 * instance and the callback is cleared; results that arrive later are ignored.
 */
package com.valrelix.module.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.prirenix.app000004.alipay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelix.event.PaymentResultEvent;
import com.valrelix.model.payment.WechatPayRequestModel;
import com.valrelix.user.ThreadUtils;
import com.valrelix.utils.toast.ToastHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PaymentManager {
    private PayCallback callback;

    /**
     * A message with what set to 1 carries the Alipay result map, and every outcome is reported on
     * channel 1. Status 9000 becomes result 0 with the SDK's result text, 6001 becomes -2, and any
     * other status becomes -1.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // The callback is read when the result arrives, so a payment that finishes
                    // after unregister is dropped.
                    if (callback == null) {
                        return;
                    }
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        callback.onPayResult(1, 0, payResult.getResult());
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消
                        callback.onPayResult(1, -2, "取消支付");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        callback.onPayResult(1, -1, "支付失败");
                    }
                    break;
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelPaymentResultEvent(PaymentResultEvent event) {
        if (callback == null) {
            return;
        }
        callback.onPayResult(event.getChannel(), event.getResult(), event.getMessage());
    }

    public final void payWithAlipay(Activity activity, String orderInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs on a worker thread and posts the
        // map back to mainHandler.
        ThreadUtils.execute(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, false);
            Message msg = mainHandler.obtainMessage();
            msg.obj = result;
            msg.what = 1;
            mainHandler.sendMessage(msg);
        });
    }

    public final void payWithWechat(Context context, WechatPayRequestModel model) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        // When WeChat is not installed, a toast is shown and an event with channel 2 and result 3
        // is posted. That event reaches the callback through handelPaymentResultEvent.
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.showToast("未安装微信,无法使用微信支付");
            EventBus.getDefault().post(new PaymentResultEvent(2, 3, "支付成功"));
            return;
        }

        // The app id is registered with the SDK first. Then every request field is copied
        // unchanged from the model and the request is sent.
        wxapi.registerApp(model.getAppId());
        PayReq request = new PayReq();
        request.appId = model.getAppId();
        request.partnerId = model.getPartnerId();
        request.prepayId = model.getPrepayId();
        request.packageValue = model.getPackageValue();
        request.nonceStr = model.getNonceStr();
        request.timeStamp = model.getTimestamp();
        request.sign = model.getSign();
        wxapi.sendReq(request);
    }

    public final void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (callback != null) {
            callback = null;
        }
    }

    public interface PayCallback {
        void onPayResult(int channel, int result, String message);
    }

    public PaymentManager(PayCallback callback) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.callback = callback;
    }
}
