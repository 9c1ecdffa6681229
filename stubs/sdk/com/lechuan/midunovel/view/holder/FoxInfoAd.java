package com.lechuan.midunovel.view.holder;

import android.view.View;

/** Stand-in for the TuiA (Fox) ad SDK's FoxInfoAd: a loaded feed ad and its view. */
public class FoxInfoAd {
    private final View view;

    FoxInfoAd(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
