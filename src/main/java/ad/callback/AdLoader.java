/*
 * Declares the asynchronous ad-loading contract. A loader takes an AdRequest and reports through a
 * non-null callback: a feed load gives a list of NativeAd or an error, and a splash load gives one
 * SplashAd, an error or a timeout.
 */
package ad.callback;

import ad.core2.AdRequest;

import androidx.annotation.NonNull;

import java.util.List;

public interface AdLoader {

    public interface FeedLoadCallback {
        void onError(int code, String message);

        void onFeedLoaded(List<NativeAd> list);
    }

    public interface SplashLoadCallback {
        void onError(int code, String message);

        void onSplashLoaded(SplashAd splashAd);

        void onTimeout();
    }

    void loadFeedAds(AdRequest adRequest, @NonNull FeedLoadCallback feedLoadCallback);

    void loadSplashAd(AdRequest adRequest, @NonNull SplashLoadCallback splashLoadCallback);
}
