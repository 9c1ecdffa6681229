package com.ralrotix.web.delegate;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralrotix.base.bean.ConfigParams;

/**
 * Third-party (mall) page: centred title, no back button. Made with its params (an activity's
 * page) it loads as soon as its views are set; a tab's page loads when its tab is selected.
 */
public class ThirdWebDelegate extends X5WebViewDelegate {

    private final boolean loadOnCreate;

    public ThirdWebDelegate(Activity activity, ConfigParams configParams) {
        super(activity, configParams);
        loadOnCreate = true;
    }

    public ThirdWebDelegate(FragmentActivity activity) {
        super(activity);
        loadOnCreate = false;
    }

    @Override
    public void setContentView(View rootView, boolean isCenterTitleHideBack) {
        super.setContentView(rootView, isCenterTitleHideBack);
        if (loadOnCreate && isCenterTitleHideBack && !getActivity().isFinishing()) {
            loadUrl();
        }
    }
}
