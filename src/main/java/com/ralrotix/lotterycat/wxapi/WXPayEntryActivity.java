package com.ralrotix.lotterycat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import app.pay.PayCallback;
import app.pay.PayChannel;
import app.pay.PaymentManager;

/**
 * Where WeChat Pay answers the app (<package>.wxapi.WXPayEntryActivity): the result goes to the
 * callback PaymentManager parked for "wxpay", as "9000" when paid and WeChat's error code
 * otherwise (-2 cancelled, -1 failed); the screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PlatformConfig.weixinAppId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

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
