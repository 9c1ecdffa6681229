/*
 * Declares the ad provider contract resolved through ARouter; ARouterUtils.newAdverService looks
 * it up by route and casts it to this type. It covers loading and fetching ads with results
 * delivered through LoadDataCallback, tracking display, clicks, closing and removal, event
 * reporting, and building dialogs and feed layouts for an Activity.
 */
package com.ralrotix.base.provider;

import android.app.Activity;

import app.core.base.dialog.BaseDialog;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.data.LoadDataCallback;

import org.json.JSONObject;

public interface IAdverService extends IProvider {

    void loadAd(int adVendor,String adPosition);


    void fetchAds(int adPosition,String key,LoadDataCallback callback);

    BaseDialog getAdController(Activity activity);

    void refreshAds();

    void removeAd(String id);

    void markAdShown(int adPosition, String id);

    void reportAdClick(String eventId);

    void closeAd(int adPosition);

    void loadAdList(int adPosition, String id, LoadDataCallback callback, boolean closeAd);

    void requestAdData(Activity activity,String adId,String key,LoadDataCallback callback);

    void openAdPage(Activity activity, String action);

    void reportAdEvent(String logType, String page, String ckModule,
                       JSONObject extra);

    BaseFeedAdLayout createFeedAdLayout(Activity activity, String adJson);
}
