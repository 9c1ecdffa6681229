/*
 * Holds only compile-time constants, with no methods or state: string labels in CkModule and Page,
 * two string values in LogType, and small int codes in the three interfaces nested under Source.
 * Every field of an interface is implicitly public, static and final, so callers reach a value
 * through its nested name, such as IStatisticsConst.Page.MAIN, and the compiler copies it into the
 * calling class. Changing a value therefore takes effect only in classes compiled again against
 * it. Several names in one group share one string, and the same simple name can hold different
 * values in different groups.
 */
package com.ralrotix.base.consts;

/**
 * Member interfaces of an interface are implicitly static, so the nested groups are used without
 * any instance. A class that implements IStatisticsConst inherits those member types and can write
 * CkModule without the outer prefix.
 */
public interface IStatisticsConst {
    /**
     * 模块
     */
    interface CkModule {
        /**
         * AGREEMENT and MEMBER_USER_AGREEM both hold "agreement", so a receiver cannot tell them
         * apart. A string switch also cannot list both as case labels, because two equal constant
         * labels are a compile error.
         */
        String AGREEMENT = "agreement";
        String AUTH_LIVELY = "lively";
        String AUTH_ACTIVATION = "activation";
        /**
         * This holds "duoduo_guide_next", while Page.PDD_LOAD_POP holds "duoduo_guide_page", so
         * the same simple name gives a different string depending on the group it is read from.
         */
        String PDD_LOAD_POP = "duoduo_guide_next";
        String LIFE_POWER = "vip_partner_privilege";
        String RETAIN_LOOK = "stay";
        String RETAIN_LEAVE = "leave";
        String MIDDLE_COUPON = "middle_coupon";
        /**
         * CkModule.SETUP, Page.SETUP and Page.SET_GO_BIND all hold "setup".
         */
        String SETUP = "setup";
        String OUT_LOGIN = "out_login";
        /**
         * MESSAGE and MINE_MESSAGE hold the same string, "message", so both names produce one
         * value.
         */
        String MESSAGE = "message";
        String MINE_TO_MYREBATE = "to_myrebate";
        /**
         * MINE_TO_VIPPAGE and DETAIL_TO_VIPPAGE both hold "to_vippage".
         */
        String MINE_TO_VIPPAGE = "to_vippage";
        String MINE_MAIN_ICON = "main_icon";
        /**
         * "Commonly_icon" is the only value in this group with a capital letter. String equals is
         * case-sensitive, so "commonly_icon" would not match it.
         */
        String MINE_COMM_ICON = "Commonly_icon";
        /**
         * MINE_BANNER and SEARCH_BANNER_CLICK both hold "banner".
         */
        String MINE_BANNER = "banner";
        String MINE_MESSAGE = "message";
        String GENDERSETTING = "gendersetting";
        String TASK_BROWSE_LOGIN = "to_sign_in";
        String TO_AGREE = "to_agree";
        String TO_NOT = "to_not";
        String NEWGUIDE = "newguide";
        String ONE_BUY = "vip_seconds_kill";
        //提醒我按钮
        String REMIND_ME = "remind_me";
        String ONEBUY_LEFT = "left_oneyuan";
        String SEARCH_ZERO_REC = "search_new_recomm";
        String SEARCH_HOT_REC = "search_hot_recomm";
        //登录页
        String NEW_LOGIN_TAOBAO_LOGIN = "taobao_login";
        /**
         * NEW_LOGIN_GET_CODE and GET_CODE both hold "get_code", so either name yields the same
         * value.
         */
        String NEW_LOGIN_GET_CODE = "get_code";
        //其他登录方式
        String NEW_LOGIN_OTHER_LOGIN = "other_login";
        String VIEW_LOGIN = "view_login_page";
        String NEW_TITLE_MIDDLE_COUPON = "middle_rebate";
        //底部优惠券
        String BOTTOM_COUPON = "bottom_coupon";
        String BUY_NOW = "buy_now";
        String CANCEL_TO_CART = "cancel_to_cart";
        String TO_CHECK = "to_check";
        //加入购物车
        String ADD_TO_CART = "add_to_cart";
        String ALL_FIRST_CATEGORY_POP = "all_first_category_pop";
        String ALL_SECOND_CATEGORY_POP = "all_second_category_pop";
        String OPEN_ALL_FIRST_CATEGORY = "open_all_first_category";
        String OPEN_ALL_SECOND_CATEGORY = "open_all_second_category";
        String TO_RECOMMAND = "to_recommand";


