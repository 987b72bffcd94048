/*
 * Runs an Alipay payment on a worker thread and reports the outcome to a BridgeWebView2 on the
 * main thread. pay hands the SDK call to ThreadUtils.execute, then posts the mapping of the status
 * to a callback through a Handler bound to the main looper.
 */
package com.prirenix.app000004.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valrelix.user.ThreadUtils;
import com.valrelix.widget.webview.BridgeWebView2;

import java.util.Map;

/**
 * H5 打赏的支付宝支付：在后台线程调起支付宝，结果在主线程回调给网页（onPaySuccess / onPayFailed）。
 * 失败码与微信一致：-2 用户取消，-1 支付失败。
 */
public class AlipayPayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void pay(Activity activity, BridgeWebView2 callback, String orderInfo) {
        ThreadUtils.execute(() -> {
            PayTask payTask = new PayTask(activity);
            // payV2 blocks until the payment screen returns, so it has to stay on the worker
            // thread.
            Map<String, String> result = payTask.payV2(orderInfo, true);
            mainHandler.post(() -> {
                String resultStatus = new PayResult(result).getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onPaySuccess();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    callback.onPayFailed(-2);
                } else {
                    // Any other status counts as a failure, including null, which a null result
                    // map produces.
                    callback.onPayFailed(-1);
                }
            });
        });
    }
}
