/*
 * Shows a centered update popup that either installs an APK that is already downloaded or starts
 * its download and tracks the progress. The constructor registers the dialog with XPopup. onCreate
 * binds the views, hides the close button for forced updates, and subscribes to the DataCenter
 * live data, under the same key that DownloadService posts its DownloadInfo values to. Tapping the
 * update button calls downloadOrInstall, which looks for the APK under the app's external
 * Downloads directory. Progress events then drive onDownloadStatus, which updates the bar and text
 * and, through showProgress, swaps them back for the update button when the download ends or
 * fails.
 */
package com.ralrevio.ad.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.ralrotix.base.utils.AppUtils;
import app.store.DisplayUtil;
import app.sdk.ad.data.DataCenter;
import app.download.DownloadLauncher;
import app.sdk.ad.download.FileNameUtil;
import app.ad.model.DownloadInfo;

import com.lechuan.midunovel.base.util.xpopup.XPopup;
import com.lechuan.midunovel.base.util.xpopup.core.CenterPopupView;
import com.ralrevio.ad.R;
import com.ralrevio.ad.bean.UpdateVo;

import java.io.File;
import java.text.NumberFormat;

public class UpdateDialog extends CenterPopupView {

    private TextView closeView;
    private TextView versionCodeView;//show versionCode
    private TextView updateNowView;

    private TextView contentView;
    private TextView progressText;
    private ProgressBar progressBar;
    private FrameLayout progressContainer;
    private Activity activity;
    /**
     * Supplies the download URL, the body text and the force-update flag that the rest of the
     * dialog reads.
     */
    private UpdateVo updateVo;



    public UpdateDialog(Activity context,UpdateVo updateVo) {
        super(context);
        activity = context;
        this.updateVo = updateVo;
        // Registers this view as the XPopup custom content, dismissed by back press or an outside
        // touch; showDialog later calls show() on it.
        new XPopup.Builder(getContext()).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .asCustom(this);

    }

    /**
     * Handles one value pushed through live data, and the cast assumes every value on this channel
     * is a DownloadInfo. LiveData delivers observer calls on the main thread, so the views can be
     * changed directly here.
     */
    private void onDownloadStatus(Object status) {
        DownloadInfo downloadStatus;
        downloadStatus = (DownloadInfo) status;
        switch (downloadStatus.getStatus()) {
            case PROGRESS:

                NumberFormat numberFormat = NumberFormat.getInstance();
                // 设置精确到小数点后2位
                numberFormat.setMaximumFractionDigits(2);
                // Percent as a float: current 512 of total 2048 gives 25.0. The bar gets the int
                // cast, so 33.336 becomes 33, while the text shows up to two decimals, 33.34.
                float f = (float) downloadStatus.getCurrent() / downloadStatus.getTotal() * 100;

                // A total of -1 would make the quotient negative, so the percent is forced to 0
                // instead.
                if (downloadStatus.getTotal() == -1) {
                    //总进度没拿到，也就是说没下载，进度感觉没有变化
                    f = 0;
                }
                progressBar.setProgress((int) f);
                progressText.setText("正在更新 " + numberFormat.format(f) + "%");

                break;
            case FAIL:
                // A failed download hides the progress views and brings back the update button, so
                // the user can tap again.
                showProgress(false);

                break;
            case SUCCESSFUL:
                // Forces the display to a full 100 before hiding it, whatever the last running
                // value was.
                progressBar.setProgress(100);
                progressText.setText("正在更新 " + 100 + "%");

                showProgress(false);
                break;
            default:
                break;
        }
    }
    /*
     * 下载 or 安装
     * */

    private void downloadOrInstall(View view) {
        String url = updateVo.getUrl();
        // The name is derived from the URL the same way DownloadService derives it, so an APK it
        // already finished downloading is found here and installed without another download.
        String downloadFileName = FileNameUtil.fromUrl(url) + ".apk";
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadFileName);
        if (file.exists()) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".file.provider", file);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {

                Uri uri = Uri.fromFile(file);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            getContext().startActivity(i);
        } else {
            // With no local file yet, this delegates to DownloadLauncher with the app name plus
            // .apk, then swaps the update button for the progress views until a FAIL or SUCCESSFUL
            // event arrives.
            DownloadLauncher.startDownloadWithInstall(getContext(), url, AppUtils.getAppName(getContext()) + ".apk", true);
            showProgress(true);
        }

    }

    /**
     * INVISIBLE rather than GONE keeps each view's space in the layout, so the dialog does not
     * change size when switching between the button and the progress views.
     */
    public void showProgress(boolean showProgress) {
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            updateNowView.setVisibility(View.INVISIBLE);

        } else {
            progressBar.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
            updateNowView.setVisibility(View.VISIBLE);

        }
    }

    public void showDialog() {
        show();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return DisplayUtil.convert(activity, DisplayUtil.getScreenWidth(activity));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        versionCodeView = findViewById(R.id.update_version_code_tv);
        updateNowView = findViewById(R.id.update_now_tv);

        contentView = findViewById(R.id.update_content_tv);
        progressText = findViewById(R.id.update_progress_tv);
        progressBar = findViewById(R.id.update_progressbar);
        progressContainer = findViewById(R.id.update_pgb_fl);

        closeView = findViewById(R.id.update_close_iv);
        // A forced update removes the close button entirely.
        closeView.setVisibility(updateVo.isForceUpdate()?View.GONE:View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The observer is bound to the activity's lifecycle, so the cast requires the activity to
        // implement LifecycleOwner, and updates stop when it is destroyed. The views are bound
        // above, so onDownloadStatus can use them.
        DataCenter.getInstance().getLiveData("").observe((LifecycleOwner) activity, status -> {
            onDownloadStatus(status);
        });



        updateNowView.setOnClickListener(v -> {
            downloadOrInstall(v);

        });

        contentView.setText(updateVo.getContent());


    }



}
