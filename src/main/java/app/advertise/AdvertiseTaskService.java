/*
 * Serves reward-video ads and feed ad layouts through IAdverService. requestAdData stores adId and
 * extraData, then asks AdManager for a reward video, passing a VideoAdListener that holds the
 * caller's callback and activity. The listener drives the rest. Showing the ad starts an
 * UPLOAD_SEE_AD task through taskRunner. A finished playback puts up a SignLoadingDialog titled
 * with extraData, a reward reports "1" to the callback, and close or reward dismisses that dialog.
 * The signDialog field is shared by the listener, its Runnable and dismissSignDialog, and it is
 * written inside Runnables passed to ThreadUtils.runInUIThread.
 */
package app.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ad.core.AdManager;

import app.core.base.dialog.BaseDialog;
import app.fentelix.loading.SignLoadingDialog;
import app.core.main.cattask.TaskModel;
import app.statistics.AdStatistics;

import app.util.log.Logger;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonObject;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.provider.IAdverService;
import com.ralrotix.base.utils.ThreadUtils;
import app.store.ToastUtil;
import app.store.DisplayUtil;
import com.ralrotix.lotterycat.main.MainBottomActivity;
import com.ralrotix.lotterycat.main.ad.FeedAdLayout;

import org.json.JSONObject;

@Route(path = "/advertise/provider/AdvertiseTaskService")
public class AdvertiseTaskService implements IAdverService {
    /**
     * One TaskModel per service, reused by every refreshAds call to submit see-ad tasks.
     */
    public TaskModel taskRunner;

    /**
     * The current loading dialog. ShowSignDialogTask sets it when playback completes, and
     * dismissSignDialog clears it after dismissing. It stays null until the first playback
     * completes.
     */
    private SignLoadingDialog signDialog;
    private String adId;
    /**
     * Holds the text from the latest requestAdData and is handed to the loading dialog as its
     * "ExtraData" entry. A later request overwrites it even while an earlier video plays.
     */
    private String extraData;

    public class VideoAdListener implements ad.core.VideoAdListener {
        public final AdvertiseTaskService service;
        public final LoadDataCallback callback;
        public final Activity activity;

