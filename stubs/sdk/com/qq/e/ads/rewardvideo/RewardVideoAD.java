package com.qq.e.ads.rewardvideo;

/**
 * Stand-in for the GDT (Tencent ads) SDK's RewardVideoAD. The app only checks for it and shows it;
 * it never makes one, so this keeps just the shown state.
 */
public class RewardVideoAD {
    private boolean shown;

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
    }
}
