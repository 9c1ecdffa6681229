/*
 * Holds the state of one cached ad slot: the container it shows in, its cache status and time, the
 * JavaScript callback names for show and click events, the slot configuration, and the loaded ad
 * with the manager that produced it. Lombok @Data supplies the accessors, and equality ignores
 * superclass state. copyFrom refreshes the held configuration in place and derives spaceId from
 * the ad type, so adInfoBean must be set before it is called.
 */
package app.ad.model;

import android.view.View;
import android.view.ViewGroup;

import com.ralrevio.ad.bean.CacheStatus;

import ad.feed.ui.FeedAdManager;
import ad.fullscreen.AdMediationManager;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能: 当前广告缓存数据结构
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class AdCacheInfo {
    private String spaceId;
    private ViewGroup adContainer;
    private CacheStatus status;
    private String showJsCallBack;
    private String clickJsCallBack;
    private String callBackJsTwo;
    private String callBackJs;
    private long cacheTime;

    private AdSlotConfig adInfoBean;
    private Object cachedAd;
    private View adView;
    private AdMediationManager mediationManager;
    private FeedAdManager feedAdManager;

    /**
     * Copies each value into the existing adInfoBean rather than replacing it, so anything holding
     * that object sees the new values. A null adInfoBean here throws NullPointerException. ratio
     * and enabled are not among the copied fields.
     */
    public void copyFrom(AdSlotConfig adInfoBean) {
        this.adInfoBean.setDesc(adInfoBean.getDesc());
        this.adInfoBean.setHeight(adInfoBean.getHeight());
        this.adInfoBean.setPackageName(adInfoBean.getPackageName());
        this.adInfoBean.setTimeout(adInfoBean.getTimeout());
        this.adInfoBean.setCallbackSlot(adInfoBean.getCallbackSlot());
        this.adInfoBean.setCodeId(adInfoBean.getCodeId());
        this.adInfoBean.setTitle(adInfoBean.getTitle());
        this.adInfoBean.setSlotId(adInfoBean.getSlotId());
        this.adInfoBean.setAdType(adInfoBean.getAdType());
        this.adInfoBean.setChannel(adInfoBean.getChannel());
        this.adInfoBean.setPlatformCode(adInfoBean.getPlatformCode());
        this.adInfoBean.setTag(adInfoBean.getTag());
        this.adInfoBean.setMuted(adInfoBean.isMuted());
        this.adInfoBean.setRenderType(adInfoBean.getRenderType());
        this.adInfoBean.setExtra(adInfoBean.getExtra());
        this.adInfoBean.setImageHeight(adInfoBean.getImageHeight());
        this.adInfoBean.setImageWidth(adInfoBean.getImageWidth());
        this.adInfoBean.setRewardUrl(adInfoBean.getRewardUrl());
        this.adInfoBean.setAdSource(adInfoBean.getAdSource());
        this.adInfoBean.setWidth(adInfoBean.getWidth());
        this.adInfoBean.setAppId(adInfoBean.getAppId());
        // An adType of 4 gives spaceId "4", the same string AdSlotConfig.getAdSpaceId returns.
        setSpaceId(adInfoBean.getAdType() + "");
    }
}
