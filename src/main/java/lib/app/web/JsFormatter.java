package lib.app.web;

import org.json.JSONObject;

/**
 * Builds the script that calls a page function with one argument: format("cb", "1") and
 * format("javascript:cb()", "1") both give javascript:cb("1"). Strings go quoted, numbers and
 * booleans as they are.
 */
public final class JsFormatter {

    private static final String SCHEME = "javascript:";

    private JsFormatter() {
    }

    public static String format(String js, String data) {
        return call(js, data == null ? "" : JSONObject.quote(data));
    }

    public static String format(String js, Object data) {
        if (data instanceof Number || data instanceof Boolean) {
            return call(js, String.valueOf(data));
        }
        return format(js, data == null ? null : String.valueOf(data));
    }

    private static String call(String js, String arg) {
        String name = js == null ? "" : js.trim();
        if (name.startsWith(SCHEME)) {
            name = name.substring(SCHEME.length()).trim();
        }
        if (name.endsWith("()")) {
            name = name.substring(0, name.length() - 2);
        }
        if (name.isEmpty() || name.contains("(")) {
            // Not a bare function name: run it as given.
            return SCHEME + name;
        }
        return SCHEME + name + "(" + arg + ")";
    }
}
