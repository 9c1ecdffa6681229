/*
 * Common contract for payment handlers: take order data and report through a PayCallback.
 */
package app.pay;

/**
 * 支付接口
 */
public interface PayHandler {

    public boolean pay(String orderInfo, PayCallback callback);

}
