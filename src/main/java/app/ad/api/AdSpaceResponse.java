/*
 * Decides how showAd continues once the ad-space reply arrives. A successful status turns each
 * adInfo entry into an AdSlotConfig and starts mediation with AdDisplayCallback. A failing status
 * or a request error instead falls back to AdApi.showRewardVideo with the same callback and
 * activity. The public final fields carry showAd's arguments to these later steps.
 */
package app.ad.api;

import android.app.Activity;

import ad.fullscreen.AdMediationManager;
import app.ad.model.AdSlotConfig;
import app.network.ServerJsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSpaceResponse implements AdApi.JsonCallback {
    public final AdApi api;
    public final  AdMediationManager.AdCallback callback;
    public final  Activity activity;
    public final  String spaceId;

    public AdSpaceResponse(AdApi api, AdMediationManager.AdCallback callback, Activity activity,  String spaceId){
        this.api = api;
        this.callback = callback;
        this.activity = activity;
        this.spaceId = spaceId;
    }


    @Override
    public void onSuccess(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        int status = result.optInt("status");

        if(status == ServerJsonRequest.STATUS_SUCCESS){
            JSONObject data = response.optJSONObject("data");
            // With status 1 but no data, there is no adInfo either: no ads are available.
            if (data == null) data = new JSONObject();
            JSONArray adInfo = data.optJSONArray("adInfo");
            String spaceRequestId = data.optString("spaceRequestId");
            List<AdSlotConfig> sc = new ArrayList<>();

            // Only a missing or non-array adInfo ends here. An empty array passes on and starts
            // mediation with an empty slot list.
            if (adInfo == null) {
                if (api.loadingDialog != null) api.loadingDialog.dismiss(); // 没有广告数据时关闭加载框并回调
                callback.onNoMoreAds();
                return;
            }

            // An entry that is not an object is printed and skipped, so sc can end up shorter than
            // adInfo. Every slot gets the same spaceRequestId as its title.
            for (int i = 0; i < adInfo.length(); i++) {
                AdSlotConfig config = new AdSlotConfig();
                try {
                    JSONObject js = adInfo.getJSONObject(i);
                    config.setChannel(js.optString("showType"));
                    config.setCodeId(js.optString("codeId"));
                    config.setTimeout(js.optLong("adId"));
                    config.setAdType(js.optInt("spaceId"));
                    config.setAdSource(js.optString("comeId"));
                    config.setImageWidth(js.optInt("imageSizeX"));
                    config.setImageHeight(js.optInt("imageSizeY"));
                    config.setRenderType(js.optString("renderType"));
                    config.setPackageName(js.optString("adName"));
                    config.setExtra(js.optString("ownId"));
                    config.setCallbackSlot(js.optString("adSpaceName"));
                    config.setTitle(spaceRequestId);
                    sc.add(config);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AdMediationManager manager = AdMediationManager.createInstance(activity);
            manager.setReportEnabled(true);
            // Outside display is switched on here, but not in the showRewardVideo fallback.
            manager.setOutsideEnabled(true);
            manager.startLoading(sc, true, new AdDisplayCallback(this));
        }else {
            api.showRewardVideo(Integer.parseInt(spaceId), activity, callback);
        }
    }

    @Override
    public void onFailed(String error) {
        // A request error takes the same fixed-slot fallback as a failing status, so the caller's
        // callback still receives mediation events.
        api.showRewardVideo(Integer.parseInt(spaceId), activity, callback);
    }
}
