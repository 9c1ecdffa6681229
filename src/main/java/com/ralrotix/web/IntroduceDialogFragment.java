/*
 * Bottom-anchored dialog that shows a web page for a given URL through a DialogDelegate.
 * showIntroduceDialog wraps the URL in a ConfigParams and stores it as JSON under "ExtraData" in
 * the arguments. onCreate reads that string back, and onCreateView turns it into the ConfigParams
 * handed to the delegate. The delegate is released in onDestroy.
 */
package com.ralrotix.web;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import lib.app.base.stats.StatsReporter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.base.BaseDialogFragment;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.web.delegate.DialogDelegate;

public class IntroduceDialogFragment extends BaseDialogFragment {

    private DialogDelegate delegate;
    private String extraData;

    public static void showIntroduceDialog(FragmentManager fragmentManager,String htmlUrl) {
        ConfigParams config = new ConfigParams();
        config.setHtmlUrl(htmlUrl);
        IntroduceDialogFragment dialog = new IntroduceDialogFragment();
        Bundle args = new Bundle();
        // Passing the config as a JSON string keeps it in the argument Bundle, which the framework
        // restores when it recreates the fragment.
        args.putString("ExtraData", GsonUtil.toJson(config));
        dialog.setArguments(args);
        dialog.show(fragmentManager, "introDialog");
    }

    /**
     * Stretches the window across the bottom edge with a transparent background, so only the
     * inflated layout's own shape shows, and sets the enter/exit animation style.
     */
    private void applyDialogWindowStyle() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setWindowAnimations(R.style.dialogCalcuAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to come before the window receives its content, which
        // super.onActivityCreated sets; calling it afterwards makes Android throw.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Window attributes are applied after super so they act on the dialog window that now
        // holds the content.
        applyDialogWindowStyle();
        // Reports a display event each time this runs, which includes runs after the fragment is
        // recreated.
        StatsReporter.onEvent("pdd_rebate_rule_pop", null, 0.0, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            extraData = getArguments().getString("ExtraData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.introduce_dialog_fragment,container,false);
        delegate = new DialogDelegate(this, GsonUtil.fromJson(extraData, ConfigParams.class));
        delegate.setContentView(view, false);
        view.findViewById(R.id.intro_close_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                // Reports the click to the Sensors analytics SDK; the annotation above marks the
                // method as instrumented for that SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed without onCreateView having run, since the delegate
        // is created only there.
        if (delegate != null) {
            delegate.onDestroy();
        }
    }
}
