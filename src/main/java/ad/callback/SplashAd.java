/*
 * Describes a splash ad: display fields, a duration, a listener for click, show, skip and
 * time-over events, and getSplashView, which must return a non-null view to put on screen.
 */
package ad.callback;

import android.view.View;

import androidx.annotation.NonNull;

public interface SplashAd {

    public interface SplashInteractionListener {
        void onAdClick(SplashAd splashAd);

        void onAdShow(View view, SplashAd splashAd);

        void onAdSkip();

        void onAdTimeOver();
    }

    String getTitle();

    int getInteractionType();

    String getSource();

    String getDescription();

    String getImageUrl();

    /** Seconds the ad stays on screen before onAdTimeOver. */
    int getDuration();

    void setInteractionListener(SplashInteractionListener splashInteractionListener);

    @NonNull
    View getSplashView();
}
