/*
 * Tests exercise the app's request layer: activation, ServerJsonRequest on the common Volley
 * queue, AccountManager's sign-in calls, AdApi's ad-space and bonus answers, and UserApi's loading
 * dialog. Asynchronous answers land in the one-element array answer, and await waits through
 * Screens.settle until it is set. serverAnswers puts a collecting queue in place of AccountApi's
 * request queue, runs a sign-in call, restores the queue, then hands a given JSON answer straight
 * to the captured request. This lets sign-in answers be tested without the server sending them.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import ad.fullscreen.AdMediationManager;
import app.account.AccountManager;
import app.ad.api.ActivationApi;
import app.ad.api.AdApi;
import app.ad.api.AdSpaceResponse;
import app.ad.api.UserApi;
import app.api.AccountApi;
import app.ui.loading.LoadingDialog;
import com.ralrotix.lotterycat.Screens;
import com.ralrevio.ad.base.net.StarbabaServerError;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Requests go through the app's real client (ServerJsonRequest on Volley) to the backend stand-in;
// sign-in answers the stand-in does not give are handed to the client's request as it would get them.
@RunWith(RobolectricTestRunner.class)
public class NetworkJobTest {

    /**
     * Set by whichever callback fires first; a test that awaits twice resets it to null in
     * between.
     */
    private final Object[] answer = new Object[1];

    @Test
    public void activationStoresTheTokenTheServerIssued() throws Exception {
        ActivationApi.getInstance().activate(new ActivationApi.ActivationCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                answer[0] = json;
            }

            @Override
            public void onFailed(String message) {
                answer[0] = message;
            }
        });
        // A failure stores a String, so this cast throws and the test fails with
        // ClassCastException.
        String token = ((JSONObject) await()).getJSONObject("data").getString("accessToken");
        assertFalse(token.isEmpty());
        assertEquals(token, AccountManager.getInstance().getToken());
    }

    @Test
    public void refusedRequestReachesTheErrorListener() {
        // The path asks for space 999, which the server refuses; the answer must reach the error
        // listener, not the response listener.
        ServerJsonRequest request = new ServerJsonRequest(ApiRequest.getHost() + "cash-app/ad/get/999", new JSONObject(),
                response -> answer[0] = response, error -> answer[0] = error);
        RequestQueues.getCommonQueue(RuntimeEnvironment.getApplication()).add(request);
        Object result = await();
        // The message is the result's text, so a wrong type shows what arrived.
        assertTrue(String.valueOf(result), result instanceof StarbabaServerError);
        assertEquals(-1, ((StarbabaServerError) result).getStatus());
        assertEquals("no ad space 999", ((StarbabaServerError) result).getMessage());
    }

    @Test
    public void loginAnswersWithoutATokenKeepTheStoredOne() throws Exception {
        AccountManager account = AccountManager.getInstance();
        // The current token is put back at the end.
        String had = account.getToken();
        account.setToken("stored-token");
        List<Integer> events = new ArrayList<>();
        // The callback returns add's result, true, so each message counts as handled while its
        // what code is recorded.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> events.add(msg.what));
        account.addHandler(11, handler);
        account.addHandler(AccountManager.TYPE_LOGIN, handler);
        // Status 1 but no token in data.
        String refused = "{\"result\":{\"status\":1,\"errorcode\":0,\"msg\":\"ok\"},\"data\":{\"msg\":\"token expired\"}}";

        serverAnswers(() -> account.loginWithToken("stored-token"), refused);
        serverAnswers(() -> account.loginWithPassword("13800000000", "secret"), refused);

        // Runs the handler messages posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Two codes per sign-in call, in call order, and the stored token stays.
        assertEquals(Arrays.asList(11028, 11030, 11000, 11002), events);
        assertEquals("stored-token", account.getToken());
        account.removeHandler(handler);
        account.setToken(had);
    }

    @Test
    public void tokenLoginKeepsTheLowerCaseUserId() throws Exception {
        String token = AccountManager.getInstance().getToken();
        // userinfo carries the id under lower-case "userid", which getUserId is expected to
        // return.
        serverAnswers(() -> AccountManager.getInstance().loginWithToken(token),
                "{\"result\":{\"status\":1},\"data\":{\"access_token\":\"" + token + "\",\"userinfo\":{\"userid\":\"10001\"}}}");
        assertEquals("10001", AccountManager.getInstance().getUserInfo().getUserId());
    }

    /** Runs a sign-in call of AccountManager and hands its request this server answer. */
    private static void serverAnswers(Runnable call, String answer) throws Exception {
        AccountApi api = AccountApi.getInstance();
        RequestQueue queue = api.requestQueue;
        List<Request<?>> sent = new ArrayList<>();
        // The queue is never started, and add only collects, so no request leaves the test.
        api.requestQueue = new RequestQueue(new NoCache(), request -> null) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent.add(request);
                return request;
            }
        };
        // finally restores the real queue even when the call throws.
        try {
            call.run();
        } finally {
            api.requestQueue = queue;
        }
        ((ServerJsonRequest) sent.get(0)).deliverResponse(new JSONObject(answer));
    }

    private Object await() {
        // Waits until a callback has filled answer[0].
        Screens.settle(() -> answer[0] != null);
        return answer[0];
    }

    // ---- The ad server's API: ad-space answers, bonus answers, the user API's loading dialog ----

    private final List<String> adEvents = new ArrayList<>();

    @Test
    public void adSpaceAnswerWithoutDataEndsTheLoadAsNoAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdApi api = AdApi.getInstance();
        // The loading dialog is shown first so the test can check that the response dismisses it.
        api.loadingDialog = new LoadingDialog.Builder(activity).create();
        api.loadingDialog.show();
        // An ad-space answer with status 1 but no data must end the load with a single noMoreAds
        // and close the dialog.
        new AdSpaceResponse(api, recorder(), activity, "341").onSuccess(new JSONObject("{\"result\":{\"status\":1}}"));
        assertEquals("[noMoreAds]", adEvents.toString());
        assertFalse(api.loadingDialog.isShowing());
    }

    @Test
    public void bonusAnswerWithoutDataReachesOnFailed() {
        AdApi.StringCallback callback = new AdApi.StringCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = "success " + result;
            }

            @Override
            public void onFailed(String error) {
                answer[0] = "failed " + error;
            }
        };
        // With no data in the answer, onFailed gets null, and concatenation turns it into "failed
        // null".
        AdApi.getInstance().claimBonus("1", null, callback);
        assertEquals("failed null", await());
        // Reset so the second await waits for checkBonus's own answer.
        answer[0] = null;
        AdApi.getInstance().checkBonus("1", callback);
        assertEquals("failed null", await());
    }

    @Test
    public void loadingDialogShowsInTheActivityItIsShownFrom() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        UserApi.getInstance().showLoading(first.get());
        UserApi.getInstance().dismissLoading();
        // The first activity is destroyed after its dialog was shown and dismissed.
        first.destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        UserApi.getInstance().showLoading(second);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The new dialog must be built on the second activity, not the destroyed first one.
        assertSame(second, ((ContextWrapper) shown.getContext()).getBaseContext());
        UserApi.getInstance().dismissLoading();
    }

    private AdMediationManager.AdCallback recorder() {
        return new AdMediationManager.AdCallback() {
            // Records only the event names; platform, index and other arguments are dropped.
            @Override public void onRequest(String platform, int index) { adEvents.add("request"); }
            @Override public void onLoaded(Object ad) { adEvents.add("loaded"); }
            @Override public void onError(String platform, int index, String errorCode) { adEvents.add("error"); }
            @Override public void onShow(String platform, int index) { adEvents.add("show"); }
            @Override public void onClick(String platform, int index) { adEvents.add("click"); }
            @Override public void onClose(String platform, int index, boolean skipped) { adEvents.add("close"); }
            @Override public void onComplete() { adEvents.add("complete"); }
            @Override public void onSkipped(int index) { adEvents.add("skipped"); }
            @Override public void onNoMoreAds() { adEvents.add("noMoreAds"); }
            @Override public void onReward(Object reward) { adEvents.add("reward"); }
        };
    }
}
