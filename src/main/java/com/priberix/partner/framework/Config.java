package com.priberix.partner.framework;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置类
 **/
public class Config {

    /**
     * The only instance state; it is reached through the shared instance returned by ins().
     */
    public boolean isMultiLanguage = false;

    public static final int SHORT_CUT_PAGE_CODE_DELIVERY = 1; //配送小二
    public static final int SHORT_CUT_PAGE_CODE_PICK = 2; //拣货小二

    /**
     * Maps a shortcut code to its page route and is filled by the static block; a lookup for any
     * code other than 1 or 2 gets null.
     */
    public static final Map<Integer, String> SHORT_CUT_PAGE_URL = new HashMap<Integer, String>();

    //带页面跳转标记
    public static String WITH_JUMP_TAG = "@jump=true";
    //带无标记动画
    public static String WITH_NULL_ANIMATE = "@animate=null";
    //带渐入动画
    public static String WITH_FADEIN_ANIMATE = "@animate=fadein";
    //带魔术动画
    public static String WITH_MAGIC_ANIMATE = "@animate=magicmove";
    //带登录成功标记
    public static String WITH_SUCCESS_TAG = "successUrl=";


    //页面URL配置
    public static String DMS = "rn://dms/dms.jsbundle/MainComponent";
    //拣货
    public static String PICK = "rn://picker/picker.jsbundle/Main";
    //pop
    public static String POP = "rn://pop/pop.jsbundle/PCHome?dmShowTitleBar=true&dmOSPageConfig={titleBar: {title: {text: 地推 },changeType: 0},dmOSIsInnerNav:false,openContainer: true}";

    public static String MESSAGE_DETAIL_PAGE_OLD = "rn://personalcenter/personalcenter.jsbundle/PCMessageDetailPage";
    public static String MESSAGE_DETAIL = "rn://messageCenter/messageCenter.jsbundle/MessageDetail";

    public static String LAUNCH_URL = "app://OSLaunchPage";

    //PC_URL配置
    public static String PC_RN_HOME = "rn://personalcenter/personalcenter.jsbundle/PCHome";
    public static String PC_NATIVE_HOME = "app://OSHomePage";
    public static String PC_RN_LOGIN = "rn://personalcenter/personalcenter.jsbundle/PCLogin";
    public static String PC_NATIVE_LOGIN = "app://OSLoginPage";
    public static String PC_INPUT_PHONE = "app://OSInputPhonePage";
    public static String PC_MESSAGE_CODE = "app://OSMessageReceivePage";
    public static String PC_HOME_PAGE = "app://OSHomePage";

    public static String DEBUG = "app://com.priberix.partner.framework.page.debug.DebugPage";
    public static String DEBUG_BIZ = "app://com.priberix.partner.platform.page.debug.DebugPageBiz";
    public static String DEBUG_DNS = "app://com.priberix.partner.framework.page.debug.DebugPageDNS";

    public static String PERSONAL_CENTER_PROTOCOL = "personalcenter/personalcenter.jsbundle";

    public static String PC_HOME_WITH_JUMP = Config.PC_NATIVE_HOME + "?" + Config.WITH_JUMP_TAG;

    public static String PC_LOGIN_WITH_JUMP = Config.PC_NATIVE_LOGIN + "?" + Config.WITH_JUMP_TAG;

    public static String PC_LOGIN_WITH_SUCCESS = Config.PC_NATIVE_LOGIN + "?" + Config.WITH_SUCCESS_TAG;

    public static String PC_LOGIN_WITH_JUMP_SUCCESS = Config.PC_NATIVE_LOGIN + "?" + Config.WITH_JUMP_TAG + "&" + Config.WITH_SUCCESS_TAG;

    public static String PC_LOGIN_WITH_JUMP_NULL_ANIMATE = Config.PC_NATIVE_LOGIN + "?" + Config.WITH_JUMP_TAG + "&" + Config.WITH_NULL_ANIMATE;

    public static String DEBUG_WITH_JUMP = Config.DEBUG + "?" + Config.WITH_JUMP_TAG;

    public static String LAUNCH_WITH_ANIMATE_FADEIN = Config.LAUNCH_URL + "?" + Config.WITH_FADEIN_ANIMATE;

    public static String PC_HOME_WITH_JUMP_FADEIN_ANIMATE = Config.PC_HOME_WITH_JUMP + "&" + Config.WITH_FADEIN_ANIMATE;

    public static String PC_HOME_WITH_JUMP_MAGIC_ANIMATE = Config.PC_HOME_WITH_JUMP + "&" + Config.WITH_MAGIC_ANIMATE;

