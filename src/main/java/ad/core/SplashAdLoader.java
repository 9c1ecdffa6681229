package ad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.callback.AdLoader;
import ad.callback.SplashAd;
import ad.core2.AdRequest;

import com.sdk.ad.house.loader.HomeAdLoader;

/**
 * Shows the house splash ad of HOUSE_SPLASH_SLOT (HomeAdLoader) in the caller's container, with the
 * countdown view as the skip button ("跳过 N", counting down the ad's own duration). The listener
 * hears onAdLoaded and onShow when the ad is shown, onClick on a click, onADTick each second, then
 * onAdClose when skipped or onAdTimeOver when the ad's time is up; a failed or empty load ends with
 * onError, no answer in time with onTimeOut, a missing container or a finishing activity with
 * onError. Exactly one of these ends a load.
 */
public class SplashAdLoader {

    /** The house-ad slot (/ad/get/own/{slot}) whose first ad is the splash. */
    static final String HOUSE_SPLASH_SLOT = "7000";
    private static final long TICK_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ended;

    public void load(final Activity activity, final ViewGroup parent, final View countdown, final RewardAdListener listener) {
        if (activity == null || activity.isFinishing() || parent == null) {
            end();
            listener.onError(-1, "no container for the splash");
            return;
        }
        AdRequest request = new AdRequest.AdRequestBuilder().setSlotId(HOUSE_SPLASH_SLOT).setContext(activity).build();
        new HomeAdLoader(activity).loadSplashAd(request, new AdLoader.SplashLoadCallback() {
            @Override
            public void onSplashLoaded(SplashAd splashAd) {
                show(activity, parent, countdown, splashAd, listener);
            }

            @Override
            public void onError(int code, String message) {
                if (end()) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                if (end()) {
                    listener.onTimeOut();
                }
            }
        });
    }

    private void show(final Activity activity, ViewGroup parent, final View countdown, final SplashAd splashAd,
                      final RewardAdListener listener) {
        if (activity.isFinishing()) {
            if (end()) {
                listener.onError(-1, "the splash screen is finishing");
            }
            return;
        }
        final SplashAd.SplashInteractionListener interaction = new SplashAd.SplashInteractionListener() {
            @Override
            public void onAdClick(SplashAd ad) {
                listener.onClick(0);
            }

            @Override
            public void onAdShow(View view, SplashAd ad) {
                listener.onAdLoaded();
                listener.onShow(0);
                tick(activity, countdown, listener, splashAd.getDuration());
            }

            @Override
            public void onAdSkip() {
                if (end()) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (end()) {
                    listener.onAdTimeOver();
                }
            }
        };
        splashAd.setInteractionListener(interaction);
        if (countdown != null) {
            countdown.setVisibility(View.VISIBLE);
            countdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interaction.onAdSkip();
                }
            });
        }
        parent.removeAllViews();
        parent.setVisibility(View.VISIBLE);
        parent.addView(splashAd.getSplashView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Counts down to the ad's own time over, which ends the splash. */
    private void tick(final Activity activity, final View countdown, final RewardAdListener listener, final int secondsLeft) {
        if (ended || activity.isFinishing() || secondsLeft <= 0) {
            return;
        }
        if (countdown instanceof TextView) {
            ((TextView) countdown).setText("跳过 " + secondsLeft);
        }
        listener.onADTick(secondsLeft * TICK_MS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(activity, countdown, listener, secondsLeft - 1);
            }
        }, TICK_MS);
    }

    /** Marks the splash as ended; false when it had already ended. */
    private boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
