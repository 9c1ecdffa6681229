/*
 * Reads Alipay's answer map into fields, where each missing key, or a null map, gives "". It then
 * picks a message for the status code.
 */
package app.pay;

import java.util.Map;

/** Alipay's answer to a payment (PayTask.payV2), with a readable message for its status code. */
public class AlipayResult {

    public final String resultStatus;
    public final String result;
    public final String memo;
    public final String statusMessage;

    public AlipayResult(Map<String, String> raw) {
        resultStatus = value(raw, "resultStatus");
        result = value(raw, "result");
        memo = value(raw, "memo");
        statusMessage = message(resultStatus);
    }

    /**
     * Never returns null, so message's switch on resultStatus cannot fail when the status is
     * missing.
     */
    private static String value(Map<String, String> raw, String key) {
        String v = raw == null ? null : raw.get(key);
        return v == null ? "" : v;
    }

    private static String message(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "4000":
                return "支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "用户取消";
            case "6002":
                return "网络连接出错";
            // Any code not listed, "" included, gets the unknown-result message.
            default:
                return "支付结果未知";
        }
    }
}
