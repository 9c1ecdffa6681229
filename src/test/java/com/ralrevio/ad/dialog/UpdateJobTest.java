/*
 * Drives the ad module's update end to end. fetchConfig asks the backend for check-update,
 * checkUpdate shows the update dialog, and tapping update-now starts DownloadService. The test
 * runs that service on its own thread while it plays the system DownloadManager, writing the APK
 * and setting the request's status. It then checks the dialog's progress text, its progress bar
 * and the install intent. A second test passes a forced-update answer straight to checkUpdate and
 * checks that the close icon is hidden.
 */
package com.ralrevio.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ad.core.AdJobs;
import ad.core.AdManager;
import app.ad.api.ActivationApi;

import com.ralrevio.ad.R;
import com.ralrotix.lotterycat.Screens;
import com.ralrevio.ad.download.DownloadService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

// The ad module's update: check-update on the backend stand-in, the update dialog, the download
// through the system's DownloadManager (played here by the test), progress, then the install.
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /**
     * Runs before and after each test so that FileProvider path roots cached for an earlier test's
     * directory cannot be used to resolve this test's download file.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        Screens.forgetFileProviderRoots();
    }

    @Test
    public void newerVersionIsOfferedDownloadedWithProgressAndInstalled() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-slot array lets the callback hand back the answer; onFailed leaves it null, so the
        // wait below runs out instead of going on.
        JSONObject[] answer = {null};
        AdManager.getInstance().fetchConfig(new ActivationApi.ActivationCallback() {
            @Override
            public void onFailed(String err) {
            }

            @Override
            public void onSuccess(JSONObject data) {
                answer[0] = data;
            }
        });
        AdJobs.waitUntil("check-update answered", () -> answer[0] != null);
        AdManager.getInstance().checkUpdate(activity, answer[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A non-forced answer keeps the close icon visible, the counterpart of the forced test
        // below.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_close_iv).getVisibility());

        dialog.findViewById(R.id.update_now_tv).performClick();
        // Other services may be started first, so started intents are drained until the
        // DownloadService one turns up; null means it never did.
        Intent started = shadowOf(activity).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(DownloadService.class.getName())) {
            started = shadowOf(activity).getNextStartedService();
        }
        assertNotNull(started);
        Intent download = started;
        // The service is built through Robolectric, but onHandleIntent is called directly on a
        // separate thread, so the test thread stays free to drive the download's status while the
        // service handles the intent.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class, download).create().get();
        new Thread(() -> service.onHandleIntent(download)).start();

        ShadowDownloadManager system = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits until the service has enqueued its single request with the shadow download
        // manager.
        AdJobs.waitUntil("download enqueued", () -> system.getRequestCount() == 1);
        DownloadManager.Request request = null;
        // The request id is not known here, so ids are probed upward from 0; the count check above
        // guarantees that one exists.
        for (long id = 0; request == null; id++) {
            request = system.getRequest(id);
        }
        byte[] apk;
        // Fetches the APK bytes from the intent's data URL, the one the service asked to download,
        // and writes them to the request's destination, as a finished download would.
        try (InputStream in = new URL(download.getDataString()).openStream()) {
            apk = in.readAllBytes();
        }
        File target = new File(shadowOf(request).getDestination().getPath());
        Files.write(target.toPath(), apk);
        // Robolectric's download cursor answers getInt only for the status, so the byte counts
        // the service reads come as 0 here: only the progress state is checked, not its figure.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // Waits until the service has reported the running state through the dialog's progress
        // text, checked only by its prefix.
        TextView progress = dialog.findViewById(R.id.update_progress_tv);
        AdJobs.waitUntil("progress shown", () -> progress.getText().toString().startsWith("正在更新"));
        assertEquals(View.VISIBLE, progress.getVisibility());

        // After a successful status, the service is expected to start the install activity and the
        // dialog to hide its progress text.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The install is started from the service's context, so it is looked up on the service's
        // shadow, not the activity's.
        AdJobs.waitUntil("install started", () -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        AdJobs.waitUntil("download finished", () -> progress.getVisibility() != View.VISIBLE);
        // On success the bar is expected at 100, even though the byte counts read as 0.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.update_progressbar)).getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install URI is the download file served through the app's FileProvider authority
        // under the download path; mapping it to this test's directory relies on the cleared root
        // cache.
        assertEquals("content://" + activity.getPackageName() + ".file.provider/download/" + target.getName(), install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void forcedUpdateCannotBeClosed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A forced update must not be dismissible, so the close icon is GONE; no network or
        // download is involved because the answer is given directly.
        AdManager.getInstance().checkUpdate(activity, new JSONObject("{\"needUpdate\":true,\"forceUpdate\":true,\"downloadUrl\":\"http://h/a.apk\"}"));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.update_close_iv).getVisibility());
    }
}
