package com.bytedance.msdk.api.reward;

/** Stand-in for the GroMore SDK's TTRewardedAdListener: events of a shown reward video. */
public interface TTRewardedAdListener {
    void onRewardedAdShow();

    void onRewardClick();

    void onRewardVerify(RewardItem item);

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
