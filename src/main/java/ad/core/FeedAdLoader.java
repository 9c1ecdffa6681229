/*
 * Requests one ad space from AdApi, turns each response entry into an AdSlotConfig and shows a
 * feed ad in the caller's container. Only the first slot is checked against AdCacheManager. A
 * cached ad is shown at once and its cache entry removed; an ad still being fetched is marked
 * REQUEST_AND_SHOW and given the container; otherwise a new FeedAdManager loads the whole list.
 * load stores the activity, spaceId and listener in fields that FeedListener reads, so one loader
 * serves one request.
 */
package ad.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.api.AdApi;
import app.ad.model.AdCacheInfo;
import app.ad.model.AdSlotConfig;
import app.store.PhoneUtil;
import ad.feed.ui.FeedAdManager;

import com.ralrevio.ad.bean.CacheStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.log.Logger;

public class FeedAdLoader {

    /**
     * Set by load and read by FeedListener. A second load on the same instance would send an
     * earlier pending request's callbacks to the new listener and spaceId.
     */
    private ExpressAdListener listener;
    private Activity activity;
    private int spaceId;

    /**
     * The caller's width goes on every slot. RewardVideoLoader uses the server's imageSizeX
     * instead.
     */
    public void load(Activity activity, int spaceId, int adWidth, final ViewGroup container, final ExpressAdListener listener) {
        this.activity = activity;
        this.spaceId = spaceId;
        this.listener = listener;
        // A fresh id from PhoneUtil for each load, sent together with the space id as text.
        String requestId = PhoneUtil.generateUniqueId();
        // The response is handled only when result.status is 1. Any other status, and onFailed,
        // reach the listener's onError.
        AdApi.getInstance().requestAdSpace(requestId, String.valueOf(spaceId), new AdApi.JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                Logger.log("广告源结束");
                int status = object.optJSONObject("result").optInt("status");
                if (status == 1) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("adInfo");
                    String spaceRequestId = data.optString("spaceRequestId");
                    List<AdSlotConfig> adSlotList = new ArrayList<>();
                    if (jsonArray == null) {
                        return;
                    }
                    // Each server entry becomes one AdSlotConfig. Several fields go into setters
                    // with other names (adId to timeout, spaceId to ad type, adName to package
                    // name, ownId to extra); keep these pairings when editing. An entry that is
                    // not an object is skipped through the JSONException catch.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdSlotConfig adSlot = new AdSlotConfig();
                        try {
                            JSONObject adInfo = jsonArray.getJSONObject(i);
                            String showType = adInfo.optString("showType");
                            adSlot.setChannel(showType);
                            String codeId = adInfo.optString("codeId");
                            adSlot.setCodeId(codeId);
                            long adId = adInfo.optLong("adId");
                            adSlot.setTimeout(adId);
                            int adSpceId = adInfo.optInt("spaceId");
                            adSlot.setAdType(adSpceId);
                            String callId = adInfo.optString("comeId");
                            adSlot.setAdSource(callId);
                            adSlot.setImageWidth(adWidth);
                            int imageSizeY = adInfo.optInt("imageSizeY");
                            adSlot.setImageHeight(imageSizeY);
                            String renderType = adInfo.optString("renderType");
                            adSlot.setRenderType(renderType);
                            String packageName = adInfo.optString("adName");
                            adSlot.setPackageName(packageName);
                            String ownId = adInfo.optString("ownId");
                            adSlot.setExtra(ownId);

                            String adSpaceName = adInfo.optString("adSpaceName");
                            adSlot.setCallbackSlot(adSpaceName);
                            // Every slot carries the response-level spaceRequestId as its title.
                            adSlot.setTitle(spaceRequestId);

                            // widthRatio falls back to 0.94 when the entry lacks it or it is not
                            // numeric.
                            double widthRadio = adInfo.optDouble("widthRatio",0.94);
                            adSlot.setRatio(widthRadio);

                            adSlot.setDesc("OPEN");

                            adSlotList.add(adSlot);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty list, e.g. an empty adInfo array or one whose entries all fail
                    // getJSONObject, reports onClosed, not onError.
                    if (adSlotList.size() == 0) {
                        listener.onClosed();
                        return;
                    }
                    // codeId is used only in the log lines below. Slots after the first matter
                    // only when a new FeedAdManager loads the list.
                    final String codeId = adSlotList.get(0).getCodeId();
                    AdSlotConfig adSlotConfig = adSlotList.get(0);
                    // On a cache hit, the cached info receives the fresh first slot and its
                    // manager is rebound to this loader's FeedListener. The cached view replaces
                    // whatever the container held, and the entry is removed so the same ad is not
                    // shown twice.
                    if (AdCacheManager.getInstance().hasCache(adSlotConfig)) {
                        Logger.log("有缓存" + codeId);
                        AdCacheInfo info = AdCacheManager.getInstance().getCacheInfo(adSlotConfig);
                        info.copyFrom(adSlotList.get(0));
                        FeedAdManager manager = info.getFeedAdManager();
                        manager.setAdListener(new FeedListener());
                        container.removeAllViews();
                        container.setVisibility(View.VISIBLE);
                        container.addView(info.getAdView());
                        AdCacheManager.getInstance().removeCache(adSlotList.get(0));
                    } else if (AdCacheManager.getInstance().isRequesting(adSlotConfig)) {
                        Logger.log("已经在缓存中变请求" + adSlotList.get(0).getCodeId());
                        AdCacheInfo info = AdCacheManager.getInstance().getCacheInfo(adSlotConfig);
                        info.copyFrom(adSlotList.get(0));
                        FeedAdManager manager = info.getFeedAdManager();
                        manager.setAdListener(new FeedListener());
                        info.setStatus(CacheStatus.REQUEST_AND_SHOW);
                        info.setAdContainer(container);
                    } else {

                        for (int i = 0; i < adSlotList.size(); i++) {
                            adSlotList.get(i).setDesc("OPEN");
                        }

                        // setOutsideAd(true) and STYLE_120 are fixed for every feed load, and the
                        // whole slot list goes to loadAd.
                        FeedAdManager manager = FeedAdManager.create(activity);
                        manager.setOutsideAd(true);
                        manager.loadAd(adSlotList, FeedAdManager.STYLE_120, container, new FeedListener());
                    }
                } else {
                    listener.onError(status, object.optJSONObject("result").optString("msg"));
                }
            }

            @Override
            public void onFailed(String msg) {
                listener.onError(-1, msg);
            }
        });
    }

    /**
     * Forwards FeedAdManager events to the caller's listener, reporting this loader's spaceId.
     * onAdViewReady does nothing here.
     */
    public class FeedListener implements FeedAdManager.AdListener {

        /**
         * The private constructor limits creation to FeedAdLoader itself.
         */
        private FeedListener() {
        }

        @Override
        public void onAdClicked() {
            listener.onClick(spaceId);
        }

        @Override
        public void onShow() {
            listener.onShow(spaceId);
        }

        @Override
        public void onAdViewReady(View view) {

        }

        @Override
        public void onAdFailed(int code, String message) {
            // Code and message pass through unchanged; RewardVideoLoader instead parses a string
            // code.
            listener.onError(code, message);
        }
    }
}
