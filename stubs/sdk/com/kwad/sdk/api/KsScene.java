package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's KsScene: an ad request's placement id and ad count. */
public class KsScene {
    final long posId;
    final int adNum;

    private KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
