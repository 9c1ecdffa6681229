package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for TodayStepCounter's TodayStepService: counts today's steps from the device's step
 * counter sensor (Sensor.TYPE_STEP_COUNTER, steps since boot) when it has one, and answers them
 * through {@link ISportStepInterface}. The counter's value at the first reading of a day is kept as
 * that day's base; after a reboot (the counter starts again from 0) the base is moved so that the
 * steps already counted today stay. Without the sensor, today's count stays 0.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private static final String DAY = "day", BASE = "base", STEPS = "steps";

    private SharedPreferences prefs;
    private SensorManager sensorManager;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return todaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("today_step", MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER && event.values.length > 0) {
            onCounter((long) event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    synchronized void onCounter(long counter) {
        String today = today();
        long base = prefs.getLong(BASE, counter);
        long steps = prefs.getLong(STEPS, 0);
        if (!today.equals(prefs.getString(DAY, null))) {
            base = counter;
            steps = 0;
        } else if (counter < base) {
            base = counter - steps;
        }
        steps = counter - base;
        prefs.edit().putString(DAY, today).putLong(BASE, base).putLong(STEPS, steps).apply();
    }

    synchronized int todaySteps() {
        if (!today().equals(prefs.getString(DAY, null))) {
            return 0;
        }
        return (int) prefs.getLong(STEPS, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
