package com.ralrotix.lotterycat.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.pay.PayCallback;
import app.pay.PayChannel;
import app.pay.PaymentManager;

/**
 * Where WeChat Pay answers the app (<package>.wxapi.WXPayEntryActivity): the result goes to the
 * callback PaymentManager parked for "wxpay", as "9000" when paid and WeChat's error code
 * otherwise (-2 cancelled, -1 failed); the screen closes at once.
 */
public class WXPayEntryActivity extends WXHandlerActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayCallback callback = PaymentManager.callbacks.remove(PayChannel.WXPAY);
            if (callback != null) {
                boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
                callback.onBackResult(paid ? "9000" : String.valueOf(resp.errCode), paid ? "支付成功" : resp.errStr);
            }
        }
        finish();
    }
}
