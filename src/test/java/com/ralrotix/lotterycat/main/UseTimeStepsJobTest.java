/*
 * Signs in through the auth-code path, feeds a shadow step-counter sensor, and reads the server's
 * task counters for the token through BackendServer.tasksOf to check what the main screen
 * uploaded. The counter sensor is added before the step service starts so the service can find it.
 * Readings are sent both before the main screen opens and before it goes to the background, so
 * each upload has a step difference to report.
 */
package com.ralrotix.lotterycat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.gson.JsonObject;
import com.ralrotix.base.utils.WxAuthLoginHelper;
import com.ralrotix.lotterycat.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.UUID;

import app.account2.AccountManager;
import backend.BackendServer;

/**
 * The main screen uploads today's steps when the step service connects; going to the
 * background uploads the use time, and the "ad_callback" that follows uploads the steps again.
 */
@RunWith(RobolectricTestRunner.class)
public class UseTimeStepsJobTest {

    private ShadowSensorManager sensors;
    private Sensor counter;

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void useTimeAndStepsReachTheServer() {
        // The random suffix gives each run an auth code not used before.
        WxAuthLoginHelper.onAuthCode("code-" + UUID.randomUUID());
        assertTrue(Screens.settle(() -> AccountManager.getInstance().isLoggedIn()));
        String token = AccountManager.getInstance().getAccessToken();

        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        Screens.stepService();
        // The steps counted are the difference from the first reading: 5000 then 6234 should
        // upload 1234.
        counter(5000);
        counter(6234);

        ActivityController<MainBottomActivity> main = Screens.open(MainBottomActivity.class, new Intent());
        assertTrue("steps not uploaded", Screens.settle(() -> server(token, "step") == 1234));

        sleep(1500); // AppUseTimer counts wall-clock time and reports only more than a second
        // 7000 against the first reading of 5000 makes 2000, the count expected after the trip to
        // the background.
        counter(7000);
        // Pausing and stopping sends the app to the background, which uploads the use time;
        // restarting and resuming brings it back, after which the ad_callback uploads the steps
        // again.
        main.pause().stop();
        assertTrue("use time not uploaded", Screens.settle(() -> server(token, "second") >= 1));
        main.restart().resume();
        assertTrue("steps not uploaded after ad_callback", Screens.settle(() -> server(token, "step") == 2000));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void counter(float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] {value}).build());
    }

    private static int server(String token, String key) {
        JsonObject tasks = BackendServer.tasksOf(token);
        // -1 means the server holds no tasks for the token yet, and none of the wait conditions
        // accepts it.
        return tasks == null ? -1 : tasks.get(key).getAsInt();
    }
}
