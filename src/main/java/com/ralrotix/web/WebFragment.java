/*
 * Lazy web page host like ThirdWebFragment, but it uses an X5WebViewDelegate inflated into
 * activity_common_web_view and is routed as "/web/webFragmentPage". ConfigParams parsed from the
 * "param" argument is kept in configParams and passed to the delegate. The delegate is created
 * once with the root view in onCreateView, and the page loads on the first onSelected that finds
 * it uninitialised. Lifecycle, activity-result and permission callbacks are forwarded to the
 * delegate.
 */
package com.ralrotix.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.log.Logger;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.web.delegate.BaseWebDelegate;
import com.ralrotix.web.delegate.X5WebViewDelegate;

@Route(path = "/web/webFragmentPage")
public class WebFragment extends BaseFragment {
    private static final String ARG_PARAM = "param";

    private String param;

    private BaseWebDelegate webDelegate;
    private View rootView;
    /**
     * Last parsed config, written in onCreate or onCreateView whenever a delegate exists to
     * receive it.
     */
    private ConfigParams configParams;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param raw config parameters.
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String param) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    public WebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM);
            // The delegate is built in onCreateView, so on a new instance this is null and parsing
            // waits until then.
            if (webDelegate != null) {
                configParams = new ConfigParams().parseParams(param);
                webDelegate.setConfigParams(configParams);
            }
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        if(webDelegate == null){
            return;
        }
        // Runs on every selection, even when the page is already loaded.
        webDelegate.applyStatusBarStyle();
        // loadUrl is called only from here, so a fragment that is created but never selected does
        // not trigger it, and a reselection after setup stops here.
        if (webDelegate.hasInit()){
            return;
        }
        webDelegate.loadUrl();
        Logger.logWithTag("SDHSELECT","WebFragment  onSelected");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Logger.log("onCreateView");
        // The view and delegate are created once and returned again on later calls, so a recreated
        // fragment view keeps the same page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_common_web_view, container, false);
            if (webDelegate == null) {
                webDelegate = new X5WebViewDelegate(activity);
                if (getArguments() != null) {
                    param = getArguments().getString(ARG_PARAM);
                    if (webDelegate != null) {
                        configParams = new ConfigParams().parseParams(param);
                        webDelegate.setConfigParams(configParams);
                    }
                }
                // Config is applied first, so the delegate has its parameters when it binds to
                // rootView.
                webDelegate.setContentView(rootView,true);
            }

        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guarded because webDelegate exists only after onCreateView.
        if (webDelegate != null) {
            webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This and the pause, resume and destroy handlers below expect onCreateView to have
        // created the delegate already.
        webDelegate.onActivityResult(requestCode,resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        webDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webDelegate.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webDelegate.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(isVisibleToUser);
    }
}
