/*
 * Holds the app's shared string keys, server response codes, resource codes, module ids and small
 * groups of related values in nested interfaces. Most fields are compile-time constants, so their
 * values are copied into any class that uses them when that class compiles. OS_APP_ID and
 * CAPTCH_APP_ID are not final. OS_APP_ID is filled when Constants is first initialized, by calling
 * FavorParams.getOsAPPid(), which reads BuildConfig by reflection. Several names share one value,
 * so code comparing a received string or int cannot tell those names apart.
 */
package com.priberix.partner.framework.util;

public class Constants {
    public static final String LOST_TOKEN_CODE         = "lostTokenCode";
    public static final String LOST_TOKEN_MSG          = "lostTokenMsg";
    public static final String EXTERNAL_NATIVE         = "en";
    public static final String OUT_LINKTYPE            = "linkType";
    public static final String OUT_LINKVALUE           = "linkValue";
    public static final String SUPER_MODULE            = "superModule";
    public static final String LOGIN_MESSAGE_CODE      = "3510021";
    public static final String ESC_TOKEN_FAILURE       = "3510020";
    public static final String DEF_LOGIN_CODE_COUNT_KEY  = "def_login_code_count_key";
    public static final String DEF_RESET_CODE_COUNT_KEY  = "def_reset_code_count_key";
    /**
     * 60 * 1000 is evaluated as int arithmetic, giving 60000, and is then widened to long; the
     * expression stays a compile-time constant.
     */
    public static final long   CODE_COUNT_TIME           = 60 * 1000;
    public static final String USER_LOGIN_CODE         = "user_login_code_key";
    public static final String HOME_TIME_REFRESH       = "home_time_refresh";
    public static final String OUTER_GO_RESOUCES       = "sss_outergo_pos";
    /**
     * Same value as ORDER_QUERY_SOURCE_CODE below, so both names refer to one resource code
     * string.
     */
    public static final String ORDER_SEARCH_RESOURCE_CODE = "sss_station_order_inquiry";
    public static final String WARE_SEARCH_RESOURCE_CODE  = "sss_inquiry";
    public static final String PICKING_RESOURCE_CODE   = "customize_priberix_picking";
    public static final String NOTIFICATION_RESOURCE_CODE= "customize_notification";
    public static final String TASK_RESOURCE_CODE      = "customize_task";
    public static final String APPROVAL_RESOURCE_CODE  = "customize_approval";
    public static final String SCHOOL_RESOURCE_CODE    = "customize_priberix_school";
    public static final String ORDER_QUERY_SOURCE_CODE = "sss_station_order_inquiry";
    public static final String POP_RESOURCE_CODE = "customize_priberix_pop";
    public static final String SCM_STURIO_RESOUCES     = "sss_scm_studio";
    public static final String DISTRIBUTION_RESOURCE_CODE = "customize_priberix_distribution";
    public static final String ALL_MODULE_RESOURCE_CODE= "customize_all_module";
    public static final String MAGIC_MOVE_HOME_HEAD    = "home_head";
    public static final String MAGIC_MOVE_HOME_SERACH  = "home_search";

    public static final String BURY_MODULE_RELA_INLEV  = "com.priberix.sss.bury_module";
    public static final int ACTION_BACK_PAGE   = -1;
    public static final String SP_ANDROID_ENABLE_X5WEBVIEW = "SP_ANDROID_ENABLE_X5WEBVIEW";
    public static final String KICKOFF_NASAO = "NS200013";
    /**
     * KICKOFF_PASS_EXPIRED and PASS_FAILURE are both "3021", and KICKOFF_ACCOUNT_FREEZE and
     * ACCOUNT_FREEZE are both "3015". A switch over a returned code can list each value only once,
     * so one case label has to stand for both names.
     */
    public static final String KICKOFF_PASS_EXPIRED = "3021";
    public static final String KICKOFF_ACCOUNT_FREEZE = "3015";
    public static final String PASS_WILL_FAILURE = "NS200101";//密码即将过期
    /**
     * 登录接口失败错误码
     */
    public static final String PASS_FAILURE = "3021";
    public static final String MESSAGE_CODE_OVER_TIMES = "36003";
    public static final String OPEN_TOKEN_FAILURE3 = "GW6003";
    public static final String OPEN_TOKEN_FAILURE2 = "GW1003";
    public static final String ACCOUNT_FREEZE ="3015";
    public static final String ACCOUNT_FREEZE2 ="3018";//账号已冻结

    public static final String APPLINK_URL        = "com.priberix.sss.applink_url";

