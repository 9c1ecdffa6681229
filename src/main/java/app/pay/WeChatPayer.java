/*
 * Builds a WeChat PayReq from the fields of the order JSON and sends it through the WeChat open
 * API, returning whether the send was accepted.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatPayer implements PayHandler {
	
	public IWXAPI api;
	public Activity activity;
	
	public WeChatPayer(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean pay(String orderInfo, final PayCallback callback) {
		PayReq req = new PayReq();
		try {
			JSONObject json = new JSONObject(orderInfo);
			req.appId = json.getString("appId");
			req.partnerId = json.getString("partnerId");
			req.prepayId = json.getString("prepayId");
			req.packageValue = json.getString("package");
			req.nonceStr = json.getString("nonceStr");
			req.timeStamp = json.getString("timeStamp");
			req.sign = json.getString("sign");
			// The transaction field reuses the nonce string.
			req.transaction = req.nonceStr;
		} catch (Exception e) {
			// Any missing or malformed field reports code "4000" to the callback, which therefore
			// must not be null.
			callback.onBackResult("4000","解析错误");
			return false;
		}

		if (!TextUtils.isEmpty(req.appId)) {
			// The API object is created and registered only when appId is non-empty, so an empty
			// appId leaves it null and the call fails below with the same code.
			api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), req.appId, true);
			api.registerApp(req.appId);
		}
		if (api == null || !api.isWXAppInstalled()) {
			callback.onBackResult("4000","解析错误");
			return false;
		}
		return api.sendReq(req);
	}

}
