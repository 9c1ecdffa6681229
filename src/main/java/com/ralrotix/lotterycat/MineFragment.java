/*
 * Inflates fragment_empty2, looks up four TextViews by id and gives each a click listener: button
 * opens WXLoginActivity, button3 opens UserStepActivity, and button2 and button4 only report the
 * click. Both intents use the activity field inherited from BaseFragment as their context.
 */
package com.ralrotix.lotterycat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.lotterycat.main.my.UserStepActivity;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;

/**
 * Screen of four buttons. Two open activities, and two only report the click.
 */
public class MineFragment extends BaseFragment {
    /**
     * Public, and assigned only in onCreateView, so all four are null until the fragment's view
     * has been created.
     */
    public TextView wxLoginButton;
    public TextView emptyButton2;
    public TextView userStepButton;
    public TextView emptyButton4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself; inflating with true would return the container instead of the layout's root.
        View view = inflater.inflate(R.layout.fragment_empty2, container, false);
        // If the layout has no view with one of these ids, findViewById gives null and the
        // matching setOnClickListener call below throws.
        wxLoginButton = view.findViewById(R.id.button);
        emptyButton2 = view.findViewById(R.id.button2);
        userStepButton = view.findViewById(R.id.button3);
        emptyButton4 = view.findViewById(R.id.button4);
        wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The activity is started before the click is reported.
                startActivity(new Intent(activity, WXLoginActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Reports the click and does nothing else. The same applies to emptyButton4.
        emptyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Every listener ends with this call so each click is reported to Sensors
                // Analytics.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // button3 leads to the step screen, which shows today's step count read from the step
        // service.
        userStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startActivity(new Intent(activity, UserStepActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emptyButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The returned view becomes the fragment's view, and the four fields keep references to
        // its children.
        return view;
    }
}
