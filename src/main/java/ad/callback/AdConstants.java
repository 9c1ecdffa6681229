/*
 * Holds shared constants: integer codes in AdCodes, and Chinese error texts in AdMessages that
 * mean "no data returned" and "data parsing failed".
 */
package ad.callback;

public interface AdConstants {

    public interface AdCodes {
        public static final int INVALID_ID = -1;
        public static final int LIMIT_MAX = 11;
        public static final int LIMIT_MIN = 10;
    }

    public interface AdMessages {
        public static final String NO_DATA_MESSAGE = "没有数据返回";
        public static final String PARSE_FAILED_MESSAGE = "数据解析失败";
    }
}
