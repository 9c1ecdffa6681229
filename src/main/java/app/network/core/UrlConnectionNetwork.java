/*
 * Carries Volley requests over HttpURLConnection. performRequest loops over attempt, which opens
 * one connection, writes the body for POST, PUT and the old get-or-post, and reads status, headers
 * and body. It then turns the status into a response or a Volley error. A socket timeout goes to
 * the request's retry policy, which either lets the loop try again or ends it by throwing. Any
 * other IO failure ends it as NoConnectionError, while ServerError and ClientError thrown inside
 * attempt pass straight through the loop.
 */
package app.network.core;

import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Carries Volley requests over {@link HttpURLConnection}, retrying timeouts as the request's retry
 * policy allows. (Volley's own stacks are built on the Apache HTTP classes, which Android no longer
 * ships by default.)
 */
public class UrlConnectionNetwork implements Network {

    /**
     * Indexed by Volley's Request.Method codes, from GET at 0 up to PATCH at 7. The deprecated
     * code -1 is not an index and is handled in attempt.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Ends only by returning a response or by an exception. The retry policy's retry throws
        // once it allows no more tries, which is what stops repeated timeouts.
        while (true) {
            try {
                return attempt(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    }

    private NetworkResponse attempt(Request<?> request) throws IOException, VolleyError {
        long start = System.currentTimeMillis();
        byte[] body = request.getBody();
        int method = request.getMethod();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(false);
            // Method -1 (DEPRECATED_GET_OR_POST) becomes POST when there is a body and GET when
            // there is none.
            connection.setRequestMethod(method >= 0 ? METHODS[method] : body != null ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Other methods never get a body written even when getBody returns one; for example, a
            // DELETE with a body is sent empty.
            if (body != null && (method == Request.Method.POST || method == Request.Method.PUT
                    || method == Request.Method.DEPRECATED_GET_OR_POST)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            List<Header> headers = new ArrayList<Header>();
            // The status line comes back under a null key and is skipped, so only real header
            // fields become Volley Headers, with one Header per value.
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new Header(field.getKey(), value));
                    }
                }
            }
            // For an error status getInputStream would throw, so the error stream is read instead.
            // It can be null, which read turns into an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            NetworkResponse response = new NetworkResponse(status, read(in), false,
                    System.currentTimeMillis() - start, headers);
            // 5xx becomes ServerError and 300 to 499 becomes ClientError, both carrying the
            // response; for example, a 404 gives a ClientError holding the error body.
            if (status >= 500) {
                throw new ServerError(response);
            }
            if (status >= 300) {
                throw new ClientError(response);
            }
            return response;
        } finally {
            // Runs after every outcome, including the thrown ServerError and ClientError, so no
            // attempt leaves its connection open.
            connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end and closes it; a null stream gives an empty array.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
