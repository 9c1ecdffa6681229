/*
 * Turns a message key into the integer id used to route messages. Builds the javascript: URL that
 * calls a page function with a key and its data.
 */
package core.app.web;

import org.json.JSONObject;

/** Page-to-page messages: a key's message id, and the script that hands a message to a page. */
public final class WebMessageUtils {

    private WebMessageUtils() {
    }

    public static int hashOf(String messageKey) {
        // The key is trimmed first, so " a " and "a" give the same id; a null key gives 0.
        return messageKey == null ? 0 : messageKey.trim().hashCode();
    }

    public static int getMessageId(String messageKey) {
        return hashOf(messageKey);
    }

    /** buildJsMessage("javascript:handleMessage()", "k", "d") gives javascript:handleMessage("k","d"). */
    public static String buildJsMessage(String js, String messageKey, Object data) {
        String name = js == null ? "" : js.trim();
        // Only the function name survives: the prefix is stripped and everything from the first
        // '(' is dropped, so any arguments in js are replaced.
        if (name.startsWith("javascript:")) {
            name = name.substring("javascript:".length());
        }
        int paren = name.indexOf('(');
        if (paren >= 0) {
            name = name.substring(0, paren);
        }
        // JSONObject.quote escapes and wraps both values in quotes; non-string data goes through
        // String.valueOf, so 5 arrives as "5".
        return "javascript:" + name + "(" + JSONObject.quote(messageKey) + ","
                + JSONObject.quote(data == null ? "" : String.valueOf(data)) + ")";
    }

    public static String buildScript(String js, String messageKey, Object data) {
        return buildJsMessage(js, messageKey, data);
    }
}
