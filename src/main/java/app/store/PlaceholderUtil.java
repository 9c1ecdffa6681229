/*
 * Builds JavaScript call text by inserting arguments into the first empty "()" of a script,
 * wrapping String arguments in single quotes, and hashes text with blank input mapped to 0.
 */
package app.store;

import android.text.TextUtils;

public class PlaceholderUtil {

    /**
     * 填充占位符
     * @param jsContent     待填充的字符串
     * @param param         参数
     * @return 填充后的字符串
     */
    public static String fillFirstPlaceholder(String jsContent, Object param) {
        if(jsContent != null && !TextUtils.isEmpty(jsContent.trim()) && param != null) {
            // Only the first "()" is filled; null or blank text, or text without "()", comes back
            // unchanged.
            int index = jsContent.indexOf("()");
            if(index != -1) {
                if(param instanceof String) {
                    param = "'" + param + "'";
                }
                // Splits between the two parentheses, so "f()" with "a" gives "f('a')" and with 5
                // gives "f(5)".
                jsContent = jsContent.substring(0, index + 1) + param + jsContent.substring(index + 1, jsContent.length());
            }
        }
        return jsContent;
    }

    /**
     * 填充占位符
     * @param jsContent     待填充的字符串
     * @param params        参数
     * @return 填充后的字符串
     */
    public static String fillPlaceholders(String jsContent, Object... params) {
        if(jsContent != null && !TextUtils.isEmpty(jsContent.trim()) && params != null) {
            int index = jsContent.indexOf("()");
            if(index != -1) {

                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(jsContent.substring(0, index + 1));
                int count = 0;
                // Null arguments are skipped: "f()" with ("a", null, 2) gives "f('a',2)", and an
                // empty array leaves "f()".
                for(Object param : params) {
                    if(param != null) {
                        if(param instanceof String) {
                            param = "'" + param + "'";
                        }
                        // The comma depends on how many arguments were appended, not on the loop
                        // position, so a leading null adds no stray comma.
                        if(count == 0) {
                            stringBuffer.append(param);
                        }else {
                            stringBuffer.append(",");
                            stringBuffer.append(param);
                        }
                        count++;
                    }
                }

                stringBuffer.append(jsContent.substring(index + 1, jsContent.length()));
                jsContent = stringBuffer.toString();
            }
        }
        return jsContent;
    }

    /**
     * 计算字符串的哈希值
     * @param text 字符串
     * @return 哈希值，空或空白字符串返回0
     */
    public static int safeHashCode(String text) {
        // Null, empty and whitespace-only text all return 0, as does any string whose own hashCode
        // is 0.
        return (text == null || TextUtils.isEmpty(text.trim())) ? 0 : text.hashCode();
    }

}
