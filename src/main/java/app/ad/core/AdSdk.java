package app.ad.core;

import ad.core.AdCacheManager;

/**
 * Facade of the ad module for the H5 reward flow: the video cache is the module's one
 * {@link AdCacheManager}.
 */
public class AdSdk {

    public static AdCacheManager getVideoCache() {
        return AdCacheManager.getInstance();
    }
}
