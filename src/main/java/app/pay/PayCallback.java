/*
 * Callback through which payment handlers report a result code and message.
 */
package app.pay;

/**
 * 支付结果回调接口
 */
public interface PayCallback {

	public void onBackResult(String error_code, String result_msg);

}
