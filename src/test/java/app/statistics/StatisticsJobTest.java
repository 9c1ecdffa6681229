package app.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.core.AdJobs;
import ad.core.AdManager;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Ad and task statistics: events tracked with Sensors, logs uploaded to the server's log endpoint.
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

    @Test
    public void launchAndRewardVideoEventsReachSensors() throws Exception {
        List<String> tracked = Collections.synchronizedList(new ArrayList<>());
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((event, properties) -> {
            tracked.add(event + "/" + properties.optString("ck_module"));
            return true;
        });
        AdJobs.launch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdJobs.Recorder listener = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 341, listener);
        AdJobs.waitUntil("video closed", () -> listener.events.contains("close"));

        AdJobs.waitUntil("events tracked", () -> tracked.contains("view/click_ad_close"));
        assertTrue(tracked.toString(), tracked.contains("state/turn_on_location"));
        for (String ckModule : new String[] {"request_ad", "request_ad_success", "to_cache", "render_ad", "show_ad", "show_ad_complete"}) {
            assertTrue(ckModule + " in " + tracked, tracked.contains("view/" + ckModule));
        }
    }

    @Test
    public void uploadedLogReachesTheServer() throws Exception {
        int before = BackendServer.statistics().size();
        TaskStatistics.getInstance().uploadLog(new JSONObject().put("ck_module", "open_task").toString());
        AdJobs.waitUntil("log received", () -> BackendServer.statistics().size() > before);
        JsonObject log = BackendServer.statistics().get(before);
        assertEquals("open_task", log.get("ck_module").getAsString());
    }
}
