/*
 * Decodes an answer body to text. A null array gives "", bytes that start with the gzip magic
 * number are unpacked first, and the result is read as UTF-8.
 */
package app.store.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/** Turns an answer body into text: gunzipped when it is gzip data, then read as UTF-8. */
public final class BodyTextDecoder {

    private BodyTextDecoder() {
    }

    public static String decode(byte[] data) throws IOException {
        if (data == null) {
            return "";
        }
        // Java bytes are signed, so each one is masked before it is compared with 0x1f and 0x8b. A
        // body of 0 or 1 byte is never taken as gzip.
        if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            data = out.toByteArray();
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