    /**
     * Same value as REQUEST_VENDER_NO_PERMISSION_CODE, so a "0006" response matches both names.
     */
    public static final String HOME_MODULE_STORE_NO_PERMISSION = "0006";//该用户无店铺（权限）

    public static final String VERIFY_LOGIN_ERROR_CODE = "B0012";//短验登录失败

    public static final String LOGIN_NO_POSITION_INFO = "GW1018";//用户没有该门店的岗位信息

    //请求供商，请求成功code
    public static final String REQUEST_VENDER_SUCCESS_CODE = "8888";

    //查询基本信息成功code
    public static final String REQUEST_VENDER_INFO_SUCCESS_CODE = "10000";

    public static final String MULTI_VENDOR_CODE = "B0016";//有多个供商

    public static final String VENDER_ID = "venderId";
    public static final String USER_ID = "userId";
    public static final String SYS_SOURCE = "sysSource";
    public static final String STORE_ID = "storeId";
    public static final String ACTION_USER_UPDATE = "action_user_update";
    public static final String PACKAGE_NAME = "com.priberix.wm.os";
    /**
     * Not final: the value is computed at run time while Constants initializes, so it is not
     * inlined into callers. It holds whatever getOsAPPid returns, including that method's fallback
     * when the BuildConfig lookup fails, and any code can reassign it.
     */
    public static String OS_APP_ID = FavorParams.getOsAPPid();
    /**
     * Also not final; it starts empty, and any code can assign it at run time.
     */
    public static String CAPTCH_APP_ID = "";

    public static final String REJECT_PERMISSION_TIME = "com.priberix.sss.reject_permission_time";
    public static final String OS_APP_PUBLISH_URL = "http://apppublish.example";

    /**
     * KEY_USER and STORAGE_USER are both "user", so they address the same entry wherever both are
     * used as keys in one store.
     */
    public static final String KEY_USER = "user";
    public static final String STORAGE_USER = "user";


    //----------------------------------App 注册登录相关--------------------------------------------
    public static final String PREFIX_KEY = "com.priberix.sss";
    /**
     * These concatenations are compile-time constants, e.g. "com.priberix.sss" + ".userInfo" gives
     * "com.priberix.sss.userInfo".
     */
    public static final String KEY_SORE_INFO_LIST = Constants.PREFIX_KEY + ".userInfo";
    public static final String KEY_ALL_APP = Constants.PREFIX_KEY + ".moudleList";
    public static final String KEY_QUICK_APP = Constants.PREFIX_KEY + ".quickapp";
    public static final String KEY_ALL_APP_EDIT = Constants.PREFIX_KEY + ".editorapp";
    /**
     * Resolves to "com.priberix.sss.storeInfoList.userInfo".
     */
    public static final String SELF_SORE_ID = PREFIX_KEY+".storeInfoList"+".userInfo";
    public static final String KEY_STORE = PREFIX_KEY + ".storeInfo";
    public static final String KEY_STORE_LIST = PREFIX_KEY + ".storeList";
    public static final String KEY_ACCOUNT_LIST = PREFIX_KEY + ".accountList";
    /**
     * IMEI and SIM_SERIAL_NUMBER are key names under the prefix, for example
     * "com.priberix.sss.imei", not device values.
     */
    public static final String IMEI = PREFIX_KEY + ".imei";
    public static final String SIM_SERIAL_NUMBER = PREFIX_KEY + ".SimSerialNumber";
    //MFA
    public static final String MFA_LOGIN_VERIFYCODE ="4000";
    public static final String MFA_LOGIN_PASSWORD ="4001";
    public static final String MFA_LOGIN_EXPIRED ="4002";
    //----------------------------------App 注册登录相关--------------------------------------------

    public static final String LIGHT_HOUSE_VENDER_ID = "lighthouse.venderId";
    public static final String LIGHT_HOUSE_PHONE_NUMBER = "lighthouse.phoneNumber";

    //----------------------------------App 模块名称与id--------------------------------------------
    public static final String APP_MODULE_NAME_MISSION      = "任务中心";
    /**
     * The built-in module ids here are negative, from -1000 to -1007, and the special entries use
     * -99997 to -99999, whereas the query module ids further down are positive.
     */
    public static final int    APP_MODULE_NAME_MISSION_ID   = -1000;
    public static final String APP_MODULE_NAME_MISSION_OLD  = "任务";

