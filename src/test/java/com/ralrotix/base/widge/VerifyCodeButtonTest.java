/*
 * Runs VerifyCodeButton's countdown on the main looper. startCountdown disables the button and
 * shows the seconds-left text, and ticks lower the count. At the end the button is enabled again
 * with the resend text, reports isTimedOut and calls the time listener. The test sets the private
 * secondsLeft field to 1 instead of waiting out the full count, and releases the button
 * afterwards.
 */
package com.ralrotix.base.widge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

// The SMS-code button counts down with its text and comes back enabled with the resend text.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyCodeButtonTest {

    @Test
    public void countsDownThenReenablesWithResendText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VerifyCodeButton button = new VerifyCodeButton(app);
        final boolean[] timedOut = new boolean[1];
        button.setTimeListener(() -> timedOut[0] = true);

        button.startCountdown();
        assertFalse(button.isEnabled());
        // The first text carries 60, so the count starts there, and the button stays disabled
        // while it runs.
        waitFor(button, "60秒后重新获取");
        assertFalse(button.isEnabled());

        // Skip ahead to the last second instead of waiting a minute.
        Field left = VerifyCodeButton.class.getDeclaredField("secondsLeft");
        left.setAccessible(true);
        // With 1 left, the next tick shows one second and the following one reaches the end; the
        // field name must match the class, or getDeclaredField throws NoSuchFieldException.
        left.setInt(button, 1);
        waitFor(button, "1秒后重新获取");
        waitFor(button, "重新获取验证码");
        assertTrue(button.isEnabled());
        assertTrue(button.isTimedOut());
        assertTrue(timedOut[0]);
        button.release();
    }

    /**
     * Polls up to 80 times with 100 ms sleeps, about 8 seconds, idling the main looper each round
     * so posted ticks run; the final assert then reports the text actually shown.
     */
    private static void waitFor(VerifyCodeButton button, String text) throws InterruptedException {
        for (int i = 0; i < 80 && !text.contentEquals(button.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, button.getText().toString());
    }
}
