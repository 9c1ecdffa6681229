package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for CheckVersionLib's DownloadBuilder: one update mission. executeMission(context)
 * shows the version dialog (setCustomVersionDialogListener); its commit view starts the download
 * of the UIData's URL into the APK folder (setDownloadAPKPath, read back by getDownloadAPKPath) on
 * a worker thread, with the downloading dialog (setCustomDownloadingDialogListener, when
 * setShowDownloadingDialog(true)) following the progress. A finished download goes to the package
 * installer; a failed one shows the failure dialog (setCustomDownloadFailedListener), whose retry
 * view downloads again. setOnCancelListener hears when the user backs out. With
 * setForceRedownload(false) an APK already downloaded under the same name is not fetched again.
 */
public class DownloadBuilder {
    private static final String TAG = "VersionChecker";

    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private CustomDownloadFailedListener failedDialogListener;
    private OnCancelListener cancelListener;
    private boolean showDownloadingDialog = true;
    private boolean forceRedownload = true;
    private String downloadApkPath;
    private volatile boolean cancelled;
    private Dialog current;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        downloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadFailedListener(CustomDownloadFailedListener listener) {
        failedDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        downloadApkPath = path;
        return this;
    }

    public String getDownloadAPKPath() {
        return downloadApkPath;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Starts the mission: the version dialog, or the download at once without one. */
    public void executeMission(final Context context) {
        // With no version dialog listener, this stub starts the download at once, with no dialog
        // first; CheckVersionLib instead falls back to its own default version dialog.
        if (versionDialogListener == null) {
            download(context);
            return;
        }
        final Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = view(dialog, context, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context);
            });
        }
        show(dialog);
    }

    /** Stops the mission: the download ends, no dialog stays, nothing is installed. */
    public void cancel() {
        cancelled = true;
        main.post(() -> dismiss(current));
    }

    private void download(final Context context) {
        final String url = uiData.getDownloadUrl();
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        File dir = new File(TextUtils.isEmpty(downloadApkPath) ? context.getFilesDir().getPath() : downloadApkPath);
        final File apk = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
        if (!forceRedownload && apk.isFile() && apk.length() > 0) {
            install(context, apk);
            return;
        }
        final Dialog progressDialog = showDownloadingDialog && downloadingDialogListener != null
                ? downloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData) : null;
        if (progressDialog != null) {
            show(progressDialog);
        }
        new Thread(() -> {
            boolean ok = fetch(url, apk, progress -> main.post(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    downloadingDialogListener.updateUI(progressDialog, progress, uiData);
                }
            }));
            main.post(() -> {
                dismiss(progressDialog);
                if (cancelled) {
                    return;
                }
                if (ok) {
                    install(context, apk);
                } else {
                    failed(context);
                }
            });
        }, TAG).start();
    }

    private interface Progress {
        void on(int percent);
    }

    private boolean fetch(String url, File apk, Progress progress) {
        File part = new File(apk.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            apk.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLength();
            long done = 0;
            int shown = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != shown) {
                        shown = percent;
                        progress.on(percent);
                    }
                }
            }
            if (cancelled || (total > 0 && done != total)) {
                return false;
            }
            progress.on(100);
            return part.renameTo(apk);
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            return false;
        } finally {
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void failed(final Context context) {
        // With no failure dialog listener, this stub shows nothing and the mission just ends;
        // CheckVersionLib instead shows its own default failure dialog.
        if (failedDialogListener == null) {
            return;
        }
        final Dialog dialog = failedDialogListener.getCustomDownloadFailed(context, uiData);
        View retry = view(dialog, context, "versionchecklib_failed_dialog_retry");
        if (retry != null) {
            retry.setOnClickListener(v -> {
                dialog.dismiss();
                download(context);
            });
        }
        View cancel = view(dialog, context, "versionchecklib_failed_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
        show(dialog);
    }

    /** Hands the APK to the installer, through the app's file provider where it covers the file. */
    private void install(Context context, File apk) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", apk);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void show(Dialog dialog) {
        if (cancelled) {
            return;
        }
        dialog.setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        current = dialog;
        dialog.show();
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static View view(Dialog dialog, Context context, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }
}
