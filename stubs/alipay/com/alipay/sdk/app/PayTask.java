/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app), which the registry does not serve: a plain stand-in with the
 * members the app calls. There is no Alipay app or service here, so every payment answers unpaid: resultStatus
 * "4000" (payment failed), never "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String FAILED = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers at once with the failure result, under the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", FAILED);
        result.put("result", "");
        result.put("memo", "支付宝不可用：未安装支付宝客户端，订单未支付");
        return result;
    }
}