    //PC登录，登录成功跳转首页，魔术动画
    public static String PC_LOGIN_WITH_JUMP_SUCCESS_MAGIC_ANIMATE = Config.PC_LOGIN_WITH_JUMP_SUCCESS + "&" + Config.WITH_MAGIC_ANIMATE;

    public static String Z_BAR_SCAN_URL = "scanzbar://CommonZBarScanPage";

    // zbar链接 替换android 扫码框
    public static String Z_BAR_SCAN_URL_REPLACE_ANDROID_SCAN = "replaceAndroidScan";

    public static String Z_BAR_SCAN_URL_REPLACE_ANDROID_SCAN_VALUE = "1";


    /**
     * 通信协议
     */
    public interface CommonProtocolSupport {
        String HTTP = "http";
        String HTTPS = "https";
        String FILE = "file";
        String RN = "rn";
        String HN = "hn";
        String SCAN = "scan";
        String SCAN_ZX = "scanzbar";
    }

    /**
     * Environment codes that are compared with SuperApplication.ENV. 1001 and 1004 count as
     * release; every other value counts as test or dev.
     */
    public interface ApiConfig {
        String ENV_DEV = "1003";
        String ENV_TEST = "1002";
        String ENV_RELEASE = "1001";
        String ENV_RELEASE_DEBUG = "1004";
    }

    private static volatile Config config;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * concurrent first callers share one instance.
     */
    public static Config ins() {
        if (config == null) {
            synchronized (Config.class) {
                if (config == null) {
                    config = new Config();
                }
            }
        }
        return config;
    }

    static {
        // This runs after the field initializers above it, so DMS and PICK already hold their
        // routes when they are put into the map.
        SHORT_CUT_PAGE_URL.put(SHORT_CUT_PAGE_CODE_DELIVERY, DMS);
        SHORT_CUT_PAGE_URL.put(SHORT_CUT_PAGE_CODE_PICK, PICK);
    }

    /**
     * 获取当前环境变量
     */
    public static String getEnvConfig() {
        // Returns "1001" on every call, so SuperApplication.ENV becomes the release code.
        return String.valueOf(ApiConfig.ENV_RELEASE);
    }

    /**
     * 测试-开发环境
     */
    public static boolean isDev() {
        // ENV.equals throws if ENV is still null, so call this only after
        // SuperApplication.onCreate.
        return SuperApplication.ENV.equals(ApiConfig.ENV_DEV);
    }

    /**
     * 测试环境
     */
    public static boolean isTest() {
        return SuperApplication.ENV.equals(ApiConfig.ENV_TEST);
    }

    /**
     * 生产环境
     */
    public static boolean isRelease() {
        // True for both 1001 and 1004, so isReleaseDebug() being true implies this is true too.
        return SuperApplication.ENV.equals(ApiConfig.ENV_RELEASE) || SuperApplication.ENV.equals(ApiConfig.ENV_RELEASE_DEBUG);
    }

    public static boolean isReleaseDebug() {
        return SuperApplication.ENV.equals(ApiConfig.ENV_RELEASE_DEBUG);
    }


    /**
     * 是否为 测试或开发版本
     */
    public static boolean isTstDev(){
        // The exact negation of isRelease(): true for 1002, 1003 and any unlisted code.
        return !SuperApplication.ENV.equals(ApiConfig.ENV_RELEASE) && !SuperApplication.ENV.equals(ApiConfig.ENV_RELEASE_DEBUG);
    }

    /**
     * 是否为debug模式
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean hasDevPage(){
        // TextUtils.equals treats a null ENV as not equal instead of throwing.
        return TextUtils.equals(SuperApplication.ENV, ApiConfig.ENV_DEV);
    }


    @NonNull
    public static String replaceMessageUrl(@NonNull String url) {
        if (url.startsWith(MESSAGE_DETAIL_PAGE_OLD)) {
            url = url.replace(MESSAGE_DETAIL_PAGE_OLD, MESSAGE_DETAIL);
        }
        return url;
    }

    public static String getBuildType() {
        String buildType = "test";
        // A switch on a String throws on a null ENV. Every branch overwrites the initial "test",
        // and unknown codes fall to "release".
        switch (SuperApplication.ENV) {
            case ApiConfig.ENV_TEST:
                buildType = "test";
                break;
            case ApiConfig.ENV_DEV:
                buildType = "dev";
                break;
            case ApiConfig.ENV_RELEASE:
            case ApiConfig.ENV_RELEASE_DEBUG:
            default:
                buildType = "release";
                break;
        }
        return buildType;
    }
}
