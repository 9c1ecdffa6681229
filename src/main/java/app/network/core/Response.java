package app.network.core;

import com.android.volley.Cache;
import com.android.volley.VolleyError;

/**
 * What a {@link JsonRequest} makes of a server answer (a value or an error), and the two listeners
 * every request of the app takes.
 */
public final class Response<T> {

    final com.android.volley.Response<T> result;

    private Response(com.android.volley.Response<T> result) {
        this.result = result;
    }

    public static <T> Response<T> success(T value, Cache.Entry cacheEntry) {
        return new Response<T>(com.android.volley.Response.success(value, cacheEntry));
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(com.android.volley.Response.<T>error(error));
    }

    public boolean isSuccess() {
        return result.isSuccess();
    }

    /** Called on the main thread with the parsed answer. */
    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    /** Called on the main thread when the request failed or the server refused it. */
    public interface ErrorListener {
        void onError(VolleyError error);
    }
}
