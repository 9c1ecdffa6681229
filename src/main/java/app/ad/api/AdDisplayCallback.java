package app.ad.api;

import ad.fullscreen.AdMediationManager;

/**
 * Forwards mediation events to the caller's callback and dismisses api.loadingDialog once an ad
 * shows or none is available. Skip events are dropped.
 */
public class AdDisplayCallback implements AdMediationManager.AdCallback{
    private final AdSpaceResponse spaceResponse;

    public AdDisplayCallback(AdSpaceResponse spaceResponse){
        this.spaceResponse = spaceResponse;
        // completed starts false; onComplete sets it and nothing in this class clears it.
        this.completed= false;
    }

    @Override
    public void onAdDelay(int delay) {
        spaceResponse.callback.onAdDelay(delay);
    }

    @Override
    public void onAdRequest(String channel, int slotIndex) {
        spaceResponse.callback.onAdRequest(channel,slotIndex);
    }

    @Override
    public void onAdShow(String channel, int slotIndex) {
        if (spaceResponse.api.loadingDialog != null) {
            spaceResponse.api.loadingDialog.dismiss();
        }
        spaceResponse.callback.onAdShow(channel, slotIndex);
    }

    @Override
    public void onAdSkip(String channel, int slotIndex) {

    }

    @Override
    public void onAdExtra(Object extend) {
        spaceResponse.callback.onAdExtra(extend);
    }

    @Override
    public void onAdPostback(String channel, int slotIndex, String postback) {
        spaceResponse.callback.onAdPostback(channel,slotIndex, postback);
    }

    @Override
    public void onAdUnavailable() {
        if (spaceResponse.api.loadingDialog != null) {
            spaceResponse.api.loadingDialog.dismiss();
        }
        spaceResponse.callback.onAdUnavailable();
    }

    @Override
    public void onAdReward(String channel, int slotIndex, boolean isReal) {
        spaceResponse.callback.onAdReward(channel, slotIndex, isReal);
    }

    public boolean completed = false;
    @Override
    public void onComplete() {
        completed = true;
        spaceResponse.callback.onComplete();
    }
}
