/*
 * Stand-in for the payment SDK's pay task, written for this project.
 * No payment is made and no payment service is contacted: payV2 answers that the user
 * cancelled (resultStatus "6001"). Only a test, through setTestAnswer, can make the next call
 * answer something else.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The answer for the next payV2 call only; null means cancelled. */
    private static Map<String, String> sTestAnswer;

    public PayTask(Activity activity) {
    }

    /**
     * Would pay the order; here it returns the cancelled result (keys resultStatus and result),
     * or the answer a test set for this one call.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            Map<String, String> answer = sTestAnswer;
            sTestAnswer = null;
            if (answer != null) {
                return new HashMap<>(answer);
            }
        }
        // Answers at once; Alipay's SDK runs the payment and returns only when it ends.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }

    /** For tests only: the result map the next payV2 call returns (used once). */
    public static void setTestAnswer(Map<String, String> answer) {
        synchronized (PayTask.class) {
            sTestAnswer = answer;
        }
    }
}
