/*
 * Drives SchemeFilterActivity with VIEW intents built from link strings and checks which screens
 * it starts. A plain path link must start the screen it names and finish the filter. A link whose
 * fragment holds an encoded path must start the main screen and then the named one.
 */
package com.ralrotix.lotterycat.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ralrotix.lotterycat.Screens;
import com.ralrotix.lotterycat.main.MainBottomActivity;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A VIEW link opens the screen it names; a link with an encoded part opens the main screen, then that. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void linkOpensItsScreen() {
        // The filter activity is only a dispatcher: after handing the link on, it must already be
        // finishing.
        assertTrue(link("lotterycat://app/account/WXLoginActivity").isFinishing());
        Intent login = Screens.awaitStarted();
        assertNotNull("the link opened nothing", login);
        assertEquals(WXLoginActivity.class.getName(), login.getComponent().getClassName());

        // Uri.encode turns the slashes into %2F, so the whole path sits in the fragment as one
        // encoded part.
        link("lotterycat://app/open#" + Uri.encode("/account/WXLoginActivity"));
        Screens.settle(() -> true);
        // The screen started last comes out first, so top must be the named screen and below the
        // main screen started before it.
        Intent top = Screens.nextStarted();
        Intent below = Screens.nextStarted();
        assertNotNull("the encoded part was not opened", top);
        assertEquals(WXLoginActivity.class.getName(), top.getComponent().getClassName());
        assertNotNull("the main screen was not opened first", below);
        assertEquals(MainBottomActivity.class.getName(), below.getComponent().getClassName());
    }

    private static SchemeFilterActivity link(String uri) {
        return Screens.open(SchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).get();
    }
}
