/*
 * Hosts a ThirdWebDelegate in a cached root view and loads its page lazily. The delegate and view
 * are built once in onCreateView, with ConfigParams parsed from the "param" argument. The URL is
 * loaded on the first onSelected call that finds the delegate uninitialised. Lifecycle and result
 * events go to the delegate, and handleBackPress lets the host activity ask whether the page
 * consumed a back press.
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

import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.web.delegate.BaseWebDelegate;
import com.ralrotix.web.delegate.ThirdWebDelegate;

public class ThirdWebFragment extends BaseFragment {


    /**
     * Bundle key shared by newInstance and both places that read the argument back.
     */
    private static final String ARG_PARAM = "param";

    private String param;
    private BaseWebDelegate webDelegate;
    private View rootView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param raw config parameters.
     * @return A new instance of fragment ThirdWebFragment.
     */
    public static ThirdWebFragment newInstance(String param) {
        ThirdWebFragment fragment = new ThirdWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    public ThirdWebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM);
            // On a fresh instance the delegate does not exist yet, because onCreateView creates
            // it, so this branch only reconfigures a delegate kept from an earlier view.
            if (webDelegate != null) {
                webDelegate.setConfigParams(new ConfigParams().parseParams(param));
            }
        }
    }



    @Override
    public void onSelected() {
        super.onSelected();
        if (webDelegate == null) {
            return;
        }
        // Applied on every selection before the early return, so it also runs when the page was
        // loaded earlier.
        webDelegate.applyStatusBarStyle();
        // loadUrl is reached only while hasInit is false, so a page already set up is not reloaded
        // on reselection.
        if (webDelegate.hasInit()) {
            return;
        }
        webDelegate.loadUrl();
        Logger.log("is Selected");


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Logger.log("onCreateView");
        // Reusing rootView keeps the same delegate and page when the fragment's view is requested
        // again, for example by a pager.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_third_web_view, container, false);
            if (webDelegate == null) {
                webDelegate = new ThirdWebDelegate(getActivity());
                if (getArguments() != null) {
                    param = getArguments().getString(ARG_PARAM);
                    if (webDelegate != null) {
                        webDelegate.setConfigParams(new ConfigParams().parseParams(param));
                    }
                }
                // Config is set before setContentView, so the delegate already has its parameters
                // when it attaches to the view.
                webDelegate.setContentView(rootView,true);
            }

        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("view");
    }

    /**
     * @return 是否要告诉 Activity 用户反正了返回按键
     */
    public boolean handleBackPress() {
        // Call only after onCreateView has created the delegate.
        return webDelegate.takeOverBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        if (webDelegate != null) {
            webDelegate.onDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(isVisibleToUser);
    }
}
