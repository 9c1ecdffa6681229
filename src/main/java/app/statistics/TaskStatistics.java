/*
 * Sends task, bonus and ad-space events to the Sensors analytics SDK and uploads raw log JSON to
 * the server's log endpoint. Each log method starts from AdStatistics' common fields (ad counters
 * and registration days), adds its own keys with null strings turned into empty strings, and
 * tracks the event under logType. The three log methods differ only in how many extra keys they
 * add. uploadLog posts through ServerJsonRequest and stamps the value stored by setEntrance, so
 * setEntrance must run before an upload for that upload to carry it.
 */
package app.statistics;

import app.config.endpoint.ApiPaths;
import app.network.ApiRequest;
import app.network.ServerJsonRequest;
import app.util.log.Logger;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatistics extends ApiRequest {

    /**
     * The field is volatile for the double-checked locking in getInstance.
     */
    private static volatile TaskStatistics instance;
    /**
     * Only the latest upload request is kept; each uploadLog call replaces it.
     */
    private ServerJsonRequest request;
    /** Where the user came in from, as a page last set it; 0 before any. Sent with each uploaded log. */
    private int entrance;

    public TaskStatistics() {
    }

    public static TaskStatistics getInstance() {
        if (instance == null) {
            synchronized (TaskStatistics.class) {
                if (instance == null) {
                    instance = new TaskStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * 神策日志 数据统计
     *
     * @param page       页面
     * @param ckModule   ck 模块
     * @param position   模块位置
     * @param taskCode   任务码
     * @param bonusId    活动id
     * @param spaceId    广告位id
     * @param contentId  分享内容id
     */
    public void logTaskEvent(String logType, String page, String ckModule, String position,
                             String taskCode, String bonusId, String spaceId, String related, String adType, String contentId) {
        JSONObject jsonObject = new JSONObject();
        // addCommonFields catches its own JSONException, so the call sits outside this try; it
        // fills the same object and returns it.
        jsonObject = AdStatistics.getInstance().addCommonFields(jsonObject);
        try {

            // 分类
            jsonObject.put("log_type", logType);
            // page_name
            jsonObject.put("page", page);
            // ck 模块
            jsonObject.put("ck_module", ckModule);
            // 位置
            jsonObject.put("position", position == null ? "" : position);
            // 任务码
            jsonObject.put("task_code", taskCode == null ? "" : taskCode);
            // 活动id
            jsonObject.put("bonus_item_id", bonusId == null ? "" : bonusId);
            // 广告位id
            jsonObject.put("space_id", spaceId == null ? "" : spaceId);
            jsonObject.put("", related == null ? "" : related);
            jsonObject.put("ad_type", adType == null ? "" : adType);
            // 分享内容id
            jsonObject.put("content_id", contentId == null ? "" : contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().track(logType, jsonObject);
    }

    public void logBonusEvent(String logType, String page, String ckModule, String position,
                              String taskCode, String bonusId, String spaceId, String related, String adType, String contentId,
                              String param0, String param1, String param2, String param3,
                              String param4) {
        JSONObject jsonObject = new JSONObject();
        jsonObject = AdStatistics.getInstance().addCommonFields(jsonObject);
        try {

            // 分类
            jsonObject.put("log_type", logType);
            // page_name
            jsonObject.put("page", page);
            // ck 模块
            jsonObject.put("ck_module", ckModule);
            // 位置
            jsonObject.put("position", position == null ? "" : position);
            // ad_platform also carries the position argument, so both keys hold the same value.
            jsonObject.put("ad_platform", position == null ? "" : position);
            // 任务码
            jsonObject.put("task_code", taskCode == null ? "" : taskCode);
            // 活动id
            jsonObject.put("bonus_item_id", bonusId == null ? "" : bonusId);
            // 广告位id
            jsonObject.put("space_id", spaceId == null ? "" : spaceId);
            jsonObject.put("", related == null ? "" : related);
            jsonObject.put("ad_type", adType == null ? "" : adType);
            // 分享内容id
            jsonObject.put("content_id", contentId == null ? "" : contentId);
            // 备用参数
            jsonObject.put("param0", param0 == null ? "" : param0);
            jsonObject.put("param1", param1 == null ? "" : param1);
            jsonObject.put("param2", param2 == null ? "" : param2);
            jsonObject.put("param3", param3 == null ? "" : param3);
            jsonObject.put("param4", param4 == null ? "" : param4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().track(logType, jsonObject);
    }

    public void logAdSpaceEvent(String logType, String page, String ckModule, String position,
                                String taskCode, String bonusId, String spaceId, String related, String adType, String contentId,
                                String param0, String param1, String param2, String param3,
                                String param4, String extra, String adName, String adSpaceName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject = AdStatistics.getInstance().addCommonFields(jsonObject);
        try {

            // 分类
            jsonObject.put("log_type", logType);
            // page_name
            jsonObject.put("page", page);
            // ck 模块
            jsonObject.put("ck_module", ckModule);
            // 位置
            jsonObject.put("position", position == null ? "" : position);
            // 任务码
            jsonObject.put("task_code", taskCode == null ? "" : taskCode);
            // 活动id
            jsonObject.put("bonus_item_id", bonusId == null ? "" : bonusId);
            // 广告位id
            jsonObject.put("space_id", spaceId == null ? "" : spaceId);
            jsonObject.put("", related == null ? "" : related);
            jsonObject.put("ad_type", adType == null ? "" : adType);
            // 分享内容id
            jsonObject.put("content_id", contentId == null ? "" : contentId);
            // 备用参数
            jsonObject.put("param0", param0 == null ? "" : param0);
            jsonObject.put("param1", param1 == null ? "" : param1);
            jsonObject.put("param2", param2 == null ? "" : param2);
            jsonObject.put("param3", param3 == null ? "" : param3);
            jsonObject.put("param4", param4 == null ? "" : param4);

            jsonObject.put("", extra == null ? "" : extra);

            // Beyond logBonusEvent's keys, this method adds the ad name and the ad-space name.
            jsonObject.put("ad_name", adName == null ? "" : adName);

            jsonObject.put("ad_space_name", adSpaceName == null ? "" : adSpaceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().track(logType, jsonObject);
    }

    /**
     * 神策日志 数据统计
     *
     * @param logJson 日志 数据 - json
     */
    public void uploadLog(String logJson) {
        String url = buildUrl(ApiPaths.LOG);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(logJson);
            // An entrance of 0 means none was set, so the key is left out rather than sent as 0.
            // When an entrance is set, it overwrites any entrance key already in logJson.
            if (entrance != 0) jsonObject.put("entrance", entrance);
        } catch (JSONException e) {
            // If logJson does not parse, jsonObject stays null and the request below is still
            // queued with it.
            e.printStackTrace();
        }
        // Success and failure are only logged. Unlike reportAdAction, no retry policy is set here.
        request = new ServerJsonRequest(url, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.info(response.toString());
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(error);
            }
        });
        requestQueue.add(request);
    }

    public void setEntrance(int entrance) {
        // The value stays in this singleton for every later upload until it is set again; passing
        // 0 stops the stamp.
        this.entrance = entrance;
    }

    @Override
    public String getPathPrefix() {
        // buildUrl uses this prefix to build the log endpoint URL.
        return "cash-statistics";
    }
}