        String SECOND_CATEGORY_ICON = "second_category_icon";
        String THIRD_CATEGORY_ICON = "third_category_icon";
        String GOOD_LIST = "good_list";
        //广告跳过按钮
        String AD_TO_SKIP = "to_skip";
        String AD_FINISH = "finish_ad";
        String AD_TO_ADS = "to_ads";
        String AD_SHOW_FAILED = "show_ad_failed";
        String BANNER_RIGHT = "right_banner";
        /**
         * TO_CLOSE, CALCUL_TO_CLOSE and MEMBER_TO_CLOSE all hold "to_close". A switch may use only
         * one of the three as a case label.
         */
        String TO_CLOSE = "to_close";
        String BANNER_INNER_MIDDLE = "middle_banner";
        String GRID_INNER_ICON = "icon";
        String BANNER_SUDOKU = "graphic_grid";
        String HOME_SHOP_CART = "main_shopping_cart";
        String TB_PHONE_BIND="bindphone";
        String TB_UNBIND = "unbundling";
        String SECOND_MAIN_NEXT = "second_main_next";
        //新用户引导
        String SAVEMONEY_GUIDE = "savemoney_guide";
        //获取验证码
        String GET_CODE = "get_code";
        //搜索框
        String SEARCH = "search";
        /**
         * SEARCH_RESULT_SORTING_TAB and LIST_TAB_SORTING hold the same string.
         */
        String SEARCH_RESULT_SORTING_TAB = "search_result_sorting_tab";
        String SEARCH_HOT_PRODUCT = "search_result_new_product";
        String TO_SEARCH = "to_search";
        //下拉刷新
        String DOWN_REFRESH = "pull_down_refresh";
        String TO_BUY = "to_buy";
        String TO_EVALUATION = "to_evaluation";
        String TO_SIMILAR = "to_similar";
        String TO_SEARCHMORE = "to_searchmore";
        String FIRST_CATEGORY_SORTING_TAB = "first_category_sorting_tab";
        String SEARCH_MORE = "search_more";
        String BOTTOM_NORMAL_BUY = "bottom_nomal_price";
        String BOTTOM_VIP_BUY = "bottom_vip_price";
        String SEARCH_HISTORY = "search_history";
        String SEARCH_HOT = "search_hot";
        String CORRELATIVE = "correlative";
        String LIST_SEARCH_SIMILAR = "list_search_similar";
        String SEARCH_BANNER_VIEW = "view_ads_banner";
        String MSG_POP_SKIP = "marketing_pop_next";
        String TB_ACTIVITY = "gpicture_grid";
        String SEARCH_BANNER_CLICK = "banner";

        String FLASH_SALE_MORE = "timed_sales_more";
        String FLASH_INNER_GOODS = "timed_sales_goods";
        String THEME_ACTIVITY = "event_atmosphere_main";
        String CALCUL_TO_CLOSE = "to_close";
        String CALCUL_TO_RULES = "to_rules";
        String SIGN_ADS = "ads";
        String SIGN_NO_MAKE = "no_continue";

        /**
         * VIDEO_CONTINUE and SIGN_POP both hold "continue". Page.SIGN_POP holds
         * "finish_sign_in_pop" instead, so the group qualifier decides which value is used.
         */
        String VIDEO_CONTINUE = "continue";

        String MSG_POP_CLOSE = "marketing_pop_close";
        String SIGN_POP = "continue";
        String MSG_POP_AUTO = "marketing_pop_auto";

