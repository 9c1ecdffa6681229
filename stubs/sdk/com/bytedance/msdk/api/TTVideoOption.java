package com.bytedance.msdk.api;

/** Stand-in for the GroMore SDK's TTVideoOption: video settings of a load, only kept. */
public class TTVideoOption {
    private boolean muted;
    private float admobAppVolume;

    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setMuted(boolean muted) { option.muted = muted; return this; }
        public Builder setAdmobAppVolume(float volume) { option.admobAppVolume = volume; return this; }
        public TTVideoOption build() { return option; }
    }
}
