/*
 * Routes a payment request to the WeChat or Alipay handler by channel name and logs which path
 * ran. For WeChat, the callback is also kept in the shared static callbacks map under the channel
 * key, replacing any earlier one, and clearCallbacks empties that map.
 */
package app.pay;

import android.app.Activity;

import app.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝和微信的支付通道封装接口
 */
public class PaymentManager {

    public static final String TAG = "PaymentSDK";
    /**
     * Holds at most one callback per channel key; only the WeChat branch stores into it.
     */
    public static Map<String, PayCallback> callbacks = new HashMap<>();

    public static void pay(Activity activity, String paychannel, String data, PayCallback callback) {

        if (PayChannel.WXPAY.equals(paychannel)) {
            callbacks.put(PayChannel.WXPAY,callback);
            WeChatPayer wpayer = new WeChatPayer(activity);
            boolean isPaySuccess = wpayer.pay(data, callback);
            Logger.log(TAG, "微信支付" + isPaySuccess);
        } else if (PayChannel.ALIPAY.equals(paychannel)) {
            new AlipayPayer(activity).pay(data, callback);
            Logger.log(TAG, "支付宝");
        } else {
            Logger.log(TAG, "未发现支付平台");
        }

    }

    public static void clearCallbacks(){
        if (null != callbacks){
            callbacks.clear();
        }
    }
}
