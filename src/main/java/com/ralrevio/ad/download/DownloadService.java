/*
 * Downloads an APK through the system DownloadManager on the IntentService worker thread and can
 * launch the package installer when it is done. onHandleIntent reads the URL, a title and an
 * install flag from the intent and calls startDownload. If the file is already in the app's
 * external Downloads directory, startDownload installs it at once; otherwise it enqueues a request
 * and polls its row. Each poll while the download runs, and each success or failure, publishes a
 * DownloadInfo to DataCenter live data. Success also sends a local broadcast with the download id,
 * and failure triggers one recursive retry.
 */
package com.ralrevio.ad.download;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.log.Logger;
import app.store.AppContextHolder;
import app.sdk.ad.data.DataCenter;
import app.sdk.ad.download.FileNameUtil;
import app.ad.model.DownloadInfo;

import com.ralrevio.ad.bean.DownloadStatus;

import java.io.File;

public class DownloadService extends IntentService {

    /**
     * Action and extra key of the local broadcast sent on success; the extra holds the long
     * download id returned by enqueue.
     */
    public static final String BROADCAST_ACTION = "com.example.android.threadsample.BROADCAST";

    public static final String STATUS_EXTRA = "com.example.android.threadsample.STATUS";
    private String tag;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set from each intent in onHandleIntent. IntentService handles intents one at a time on a
     * single worker thread, so the value holds for the whole startDownload chain of that intent,
     * including its retry.
     */
    private boolean installAfterDownload;


    public DownloadService() {

        super("DownloadService");
        tag = "DownloadService";
        installAfterDownload = true;

    }

    /**
     * times counts attempts: 0 on the first call and 1 on the retry. A call with 2 returns at
     * once, so at most two downloads are enqueued per intent. The call blocks the worker thread
     * until the download succeeds or fails, or until a query throws.
     */
    private void startDownload(Intent intent, String dataString, String title, int times) {
        if (times > 1) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        String downloadApkUrl = dataString;
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadApkUrl));
        String downloadFileName = FileNameUtil.fromUrl(downloadApkUrl) + ".apk";

        File file = new File(AppContextHolder.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadFileName);
        // An existing file is treated as a finished download, and no request is made even when
        // install is disabled.
        if (file.exists()) {

            try {
                if (!installAfterDownload) return;
                // FLAG_ACTIVITY_NEW_TASK is added in both branches because startActivity is called
                // from a Service context rather than an Activity.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配Android7.0
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    Uri contentUri = FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".file.provider", file);
                    Logger.e(DownloadService.class.getName() + "  -- " + contentUri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {

                    Logger.e(DownloadService.class.getName() + "  -- " + file.getPath());
                    Uri uri = Uri.fromFile(file);
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(getClass().getSimpleName() + "  " + e.getMessage());
            }
            return;
        }
        // Saves into the app-specific external Downloads directory under the derived name, which
        // is the same path checked above, and both Wi-Fi and mobile networks are allowed.
        request.setDestinationInExternalFilesDir(DownloadService.this, Environment.DIRECTORY_DOWNLOADS, downloadFileName);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);

        // The title, description, visible notification and roaming ban apply only to install
        // downloads; otherwise the request keeps the DownloadManager defaults.
        if (installAfterDownload) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(title);
            request.setDescription("应用正在下载");
            request.setAllowedOverRoaming(false);
        }
        //downloadId 下载成功或者失败的时候都会广播：DownloadManager.ACTION_DOWNLOAD_COMPLETE

        long downloadId = downloadManager.enqueue(request);
        //Intent to broadcast to the UI
        Intent localIntent = new Intent(BROADCAST_ACTION).putExtra(STATUS_EXTRA, downloadId);
        // Each pass reopens a cursor for this id, reads progress and status, and may post a
        // DownloadInfo. The loop ends when a case clears downloading or an exception breaks out. A
        // null or empty cursor, or a status with no case such as pending or paused, just polls
        // again.
        boolean downloading = true;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        while (downloading) {
            Cursor c = null;
            try {
                c = downloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    int downloadSoFarIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int totalSizeIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    // 已下载长度
                    int bytes_downloaded = c.getInt(downloadSoFarIndex);
                    // 总长度
                    int bytes_total = c.getInt(totalSizeIndex);
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // postValue is used because this runs on the worker thread, not the
                            // main thread.
                            DataCenter.getInstance().getLiveData("")
                                    .postValue(new DownloadInfo(DownloadStatus.SUCCESSFUL, bytes_total, bytes_downloaded));
                            Logger.e(DownloadService.class.getName() + "  STATUS_SUCCESSFUL ");
                            //Broadcasts the Intent to receivers in this app.

                            localBroadcastManager = LocalBroadcastManager.getInstance(DownloadService.this);
                            // Polling is stopped before the install attempt, so the early return
                            // and the normal path both leave the loop.
                            localBroadcastManager.sendBroadcast(localIntent);
                            downloading = false;

                            if (!installAfterDownload) return;
                            try {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配Android7.0
                                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                    // Installs the file from the path computed at the start, which
                                    // is where the request saved it.
                                    Uri contentUri = FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".file.provider", file);
                                    Logger.e(DownloadService.class.getName() + "  -- " + contentUri);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                } else {

                                    Logger.e(DownloadService.class.getName() + "  -- " + file.getPath());
                                    Uri uri = Uri.fromFile(file);
                                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                startActivity(i);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.e(getClass().getSimpleName() + "  " + e.getMessage());
                            }

                            break;
                        case DownloadManager.STATUS_FAILED:
                            // A failure posts FAIL with zero counts, then retries synchronously
                            // with times + 1, and this loop stops after the nested call returns.
                            DataCenter.getInstance().getLiveData("").postValue(new DownloadInfo(DownloadStatus.FAIL, 0, 0));
                            //失败后重新下载
                            startDownload(intent, dataString, title, times + 1);
                            downloading = false;
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            // Progress is posted on every pass while the download runs, with no
                            // delay between queries.
                            DataCenter.getInstance().getLiveData("")
                                    .postValue(new DownloadInfo(DownloadStatus.PROGRESS, bytes_total, bytes_downloaded));
                            break;

                        // Handled the same way as STATUS_FAILED: FAIL is posted and one retry is
                        // made.
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            DataCenter.getInstance().getLiveData("").postValue(new DownloadInfo(DownloadStatus.FAIL, 0, 0));
                            startDownload(intent, dataString, title, times + 1);
                            downloading = false;
                            break;


                    }


                }
            } catch (Exception e) {
                // Any exception, including a missing column from getColumnIndexOrThrow, stops
                // polling without posting a status; the finally block still closes the cursor.
                e.printStackTrace();
                break;
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String dataString = intent.getDataString();
        String title = intent.getStringExtra("title");
        // Defaults to installing when the isInstall extra is absent; it must be set before
        // startDownload because several branches read it.
        installAfterDownload = intent.getBooleanExtra("isInstall", true);
        startDownload(intent, dataString, title, 0);


    }
}
