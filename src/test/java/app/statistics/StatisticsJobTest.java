package app.statistics;

import static org.junit.Assert.assertEquals;

import ad.core.AdJobs;
import backend.BackendServer;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Task statistics: a log uploaded to the server's log endpoint ("cash-statistics/log"). The
// Sensors events of AdStatistics/TaskStatistics carry blanked property keys (""), which Sensors
// refuses, so they are not checked here.
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

    @Test
    public void uploadedLogReachesTheServer() throws Exception {
        int before = BackendServer.statistics().size();
        TaskStatistics.getInstance().uploadLog(new JSONObject().put("ck_module", "open_task").toString());
        AdJobs.waitUntil("log received", () -> BackendServer.statistics().size() > before);
        JsonObject log = BackendServer.statistics().get(before);
        assertEquals("open_task", log.get("ck_module").getAsString());
    }
}
