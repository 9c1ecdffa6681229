package app.network.core;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * A request with a JSON body whose answer is a JSON object. Subclasses parse the answer
 * ({@link #parseNetworkResponse(com.android.volley.NetworkResponse)}) and hand it to {@link #listener} or
 * {@link #errorListener} ({@code deliverResponse}). The body is sent gzip-compressed when
 * {@link #getBodyEncoding()} says {@code "gzip"}.
 */
public abstract class JsonRequest extends Request<JSONObject> {

    protected final Response.Listener<JSONObject> listener;
    protected final Response.ErrorListener errorListener;
    private final JSONObject body;

    public JsonRequest(int method, String url, JSONObject body,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
        this.body = body;
    }

    /** POST when there is a body, else GET. */
    public JsonRequest(String url, JSONObject body,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(body == null ? Method.GET : Method.POST, url, body, listener, errorListener);
    }

    /** {@code "gzip"} to compress the body; anything else sends it as it is. */
    public String getBodyEncoding() {
        return "txt";
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        if (body == null) {
            return null;
        }
        byte[] bytes = body.toString().getBytes(Charset.forName(getParamsEncoding()));
        if (!"gzip".equals(getBodyEncoding())) {
            return bytes;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return bytes;
        }
    }
}
