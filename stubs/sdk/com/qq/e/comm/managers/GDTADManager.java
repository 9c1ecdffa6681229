package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT (Tencent ads) SDK's GDTADManager: init only records the app id. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private Context context;
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }
}
