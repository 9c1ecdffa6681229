/*
 * Listens to one mediation run started by AdSpaceResponse and passes every event on to the
 * AdCallback that showAd received. It reaches both that callback and AdApi's loadingDialog through
 * the AdSpaceResponse it holds, not through fields of its own.
 */
package app.ad.api;

import ad.fullscreen.AdMediationManager;

/**
 * Forwards mediation events to the caller's callback and dismisses api.loadingDialog once an ad
 * shows or none is available.
 */
public class AdDisplayCallback implements AdMediationManager.AdCallback{
    /**
     * Read when each event fires, so the dialog dismissed is whatever AdApi.loadingDialog holds at
     * that moment, even after a later showAd has replaced it.
     */
    private final AdSpaceResponse spaceResponse;

    public AdDisplayCallback(AdSpaceResponse spaceResponse){
        this.spaceResponse = spaceResponse;
        this.completed= false;
    }

    @Override
    public void onSkipped(int delay) {
        spaceResponse.callback.onSkipped(delay);
    }

    @Override
    public void onRequest(String channel, int slotIndex) {
        spaceResponse.callback.onRequest(channel,slotIndex);
    }

    @Override
    public void onShow(String channel, int slotIndex) {
        // The dialog is dismissed before the caller hears onShow, so the caller's handler runs
        // with the loading view already gone.
        if (spaceResponse.api.loadingDialog != null) {
            spaceResponse.api.loadingDialog.dismiss();
        }
        spaceResponse.callback.onShow(channel, slotIndex);
    }

    @Override
    public void onClick(String channel, int slotIndex) {
        spaceResponse.callback.onClick(channel, slotIndex);
    }

    @Override
    public void onLoaded(Object extend) {
        spaceResponse.callback.onLoaded(extend);
    }

    @Override
    public void onError(String channel, int slotIndex, String postback) {
        spaceResponse.callback.onError(channel,slotIndex, postback);
    }

    @Override
    public void onNoMoreAds() {
        // The same dismissal happens when mediation runs out of slots.
        if (spaceResponse.api.loadingDialog != null) {
            spaceResponse.api.loadingDialog.dismiss();
        }
        spaceResponse.callback.onNoMoreAds();
    }

    @Override
    public void onClose(String channel, int slotIndex, boolean isReal) {
        spaceResponse.callback.onClose(channel, slotIndex, isReal);
    }

    @Override
    public void onReward(Object reward) {
        spaceResponse.callback.onReward(reward);
    }

    public boolean completed = false;
    @Override
    public void onComplete() {
        completed = true;
        spaceResponse.callback.onComplete();
    }
}
