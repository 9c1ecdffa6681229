/*
 * Holds string constants that name SharedPreferences files and the keys stored in them, plus two
 * mutable static flags; nothing here reads or writes storage itself. Callers pair a file-name
 * constant (values ending in _file) with a key constant when they open preferences and get or put
 * a value. The strings are compile-time constants, so javac copies them into every class that uses
 * them. A changed value therefore takes effect only after those classes are recompiled, and data
 * already saved under the old string is no longer found under the new one.
 */
package com.ralrotix.base.consts;

/**
 * 项目中sharedPreferences文件常量
 */
public class IPreferencesConsts {
    //广告弹窗
    public static final String ADVERTISEMENT_DIALOG_FILE = "advertisement_dialog_file";
    //悟空提醒更新时间
    public static final String UPDATE_TIME_CART = "update_time_cart";
    /**
     * This is a sibling of UPDATE_TIME_CART above, and each UPDATE_TIME_* key in this group has
     * its own distinct value, so no two of them overwrite each other's stored time.
     */
    public static final String UPDATE_TIME_ORDER = "update_time_order";
    public static final String UPDATE_TIME_TAB = "update_time_tab";
    public static final String UPDATE_TIME_BROWSE = "update_time_browse";
    public static final String UPDATE_TIME_COLLECTION = "update_time_collection";
    public static final String UPDATE_TIME_SPIDER = "update_time_spider";
    public static final String UPDATE_TIME_CATEGORY = "update_time_category";

    /**
     * A key needs to be unique only within one preferences file; two constants with equal strings
     * used on the same file would read and write the same entry.
     */
    public static final String MAIN_PAGE_DATA_KEY = "main_page_data";//首页-商品列表
    public static final String SHOP_PAGE_DATA_KEY = "shop_page_data";//网购-商品列表
    public static final String MAIN_PAGE_DATA_KEY_IS_ERROR = "main_page_data_is_error";
    public static final String DIFF_TIME_KEY = "diff_time_key";  //刷新列表和本地时间差

