/*
 * Turns download progress callbacks from TTNativeAd and TTNativeExpressAd objects into statistics
 * reports. bindDownloadListener and bindOutsideDownloadListener each build a
 * TTAppDownloadListener, forward its callbacks to an optional AdDownloadCallback, and attach it to
 * the ad if the ad is one of those two types. Slot-based reports go through the public report
 * methods into private log methods. Each log method writes an AdStatistics detail record and then
 * a second record: for pauses, always a click event; otherwise a click event or a TaskStatistics
 * ad-space event, chosen by isClick. Outside reports skip this chain and go straight to
 * TaskStatistics.logBonusEvent, filled from an AdRequest.
 */
package ad.feed.ui;

import android.content.Context;
import android.widget.Toast;

import app.ad.model.AdRequest;
import app.ad.model.AdSlotConfig;
import app.statistics.AdStatistics;
import app.statistics.TaskStatistics;
import app.store.AppContextHolder;
import app.store.AppPrefs;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告下载事件上报
 */
public class AdEventReporter {

    /**
     * Static list shared by every binding; bindDownloadListener empties it each time it runs.
     */
    private static List<String> arrayList = new ArrayList<>();

    /**
     * Delegates unchanged to logDownloadActive; the slot listener calls it only on the first
     * active progress callback of a binding.
     */
    public static void reportDownloadActive(AdSlotConfig adSlotConfig, String url, String fileName, long current, long requestStartTime, String createdTimeText, boolean isClick) {
        logDownloadActive(adSlotConfig, url, fileName, current, requestStartTime, createdTimeText, isClick);
    }

    /**
     * Takes total but no createdTimeText or isClick, so a pause is reported the same way whether
     * or not the download came from a click.
     */
    public static void reportDownloadPaused(AdSlotConfig adSlotConfig, String url, String fileName, long current, long total, long requestStartTime) {
        logDownloadPaused(adSlotConfig, url, fileName, current, total, requestStartTime);
    }

    /**
     * Reached on every failure callback, not just the first, so repeated failures produce repeated
     * reports.
     */
    public static void reportDownloadFailed(AdSlotConfig adSlotConfig, String url, String fileName, long current, long requestStartTime, String createdTimeText, boolean isClick) {
        logDownloadFailed(adSlotConfig, url, fileName, current, requestStartTime, createdTimeText, isClick);
    }

    /**
     * The slot listener passes totalBytes here as current, so the reported byte count is the final
     * size.
     */
    public static void reportDownloadFinished(AdSlotConfig adSlotConfig, String url, String fileName, long current, long requestStartTime, String createdTimeText, boolean isClick) {
        logDownloadFinished(adSlotConfig, url, fileName, current, requestStartTime, createdTimeText, isClick);
    }

    /**
     * Has no byte-count parameter; logInstalled fills that slot with 0L.
     */
    public static void reportInstalled(AdSlotConfig adSlotConfig, String url, String fileName, long requestStartTime, String createdTimeText, boolean isClick) {
        logInstalled(adSlotConfig, url, fileName, requestStartTime, createdTimeText, isClick);
    }