        public VideoAdListener(AdvertiseTaskService service, LoadDataCallback callback, Activity activity){
            this.service = service;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onAdClose(int spaceId) {
            hideSignDialog(service, false);
        }

        @Override
        public void onLoaded(int spaceId) {

        }

        @Override
        public void onClosed() {
            hideSignDialog(service, false);
        }

        @Override
        public void onShow(int spaceId) {
            // Each time an ad is shown, refreshAds reports a watched ad; its outcome is only
            // logged.
            service.refreshAds();
        }

        @Override
        public void onPlayComplete(int spaceId) {
            // A dialog needs a live activity window, so the dialog step is skipped once
            // DisplayUtil.isDestroy reports the activity.
            if (DisplayUtil.isDestroy(activity)) return;
            try {
                // The dialog is built and shown on the UI thread, whatever thread delivers this
                // callback. A failure to post is printed and otherwise ignored.
                ThreadUtils.runInUIThread(new ShowSignDialogTask(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onReward() {
            // The reward is signalled with the string "1", and the dialog is then hidden without
            // the failure toast.
            if (null != callback) callback.onLoadingSuccess("1");
            hideSignDialog(service, false);
        }

        @Override
        public void onClick(int spaceId) {

        }

        @Override
        public void onError(int errCode, String msg) {
            // The callback gets the fixed message "VideoError"; errCode and msg are not passed on,
            // and no dialog is hidden here.
            if (null != callback) callback.onLoadingFailed("VideoError");
        }

        /**
         * Posted by onPlayComplete. It always builds a new dialog and stores it in signDialog,
         * replacing whatever was there.
         */
        public class ShowSignDialogTask implements Runnable {

            public final VideoAdListener listener;

            public ShowSignDialogTask(VideoAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                if (null != listener.activity) {
                    // onPrepare runs before show so the ExtraData text is stored in the dialog's
                    // message field. The dialog's onCreate then puts it into the title view.
                    setSignDialog(listener.service, new SignLoadingDialog(listener.activity));
                    Bundle bundle = new Bundle();
                    bundle.putString("ExtraData", getExtraData(listener.service));
                    getSignDialog(listener.service).onPrepare(bundle);
                    // Not shown when the activity is finishing. If another SignLoadingDialog is
                    // already on screen, the new one dismisses itself in its own onCreate because
                    // of that class's shared showing flag.
                    if (null != getSignDialog(listener.service) && !getSignDialog(listener.service).isShowing() && !listener.activity.isFinishing()) {
                        getSignDialog(listener.service).show();
                    }
                }
            }
        }
    }

    public static String getExtraData(AdvertiseTaskService task) {
        return task.extraData;
    }

    public static SignLoadingDialog getSignDialog(AdvertiseTaskService task) {
        return task.signDialog;
    }

    public static SignLoadingDialog setSignDialog(AdvertiseTaskService task, SignLoadingDialog signLoadingDialog) {
        task.signDialog = signLoadingDialog;
        return task.signDialog;
    }

    public static void hideSignDialog(AdvertiseTaskService task, boolean showToast) {
        task.dismissSignDialog(showToast);
    }

    public AdvertiseTaskService() {
        taskRunner = new TaskModel();
    }

    @Override
    public void init(Context context) {
    }



    private void dismissSignDialog(boolean showToast) {
        try {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // Only a dialog that is showing is dismissed, and the reference is then
                    // dropped; a stored but hidden dialog is left in place. The toast below runs
                    // whether or not anything was dismissed.
                    if (null != getSignDialog(AdvertiseTaskService.this) && getSignDialog(AdvertiseTaskService.this).isShowing()) {
                        getSignDialog(AdvertiseTaskService.this).dismiss();
                        setSignDialog(AdvertiseTaskService.this, null);
                    }
                    if (showToast) ToastUtil.showSysToast("操作失败，稍后重试！");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the reward video; the loading dialog appears later from onPlayComplete.
     */
    private void loadRewardVideo(Activity activity, LoadDataCallback callback) throws Exception {
        // The fixed id 341 is passed for every reward video. An exception here is turned into a
        // callback failure by requestAdData.
        AdManager.getInstance().loadRewardVideo(activity, 341, new VideoAdListener(this, callback, activity));
    }
    @Override
    public void loadAd(int taskId, String json) {
        // Example: taskId 5 with json "a" gives {"taskId":5,"extra_parameter":"a"}. A null or
        // empty json leaves out extra_parameter, so closeAd(5) gives {"taskId":5}.
        JsonObject object = new JsonObject();
        object.addProperty("taskId", taskId);
        if (!TextUtils.isEmpty(json)) {
            object.addProperty("extra_parameter", json);
        }
        removeAd(object.toString());
    }

    @Override
    public void loadAdList(int entryType, String json, final LoadDataCallback callback, boolean isPreLoad) {

    }

    @Override
    public void markAdShown(int entryType, String json) {

    }

    @Override
    public BaseFeedAdLayout createFeedAdLayout(Activity activity, String json) {
        FeedAdLayout layout = new FeedAdLayout(activity);

        // On MainBottomActivity, 60 dp converted to pixels is passed to setMinusHeight.
        if(activity instanceof MainBottomActivity){
            layout.setMinusHeight(DisplayUtil.dp2px(60));
        }

        layout.setAdJson(json);
        return layout;
    }

    @Override
    public void openAdPage(Activity activity, String json) {

    }

    @Override
    public void reportAdEvent(String logType, String page, String ckModule, JSONObject extra) {
        AdStatistics.getInstance().logEvent(logType, page, ckModule, extra);
    }

    @Override
    public void requestAdData(Activity activity, String adId, String extraData, LoadDataCallback callback) {
        this.adId = adId;
        this.extraData = extraData;
        // A load that throws is printed and reaches the callback as a failure.
        try {
            loadRewardVideo(activity, callback);
        }catch (Exception e){
            e.printStackTrace();
            if (null != callback) callback.onLoadingFailed(e.getMessage());
        }
    }

    @Override
    public void reportAdClick(String jsonstr) {

    }

    @Override
    public void removeAd(String json) {

    }

    @Override
    public void closeAd(int taskId) {
        loadAd(taskId,"");
    }

    @Override
    public void refreshAds() {
        Task task = new Task();
        task.setLoadingType(TaskModel.UPLOAD_SEE_AD);
        taskRunner.beginTask(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingFailed(String msg) {
                Logger.log("onLoadingFailed" + msg);

            }

            @Override
            public void onLoadingSuccess(Object data) {
                Logger.log("onLoadingSuccess" + data.toString());
            }
        });
    }

    @Override
    public void fetchAds(int type, String json, LoadDataCallback callback) {
        // Always forwards with isPreLoad set to true.
        loadAdList(type, json, callback, true);
    }

    @Override
    public BaseDialog getAdController(Activity activity) {
        // Each call returns a new, unshown SignLoadingDialog that the service does not keep in
        // signDialog.
        return new SignLoadingDialog(activity);
    }
}