        String FIRST_CATEGORY_TAB = "first_category_tab";
        String SECOND_CATEGORY_TAB = "second_category_tab";
        String SECOND_CATEGORY_SORTING_TAB = "second_category_sorting_tab";
        String BOTTOM_TAOBAO = "bottom_taobao";
        String MEMBER_USER_AGREEM = "agreement";
        String MEMBER_TO_SERVICE = "to_service";
        String MEMBER_CHECK_ORDER = "to_check_order";
        String MEMBER_TO_CLOSE = "to_close";
        String MEMBER_AGAIN_LOGIN = "login_again";
        String MEMBER_TO_LOGIN = "to_login";
        String MEMBER_TO_ACTIVE = "to_active";
        String MEMBER_TO_HANDLE = "to_handle";
        String IN_BATCH = "in_batch";
        /**
         * TO_BIND_MY and TO_BIND both hold "to_bind".
         */
        String TO_BIND_MY = "to_bind";
        String TO_CHANGE = "to_change";
        String TO_BIND = "to_bind";
        String TO_RETURN = "to_return";
        String CHECKVERSION = "checkversion";
        /**
         * Page.SEARCH_RESULT holds "search_result_page". If a class statically imports both groups
         * on demand, the bare name SEARCH_RESULT becomes ambiguous and will not compile, so the
         * group must be named.
         */
        String SEARCH_RESULT = "search_result";
        String PRODUCT_EXP = "product_exposure";
        String CLICK_KNOWN = "click_known";
        String SOLD_OUT = "sold_out";
        //底部tab
        String MAIN_BOTTOM_TAB = "tab";
        String ZERO_BUY = "zerobuy";
        String DETAIL_TO_VIPPAGE = "to_vippage";
        String USER_GENDER_CLOSE = "close_new_user_select_gender_pop";
        String SEARCH_ENTRANCE = "search_entrance";
        String TO_DETAIL = "to_detail";
        String TO_NEXT = "to_next";
        String LIST_ENTRY = "list_entry";
        String USER_GENDER_SELECT = "select_new_user_select_gender_pop";
        String LIST_SELECT_GOODS = "list_select_goods";
        String LIST_SEARCH_RESULT = "list_search_result";

        String ACTIVATE_ALL_EQUITY = "all_active";
        String ACTIVATE_PART_EQUITY = "part_active";
        String ADS_CARD_CLICK = "click_ads_card";
        String ADS_CARD_VIEW = "view_ads_card";
        String AD_CLICK = "click_ad";
        String AD_DOWNLOAD = "to_download";
        String AD_DOWNLOAD_FINISH = "finish_download";
        String AD_INSTALL_FINISH = "finish_install";
        String AD_REQUEST = "request_ad";
        String AD_REQUEST_AD_DOWNLOAD = "request_ad_download";
        String AD_REQUEST_FAILED = "request_ad_failed";
        String AD_REQUEST_RENDER = "request_ad_rendering";
        String AD_REQUEST_RENDER_FAILED = "request_ad_rendering_failed";
        String AD_REQUEST_RENDER_SUCCESS = "request_ad_rendering_success";
        String AD_REQUEST_SUCCESS = "request_ad_success";
        String AD_SHOW = "show_ad";
        String CANCEL = "cancel";
        String LIST_BRAND_GOODS = "list_brand_goods";
        String LIST_CART_GOODS = "list_cart_goods";
        String LIST_CART_SIMILAR = "list_cart_similar";
        String LIST_CATEGORY_GOODS = "list_category_goods";
        String LIST_DETAIL_SIMILAR = "list_detail_similar";
        String LIST_SEARCH_PRIVILEGE_ITEM = "list_search_privilege_item";
        String LIST_SEARCH_PRIVILEGE_MORE = "list_search_privilege_more";
        String LIST_SECOND_CATEGORY_GOODS = "list_second_category_goods";
        String LIST_TAB_MALL = "tab_select_mall";
        String LIST_TAB_SORTING = "search_result_sorting_tab";
        String MAIN_VIEW = "view_main";
        String SURE = "sure";
        String TO_CALCULATOR = "to_calculator";
        String TO_CODE = "to_code";
        String TO_COMMODITY = "to_commodity";
        String TO_LOGIN = "click_to_login";
        String TO_OPEN = "to_open";
        String TO_PHONE = "to_phone";
        String TO_PROMPT = "to_prompt";
        String TO_REGISTER = "to_register";
        String TO_SAVE = "to_save";
        String TO_SEE = "to_see";
        String TO_SHARE = "to_share";
        String TO_WALKAROUND = "to_walkaround";
    }

