/*
 * Runs one server task per call. beginTask picks the CyreMexApi call by the task's loading type:
 * the version check goes without a token, and the three reports carry the signed-in user's access
 * token. It then subscribes on the io scheduler and hands the answer, or a failure message, to the
 * callback. A ResponseBody answer is passed on as its text and any other value as it is. Failures
 * found before the call (no api, unknown type) reach the callback at once, on the caller's thread.
 */
package app.core.main.cattask;

import app.account2.AccountManager;
import app.cyremex.api.CyreMexApi;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.net.NetWorkManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * The app's one runner of server tasks (through {@link CyreMexApi}): the app version check
 * (answers an {@code UpdateBean}) and the use-time, step and seen-ad reports of the signed-in user
 * (answer the server's text). Answers arrive on a background thread.
 */
public class TaskModel {

    /**
     * Loading types that Task.getLoadingType() is compared against; each one selects a single api
     * call in beginTask.
     */
    public static final String GET_APP_VERSION = "main_activity_get_app_version";
    public static final String UPLOAD_USER_STEP = "main_activity_upload_user_step";
    public static final String UPLOAD_USE_APP = "main_activity_upload_use_app";
    public static final String UPLOAD_SEE_AD = "main_activity_upload_see_ad";

    /**
     * The step and use-app tasks must carry an Integer in task.getObject(), because it is cast
     * without a check.
     */
    public void beginTask(Task task, final LoadDataCallback<Object> callback) {
        CyreMexApi api = NetWorkManager.getInstance().getApi();
        if (api == null) {
            callback.onLoadingFailed("no server configured");
            return;
        }
        String type = task.getLoadingType();
        Observable<?> call;
        if (GET_APP_VERSION.equals(type)) {
            call = api.checkUpdate();
        } else {
            String token = AccountManager.getInstance().getAccessToken();
            if (UPLOAD_USER_STEP.equals(type)) {
                call = api.notifyWalkStep(token, (Integer) task.getObject());
            } else if (UPLOAD_USE_APP.equals(type)) {
                call = api.notifyUseApp(token, (Integer) task.getObject());
            } else if (UPLOAD_SEE_AD.equals(type)) {
                call = api.notifySeeAd(token);
            } else {
                callback.onLoadingFailed("unknown task " + type);
                return;
            }
        }
        // There is no observeOn, so both callbacks run on an io thread and a callback that touches
        // views must switch threads itself. A null error message reaches the callback as the text
        // "null".
        call.subscribeOn(Schedulers.io()).subscribe(value -> {
            callback.onLoadingSuccess(value instanceof ResponseBody ? ((ResponseBody) value).string() : value);
        }, error -> callback.onLoadingFailed(String.valueOf(error.getMessage())));
    }
}
