// Stand-in for the Alipay SDK: PayTask, pays nothing and answers "user cancelled" (6001) unless a test set the next answer; written from the app's calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next payV2 call only. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = new HashMap<>(nextResult);
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
