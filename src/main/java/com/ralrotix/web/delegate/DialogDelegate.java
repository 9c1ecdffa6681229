package com.ralrotix.web.delegate;

import androidx.fragment.app.DialogFragment;

import com.ralrotix.base.bean.ConfigParams;

/**
 * A web page shown inside a dialog (the introduce/rules sheet) over an Activity: closing the page
 * (its finishSelf, the close button, finishAll) closes the sheet only, not the screen under it.
 */
public class DialogDelegate extends X5WebViewDelegate {

    private final DialogFragment sheet;

    public DialogDelegate(DialogFragment sheet, ConfigParams configParams) {
        super(sheet.getContext(), configParams);
        this.sheet = sheet;
    }

    @Override
    public void close() {
        sheet.dismissAllowingStateLoss();
    }
}