    /**
     * Unlike most keys here, the value is camelCase; stored keys are matched exactly, so this
     * spelling must stay unchanged to reach data already saved.
     */
    public static final String SP_SEARCH_COURSE_COUNT = "searchCourseCount";
    //一元购新人资格有无点击
    public static final String HAS_ZERO_BUY_NEW_USER_QUALIFICATIONS_KEY = "has_zero_buy_new_user_qualifications_key";
    //一元购新人资格倒计时
    public static final String ZERO_BUY_NEW_USER_QUALIFICATIONS_COUNT_DOWN_KEY = "zero_buy_new_user_qualifications_count_down_key";
    //新人资格购买
    public static final String IS_FOUR_GIFT_USER_KEY = "is_four_gift_user_key";
    /**
     * The value ends in _file, so it names a preferences file rather than a key inside one.
     */
    public static final String MAIN_TAB_RED_POINT_FILE = "main_tab_red_point_file";
    //商品浏览
    public static final String BROWSE_COMMODITY_DETAIL_KEY = "browse_commodity_detail_key";  //commodityId
    public static final String BROWSE_COMMODITY_KEY = "browse_commodity_key";  //是否首次进入券后页
    public static final String BROWSE_COUPON_KEY = "browse_coupon_key";
    //福利详情页
    public static final String BROWSE_WELFARE_DETAIL_KEY = "browse_welfare_detail_key";  //welfareId|tagType
    /**
     * Both interval-time keys carry the same note but are distinct strings, so each kind of detail
     * page keeps its own stored time.
     */
    public static final String BROWSE_WELFARE_DETAIL_PAGE_INTERVAL_TIME_KEY = "browse_welfare_detail_page_interval_time_key";  //系统开机时间
    public static final String BROWSE_COMMODITY_DETAIL_INTERVAL_TIME_KEY = "browse_commodity_detail_interval_time_key";  //系统开机时间
    //热点
    public static final String HOT_POINT_DATE_KEY = "hot_point_date_key";  //时间
    public static final String MINE_PAGE_HOT_POINT_FILE = "mine_page_hot_point_file";
    //链接
    public static final String LINK_PAGE_KEY = "link_page_key";  //链接
    //时间
    public static final String COMMON_DATE_KEY = "common_date_key";  //时间
    //品类
    public static final String CATEGORY_CACHE_KEY = "category_cache_key";  //品类缓存
    //任务
    public static final String TASK_IS_FINISH_KEY = "task_is_finish_key";  //今天任务是否全部完成 1:完成
    public static final String TASK_TIME_KEY = "task_time_key";  //上次登录的日期
    public static final String TASK_IS_FINISH_COUNT_KEY = "task_is_finish_count_key";  //任务完成个数
    public static final String TASK_NUMBER_PERDAY_KEY = "task_number_perday_key";
    public static final String TASK_IS_TRY_COUNT_KEY = "task_is_try_count_key";  //惊喜任务尝试次数
    public static final String LOOK_NEWS_KEY = "look_news_key";
    public static final String TASK_POINT_KEY = "task_point_key";
    //用户信息
    public static final String LOGIN_INFO_KEY = "login_info_key";
    //用户信息授权共享文件
    public static final String ACCOUNT_SHARED_FILE = "account_shared_file";
    /**
     * This is paired with ACCOUNT_SHARED_FILE above; they are two separate file names, so an entry
     * written to one is not visible when the other is opened.
     */
    public static final String ACCOUNT_PRIVATE_FILE = "account_private_file";
    //用户授权
    public static final String HAS_CLICK_TAOBAO_AUTHORIZE_DIALOG = "has_click_taobao_authorize_dialog";
    public static final String TAOBAO_AUTHO_SHOW_COUNT = "taobao_autho_show_count";
    public static final String MAIN_HAS_CLOSE_AUTHO_DIALOG = "main_has_close_autho_dialog";

    //app更新缓存
    public static final String VERSION_UPGRADE_FILE = "version_upgrade_file";
    //搜索历史记录
    public static final String SEARCH_KEY_HISTORY = "search_key_history";
    //app启动频率
    public static final String APP_LAUNCH_FREQUENCY = "app_launch_frequency";
    //app公共数据
    public static final String APP_COMMON_FILE = "app_common_file";
    /**
     * The start-screen ad constants further down note that their data lives in the file named by
     * APP_COMMON_FILE just above.
     */
    public static final String SDH_HOME_FILE = "sdh_home_file";
    //广告敌营策略数据
    public static final String AD_PRIVATE_FILE = "ad_private_file";
    public static final String CACHE_SHARED_FILE = "cache_shared_file";
    //排查服务
    public static final String DEBUG_SERVICE = "serviceDebug";
    //改变动画是否结束
    public static final String PIE_CHART_ANIMATOR_WHETHER_DONE = "pie_chart_animator_whether_done";

    //首次注册
    public static final String FIRST_LAUNCH = "first_launch";
    //账户
    public static final String HAS_NEW_MESSAGE = "has_new_message";
    public static final String NEW_USER_GIFT_IMG = "new_user_gift_img";
    public static final String NEW_USER_TASK_TODAY_IS_FINISH_KEY = "new_user_task_today_is_finish_key";
    public static final String NEW_USER_TASK_LOOK_TIME_LIMIT_KEY = "new_user_task_look_time_limit_key";
    public static final String NEW_USER_TASK_FINISH_GUIDE_KEY = "new_user_task_finish_guide_key";

    public static final String FIRST_SHOW_TAOBAO_AUTHO_GUIDE = "first_show_taobao_autho_guide";
    public static final String FIRST_SHOW_JUHUASUAN_PAGE = "first_show_juhuasuan_page";
    public static final String FIRST_SHOW_TMALL_PAGE = "first_show_tmall_page";
    public static final String SHOW_GUIDE_MAIN = "show_guide_main";
    public static final String SHOW_GUIDE_MINE = "show_guide_mine";
    public static final String LOGIN_FIRST_SHOW = "login_first_show";

