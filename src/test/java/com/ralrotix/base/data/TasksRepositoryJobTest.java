/*
 * Exercises TasksRepository in network-only mode against the backend. A Task carries a loading
 * type and an argument, loadingData answers through a callback, and run turns that callback into a
 * returned value or a Failure holding the message. One test checks that the app-version answer
 * parses into an UpdateBean. The other signs in through ActivationApi and sets the token on
 * AccountManager, then checks that an upload succeeds with that token and fails with 401 for an
 * unknown one.
 */
package com.ralrotix.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import app.account2.AccountManager;
import app.ad.api.ActivationApi;
import app.core.main.cattask.TaskModel;

import com.ralrotix.base.data.local.TasksLocalDataSource;
import com.ralrotix.base.data.remote.TasksRemoteDataSource;
import com.ralrotix.lotterycat.main.my.UpdateBean;
import com.ralrotix.lotterycat.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Server tasks through the repository the main screen uses (network only), TaskModel and Retrofit,
// to the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class TasksRepositoryJobTest {

    /**
     * A local data source is supplied, but run always passes ONLY_NETWORK when it loads.
     */
    private final TasksRepository repository = new TasksRepository(RuntimeEnvironment.getApplication(),
            new TasksRemoteDataSource(), new TasksLocalDataSource());

    @Test
    public void appVersionCheckAnswersTheServersLatestVersion() {
        Object answer = run(TaskModel.GET_APP_VERSION, null);
        assertTrue(String.valueOf(answer), answer instanceof UpdateBean);
        UpdateBean.Data info = ((UpdateBean) answer).getInfo();
        assertEquals("1.1.0", info.getVersionName());
        assertEquals(2, info.getVersionNm());
        // Only the file-name suffix is checked, leaving the host part of the URL free.
        assertTrue(info.getUrl(), info.getUrl().endsWith("/download/lotterycat-1.1.0.apk"));
    }

    @Test
    public void uploadsCountForTheSignedInUserAndFailForAnUnknownToken() throws Exception {
        // Holds either the JSON answer or the failure message; a failure makes the cast below
        // throw ClassCastException, which fails the test.
        final Object[] activated = new Object[1];
        ActivationApi.getInstance().activate(new ActivationApi.ActivationCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                activated[0] = json;
            }

            @Override
            public void onFailed(String message) {
                activated[0] = message;
            }
        });
        await(activated);
        // Later uploads send the access token taken from the activation answer's data object, so
        // it must be set before run.
        AccountManager.getInstance().setAccessToken(((JSONObject) activated[0]).getJSONObject("data").getString("accessToken"));
        Object steps = run(TaskModel.UPLOAD_USER_STEP, 1234);
        // The server returns the uploaded step count in data.step, so 1234 in must read 1234 out.
        assertEquals(1234, new JSONObject(String.valueOf(steps)).getJSONObject("data").getInt("step"));

        // An unknown token is expected to be refused with HTTP 401, which reaches onLoadingFailed
        // as a message containing 401.
        AccountManager.getInstance().setAccessToken("not-a-token");
        Object failed = run(TaskModel.UPLOAD_USE_APP, 30);
        assertTrue(String.valueOf(failed), failed instanceof Failure && ((Failure) failed).message.contains("401"));
    }

    /**
     * Builds a Task of the given loading type with its argument and turns the callback into a
     * return value: success yields the value and failure a Failure, so null means neither arrived
     * in time.
     */
    private Object run(String type, Object argument) {
        Task task = new Task();
        task.setLoadingType(type);
        task.setObject(argument);
        final Object[] answer = new Object[1];
        repository.loadingData(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object value) {
                answer[0] = value;
            }

            @Override
            public void onLoadingFailed(String message) {
                answer[0] = new Failure(message);
            }
        }, TasksRepository.ONLY_NETWORK);
        return await(answer);
    }

    /**
     * Polls through Screens.settle, which runs the main looper for up to about 6 seconds; returns
     * null if nothing arrived.
     */
    private static Object await(Object[] answer) {
        Screens.settle(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Wraps a failure message so it can be told apart from a successful value, including a String
     * one; toString feeds the assertion messages.
     */
    private static final class Failure {
        final String message;

        Failure(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "failed: " + message;
        }
    }
}
