package com.ralrotix.lotterycat.wxapi;

import com.ralrotix.base.utils.WxAuthLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Where WeChat answers the app (the OpenSDK calls <package>.wxapi.WXEntryActivity): an auth answer
 * goes to WxAuthLoginHelper (its code, or null when refused); the screen closes at once.
 */
public class WXEntryActivity extends WXHandlerActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WxAuthLoginHelper.onAuthCode(resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null);
        }
        finish();
    }
}
