/*
 * Splash ad callbacks that add timeout, tick, close and loaded events.
 */
package ad.core;

public interface RewardAdListener extends BaseAdListener {

    void onTimeOut();


    void onAdTimeOver();

    void onADTick(long millisUntilFinished);

    void onAdClose();

    void onAdLoaded();
}
