package com.ralrotix.web.delegate;

import android.content.Context;

import com.ralrotix.base.bean.ConfigParams;

/** A web page shown inside a dialog (the introduce/rules sheet); its context must be an Activity. */
public class DialogDelegate extends X5WebViewDelegate {

    public DialogDelegate(Context context, ConfigParams configParams) {
        super(context, configParams);
    }
}
