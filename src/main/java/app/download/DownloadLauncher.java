/*
 * Starts DownloadService downloads by sending it an Intent with the URL as data and title and
 * isInstall extras. startDownload always asks for install and does not check the URL.
 * startDownloadWithInstall lets the caller choose, and starts nothing when the URL is null or
 * empty.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrevio.ad.download.DownloadService;

/**
 * 下载启动器。
 */
public class DownloadLauncher {

    /**
     * 当前为空实现
     */
    public static void prepare(Context context) {
    }

    /**
     * 启动下载任务（默认包含自动安装）
     */
    public static void startDownload(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, DownloadService.class);
        intent.putExtra("title", title);
        intent.putExtra("isInstall", true);
        intent.setData(Uri.parse(url));
        // Each call sends its own intent to the service through the caller's context.
        ctx.startService(intent);
    }

    /**
     * 启动下载任务（可选安装）
     */
    public static void startDownloadWithInstall(Context ctx, String url, String title, boolean isInstall) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(ctx, DownloadService.class);
        intent.putExtra("title", title);
        intent.putExtra("isInstall", isInstall);
        intent.setData(Uri.parse(url));
        ctx.startService(intent);
    }
}