    /**
     * 来源
     */
    interface Source {
        interface FirstLevelTopic {
            /**
             * The codes in this group are declared out of order and run from 1 to 16, then 19 and
             * 20. Each value is distinct, so all of them can serve as case labels in one switch.
             */
            int FROM_AUTO_SEARCH_RESULT = 6;
            //弹窗中--发现--感兴趣
            int FROM_AUTO_SEARCH_FAVOURABLE = 7;
            int FROM_BRAND_BUY = 8;
            //淘宝购物车
            int FROM_CART_TAO_BAO = 9;
            int FROM_CART_TAO_BAO_COLLECTION = 10;
            int FROM_CART_SELF = 11;
            int FROM_THIRD_CATEGORY_LIST = 13;
            int FROM_SUB_CATEGORY_LIST = 12;
            int DETAIL_PAGE_SEARCH_RECOM = 20;
            //大额页进入二级页
            int FROM_BIG_COUPON_LIST = 14;
            //从搜索一级页 跳转 list页面
            int FROM_AUTO_SEARCH_LIST = 15;
            //首页限时抢购列表
            int FROM_MAIN_FLASH_SALE = 16;
            /**
             * At 1, this is the smallest code in the group. No Source group uses 0, so an int
             * field left at its default of 0 matches none of these constants.
             */
            int FROM_MAIN_BEST_LIST = 1;
            //从首页-全部一级分类中进入二级页面
            int FROM_MAIN_FIRST_CATEGORY_LIST = 2;
            //从搜索一级界面，输入框搜索进入搜索页
            int FROM_SEARCH_MANUAL_INPUT = 3;
            //搜索一级页，从搜索历史进入二级页
            int FROM_SEARCH_HISTORY_INPUT = 4;
            //搜索一级页，从发现进行搜索
            int FROM_SEARCH_HOT_WORD = 5;
            int DETAIL_PAGE_HOTWORD = 19;

        }

        interface SecondaryTopic {
            /**
             * SecondaryTopic and SearchSource both use 1 to 3, so an int alone does not show its
             * group. For example, 2 is DETAIL_SIMILAR_RECOMMEND here, AUTO_SEARCH_POP_FAVOURABLE
             * in SearchSource and FROM_MAIN_FIRST_CATEGORY_LIST in FirstLevelTopic.
             */
            int CART_SIMILAR_RECOMMEND = 1;
            int DETAIL_SIMILAR_RECOMMEND = 2;
            int SEARCH_SIMILAR_RECOMMEND = 3;
        }

        /**
         * Values here are distinct only within this group; they overlap with SecondaryTopic and
         * with the low codes of FirstLevelTopic.
         */
        interface SearchSource {
            int MAIN_SEARCH = 1;
            int AUTO_SEARCH_POP_FAVOURABLE = 2;
            int AUTO_SEARCH_POP = 3;
        }
    }

