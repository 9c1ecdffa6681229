package com.bytedance.msdk.api.reward;

/**
 * Stand-in for the GroMore SDK's RewardItem: the reward a finished video grants. The app reads
 * nothing from it, so it carries nothing.
 */
public class RewardItem {
    RewardItem() {}
}
