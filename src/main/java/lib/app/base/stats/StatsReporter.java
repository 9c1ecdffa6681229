package lib.app.base.stats;

import app.statistics.AdStatistics;
import app.statistics.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A counted event (a page's module with a value), reported through the app's statistics as a
 * "state" event.
 */
public final class StatsReporter {

    private StatsReporter() {
    }

    public static void onEvent(String page, String ckModule, double value, String position, JSONObject extra) {
        JSONObject props = extra != null ? extra : new JSONObject();
        try {
            props.put("value", value);
            if (position != null) props.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatistics.getInstance().logEvent(Constants.ActionType.state, page, ckModule, props);
    }
}
