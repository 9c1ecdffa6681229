/*
 * Central table of server endpoint paths, plus full addresses for the in-app H5 web pages. Path
 * constants are relative and are appended after a host and a service prefix, as
 * ApiRequest.buildUrl and buildPathUrl do by plain concatenation. The H5Urls entries are already
 * absolute and pick a test or production host once, when the nested class is initialized.
 */
package app.config.endpoint;

import app.debug.DebugConfig;

/**
 * Nothing here checks or joins the values; the leading slash that most of them carry is the only
 * separator between a path and the prefix it is appended to.
 */
public class ApiPaths {
    public final static String VERSION_CHECK_UPDATE = "/version/check-update"; // 获取更新

    public final static String LOGIN_SWITCH = "/user/login/switch";
    public final static String SCREEN_LOCK_SWITCH = "/switch/is-screen-lock-open";
    public final static String CHANNEL_BLOCKED_SWITCH = "/switch/is-channel-blocked";

    public final static String WECHAT_LOGIN = "/user/wechat/login";
    public final static String WECHAT_BINDING = "/user/wechat/binding";
    public final static String WECHAT_USER = "/user/wechat";
    public final static String NEWBIE_BONUS = "/newbie-bonus";
    public final static String NEWBIE_BONUS_SKIP = "/newbie-bonus/skip";

    public final static String USER_INFO = "/my/user_info";
    public final static String WALLET = "/my/wallet";
    public final static String INVITE_PAGE = "/index/invite_page";
    public final static String INVITE_SUBMIT  = "/index/invite_submit";
    public final static String USER_ACTIVATE = "/user/activate";

    public final static String TEAM_PAGE = "/team/page";
    /**
     * Ends with a slash, so a segment concatenated onto it becomes a new path level;
     * USER_DEFINITION, ADD_USER_ACTION and AD_CLICK below have the same open-ended form.
     */
    public final static String TEAM_INCOME_LIST = "/team/income_list/";
    public final static String PARTNER_PAGE = "/partner/page";
    public final static String NOTICE_PERMANENT = "/notice/permanent";
    public final static String NOTICE_PAGE = "/notice/page";
    public final static String USER_DEFINITION = "/config/user-definition/";
    public final static String NEW_USER_GUIDE = "/new-user-guide/get";
    public final static String LOGIN_ACTIVE_RECORD = "/login/active_record";

    public final static String BENEFITS_CENTER_FIRST = "/benefits-center/first";

    public final static String ADD_USER_ACTION = "/index/add_user_action/";

    public final static String EXPORTATION_TAB = "/exportations/tab";
    /**
     * Prefix form of the exportation paths: appending a position name gives paths shaped like the
     * fixed entries that follow, such as the main_egg one.
     */
    public final static String EXPORTATION_PREFIX = "/exportations/";
    public final static String EXPORTATION_MAIN_EGG = "/exportations/main_egg";
    public final static String EXPORTATION_CHART_FLOAT = "/exportations/chart_float";
    public final static String EXPORTATION_SPORT_ICON = "/exportations/sport_icon";
    public final static String EXPORTATION_SPORT_HOT = "/exportations/sport_hot_activity";
    public final static String EXPORTATION_SPORT_RECOMMEND = "/exportations/sport_recommend";

    public final static String CALCULATE_INCOME = "/composite/calculate-income";

    public final static String SPORT_INDEX = "/sport/index/v2";
    public final static String SPORT_RANDOM = "/sport/random";
    public final static String SPORT_POPUP = "/sport/popup";
    public final static String SPORT_POPUP_STEP = "/sport/popup/step";
    public final static String SPORT_POPUP_STAGE = "/sport/popup/stage";

    public final static String SPORT_GUIDE = "/sport/guide";
    public final static String USER_ACTIVATE_EVERY = "/user/activate/every";
    public final static String REWARD_SEND = "/reward/send";
    public final static String PANGLE_CALLBACK = "/pangle/callback/self-built";
    public final static String BONUS = "/bonus";
    public final static String BONUS_CHECK = "/bonus/check";
    public final static String BONUS_CALLBACK = "/bonus/callback";
    public final static String AD_GET = "/ad/get";
    public final static String AD_CLICK = "/ad/click/";
    public final static String COMMON_PARAM_STAT = "stat/common_param";

    public final static String EMPTY_PATH_1 = "";

    public final static String CONFIG_URL = "/config/url";
    public final static String AD_ACTIVE = "/ad/active";
    public final static String EMPTY_PATH_2 = "";
    public final static String LOGIN_AUTH = "/login/auth";
    public final static String CONFIG_TONGWAN_ADD = "/config/tongwan-add";
    public final static String EXPORTATION_TEST = "/exportations/test";
    public final static String UPDATE = "/update";
    public final static String LOG = "/log";

    /**
     * Each value is chosen by DebugConfig.isTestEnv() when this class is first initialized;
     * because the fields are static final, they keep that choice even if the flag later reads
     * differently.
     */
    public static class H5Urls {

        /**
         * These addresses share one common endpoint; appid is fixed and the funname query value
         * selects the page.
         */
        public static final String GUESS_IDIOM_INFO_URL = DebugConfig.isTestEnv() ? "http://test.service.example/bookkeeping_service/common?appid=3&funname=game/guess-idiom/info&service=cash-game" : "http://service.example/bookkeeping_service/common?appid=3&funname=game/guess-idiom/info&service=cash-game";
        public static final String TURNTABLE_INFO_URL = DebugConfig.isTestEnv() ? "http://test.service.example/bookkeeping_service/common?appid=3&funname=game/turntable/info&service=cash-game" : "http://service.example/bookkeeping_service/common?appid=3&funname=game/turntable/info&service=cash-game";

        public static final String GUESS_RULE_URL = DebugConfig.isTestEnv() ? "http://test.service.example/bookkeeping_service/common?appid=3&funname=guess_rule" : "http://service.example/bookkeeping_service/common?appid=3&funname=guess_rule";

        public static final String CUSTOMER_SERVICE_URL = DebugConfig.isTestEnv() ? "https://test.service.example/bookkeeping_service/common?appid=3&funname=customer_service" : "https://service.example/bookkeeping_service/common?appid=3&funname=customer_service";

        public static final String IDIOM_PROTOCOL_USER_URL = DebugConfig.isTestEnv() ? "https://test.service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=user" : "http://service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=user";
        /**
         * Ends at protocol_type=, so the caller appends the protocol type; appending "user" gives
         * the same query as IDIOM_PROTOCOL_USER_URL.
         */
        public static final String IDIOM_PROTOCOL_PREFIX_URL = DebugConfig.isTestEnv() ? "https://test.service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=" : "http://service.example/bookkeeping_service/common?appid=3&funname=idiom-protocol&protocol_type=";
        public static final String WHEEL_RULE_URL = DebugConfig.isTestEnv() ? "http://test.service.example/bookkeeping_service/common?appid=3&funname=wheel_rule" : "http://service.example/bookkeeping_service/common?appid=3&funname=wheel_rule";

        /**
         * Carries the fixed query values isapp and prdId in addition to appid and funname.
         */
        public static final String AWARD_POP_URL = DebugConfig.isTestEnv() ? "http://test.service.example/bookkeeping_service/common?appid=3&funname=award_pop&isapp=1&prdId=8022" : "http://service.example/bookkeeping_service/common?appid=3&funname=award_pop&isapp=1&prdId=8022";
    }
}
