/*
 * Downloads APK files through the system DownloadManager, opens the installer when each download
 * completes, and can launch the app once its package is installed. downloadInBackground enqueues
 * the request on a new thread and records the download id with its package. The download-complete
 * receiver then installs the file and drops that record, and the package-added receiver launches
 * packages marked for launch. Once the id map, both lists and the in-flight counter are all empty,
 * tryRelease unregisters both receivers and clears the singleton, so the next getInstance builds a
 * fresh one.
 */
package app.download2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrotix.base.utils.AppUtils;
import app.store.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ApkDownloader {

    /**
     * Maps each enqueued download id to its package name, or "" when none was given; only ids in
     * this map are handled on completion.
     */
    private ConcurrentHashMap<Long, String> downloadPackages;
    /**
     * Counts calls to downloadInBackground whose enqueue has not yet finished, so teardown cannot
     * happen while a request is still being set up on its worker thread.
     */
    private final AtomicInteger startingDownloads = new AtomicInteger();
    /**
     * Packages whose download is enqueued but not yet completed.
     */
    private List<String> pendingPackages;
    /**
     * Packages to launch as soon as the package-added broadcast names them.
     */
    private List<String> launchPackages;
    private Context context;
    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver installReceiver;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ApkDownloader instance = null;

    public static ApkDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader(context);
                }
            }
        }
        return instance;
    }

    private ApkDownloader(Context context) {
        // Keeps the application context so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        pendingPackages = Collections.synchronizedList(new ArrayList<String>());
        launchPackages = Collections.synchronizedList(new ArrayList<String>());
        downloadPackages = new ConcurrentHashMap<>();
        registerReceivers();
    }

    private void registerReceivers() {
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    String installedPackage = intent.getData().getSchemeSpecificPart();
                    // Only packages requested with immediatelyLaunch are started; after removal,
                    // tryRelease may tear the instance down if nothing else is pending.
                    if (launchPackages.contains(installedPackage)) {
                        AppUtils.launchApp(context, installedPackage);
                        launchPackages.remove(installedPackage);
                        tryRelease();
                    }
                }
            }
        };

        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        context.registerReceiver(installReceiver, installFilter);

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Completions for ids not recorded here, such as other apps' downloads, are
                    // ignored.
                    if (!downloadPackages.containsKey(downId)) {
                        return;
                    }
                    String fileUri = null;

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downId);
                    Cursor cursor = null;
                    try {
                        cursor = downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            // 下载文件的地址
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                if (fileUri != null) {
                                    Uri uri = Uri.parse(fileUri);
                                    fileUri = uri.getPath();
                                }
                            } else {
                                fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // If the query failed or found no row, fileUri stays null and no install
                    // starts, but the bookkeeping below is still cleared.
                    if (fileUri != null) {
                        AppUtils.installApk(new File(fileUri), ApkDownloader.this.context);
                    }

                    // The record is removed even when no install started, so a failed download
                    // does not keep the instance alive.
                    String downloadedPackage = downloadPackages.remove(downId);
                    pendingPackages.remove(downloadedPackage);
                    tryRelease();
                }
            }
        };

        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, downloadFilter);
    }

    private void clearAndUnregister() {
        context.unregisterReceiver(installReceiver);
        context.unregisterReceiver(downloadReceiver);
        pendingPackages.clear();
        launchPackages.clear();
        downloadPackages.clear();
        instance = null;
    }

    private void tryRelease() {
        // Release needs all four to be idle: nothing pending, nothing to launch, no enqueue in
        // progress and no tracked download id.
        if (pendingPackages.isEmpty() && launchPackages.isEmpty() && startingDownloads.get() == 0 && downloadPackages.isEmpty()) {
            clearAndUnregister();
        }
    }

    /**
     * Tears down at once regardless of downloads in progress; later completion broadcasts are then
     * not received.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.clearAndUnregister();
        }
    }

    public void downloadInBackground(final String fileName, final String url, final String packageName, final boolean immediatelyLaunch) {
        // Incremented before the thread starts, so tryRelease treats the downloader as busy from
        // the moment of the call.
        startingDownloads.incrementAndGet();
        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                startDownload(fileName, url, packageName, immediatelyLaunch);
            }
        });
        downloadThread.start();
    }

    private void startDownload(final String fileName, String url, String packageName, boolean immediatelyLaunch) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // A null fileName becomes the current time in milliseconds, and ".apk" is appended
            // when missing, e.g. "update" becomes "update.apk" under Downloads/saveDownLoad.
            String name = fileName == null ? String.valueOf(System.currentTimeMillis()) : fileName;
            if (!name.endsWith(".apk")) {
                name += ".apk";
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "saveDownLoad/" + name);
            request.setDescription((fileName == null ? "" : fileName) + "新版本下载");//Download app via system download manager
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long downloadID = downloadManager.enqueue(request);
            // Recorded only after enqueue returns an id; an empty package still maps to "" so the
            // completion still triggers the install.
            downloadPackages.put(downloadID, TextUtils.isEmpty(packageName) ? "" : packageName);
            // Only non-empty package names are tracked as pending or for launch.
            if (!TextUtils.isEmpty(packageName)){
                pendingPackages.add(packageName);
                if (immediatelyLaunch) {
                    launchPackages.add(packageName);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unparsable URL, is reported by a toast posted to the main
            // looper instead of this worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showSysToast(fileName + "下载出错");
                }
            });
        } finally {
            // Decremented whether enqueue succeeded or threw, so the counter cannot stay raised
            // after a failure.
            startingDownloads.decrementAndGet();
        }
    }
}
