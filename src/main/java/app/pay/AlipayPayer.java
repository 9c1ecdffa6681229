/*
 * Pays an order through the Alipay SDK. pay parses the order JSON, takes its orderStr field and
 * runs PayTask.payV2 on an AsyncTask worker because that call blocks. The result returns on the
 * main thread, is passed to the callback and is logged.
 */
package app.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

import java.util.Map;

import app.util.log.Logger;

public class AlipayPayer implements PayHandler {

    public Activity activity;
    public static final String TAG = "AlipaySdh";

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean pay(String orderInfo, final PayCallback callback) {
        JSONObject orderInfoObj = null;
        try {
            orderInfoObj = new JSONObject(orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparsable order JSON returns false without calling the callback.
        if (orderInfoObj == null) {
            return false;
        }
        // optString yields "" when the field is missing, and that empty string is still sent to
        // the SDK.
        final String orderStr = orderInfoObj.optString("orderStr");

        new AsyncTask<String, Void, AlipayResult>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public AlipayResult doInBackground(String... orderInfo) {
                PayTask alipay = new PayTask(activity);
                Map<String, String> ret = alipay.payV2(orderStr, true);
                return new AlipayResult(ret);
            }

            @Override
            public void onPostExecute(AlipayResult result) {
                // Formats as "[status]message" for the log line below.
                String resultInfo = "[" + result.resultStatus + "]" + result.statusMessage;
                if (callback != null) {
                    callback.onBackResult(result.resultStatus, result.statusMessage);
                }
                Logger.log(TAG, resultInfo.concat("：").concat(result.result).concat("：").concat(result.memo));
            }
        }.execute(orderInfo);
        // Returns false even after the payment has started; the outcome is reported only through
        // the callback.
        return false;
    }

}
