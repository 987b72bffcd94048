/*
 * Copies three keys from the map that PayTask.payV2 returns into fields exposed by getters;
 * AlipayPayer reads only the status.
 */
package com.prirenix.app000004.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果：resultStatus 为 "9000" 表示支付成功，"6001" 表示用户取消
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, which AlipayPayer maps to a failed payment.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
