package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import stubs.StubAds;

/**
 * Stand-in for the Kuaishou ad SDK's KsLoadManager. A load answers on the main thread: the ad
 * count, then the placeholder ads (a video load answers none when Kuaishou is set to answer
 * empty); or the error callback when Kuaishou is set to fail.
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.KUAISHOU)) {
                    listener.onError(-1, "no ad for " + scene.posId);
                    return;
                }
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum) && !StubAds.empty.contains(StubAds.KUAISHOU); i++) {
                    ads.add(new KsFullScreenVideoAd());
                }
                listener.onRequestResult(ads.size());
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.KUAISHOU)) {
                    listener.onError(-1, "no ad for " + scene.posId);
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum) && !StubAds.empty.contains(StubAds.KUAISHOU); i++) {
                    ads.add(new KsRewardVideoAd());
                }
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.KUAISHOU)) {
                    listener.onError(-1, "no ad for " + scene.posId);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsFeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface FullScreenVideoAdListener {
        /** Load failed. */
        void onError(int code, String msg);

        /** The ads loaded. */
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);

        /** How many ads the request returned. */
        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {
        /** Load failed. */
        void onError(int code, String msg);

        /** How many ads the request returned. */
        void onRequestResult(int adNumber);

        /** The ads loaded. */
        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FeedAdListener {
        /** Load failed. */
        void onError(int code, String msg);

        /** The ads loaded. */
        void onFeedAdLoad(List<KsFeedAd> adList);
    }
}
