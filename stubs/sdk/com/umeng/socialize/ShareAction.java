package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMedia;

/**
 * Stand-in for Umeng share's ShareAction. A share service is not rebuilt: share() hands nothing to
 * WeChat; it logs the share and keeps it as the last one made.
 */
public class ShareAction {
    public static ShareAction last;
    public final Activity activity;
    public SHARE_MEDIA platform;
    public BaseMedia media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMedia media) {
        this.media = media;
        return this;
    }

    public void share() {
        last = this;
        Log.i("UMShare", "share to " + platform + ": " + (media == null ? null : media.getClass().getSimpleName()));
    }
}
