/*
 * Checks that a file in the app's external Downloads directory maps, through the FileProvider
 * authority built from the package name, to a content URI under the download path name; the
 * ad-module update's install intent relies on this mapping.
 */
package com.ralrevio.ad.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

// The ad-module update installs its APK through DownProvider's authority.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownProviderTest {
    @Test
    public void downloadedApkGetsAContentUriFromTheManifestAuthority() {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "a.apk");
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".file.provider", apk);
        // The expected string fixes both the package name and the path name that the provider's
        // paths configuration gives the Downloads directory.
        assertEquals("content://com.ralrotix.lotterycat.file.provider/download/a.apk", uri.toString());
    }
}