    public static final String APP_MODULE_NAME_APPROVE      = "审批中心";
    public static final int    APP_MODULE_NAME_APPROVE_ID   = -1001;
    public static final String APP_MODULE_NAME_MSG          = "消息中心";
    public static final int    APP_MODULE_NAME_MSG_ID       = -1002;
    public static final String APP_MODULE_NAME_COLLEGE_OLD  = "多点大学";
    public static final String APP_MODULE_NAME_COLLEGE      = "学么";
    public static final int    APP_MODULE_NAME_COLLEGE_ID   = -1003;
    public static final String APP_MODULE_NAME_DMS          = "配送";
    public static final int    APP_MODULE_NAME_DMS_ID       = -1004;
    public static final String APP_MODULE_NAME_PICK          = "拣货";
    public static final int    APP_MODULE_NAME_PICK_ID       = -1005;
    public static final String APP_MODULE_NAME_MSG_OLD      = "消息通知";

    public static final String APP_MODULE_NAME_POP          = "地推";
    public static final int    APP_MODULE_NAME_POP_ID       = -1007;
    public static final int    APP_MODULE_REFRESH_ID        = -99999;
    public static final int    APP_MODULE_SHARE_ID          = -99997;
    public static final int    APP_MODULE_NAME_HELP_CENTER_ID = -99998;

    /**
     * These two equal AppModuleIds.ORDER_QUERY and AppModuleIds.WARE_QUERY, so changing one
     * without the other makes them disagree. HELP_CENTER there is 99, unlike
     * APP_MODULE_NAME_HELP_CENTER_ID here.
     */
    public static final int    APP_MODULE_NAME_ORDER_QUERY_ID = 94;
    public static final int    APP_MODULE_NAME_WARE_QUERY_ID  = 1;

    /**
     * 65536 is 0x10000; the three actions are the consecutive values 65536, 65537 and 65538.
     */
    public static final int    APP_CLICK_ACTION_COLLEGE_DEFAULT           = 65536;
    public static final int    APP_CLICK_ACTION_COLLEGE_CONTAINER         = 65537;
    public static final int    APP_CLICK_ACTION_COLLEGE_CONTAINER_REPLACE = 65538;

    /**
     * Single-bit values, so they can be combined with | and tested with &. For example, RENDER |
     * REFRESH is 3, and (3 & COMMERCIAL_MODULE_UI_REFRESH) != 0.
     */
    public static final int COMMERCIAL_MODULE_UI_RENDER = 0x1;
    public static final int COMMERCIAL_MODULE_UI_REFRESH = 0x2;

    public static final String COMMERCIAL_MODULE_TYPE_CARD = "card";
    public static final String COMMERCIAL_MODULE_TYPE_CHARTLINE = "chartLine";
    /**
     * 小卡片类型
     */
    public static final String COMMERCIAL_MODULE_TYPE_CARD_SMALL_MONEY100 = "money100";//金额类型
    public static final String COMMERCIAL_MODULE_TYPE_CARD_SMALL_PERCENT = "percent";//百分比
    public static final String COMMERCIAL_MODULE_TYPE_CARD_SMALL_PERCENT_DIFFER = "percent_differ";//占比比对
    public static final String COMMERCIAL_MODULE_TYPE_CARD_RAISE = "raise";
    public static final String COMMERCIAL_MODULE_TYPE_CARD_DOWN = "down";


    public static final String LOGIN_CONFIG = "login_config";
    public static final String KEY_PRIVACY_AGREE_STATUS = "app.privacy.agree.status";
    public static final String VALUE_PRIVACY_AGREE = "agree";
    /**
     * Ends with a dot, so appending a value after it yields a dotted key such as
     * "com.user.loginAgree.x".
     */
    public static final String PROTOCOL_AGRESS_SUFFIX = "com.user.loginAgree.";
    public static final String BLUETOOTH_GQ_CONNECT_EVENT = "BLUETOOTH_GQ_CONNECT_EVENT";

    public static final String MESSAGE_LOGIN_PRE_TIME = "message_login_pre_time";
    public static final String MESSAGE_LOGIN_PRE_PHONE = "message_login_pre_phone";
    public static final String MESSAGE_RESET_PRE_TIME = "message_reset_pre_time";
    public static final String MESSAGE_RESET_PRE_PHONE = "message_reset_pre_phone";


    public static final String UPDATE_VERSION_KEY = "update_version_key";

    public static final String REQUEST_SUCCESS_CODE = "0000";


    // 账号类型接口错误码
    public static final String REQUEST_VENDER_NO_PERMISSION_CODE = "0006";//无供商（网关提示）
    public static final String COMMERCIAL_MODULE_NO_PERMISSION = "0002";//权限不足


