package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.account.AccountManager;
import app.ad.api.ActivationApi;
import app.network.core.StarbabaServerError;
import com.ralrotix.lotterycat.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Requests go through the app's real client (ServerJsonRequest on Volley) to the backend stand-in.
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

    private Object await() {
        Screens.settle(() -> answer[0] != null);
        return answer[0];
    }
}
