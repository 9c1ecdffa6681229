package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stubs.StubAds;

/**
 * Stand-in for the Pangle SDK's TTRewardVideoAd. Showing it "plays the video to its end": the
 * interaction listener hears shown, video complete, reward verified (the slot's reward amount),
 * then closed, each on the main thread.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String errMsg, int cookie, String codeId);

        void onSkippedVideo();
    }

    /** 3: opens a landing page (no app download). */
    public int getInteractionType() {
        return 3;
    }

    public int getRewardVideoAdType() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onRewardVerify(true, slot.rewardAmount, "", 0, slot.codeId);
                    l.onAdClose();
                }
            }
        });
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        showRewardVideoAd(activity);
    }
}
