// Stand-in for the Alipay SDK's PayTask (a payment service): no payment provider is reached, so
// payV2 answers "not paid" (resultStatus 6001, empty result). Only test code may make it answer paid,
// through the package-private switch below; nothing in the app sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * TEST ONLY: when true, payV2 answers paid (resultStatus "9000"). Package-private so that only
     * test code placed in package com.alipay.sdk.app can set it; main code never does.
     */
    static volatile boolean answerPaidForTests;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocking call, made off the main thread by the callers. Never returns null. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (answerPaidForTests) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "支付成功（测试）");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "未接入支付宝，未付款");
        }
        answer.put("result", "");
        return answer;
    }
}
