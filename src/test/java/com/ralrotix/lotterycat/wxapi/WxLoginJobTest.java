/*
 * Plays WeChat's login answer into the app as WeChat would send it, and checks what the login
 * screen does with it. A granted code must sign the user in, store the token, open the main screen
 * and finish the login screen. A refused answer must leave the login screen open, show the failure
 * toast and start nothing. wechatAnswers builds and sends the SDK response, then runs the
 * WXEntryActivity it starts.
 */
package com.ralrotix.lotterycat.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.Screens;
import com.ralrotix.lotterycat.main.MainBottomActivity;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import app.account2.AccountManager;

/**
 * On the login screen, WeChat's answer reaches wxapi.WXEntryActivity as WeChat sends it; the
 * code is exchanged at the server, the token stored and the main screen opened. A refused answer
 * leaves the user on the login screen with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class WxLoginJobTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void grantedCodeSignsInAndOpensMain() {
        WXLoginActivity login = Screens.open(WXLoginActivity.class, new Intent()).get();
        // Checked before the answer, so that a logged-in state afterwards can only come from the
        // code exchange.
        assertFalse(AccountManager.getInstance().isLoggedIn());

        wechatAnswers(BaseResp.ErrCode.ERR_OK, "code-" + UUID.randomUUID());

        Intent next = Screens.awaitStarted();
        assertNotNull("no screen after the WeChat answer", next);
        assertEquals(MainBottomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue("token not stored", AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void refusedAuthToastsAndStays() {
        WXLoginActivity login = Screens.open(WXLoginActivity.class, new Intent()).get();
        // Here the click alone already ends in the failure toast, and the loading dialog it raised
        // must be dismissed. The toast is then reset, so the check after the refused answer sees
        // only a newly shown toast.
        login.findViewById(R.id.wx_login).performClick();
        Screens.settle(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse("loading dialog left up", ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();

        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertTrue(Screens.settle(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertNull(Screens.nextStarted());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /** WeChat's auth answer, sent to the app the way WeChat sends it, handled by the entry activity. */
    private static void wechatAnswers(int errCode, String code) {
        Context context = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "lotterycat_wx_login";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle, and the token key is added beside
        // them, as WeChat's own sends carry it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send must report success. The intent it started is read next, must address
        // WXEntryActivity, and that activity must finish itself after handling it.
        assertTrue(MMessageActV2.send(context, args));
        Intent answer = Screens.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Screens.open(answer).isFinishing());
    }
}