    public static final String MAIN_AUTHO_AGREE_FAIL = "main_autho_agree_fail";//兼容淘宝授权失败的情况

    /**
     * Each push provider gets a TYPE key and an ID or token key, and all six strings differ, so
     * one provider's registration value is kept apart from another's.
     */
    public static final String PUSH_KEY_TYPE_GETUI = "push_key_type_getui";
    public static final String PUSH_KEY_CLIENTID_GETUI = "push_key_clientid_getui";
    public static final String PUSH_KEY_TYPE_XIAOMI = "push_key_type_xiaomi";
    public static final String PUSH_KEY_REGISTERID_XIAOMI = "push_key_registerid_xiaomi";
    public static final String PUSH_KEY_TYPE_HUAWEI = "push_key_type_huawei";
    public static final String PUSH_KEY_TOKEN_HUAWEI = "push_key_token_huawei";

    public static final String SEARCH_RECOMMEND_FILE = "search_recommend_file";//首页搜索栏的荐好词

    public static final String SPLASH_SCREEN_USERS = "splash_screen_users";
    public static final String SPLASH_SCREEN_USERS_TIME = "splash_screen_users_time";
    public static final String SPLASH_SCREEN_MONEY = "splash_screen_money";
    public static final String SPLASH_SCREEN_MONEY_TIME = "splash_screen_money_time";
    /**
     * The value ends with an underscore, which makes it read as a prefix. Appending a suffix such
     * as 123 gives product_detail_show_123, so one entry is stored per suffix. Used bare, it is
     * still a valid key of its own.
     */
    public static final String PRODUCT_DETAIL_SHOW = "product_detail_show_";
    /**
     * The trailing underscore also marks this as a prefix, while COUNT_SHOW_ORDER_TIP next to it
     * has none and so names a single fixed key.
     */
    public static final String DAY_SHOW_ORDER_TIP = "day_show_order_tip_";
    public static final String COUNT_SHOW_ORDER_TIP = "count_show_order_tip";
    /**
     * The value is upper-case, unlike its neighbours; preference keys are case-sensitive, so this
     * exact spelling must be kept to find data already saved.
     */
    public static final String TAOBAO_ORDERIDS_UNLOGIN = "TAOBAO_ORDERIDS_UNLOGIN";//仅用于存储未登陆时，淘宝的订单号
    public static final String CLIPBORAD_TEXT = "clipborad_text";//仅用于存储剪贴板文本

    public static final String WX_UNIONID = "wx_unionid";//仅用于存储用户微信unionID


    /**
     * 是否发过权限相关的打点
     */
    public static final String HAS_ENTER_QUESTION_SURVEY = "has_enter_question_survey";//调查问卷
    public static final String HAS_ENTER_ZERO_PAGE = "has_enter_zero_page";//0元购
    public static final String HAS_ENTER_PRODUCT_DETAIL = "has_enter_product_detail";//商品详情

    /**
     * The constant name says USE while the value reads app_user_time; storage only sees the value,
     * so renaming the constant is harmless but editing the string is not.
     */
    public static final String SP_APP_USE_TIME = "app_user_time";
    public static final String USE_TIME_KEY = "use_time_key";

    //仅用于在开屏页判断是否展示弹窗(数据本身保存在app_common_file中)
    public static final String SP_START_AD_DATA = "startAdvertiseData";
    public static final String SP_START_AD_INTER = "startAdvertiseInter";
    //返回间隔
    public static final String SP_BACK_INTER = "backInter";
    //返回次数
    public static final String SP_BACK_NUM = "backNum";
    //引导间隔
    public static final String SP_GUIDE_INTER = "guideInter";
    //引导次数
    public static final String SP_GUIDE_NUM = "guideNum";
    //开屏广告次数
    public static final String SP_START_AD_NUM = "startAdvertiseNum";

