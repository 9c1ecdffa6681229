/*
 * Binds TodayStepService with BIND_AUTO_CREATE in onCreate, shows its current step count once
 * connected and again on each resume, and unbinds in onDestroy; the back view finishes the screen.
 */
package com.ralrotix.lotterycat.main.my;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.lotterycat.R;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

/** Today's steps, read from the step service while the screen shows. */
public class UserStepActivity extends BaseActivity {

    private TextView stepCount;
    /**
     * Null until onServiceConnected and again after a disconnect; showSteps returns without
     * touching the text while it is null.
     */
    private ISportStepInterface stepInterface;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            stepInterface = ISportStepInterface.Stub.asInterface(service);
            // The onResume call can come before the connection exists, so this call fills in the
            // count as soon as the interface is available.
            showSteps();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stepInterface = null;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_step);
        stepCount = findViewById(R.id.user_step_count);
        findViewById(R.id.user_step_back).setOnClickListener(v -> finish());
        bindService(new Intent(this, TodayStepService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        showSteps();
    }

    private void showSteps() {
        if (stepInterface == null) {
            return;
        }
        try {
            stepCount.setText(String.valueOf(stepInterface.getCurrentTimeSportStep()));
        } catch (RemoteException e) {
            // A failed remote call leaves the previously shown count in place.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the bindService call in onCreate, so the binding does not outlive the
        // activity.
        unbindService(connection);
        super.onDestroy();
    }
}