    public static final int URL_SPECIAL_CODE = 1000;

    /**
     * 不同页面之间跳转协议
     */
    public interface PageProtocol {
        String HTTP = "http";
        String HTTPS = "https";
        String HN = "hn";
        String FILE = "file";
        String RN = "rn";
    }

    /**
     * This is an inner non-static class, but its String field is a compile-time constant, which
     * Java allows as a static member there. Constants.EventConstants.APP_EVENT_SHAKE is therefore
     * read without any instance.
     */
    public class EventConstants {
        public static final String APP_EVENT_SHAKE = "shake";
    }

    /**
     * 提供App外部依赖的部分id
     */
    public interface AppModuleIds {
        int ORDER_QUERY = 94;
        int WARE_QUERY = 1;
        int HELP_CENTER = 99;
    }

    /**
     * Some values repeat: ORGIN_PROMOTION_DETAIL_TYPE and HOME_PAGE_TYPE are both 1, and
     * WEB_PROMOTION_DETIAL_TYPE and PRO_CLASSIFY_TYPE are both 2. A switch on a received type
     * cannot list both names, and an incoming 1 or 2 matches two names.
     */
    public interface OutLinkInfo {
        public static final int ORGIN_PROMOTION_DETAIL_TYPE = 1;
        public static final int WEB_PROMOTION_DETIAL_TYPE = 2;
        public static final int SHOP_CART_TYPE            = 3;
        public static final int PERSONAL_CENTER_TYPE      = 4;
        public static final int PRODUCT_DETIAL_TYPE       = 5;
        public static final int CUSTOMER_TYPE             = 6;
        public static final int USER_LOGIN_TYPE           = 7;
        public static final int WEB_ADD_SHOPCAR           = 8;
        public static final int H5_INTERNAL_SHARE         = 9;
        public static final int PROMOTION_LIST_TYPE       = 11;
        public static final int PRO_CLASSIFY_TYPE         = 2;
        public static final int PRO_THIRD_CLASSIFY_TYPE   = 21;
        public static final int SCALE_ORDER_TYPE          = 42;
        public static final int ORDER_LIST_TYPE           = 41;
        public static final int ORDER_DETIAL_TIYPE        = 411;
        public static final int HOME_PAGE_TYPE            = 1;
        public static final int PROMOTION_DETAIL          = 111;
        public static final int PROMOTION_H5_DETAIL       = 112;
        public static final int PRE_SELL = 800;
        public static final int PRE_COMMODITY_DETAIL = 801;
        public static final int PRE_ORDER_DETAIL = 803;
        public static final int PRE_MIAOSHA_PAY = 804;
        public static final int EXIT = 802;
        public static final int DOWNLOAD_APK = 901;
        public static final int SET_WEBVIEW_TITLE = 902;
    }

    /**
     * 页面打开的容器类型
     */
    public interface ContainerAgent {
        String DefContainer = "DefH5Container";
        String HNContainer = "HNContainer";
        String ExtraContainer = "ExtraContainer";
    }

    public static String getAPPTag() {
        // String.replace swaps literal characters, not a regex, so this yields "com-priberix-wm-os".
        return PACKAGE_NAME.replace(".", "-");
    }

    public interface PlatformSystemAgent {
        /**
         * The two literals are folded at compile time into "OSApp-Android".
         */
        String PriberixMobileAndroid = "OSApp-" + "Android";
    }

    public interface IdentifyType {
        int passeword = 0x1;// 0001--密码，  0010——验证码
        int code      = 0x2;
    }
    /**
     * 到底时是哪次发送验证码
     */
    public interface GetCodeType {
        int FIRST = 0;
        int SECOND = 1;
    }

    public interface LoginType {
        /**
         * Unlike IdentifyType, these are plain numbered values, not separate bits: sso is 0x3,
         * which equals erp | partner, so a test with & would also match sso when checking for erp
         * or for partner.
         */
        int erp      = 0x1;
        int partner  = 0x2;
        int sso      = 0x3;
    }
    /**
     * 验证登录逻辑
     */
    public interface VerificationLogic {
        String MFA_ACCOUNT_LOGIN = "mfa_account_login";
        String MFA_MESSAGE_LOGIN = "mfa_message_login";
        String MESSAGE_LOGIN = "message_login";
        String CHANGE_PHONE = "change_phone";
        String FORGOT_PASS = "forgot_pass";
    }

    public interface OverLayFlag {
        int noOverLay = 0x1;// 删除覆盖
        int overLayFlag  = 0x2;
    }
}
