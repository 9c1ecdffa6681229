package ad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevio.ad.R;

/**
 * Shows the splash in the caller's container for SPLASH_SECONDS, with the countdown view as the
 * skip button ("跳过 N"). The listener hears onAdLoaded and onShow when it is up, onADTick each
 * second, then onAdClose when skipped or onAdTimeOver when the time is up; a missing container or
 * a finishing activity ends with onError. Exactly one of these three ends a load.
 */
public class SplashAdLoader {

    private static final int SPLASH_SECONDS = 5;
    private static final long TICK_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ended;

    public void load(final Activity activity, ViewGroup parent, final View countdown, final RewardAdListener listener) {
        if (activity == null || activity.isFinishing() || parent == null) {
            end();
            listener.onError(-1, "no container for the splash");
            return;
        }
        ImageView splash = new ImageView(activity);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.drawable.ad_splash);
        parent.removeAllViews();
        parent.setVisibility(View.VISIBLE);
        parent.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (countdown != null) {
            countdown.setVisibility(View.VISIBLE);
            countdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (end()) {
                        listener.onAdClose();
                    }
                }
            });
        }
        listener.onAdLoaded();
        listener.onShow(0);
        tick(activity, countdown, listener, SPLASH_SECONDS);
    }

    private void tick(final Activity activity, final View countdown, final RewardAdListener listener, final int secondsLeft) {
        if (ended || activity.isFinishing()) {
            return;
        }
        if (secondsLeft <= 0) {
            end();
            listener.onAdTimeOver();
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