    /**
     * 绑定下载进度监听
     *
     * @param ctx        上下文
     * @param requestStartTime 时间戳
     * @param createdTime 创建时间
     * @param adSlot     广告配置
     * @param adDownload 广告对象
     * @param isClick    是否点击
     * @param callback   广告下载回调
     */
    public static void bindDownloadListener(final Context ctx,
                                            long requestStartTime,
                                            final long createdTime,
                                            final AdSlotConfig adSlot,
                                            Object adDownload,
                                            final boolean isClick,
                                            final AdDownloadCallback callback) {
        // The creation time as text, captured by the listener for the reports that are not clicks.
        final String createdTimeText = String.valueOf(createdTime);
        // Clears the shared static list before the new listener is built, so no entries carry over
        // from an earlier binding.
        arrayList.clear();
        // Each call builds a fresh listener, and its once-only flag starts false again, so binding
        // a new listener allows one more active report.
        TTAppDownloadListener myListener = new TTAppDownloadListener() {
            // Many progress callbacks arrive during one download; this flag limits them to a
            // single download_active report per listener.
            public boolean hasReportDownloadActive = false;

            @Override
            public void onDownloadActive(long received, long totalBytes, String url, String fileName) {
                // The callback hears every progress tick; only the report is limited to the first
                // one.
                if (callback != null) {
                    callback.onDownloadActive(received, totalBytes, url, fileName);
                }
                if (!hasReportDownloadActive) {
                    // received is logged as current.
                    AdEventReporter.reportDownloadActive(adSlot, url, fileName, received, requestStartTime, createdTimeText, isClick);
                    hasReportDownloadActive = true;
                    // 读取用户定义开关（结果未使用）
                    AppPrefs.getUserDefinition().booleanValue();
                }
            }

            @Override
            public void onDownloadPaused(long received, long totalBytes, String url, String fileName) {
                // Pauses report first and notify the callback second, the reverse order of the
                // other callbacks.
                AdEventReporter.reportDownloadPaused(adSlot, url, fileName, received, totalBytes, requestStartTime);
                if (callback != null) {
                    callback.onDownloadPaused(received, totalBytes, url, fileName);
                }
            }

            @Override
            public void onDownloadFailed(long received, long totalBytes, String url, String fileName) {
                if (callback != null) {
                    callback.onDownloadFailed(received, totalBytes, url, fileName);
                }
                AdEventReporter.reportDownloadFailed(adSlot, url, fileName, received, requestStartTime, createdTimeText, isClick);
                // The failure toast appears only when AppPrefs.getUserDefinition() is false; it
                // shows the file name followed by a fixed message.
                if (!AppPrefs.getUserDefinition()) {
                    // The toast uses the context held by AppContextHolder rather than the ctx
                    // argument.
                    Toast.makeText(AppContextHolder.getInstance().getContext(), fileName + "\u4e0b\u8f7d\u5931\u8d25 \u8bf7\u7559\u610f\u624b\u673a\u6743\u9650\u8bbe\u7f6e\uff01", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String url, String fileName) {
                if (callback != null) {
                    callback.onDownloadFinished(totalBytes, url, fileName);
                }
                // totalBytes is logged as current.
                AdEventReporter.reportDownloadFinished(adSlot, url, fileName, totalBytes, requestStartTime, createdTimeText, isClick);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (callback != null) {
                    callback.onInstalled(fileName, appName);
                }
                // fileName and appName fill the url and fileName parameters.
                AdEventReporter.reportInstalled(adSlot, fileName, appName, requestStartTime, createdTimeText, isClick);
            }

            @Override
            public void onIdle() {
                if (callback != null) {
                    callback.onIdle();
                }
            }
        };
        // Only TTNativeAd and TTNativeExpressAd accept the listener; for any other object,
        // including null, it is built but never attached, so no callbacks or reports follow.
        if (adDownload instanceof TTNativeAd) {
            ((TTNativeAd) adDownload).setDownloadListener(myListener);
        } else if (adDownload instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) adDownload).setDownloadListener(myListener);
        }
    }

