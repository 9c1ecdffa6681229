/*
 * Packs an error code and message into a JSON string under the keys errCode and errMsg.
 */
package app.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultBuilder {
    public static String buildResult(String errCode,String errMsg){
        String payResult = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errCode",errCode);
            jsonObject.put("errMsg",errMsg);
            payResult = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null if building the JSON threw.
        return payResult;
    }
}
