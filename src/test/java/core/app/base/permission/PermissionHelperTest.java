/*
 * Drives PermissionHelper against a Robolectric activity: a request reaches the system, results
 * are handed to the helper by hand, and the callback's outcomes are logged in order. It also shows
 * that a request for a permission already granted makes no system request and reports granted at
 * once.
 */
package core.app.base.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    /**
     * Each callback appends one entry, so the index asserted below is the order of the outcomes.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            outcomes.add("granted");
        }

        @Override
        public void onDenied(String[] deniedPermissions) {
            outcomes.add("denied " + String.join(",", deniedPermissions));
        }
    };

    @Test
    public void asksTheSystemAndCallsBackFromTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helper = new PermissionHelper().setCallback(callback).attach(activity);

        helper.requestPermission(activity, 100, Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A result for another request code (forwarded to every helper) is ignored.
        helper.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Had the code-7 result been handled, the first entry would be granted instead of this
        // denial.
        helper.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied " + Manifest.permission.CAMERA, outcomes.get(0));
        // A result handed to the helper does not change the grant state that hasPermissions reads.
        assertEquals(false, PermissionHelper.hasPermissions(activity, Manifest.permission.CAMERA));
        helper.requestPermission(activity, 100, Manifest.permission.CAMERA);
        // The callback follows the result array, so it reports granted here although the system
        // state still denies CAMERA.
        helper.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", outcomes.get(1));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(true, PermissionHelper.hasPermissions(activity, Manifest.permission.CAMERA));
        // Already granted: no request, granted at once.
        helper.requestPermissions(activity, 101, Manifest.permission.CAMERA);
        // The last request code is still 100, so the call with 101 never reached the system.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, outcomes.size());
        assertEquals("granted", outcomes.get(2));
    }
}
