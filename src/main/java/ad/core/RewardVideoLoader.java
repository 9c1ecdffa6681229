/*
 * Requests one ad space from AdApi, builds an AdSlotConfig for each entry and plays a reward video
 * through AdMediationManager, reporting to a VideoAdListener. Only the first slot is checked
 * against AdCacheManager. A cached manager is rebound and bound to its handler, an in-flight one
 * is rebound and marked REQUEST_AND_SHOW, and otherwise a new manager loads every slot. skipCache
 * forces the last path. load stores the listener and spaceId in fields that RewardVideoListener
 * reads, so each loader serves one request.
 */
package ad.core;

import android.app.Activity;

import app.ad.api.AdApi;
import app.ad.model.AdCacheInfo;
import app.ad.model.AdSlotConfig;
import app.store.PhoneUtil;
import ad.fullscreen.AdMediationManager;

import com.ralrevio.ad.bean.CacheStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.log.Logger;

public class RewardVideoLoader {

    /**
     * Set by load and read by RewardVideoListener. A second load on the same instance would
     * redirect an earlier pending request's callbacks.
     */
    private VideoAdListener listener;
    private int spaceId;
    private Activity activity;
    /**
     * Set only on the no-cache path and stays null when a cached or in-flight manager is reused.
     */
    private AdMediationManager rewardVideo;
    /**
     * Read when the response arrives, not when load is called, so a setSkipCache call made between
     * the two still applies.
     */
    private boolean skipCache = false;

    /**
     * Same flow as FeedAdLoader, except that the width comes from each entry's imageSizeX and no
     * width ratio or desc is set.
     */
    public void load(Activity activity, int spaceId, VideoAdListener listener) {
        this.activity = activity;
        this.spaceId = spaceId;
        this.listener = listener;
        // A fresh id from PhoneUtil for each load, sent with the space id as text.
        String requestId = PhoneUtil.generateUniqueId();
        // Only result.status 1 loads ads. Other statuses and onFailed reach the listener's
        // onError; a response without data or adInfo reaches onClosed, as an empty list does.
        AdApi.getInstance().requestAdSpace(requestId, String.valueOf(spaceId), new AdApi.JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                Logger.log("广告源结束");
                int status = object.optJSONObject("result").optInt("status");
                if (status == 1) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        listener.onClosed();
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("adInfo");
                    String spaceRequestId = data.optString("spaceRequestId");
                    List<AdSlotConfig> adSlotList = new ArrayList<>();
                    if (jsonArray == null) {
                        listener.onClosed();
                        return;
                    }
                    // The field mapping matches FeedAdLoader's loop; keep both in step when a
                    // server field changes.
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
                            // optInt falls back to 0, so a missing imageSizeX or imageSizeY gives
                            // a size of 0.
                            int imageSizeX = adInfo.optInt("imageSizeX");
                            adSlot.setImageWidth(imageSizeX);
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
                            adSlot.setTitle(spaceRequestId);

                            adSlotList.add(adSlot);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An adInfo array whose entries all fail getJSONObject also ends here with
                    // onClosed.
                    if (adSlotList.size() == 0) {
                        listener.onClosed();
                        return;
                    }
                    // codeId is used only in the log lines below.
                    final String codeId = adSlotList.get(0).getCodeId();
                    AdSlotConfig adSlotConfig = adSlotList.get(0);
                    // Unless skipCache is set, on a cache hit the cached manager is rebound to this
                    // loader's callbacks before bindHandler. Unlike the feed path, the entry is not
                    // removed here.
                    if (!skipCache && AdCacheManager.getInstance().hasCache(adSlotConfig)) {
                        AdCacheInfo info = AdCacheManager.getInstance().getCacheInfo(adSlotConfig);
                        info.copyFrom(adSlotList.get(0));
                        AdMediationManager manager = info.getMediationManager();
                        manager.setCallback(new RewardVideoListener());
                        manager.bindHandler();
                        Logger.log("激励视频有缓存"+codeId);
                    } else if (!skipCache && AdCacheManager.getInstance().isRequesting(adSlotConfig)) {
                        Logger.log("激励视频缓存进行中"+codeId);
                        AdCacheInfo info = AdCacheManager.getInstance().getCacheInfo(adSlotConfig);
                        info.copyFrom(adSlotList.get(0));
                        AdMediationManager manager = info.getMediationManager();
                        manager.setCallback(new RewardVideoListener());
                        info.setStatus(CacheStatus.REQUEST_AND_SHOW);
                    } else {
                        // The new manager is kept in rewardVideo. Its report and outside flags are
                        // always on, and it receives every slot, not just the first.
                        rewardVideo = AdMediationManager.createInstance(activity);
                        rewardVideo.setReportEnabled(true);
                        rewardVideo.setOutsideEnabled(true);
                        rewardVideo.startLoading(adSlotList, true, new RewardVideoListener());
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
     * Takes effect for a response that has not yet arrived, since onSuccess reads the field.
     */
    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    /**
     * Maps mediation callbacks onto VideoAdListener, replacing channel and index with this
     * loader's spaceId. onRequest and onSkipped are ignored.
     */
    public class RewardVideoListener implements AdMediationManager.AdCallback {

        /**
         * The private constructor limits creation to RewardVideoLoader itself.
         */
        private RewardVideoListener() {
        }

        @Override
        public void onLoaded(Object ad) {
            // The ad object is dropped; only spaceId is reported.
            listener.onLoaded(spaceId);
        }

        @Override
        public void onNoMoreAds() {
            // Running out of ads reports onClosed, the same callback an empty response gets.
            listener.onClosed();
        }

        @Override
        public void onClick(String channel, int index) {
            listener.onClick(spaceId);
        }

        @Override
        public void onShow(String channel, int index) {
            listener.onShow(spaceId);
        }

        @Override
        public void onRequest(String channel, int index) {

        }

        @Override
        public void onSkipped(int index) {

        }

        @Override
        public void onReward(Object object) {
            // The reward payload is dropped, since VideoAdListener.onReward takes no arguments.
            listener.onReward();
        }

        @Override
        public void onError(String channel, int index, String errorCode) {
            // errorCode becomes the int error code; one that is not an integer string gives -1.
            // errMsg is always "".
            listener.onError(errorCode != null && errorCode.matches("-?\\d+") ? Integer.parseInt(errorCode) : -1, "");
        }

        @Override
        public void onClose(String channel, int index, boolean skipped) {
            // channel and skipped are dropped, so a skipped close and a full close look the same
            // to the listener.
            listener.onAdClose(spaceId);
        }

        @Override
        public void onComplete() {
            // Completion is reported with this loader's spaceId.
            listener.onPlayComplete(spaceId);
        }
    }
}
