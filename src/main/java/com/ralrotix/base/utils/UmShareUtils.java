/*
 * Builds Umeng share actions for WeChat: a picture from bytes, a mini program card, or a web link
 * with an optional thumbnail. A platform value chooses between WeChat moments and a WeChat chat,
 * and each method starts sharing at once. The outcome of the share is not observed here.
 */
package com.ralrotix.base.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ralrotix.base.bean.ShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/** Shares to WeChat through Umeng share: a picture, a mini program, or a web link. */
public final class UmShareUtils {

    /** ShareBean.platform value for WeChat moments; any other value shares to a chat. */
    public static final int PLATFORM_MOMENTS = 1;

    private UmShareUtils() {
    }

    /**
     * PLATFORM_MOMENTS (1) maps to moments; any other value, for example 0, maps to a chat.
     */
    private static SHARE_MEDIA media(int platform) {
        return platform == PLATFORM_MOMENTS ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    public static void sharePic(Activity activity, byte[] image, int platform) {
        new ShareAction(activity).setPlatform(media(platform)).withMedia(new UMImage(activity, image)).share();
    }

    /** Mini programs are shared to a WeChat chat only. */
    public static void shareUMMin(Activity activity, ShareBean bean) {
        UMMin min = new UMMin(bean.getUrl());
        // A thumbnail is attached only when the bean has a non-empty thumb URL; otherwise the card
        // has none.
        if (!TextUtils.isEmpty(bean.getThumbUrl())) {
            min.setThumb(new UMImage(activity, bean.getThumbUrl()));
        }
        min.setTitle(bean.getTitle());
        min.setDescription(bean.getContent());
        // The path and user name are copied from the bean to the card unchanged.
        min.setPath(bean.getPath());
        min.setUserName(bean.getUserName());
        // The bean's platform value is not read here, so mini program cards always go to a chat.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(min).share();
    }

    public static void shareNormal(Activity activity, ShareBean bean) {
        UMWeb web = new UMWeb(bean.getUrl());
        web.setTitle(bean.getTitle());
        web.setDescription(bean.getContent());
        if (!TextUtils.isEmpty(bean.getThumbUrl())) {
            web.setThumb(new UMImage(activity, bean.getThumbUrl()));
        }
        // Unlike the mini program card, the web link follows the bean's platform value.
        new ShareAction(activity).setPlatform(media(bean.getPlatform())).withMedia(web).share();
    }
}