    public static final String IS_CLICK_SEARCH_SEARCH_STRATEGY_BTN = "is_click_search_search_strategy_btn";
    //搜索发现页搜索攻略引导标志
    public static final String SEARCH_GUIDE_RECORD = "search_guide_record";


    //闪购第二种策略的授权失败的弹窗
    public static final String HAS_SELECT_SEX_BY_AUTHORIZE_PROCESS = "has_select_sex_by_authorize_process";

    //性别
    public static final String GENDER_USER = "gender_system";
    public static final String CHOOSE_PERSONAL = "choose_personal";
    public static final String FIRST_OPEN_SMALL_REPACKET = "first_open_small_repacket";
    //保存埋点的时间、事件
    public static final String AD_RULE = "ad_rule";
    public static final String UPLOAD_DEVICE_ACTIVATE_FAIL = "upload_device_activate_fail";
    //点击首页左边标签的时间
    public static final String LAST_CLICK_SEARCH_HINT_HOME = "last_click_search_hint_home";
    //点击品类左边标签的时间
    public static final String LAST_CLICK_SEARCH_HINT_CATEGORY = "last_click_search_hint_category";

    //分品类缓存
    //分品类首页缓存时间
    public static final String CLASSIFY_FUNID_MAIN_PAGE_CACHE_KEY = "classify_funid_main_page_cache_key";  //商品
    /**
     * Each cached-content key in this group has a matching *_TIME_KEY, so one entry holds the
     * cached content and a separate entry holds a time for it.
     */
    public static final String CLASSIFY_FUNID_MAIN_PAGE_CACHE_TIME_KEY = "classify_funid_main_page_cache_time_key";  //时间
    //分品类二级分类缓存时间
    public static final String CLASSIFY_FUNID_SECOND_CLASSIFY_CACHE_KEY = "classify_funid_second_classify_cache_key";  //商品
    public static final String CLASSIFY_FUNID_SECOND_CLASSIFY_CACHE_TIME_KEY = "classify_funid_second_classify_cache_time_key";  //时间
    /**
     * The trailing underscore marks this as a prefix to be joined with a suffix, unlike the time
     * and has-change keys below, which have none and so are single fixed keys.
     */
    public static final String LEGENDARY_FUNID_MAIN_PAGE_CACHE_KEY = "legendary_funid_main_page_cache_key_";
    public static final String LEGENDARY_FUNID_MAIN_PAGE_CACHE_TIME_KEY = "legendary_funid_main_page_cache_time_key";
    public static final String LEGENDARY_FUNID_MAIN_PAGE_CACHE_HAS_CHANGE_KEY = "legendary_funid_main_page_cache_has_change_key";
    //功能引导
    public static final String HOME_NEW_USER_GUIDE_SHOW = "home_new_user_guide_show";
    //新人商详引导时间
    public static final String HOME_NEW_USER_GUIDE_SCROLL_TIME = "home_new_user_guide_scroll_time";
    //新首页的收藏图标引导
    public static final String HOME_COLLECTION_ICON_GUIDE_SHOW = "home_collection_icon_guide_show";
    //新首页收藏图标领现金按钮只在今日第一次下拉刷新时显示
    public static final String HOME_COLLECTION_ICON_SHOW = "home_collection_icon_show_";
    //标记当前时间,一天内下拉刷新重置收藏入口弹窗时间记时
    public static final String HOME_COLLECTION_ICON_TIME = "home_collection_icon_time_";

    //影子配置
    public static boolean mGlobalDialogShow = false;
    /**
     * This flag and mGlobalDialogShow above are plain public static fields, neither final nor
     * compile-time constants. Any class can change them, and every reader in the process sees the
     * same current value. Nothing here persists them, so both start again at false whenever the
     * process starts.
     */
    public static boolean mIsOpenSecondAuth = false;

}
