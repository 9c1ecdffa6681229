/*
 * Channel names that PaymentManager.pay compares to choose the payment handler.
 */
package app.pay;

public class PayChannel {
    /**
     * 渠道_支付宝
     */
    public static final String ALIPAY = "alipay";
    /**
     * 渠道_微信
     */
    public static final String WXPAY = "wxpay";
}
