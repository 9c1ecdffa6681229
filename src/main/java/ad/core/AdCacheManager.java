package ad.core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.feed.ui.FeedAdManager;
import ad.fullscreen.AdMediationManager;
import app.ad.model.AdCacheInfo;
import app.ad.model.AdSlotConfig;
import app.util.log.Logger;

import com.ralrevio.ad.bean.CacheStatus;

/**
 * The pool of preloaded ads, one entry per slot code id. When a slot's ad is shown, the next ad
 * of that slot is requested in the background (status REQUEST_AND_CACHE); once loaded it is kept
 * as CACHE_FINISH until a loader takes it. A loader that finds the request still running marks
 * the entry REQUEST_AND_SHOW, and the ad is then shown as soon as it loads. Reward and full-screen
 * videos are preloaded through an {@link AdMediationManager}, feed ads through a
 * {@link FeedAdManager} (style 120).
 */
public class AdCacheManager {

    /** A cached ad older than this is dropped rather than shown. */
    private static final long EXPIRE_MS = 30 * 60 * 1000L;

    private static AdCacheManager instance;
    private final Map<String, AdCacheInfo> pool = new HashMap<>();

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    private static String key(AdSlotConfig config) {
        return config == null ? null : config.getCodeId();
    }

    public synchronized AdCacheInfo getCacheInfo(AdSlotConfig config) {
        return pool.get(key(config));
    }

    public synchronized void put(AdSlotConfig config, AdCacheInfo info) {
        pool.put(key(config), info);
    }

    public synchronized void removeCache(AdSlotConfig config) {
        pool.remove(key(config));
    }

    public synchronized boolean isInCachePool(AdSlotConfig config) {
        return pool.containsKey(key(config));
    }

    /** True when a loaded, unexpired ad waits for this slot. */
    public synchronized boolean hasCache(AdSlotConfig config) {
        AdCacheInfo info = getCacheInfo(config);
        return info != null && info.getStatus() == CacheStatus.CACHE_FINISH && !expired(info);
    }

    /** True while this slot's preload request is running. */
    public synchronized boolean isRequesting(AdSlotConfig config) {
        AdCacheInfo info = getCacheInfo(config);
        return info != null && (info.getStatus() == CacheStatus.REQUEST_AND_CACHE
                || info.getStatus() == CacheStatus.REQUEST_AND_SHOW);
    }

    /** Called after an entry changed: drops cached ads that have expired. */
    public synchronized void notifyCacheChanged() {
        Iterator<AdCacheInfo> it = pool.values().iterator();
        while (it.hasNext()) {
            AdCacheInfo info = it.next();
            if (info.getStatus() == CacheStatus.CACHE_FINISH && expired(info)) {
                it.remove();
            }
        }
    }

    private static boolean expired(AdCacheInfo info) {
        return System.currentTimeMillis() - info.getCacheTime() > EXPIRE_MS;
    }

    /**
     * The slot's ad was shown in activity: its entry is used up and the slot's next ad is
     * requested for the cache, unless a background request for it is already running.
     */
    public void markShown(Activity activity, AdSlotConfig config) {
        AdCacheInfo old = getCacheInfo(config);
        if (activity == null || key(config) == null
                || (old != null && old.getStatus() == CacheStatus.REQUEST_AND_CACHE)) {
            return;
        }
        AdCacheInfo info = new AdCacheInfo();
        info.setAdInfoBean(new AdSlotConfig());
        info.copyFrom(config);
        AdSlotConfig slot = info.getAdInfoBean();
        // Not "OPEN": the feed manager then parks the loaded view in this entry.
        slot.setDesc(null);
        info.setStatus(CacheStatus.REQUEST_AND_CACHE);
        put(config, info);
        Logger.log("预加载广告" + config.getCodeId());
        if ("REWARD_VIDEO".equals(slot.getChannel()) || "FULL_SCREEN_VIDEO".equals(slot.getChannel())) {
            AdMediationManager manager = AdMediationManager.createInstance(activity);
            manager.setReportEnabled(true);
            manager.setOutsideEnabled(true);
            info.setMediationManager(manager);
            manager.startLoading(new ArrayList<>(Collections.singletonList(slot)), false, new PreloadCallback(slot, manager));
        } else {
            FeedAdManager manager = FeedAdManager.create(activity);
            manager.setOutsideAd(true);
            info.setFeedAdManager(manager);
            manager.loadAd(new ArrayList<>(Collections.singletonList(slot)), FeedAdManager.STYLE_120, new FrameLayout(activity), new FeedAdManager.AdListener() {
                @Override
                public void onAdViewReady(View view) {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onAdFailed(int code, String message) {
                    removeCache(slot);
                }
            });
        }
    }

    /**
     * Callback of a video preload. A loaded ad is kept in the entry, or shown at once when a
     * loader is already waiting for it; failures drop the entry. Once a loader has set its own
     * callback on the manager, every event is passed on to that callback, so the SDK listeners
     * that were given this one still reach the loader.
     */
    private class PreloadCallback implements AdMediationManager.AdCallback {
        private final AdSlotConfig config;
        private final AdMediationManager manager;

        PreloadCallback(AdSlotConfig config, AdMediationManager manager) {
            this.config = config;
            this.manager = manager;
        }

        private AdMediationManager.AdCallback target() {
            AdMediationManager.AdCallback callback = manager.getCallback();
            return callback == this ? null : callback;
        }

        @Override
        public void onRequest(String platform, int index) {
            if (target() != null) target().onRequest(platform, index);
        }

        @Override
        public void onLoaded(Object ad) {
            AdCacheInfo info = getCacheInfo(config);
            if (info == null || info.getMediationManager() != manager) {
                if (target() != null) target().onLoaded(ad);
                return;
            }
            info.setCachedAd(ad);
            info.setCacheTime(System.currentTimeMillis());
            if (info.getStatus() == CacheStatus.REQUEST_AND_SHOW) {
                info.setStatus(CacheStatus.SHOWING);
                manager.bindHandler();
            } else {
                info.setStatus(CacheStatus.CACHE_FINISH);
            }
            notifyCacheChanged();
        }

        @Override
        public void onError(String platform, int index, String errorCode) {
            if (target() != null) target().onError(platform, index, errorCode);
        }

        @Override
        public void onShow(String platform, int index) {
            if (target() != null) target().onShow(platform, index);
        }

        @Override
        public void onClick(String platform, int index) {
            if (target() != null) target().onClick(platform, index);
        }

        @Override
        public void onClose(String platform, int index, boolean skipped) {
            if (target() != null) target().onClose(platform, index, skipped);
        }

        @Override
        public void onComplete() {
            if (target() != null) target().onComplete();
        }

        @Override
        public void onSkipped(int index) {
            if (target() != null) target().onSkipped(index);
        }

        @Override
        public void onNoMoreAds() {
            AdCacheInfo info = getCacheInfo(config);
            if (info != null && info.getMediationManager() == manager) {
                removeCache(config);
            }
            if (target() != null) target().onNoMoreAds();
        }

        @Override
        public void onReward(Object reward) {
            if (target() != null) target().onReward(reward);
        }
    }
}