    /**
     * Binds a listener for ads described by an AdRequest instead of an AdSlotConfig. Its reports
     * carry the request's slot name, device id, extra params, user agent and ad count. The
     * eleventh argument is a status: null for the active report, "0" for a failure, "1" for a
     * finished download or install.
     */
    public static void bindOutsideDownloadListener(AdRequest request, Object adDownload, final AdDownloadCallback callback) {
        // Captured once at binding, so every report from this listener carries the binding time,
        // not the time of the event.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        TTAppDownloadListener myListener = new TTAppDownloadListener() {
            public boolean hasReportDownloadActive = false;

            @Override
            public void onDownloadActive(long received, long total, String fileName, String appName) {
                if (callback != null) {
                    callback.onDownloadActive(received, total, fileName, appName);
                }
                // Same once-only guard as the slot listener: one to_download report per listener,
                // sent after the callback is notified.
                if (!hasReportDownloadActive) {
                    TaskStatistics.getInstance().logBonusEvent("state", "outside_ad", "to_download", FeedAdManager.SOURCE_CHUANSHANJIA, request.getSlotName(), request.getDeviceId(), request.getExtraParams(), request.getUserAgent(), request.getAdCount(), null, null, timestamp, fileName, appName, null);
                    hasReportDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long received, long totalBytes, String url, String fileName) {
                if (callback != null) {
                    callback.onDownloadPaused(received, totalBytes, url, fileName);
                }
            }

            @Override
            public void onDownloadFailed(long received, long totalBytes, String url, String fileName) {
                if (callback != null) {
                    callback.onDownloadFailed(received, totalBytes, url, fileName);
                }
                // A failure uses the finish_download action with status "0"; a successful finish
                // uses the same action with "1".
                TaskStatistics.getInstance().logBonusEvent("state", "outside_ad", "finish_download", FeedAdManager.SOURCE_CHUANSHANJIA, request.getSlotName(), request.getDeviceId(), request.getExtraParams(), request.getUserAgent(), request.getAdCount(), null, "0", timestamp, url, fileName, null);
                // Unlike the slot listener, this failure toast is shown without checking AppPrefs.
                Toast.makeText(AppContextHolder.getInstance().getContext(), fileName + "\u4e0b\u8f7d\u5931\u8d25 \u8bf7\u7559\u610f\u624b\u673a\u6743\u9650\u8bbe\u7f6e\uff01", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloadFinished(long totalBytes, String url, String fileName) {
                if (callback != null) {
                    callback.onDownloadFinished(totalBytes, url, fileName);
                }
                TaskStatistics.getInstance().logBonusEvent("state", "outside_ad", "finish_download", FeedAdManager.SOURCE_CHUANSHANJIA, request.getSlotName(), request.getDeviceId(), request.getExtraParams(), request.getUserAgent(), request.getAdCount(), null, "1", timestamp, url, fileName, null);
                // A finished download also shows a long toast: the file name followed by a fixed
                // message.
                Toast.makeText(AppContextHolder.getInstance().getContext(), fileName + "\u5df2\u4e0b\u8f7d\u5b8c\u6210 \u8bb0\u5f97\u6253\u5f00\u54e6\uff01", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (callback != null) {
                    callback.onInstalled(fileName, appName);
                }
                TaskStatistics.getInstance().logBonusEvent("state", "outside_ad", "finish_install", FeedAdManager.SOURCE_CHUANSHANJIA, request.getSlotName(), request.getDeviceId(), request.getExtraParams(), request.getUserAgent(), request.getAdCount(), null, "1", timestamp, fileName, appName, null);
            }

            @Override
            public void onIdle() {
                if (callback != null) {
                    callback.onIdle();
                }
            }
        };
        if (adDownload instanceof TTNativeAd) {
            ((TTNativeAd) adDownload).setDownloadListener(myListener);
        } else if (adDownload instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) adDownload).setDownloadListener(myListener);
        }
    }

    // 下载安装完成上报
    private static void logInstalled(AdSlotConfig adSlot, String url, String fileName, long requestStartTime, String createdTimeText, boolean isClick) {
        // Installs carry no progress, so every metric slot is zero and the byte slot is 0L.
        AdStatistics.getInstance().logAdDetail("ad_event",
                "Advertisement",
                "install",
                "installed",
                FeedAdManager.SOURCE_CHUANSHANJIA,
                adSlot.getAdType(),
                adSlot.getTitle(),
                requestStartTime,
                adSlot.getTimeout(),
                adSlot.getCodeId(),
                adSlot.getPackageName(),
                adSlot.getChannel(),
                adSlot.getCallbackSlot(),
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                0L,
                0L,
                url,
                fileName,
                adSlot.getPlatformName(),
                adSlot.getTag()
        );
        // isClick picks the second record: a click event under outside_ad, or else a
        // TaskStatistics ad-space event keyed by slot id and app id that also carries
        // createdTimeText, the slot's extra data and its package name.
        if (isClick) {
            AdStatistics.getInstance().logAdEvent("click",
                    "outside_ad",
                    "installed",
                    FeedAdManager.SOURCE_CHUANSHANJIA,
                    adSlot.getAdType(),
                    adSlot.getTitle(),
                    requestStartTime,
                    adSlot.getTimeout(),
                    adSlot.getCodeId(),
                    adSlot.getPackageName(),
                    adSlot.getChannel(),
                    adSlot.getCallbackSlot(),
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    0L,
                    url,
                    fileName,
                    adSlot.getPlatformName(),
                    adSlot.getTag()
            );
        } else {
            // "1" marks success. requestStartTime is turned into a string by concatenation.
            TaskStatistics.getInstance().logAdSpaceEvent("state", "outside_ad", "finish_install", FeedAdManager.SOURCE_CHUANSHANJIA, adSlot.getSlotId(), adSlot.getAppId(), "" + adSlot.getAdType(), "" + adSlot.getTimeout(), adSlot.getChannel(), null, "1", "" + requestStartTime, url, fileName, createdTimeText, adSlot.getExtra(), adSlot.getPackageName(), adSlot.getCallbackSlot());
        }
    }

    // 下载暂停上报
    private static void logDownloadPaused(AdSlotConfig adSlot, String url, String fileName, long current, long total, long requestStartTime) {
        AdStatistics.getInstance().logAdDetail("ad_event",
                "Advertisement",
                "download_paused",
                "download_paused",
                FeedAdManager.SOURCE_CHUANSHANJIA,
                adSlot.getAdType(),
                adSlot.getTitle(),
                requestStartTime,
                adSlot.getTimeout(),
                adSlot.getCodeId(),
                adSlot.getPackageName(),
                adSlot.getChannel(),
                adSlot.getCallbackSlot(),
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                current,
                0L,
                url,
                fileName,
                adSlot.getPlatformName(),
                adSlot.getTag()
        );
        // Written unconditionally, since pauses have no isClick; every pause therefore yields both
        // a detail record and a click event.
        AdStatistics.getInstance().logAdEvent("click",
                "outside_ad",
                "download_paused",
                FeedAdManager.SOURCE_CHUANSHANJIA,
                adSlot.getAdType(),
                adSlot.getTitle(),
                requestStartTime,
                adSlot.getTimeout(),
                adSlot.getCodeId(),
                adSlot.getPackageName(),
                adSlot.getChannel(),
                adSlot.getCallbackSlot(),
                0,
                null,
                null,
                null,
                null,
                null,
                0,
                current,
                url,
                fileName,
                adSlot.getPlatformName(),
                adSlot.getTag()
        );
    }

    // 下载活动上报
    private static void logDownloadActive(AdSlotConfig adSlot, String url, String fileName, long current, long requestStartTime, String createdTimeText, boolean isClick) {
        // current here is the received byte count at the first progress callback of the binding.
        AdStatistics.getInstance().logAdDetail("ad_event",
                "Advertisement",
                "download_active",
                "download_active",
                FeedAdManager.SOURCE_CHUANSHANJIA,
                adSlot.getAdType(),
                adSlot.getTitle(),
                requestStartTime,
                adSlot.getTimeout(),
                adSlot.getCodeId(),
                adSlot.getPackageName(),
                adSlot.getChannel(),
                adSlot.getCallbackSlot(),
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                current,
                0L,
                url,
                fileName,
                adSlot.getPlatformName(),
                adSlot.getTag()
        );
        // Clicks go to AdStatistics; other downloads go to the TaskStatistics ad-space event
        // below.
        if (isClick) {
            AdStatistics.getInstance().logAdEvent("click",
                    "outside_ad",
                    "download_active",
                    FeedAdManager.SOURCE_CHUANSHANJIA,
                    adSlot.getAdType(),
                    adSlot.getTitle(),
                    requestStartTime,
                    adSlot.getTimeout(),
                    adSlot.getCodeId(),
                    adSlot.getPackageName(),
                    adSlot.getChannel(),
                    adSlot.getCallbackSlot(),
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    current,
                    url,
                    fileName,
                    adSlot.getPlatformName(),
                    adSlot.getTag()
            );
        } else {
            // Uses action to_download with a null status, unlike the finish reports, which send
            // "0" or "1". requestStartTime is sent as its decimal string, so 1234 becomes "1234".
            TaskStatistics.getInstance().logAdSpaceEvent("state", "outside_ad", "to_download", FeedAdManager.SOURCE_CHUANSHANJIA, adSlot.getSlotId(), adSlot.getAppId(), "" + adSlot.getAdType(), "" + adSlot.getTimeout(), adSlot.getChannel(), null, null, "" + requestStartTime, url, fileName, createdTimeText, adSlot.getExtra(), adSlot.getPackageName(), adSlot.getCallbackSlot());
        }
    }

    // 下载失败上报
    private static void logDownloadFailed(AdSlotConfig adSlot, String url, String fileName, long current, long requestStartTime, String createdTimeText, boolean isClick) {
        AdStatistics.getInstance().logAdDetail("ad_event",
                "Advertisement",
                "download_failed",
                "download_failed",
                FeedAdManager.SOURCE_CHUANSHANJIA,
                adSlot.getAdType(),
                adSlot.getTitle(),
                requestStartTime,
                adSlot.getTimeout(),
                adSlot.getCodeId(),
                adSlot.getPackageName(),
                adSlot.getChannel(),
                adSlot.getCallbackSlot(),
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                current,
                0L,
                url,
                fileName,
                adSlot.getPlatformName(),
                adSlot.getTag()
        );
        if (isClick) {
            AdStatistics.getInstance().logAdEvent("click",
                    "outside_ad",
                    "download_failed",
                    FeedAdManager.SOURCE_CHUANSHANJIA,
                    adSlot.getAdType(),
                    adSlot.getTitle(),
                    requestStartTime,
                    adSlot.getTimeout(),
                    adSlot.getCodeId(),
                    adSlot.getPackageName(),
                    adSlot.getChannel(),
                    adSlot.getCallbackSlot(),
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    current,
                    url,
                    fileName,
                    adSlot.getPlatformName(),
                    adSlot.getTag()
            );
        } else {
            // Shares the finish_download action with logDownloadFinished and differs only by
            // status "0" instead of "1".
            TaskStatistics.getInstance().logAdSpaceEvent("state", "outside_ad", "finish_download", FeedAdManager.SOURCE_CHUANSHANJIA, adSlot.getSlotId(), adSlot.getAppId(), "" + adSlot.getAdType(), "" + adSlot.getTimeout(), adSlot.getChannel(), null, "0", "" + requestStartTime, url, fileName, createdTimeText, adSlot.getExtra(), adSlot.getPackageName(), adSlot.getCallbackSlot());
        }
    }

    // 下载完成上报
    private static void logDownloadFinished(AdSlotConfig adSlot, String url, String fileName, long current, long requestStartTime, String createdTimeText, boolean isClick) {
        AdStatistics.getInstance().logAdDetail("ad_event",
                "Advertisement",
                "download_finished",
                "download_finished",
                FeedAdManager.SOURCE_CHUANSHANJIA,
                adSlot.getAdType(),
                adSlot.getTitle(),
                requestStartTime,
                adSlot.getTimeout(),
                adSlot.getCodeId(),
                adSlot.getPackageName(),
                adSlot.getChannel(),
                adSlot.getCallbackSlot(),
                0,
                null,
                null,
                null,
                0,
                0,
                0,
                current,
                0L,
                url,
                fileName,
                adSlot.getPlatformName(),
                adSlot.getTag()
        );
        if (isClick) {
            AdStatistics.getInstance().logAdEvent("click",
                    "outside_ad",
                    "download_finished",
                    FeedAdManager.SOURCE_CHUANSHANJIA,
                    adSlot.getAdType(),
                    adSlot.getTitle(),
                    requestStartTime,
                    adSlot.getTimeout(),
                    adSlot.getCodeId(),
                    adSlot.getPackageName(),
                    adSlot.getChannel(),
                    adSlot.getCallbackSlot(),
                    0,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0,
                    current,
                    url,
                    fileName,
                    adSlot.getPlatformName(),
                    adSlot.getTag()
            );
        } else {
            // Status "1" tells this success apart from the failure report, which uses the same
            // finish_download action.
            TaskStatistics.getInstance().logAdSpaceEvent("state", "outside_ad", "finish_download", FeedAdManager.SOURCE_CHUANSHANJIA, adSlot.getSlotId(), adSlot.getAppId(), "" + adSlot.getAdType(), "" + adSlot.getTimeout(), adSlot.getChannel(), null, "1", "" + requestStartTime, url, fileName, createdTimeText, adSlot.getExtra(), adSlot.getPackageName(), adSlot.getCallbackSlot());
        }
    }

    /**
     * Both bind methods forward each download callback to this interface; onClick and onShow are
     * never called from this class.
     */
    public interface AdDownloadCallback {

        void onClick();

        void onShow();

        void onDownloadActive(long received, long totalBytes, String url, String fileName);

        void onDownloadPaused(long received, long totalBytes, String url, String fileName);

        void onDownloadFailed(long received, long totalBytes, String url, String fileName);

        void onDownloadFinished(long totalBytes, String url, String fileName);

        void onInstalled(String fileName, String appName);

        void onIdle();
    }
}
