package app.network.core;

/** A raw server answer (status, body {@code data}, {@code headers}) handed to {@link JsonRequest#parseNetworkResponse}. */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }
}
