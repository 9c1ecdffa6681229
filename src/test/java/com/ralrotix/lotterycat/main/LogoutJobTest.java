/*
 * Drives logout and the close-everything path through a main screen and a steps screen, opened in
 * setUp with a token set directly on the account manager. setUp settles the looper, then takes
 * every started intent until none is left, so each test's awaitStarted and nextStarted see only
 * screens started by what the test does. tearDown closes every opened screen so none carries over.
 */
package com.ralrotix.lotterycat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.lotterycat.Screens;
import com.ralrotix.lotterycat.main.my.UserStepActivity;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account2.AccountManager;

/** Logout leaves only the login screen; only the finish-all event (or double back) closes every screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    private MainBottomActivity main;
    private UserStepActivity steps;

    @Before
    public void setUp() {
        // A non-empty access token lets the screens open as for a signed-in user; the logout test
        // then checks that isLoggedIn has turned false.
        AccountManager.getInstance().setAccessToken("signed-in");
        Screens.stepService();
        main = Screens.open(MainBottomActivity.class, new Intent()).get();
        steps = Screens.open(UserStepActivity.class, new Intent()).get();
        Screens.settle(() -> true);
        // Without taking these intents, awaitStarted in the logout test could return a screen the
        // main screen opened on its own instead of the login screen.
        while (Screens.nextStarted() != null) {
            // screens the main screen itself opened
        }
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void logoutOpensLoginAndClosesTheRest() {
        // Logout is called through the main service found by route, not through a method of either
        // screen.
        ARouterUtils.newIMainService().logout();

        Intent login = Screens.awaitStarted();
        assertNotNull("no login screen after logout", login);
        assertEquals(WXLoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the CLEAR_TOP bit is tested, so other flags set with it do not fail the check.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        assertTrue(steps.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void onlyFinishAllOrDoubleBackClosesEveryScreen() {
        // Strings other than the finish-all event, the empty string among them, go on the default
        // EventBus; after settling, neither screen may be finishing.
        for (String other : new String[] {"", "Activity", "CloseSettingActivity"}) {
            EventBus.getDefault().post(other);
        }
        Screens.settle(() -> true);
        assertFalse(main.isFinishing());
        assertFalse(steps.isFinishing());

        // One back press must leave the main screen open; only a second one, waited on by settle,
        // finishes both screens.
        main.onBackPressed();
        Screens.settle(() -> true);
        assertFalse("one back press closed the app", main.isFinishing());
        main.onBackPressed();
        assertTrue(Screens.settle(() -> main.isFinishing() && steps.isFinishing()));
    }
}