    interface Page {
        /**
         * Page labels live apart from CkModule labels, so the same string may appear in both
         * groups, such as "setup", without a name clash.
         */
        String TB_UNBIND_POP = "tb_unbundling_fail_pop";
        String DETAIL_EVALUATION = "detail_evaluation";
        String SEARCH_POP = "search_pop";
        String SEARCH_POP_NEW = "search_pop_new";
        /**
         * SETUP and SET_GO_BIND hold the same string, so both names yield one value.
         */
        String SETUP = "setup";
        String SET_GO_BIND = "setup";
        String AUTH_PAGE = "auth";
        String GOODS_DETAIL = "goods_detail";
        String SEC_KILL_DETAIL = "secondskill_goods_detail";
        String LOGIN_PAGE = "login_page";
        //首页浮动入口
        String HOME_FLOAT_VIEW = "main_right_corner";
        String SEARCH_RESULT_PRIVILEGE = "search_result_privilege";
        String SEARCH_HOT_PRODUCT = "search_result_new";
        String SEARCH_BANNER = "search_main_banner";
        //未登录点击弹框
        String MEMBER_GUIDE_LOGIN = "guide_to_login";
        /**
         * This holds "finish_sign_in_pop", while CkModule.SIGN_POP holds "continue".
         */
        String SIGN_POP = "finish_sign_in_pop";
        String SIGN_SUCCESS = "finish_sign_in_task";
        String TASK_BROWSE_POP = "inish_view_detail_pop";
        //视频播放完弹窗
        String VIDEO_END_POP = "finish_video_ads_pop";
        //注册绑定页
        String REGISTER_BINDPHONE = "register_bindphone";
        String REGISTER_TAOBAO = "register_taobao";
        //绑定结果页
        String REGISTER_RESULTS = "register_results";
        String BIND_PHONE = "register_bindphone_results";
        String OUT_LOGIN_POP = "out_login_pop";
        String MINE_TOP_RIGHT = "mine_top_right_corner";
        String SHOPPINGCART = "shoppingcart";
        String SHOPPINGCART_SIMILAR = "shoppingcart_similar";
        String MAIN_REGISTER_TAOBAO_BAR = "main_register_taobao_bar";
        String BUY_SUCCESS = "buy_success";
        String NORMAL_BINDPHONE = "normal_bindphone";
        String PUSH_RECEIVE = "receive_push";
        String PUSH_MANU = "receive_push_manufacturer";
        String NEW_PHONE_LOGIN = "new_phone_login";
        String NEW_PHONE_LOGIN_SUCCESS = "new_phone_login_success";
        String SEARCH_INPUTTING = "search_inputting";
        String BLACK_LOGIN_PHONE = "login_phone_number_editing";
        String BLACK_YZM = "login_verification_code_editing";
        String BLACK_YZM_POP = "login_prompt_pop";
        /**
         * This holds "click_app_tab", while CkModule.MAIN_BOTTOM_TAB holds "tab".
         */
        String MAIN_BOTTOM_TAB = "click_app_tab";
        String EXTRA_DETAIL_FLOAT = "goods_detail_50_angle";
        String EXTRA_POP_BEFORE = "goods_detail_50_pop_stay_open";
        String EXTRA_POP_AFTER = "goods_detail_50_pop_opened";
        String ADS_FEED_CLICK = "click_ads";
        String ADS_FEED_VIEW = "view_ads";
        String DETAILS_LOADING_POP = "details_loading_pop";
        String GOODS_DETAIL_CALCULATOR_POP = "goods_detail_calculator_pop";
        String ACTIVATE_POP = "guide_to_active_pop";
        String PAGE_ADS = "start_page_ads";
        String DETAIL_NANNER = "goods_detail_banner_ads";
        String PAGE_ADS_CARD = "ads_card";
        String OUTSIDE_AD = "outside_ad";
        /**
         * This holds "duoduo_guide_page", while CkModule.PDD_LOAD_POP ends in "_next".
         */
        String PDD_LOAD_POP = "duoduo_guide_page";
        String APP_RETAIN_POP = "app_retain_pop";

        /**
         * This holds "search_result_page", while CkModule.SEARCH_RESULT holds the shorter
         * "search_result".
         */
        String SEARCH_RESULT = "search_result_page";

        String PROTOCOL_POP = "protocol_pop";
        String MIAN_SECOND = "second_main";
        String MINE = "mine";
        String MAIN = "main";
        String SIGN_CLOSE_NOTIFY = "task_center_close_sign_in_inform";
        String SIGN_OPEN_NOTIFY = "task_center_open_sign_in_inform";
        String SIGN_OPEN_SYSTEM_NOTITY = "task_center_open_system_inform";
        String USER_GENDER = "new_user_select_gender_pop";
        String RED_PACKET_SUCCESS_POP = "open_red_packet_success_pop";
        String TAB_ADVER_DIALOG = "tab_pop";

        //二级页
        String SECOND_CATEGORY = "second_category";
        String SIGN_FINISH = "finish_anytask";

        String SEARCH_MAIN = "search_main";

        String TABLE_SCREEN_POP = "table_screen_ads_pop";
        String MSG_FLOAT_POP = "marketing_pop_page";
        String PDD_RULE_POP = "pdd_rebate_rule_pop";

        String JIGUANG_LOGIN = "login_phone_nember";
        String OPENED_REBATE_BONUS = "opened_rebate_bonus";
        String OPEN_REBATE_BONUS = "open_rebate_bonus";
        String TAOBAO_AUTH_POP = "taobao_authorization_pop";
        String TASK_COUPON_POP = "finish_click_coupons_pop";
        String TASK_HOT_REWARD_POP = "hot_task_reward_pop";
        String TB_UNBIND_PAGE = "tb_unbundling";
        String VIP_SEC_KILL_HAVE = "vip_seconds_kill_have_bought";
        String VIP_SEC_KILL_POP = "vip_seconds_kill_sold_out";
    }

    /**
     * log消息的类型
     */
    interface LogType {
        /**
         * The two values in this group differ, and neither string appears in any other group of
         * this interface.
         */
        String VIEW_TYPE = "view";
        /**
         * This value, "click", is compared by exact, case-sensitive string equality like every
         * other label here.
         */
        String CLICK_TYPE = "click";
    }
}
