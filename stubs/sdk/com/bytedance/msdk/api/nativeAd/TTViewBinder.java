package com.bytedance.msdk.api.nativeAd;

/**
 * Stand-in for the GroMore SDK's TTViewBinder: the ids of the app's native template views
 * (builder method names as the SDK spells them). The stand-in ad paints the main image / media
 * view with its placeholder.
 */
public class TTViewBinder {
    final int layoutId;
    int titleId, decriptionTextId, sourceId, mainImageId, mediaViewId, iconImageId, callToActionId, logoLayoutId;

    private TTViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final TTViewBinder binder;

        public Builder(int layoutId) {
            binder = new TTViewBinder(layoutId);
        }

        public Builder titleId(int id) { binder.titleId = id; return this; }
        public Builder decriptionTextId(int id) { binder.decriptionTextId = id; return this; }
        public Builder sourceId(int id) { binder.sourceId = id; return this; }
        public Builder mainImageId(int id) { binder.mainImageId = id; return this; }
        public Builder mediaViewIdId(int id) { binder.mediaViewId = id; return this; }
        public Builder iconImageId(int id) { binder.iconImageId = id; return this; }
        public Builder callToActionId(int id) { binder.callToActionId = id; return this; }
        public Builder logoLayoutId(int id) { binder.logoLayoutId = id; return this; }
        public TTViewBinder build() { return binder; }
    }
}
