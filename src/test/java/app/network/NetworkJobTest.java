package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.account.AccountManager;
import app.ad.api.ActivationApi;
import app.api.AccountApi;
import app.network.core.StarbabaServerError;
import com.ralrotix.lotterycat.Screens;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Requests go through the app's real client (ServerJsonRequest on Volley) to the backend stand-in;
// sign-in answers the stand-in does not give are handed to the client's request as it would get them.
@RunWith(RobolectricTestRunner.class)
public class NetworkJobTest {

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
        String token = ((JSONObject) await()).getJSONObject("data").getString("accessToken");
        assertFalse(token.isEmpty());
        assertEquals(token, AccountManager.getInstance().getToken());
    }

    @Test
    public void refusedRequestReachesTheErrorListener() {
        ServerJsonRequest request = new ServerJsonRequest(ApiRequest.getHost() + "cash-app/ad/get/999", new JSONObject(),
                response -> answer[0] = response, error -> answer[0] = error);
        RequestQueues.getCommonQueue(RuntimeEnvironment.getApplication()).add(request);
        Object result = await();
        assertTrue(String.valueOf(result), result instanceof StarbabaServerError);
        assertEquals(-1, ((StarbabaServerError) result).getStatus());
        assertEquals("no ad space 999", ((StarbabaServerError) result).getMessage());
    }

    @Test
    public void loginAnswersWithoutATokenKeepTheStoredOne() throws Exception {
        AccountManager account = AccountManager.getInstance();
        String had = account.getToken();
        account.setToken("stored-token");
        List<Integer> events = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> events.add(msg.what));
        account.addHandler(11, handler);
        account.addHandler(AccountManager.TYPE_LOGIN, handler);
        String refused = "{\"result\":{\"status\":1,\"errorcode\":0,\"msg\":\"ok\"},\"data\":{\"msg\":\"token expired\"}}";

        serverAnswers(() -> account.loginWithToken("stored-token"), refused);
        serverAnswers(() -> account.loginWithPassword("13800000000", "secret"), refused);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(11028, 11030, 11000, 11002), events);
        assertEquals("stored-token", account.getToken());
        account.removeHandler(handler);
        account.setToken(had);
    }

    @Test
    public void tokenLoginKeepsTheLowerCaseUserId() throws Exception {
        String token = AccountManager.getInstance().getToken();
        serverAnswers(() -> AccountManager.getInstance().loginWithToken(token),
                "{\"result\":{\"status\":1},\"data\":{\"access_token\":\"" + token + "\",\"userinfo\":{\"userid\":\"10001\"}}}");
        assertEquals("10001", AccountManager.getInstance().getUserInfo().getUserId());
    }

    /** Runs a sign-in call of AccountManager and hands its request this server answer. */
    private static void serverAnswers(Runnable call, String answer) throws Exception {
        AccountApi api = AccountApi.getInstance();
        RequestQueue queue = api.requestQueue;
        List<Request<?>> sent = new ArrayList<>();
        api.requestQueue = new RequestQueue(new NoCache(), request -> null) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent.add(request);
                return request;
            }
        };
        try {
            call.run();
        } finally {
            api.requestQueue = queue;
        }
        ((ServerJsonRequest) sent.get(0)).deliverResponse(new JSONObject(answer));
    }

    private Object await() {
        Screens.settle(() -> answer[0] != null);
        return answer[0];
    }
}
