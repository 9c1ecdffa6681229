/*
 * Shows an app-update prompt and downloads the APK through the version-check library.
 * showUpdateDialog builds a download-only task from buildUIData. It adds custom dialogs for the
 * prompt, the download progress and a failed download, sets the APK cache path, and starts the
 * task with executeMission. cancelDownload stops every mission the library is running.
 */
package app.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import app.util.log.Logger;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.utils.FileHelper;
import app.store.ToastUtil;
import com.ralrotix.lotterycat.R;

public class UpdateChecker {

    private static DownloadBuilder downloadTask;

    public static void cancelDownload(){
        // Cancels through the library singleton, so it reaches missions not started by
        // showUpdateDialog too.
        AllenVersionChecker.getInstance().cancelAllMission();
    }

    /**
     * Example: version "2.1" and content "fixes" give the content "版本号：2.1\n内容：fixes";
     * downloadUrl is where the APK is fetched from.
     */
    public static UIData buildUIData(String downloadUrl, String version, String content){
        UIData uiData = UIData.create();
        uiData.setDownloadUrl(downloadUrl);
        StringBuilder sb = new StringBuilder("版本号：");
        sb.append(version).append("\n");
        sb.append("内容：").append(content);
        uiData.setContent(sb.toString());
        return uiData;
    }

    /**
     * Argument order here is version, downloadUrl, content, unlike buildUIData. downloadTask is
     * static, so each call replaces the previous one.
     */
    public static void showUpdateDialog(Context context, String version, String downloadUrl, String content, boolean forceUpdate){
        downloadTask = AllenVersionChecker.getInstance().downloadOnly(buildUIData(downloadUrl,version,content));
        downloadTask.setCustomVersionDialogListener(new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData uiData) {
                ContentDialog dialog = new ContentDialog(context, R.style.CommonDialog,R.layout.dialog_checkversion);
                TextView tvContent = dialog.findViewById(com.ralrotix.web.R.id.content);
                TextView tvVersionName = dialog.findViewById(R.id.version);
                TextView tvCancel = dialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                // A forced update hides the cancel button. Otherwise cancelling dismisses the
                // prompt and shows a short toast.
                tvCancel.setVisibility(forceUpdate ? View.GONE: View.VISIBLE);
                tvCancel.setOnClickListener(new View.OnClickListener(){

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        Toast.makeText(context,"已忽略本次升级",Toast.LENGTH_SHORT).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The raw content is shown here, not the combined text from buildUIData, and the
                // version line is formatted on its own; for example, "2.1" becomes "2.1更新内容:".
                tvContent.setText(content);
                tvVersionName.setText(String.format("%s更新内容:", version));
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            }
        });

        // With the progress dialog on, the library builds it through getCustomDownloadingDialog
        // and refreshes it through updateUI.
        downloadTask.setShowDownloadingDialog(true);
        downloadTask.setCustomDownloadingDialogListener(new CustomDownloadingDialogListener(){

            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData uiData) {
                // The download dialog repeats the version and content of the prompt. Its progress
                // views are filled in updateUI.
                Dialog dialog = new ContentDialog(context,R.style.CommonDialog,R.layout.custom_download_layout);
                TextView tvContent = dialog.findViewById(com.ralrotix.web.R.id.content);
                TextView tvVersionName = dialog.findViewById(R.id.version);
                tvContent.setText(content);
                tvVersionName.setText(String.format("%s更新内容:", version));

                return dialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData uiData) {
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                ProgressBar progressBar = dialog.findViewById(R.id.pb);
                // progress goes to the bar as it is and into the label, where %% prints a literal
                // percent sign; for example, 42 shows "app下载中...42%".
                progressBar.setProgress(progress);
                tvProgress.setText(String.format("app下载中...%d%%", progress));
            }
        });

        downloadTask.setCustomDownloadFailedListener(new CustomDownloadFailedListener() {
            @Override
            public Dialog getCustomDownloadFailed(Context context, UIData uiData) {
                // The failure dialog is only the layout; no views or listeners are set on it here.
                return new ContentDialog(context,R.style.CommonDialog,R.layout.custom_download_failed_dialog);
            }
        });

        // Force redownload is off, so the library decides whether an existing file is reused.
        downloadTask.setForceRedownload(false);
        // The path comes from FileHelper and is logged right after it is set.
        downloadTask.setDownloadAPKPath(FileHelper.getDownloadApkCachePath());
        Logger.logValue("setDownloadAPKPath",downloadTask.getDownloadAPKPath());
        // The library's cancel event shows its own toast, separate from the one in the prompt's
        // cancel handler.
        downloadTask.setOnCancelListener(()-> ToastUtil.showSysToast("取消本次升级"));

        // Every listener has to be set before this call, which starts the mission with the given
        // context.
        downloadTask.executeMission(context);
    }
}
