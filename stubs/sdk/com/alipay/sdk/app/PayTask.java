package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment answers
 * unpaid (resultStatus "6001", cancelled) unless a test has set the answer with
 * {@link #setTestAnswer}. The map has the keys the app reads: resultStatus, result, memo.
 */
public class PayTask {
    private static volatile Map<String, String> testAnswer;
    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of every later payV2 call; null goes back to unpaid. */
    public static void setTestAnswer(String resultStatus, String result, String memo) {
        if (resultStatus == null) {
            testAnswer = null;
            return;
        }
        testAnswer = answer(resultStatus, result, memo);
    }

    /** Blocks like the SDK does, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = testAnswer;
        if (answer != null) {
            return new HashMap<>(answer);
        }
        return answer("6001", "", "payment not made: no Alipay in this build");
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result == null ? "" : result);
        map.put("memo", memo == null ? "" : memo);
        return map;
    }
}
