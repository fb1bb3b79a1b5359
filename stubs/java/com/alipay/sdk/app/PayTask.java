/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (billing; not on Maven Central, not
 * rebuilt). payV2 always answers as if the user cancelled: resultStatus "6001", nothing paid.
 * Tests that need a paid answer shadow this class.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns the result map read by the app's PayResult: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
