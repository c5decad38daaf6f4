/*
 * Builds the HTTPS base addresses the app talks to and holds the service identifiers and paths
 * used with them. Most hosts come from combine, which puts an environment tag and a service name
 * in front of the domain from getGlobalDomain. A tenant edition domain in OSVersion.globalInfo
 * therefore overrides DEF_BASE_DOMAIN there, while getApmLogUrl, baseDefOpenHost and defOpenUrl
 * read DEF_BASE_DOMAIN directly. SuperApplication.ENV picks the tag: "1002" adds the test tag,
 * "1003" the dev tag, and any other value adds none. baseDefOpenHost and Open.url cache their
 * results in fields, and updateUrl empties the caches so the next read rebuilds them from the
 * current domain and environment.
 */
package com.priberix.partner.framework.network

import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.network.versionconfirm.OSVersion
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.FavorParams

/**
 * The nested objects group identifiers by feature. Those with a url getter rebuild it through
 * combine on every read, except Open, which caches its result in baseOpenUrl.
 */
object NetMethod {

    /**
     * Every address built here starts with this scheme; baseDefOpenHost is the one host built
     * without it.
     */
    private const val HTTPS = "https://"

    // SuperApplication.ENV 为 "1002" 时是测试环境, "1003" 时是开发环境
    private const val HOST_DEV_PREFIX = "dev"

    /**
     * Tags are placed directly in front of the service name with no separator, so "test" and
     * "nessau" form the host label "testnessau".
     */
    private const val HOST_TST_PREFIX = "test"

    private const val BASE_LIGHTHOUSE_PREFIX = "lighthouseapi2"

    private const val BASE_MAIN_SSO_PREFIX = "mansso"

    private const val BASE_BURY_PREFIX = "logman"

    private const val BASE_APM_LOG_PREFIX = "aladdinlog"

    //nessau 服务前缀
    private const val BASE_NESSAU_PREFIX = "nessau"

    //静态资源base 地址
    private const val BASE_STATIC_PREFIX = "static"

    private const val BASE_OPEN_PREFIX = "open"

    private const val BASE_FILE_OPEN_PREFIX = "file-open"

    //默认的供应商id
    private const val DEF_VENDOR_ID_KEY = -1

    //默认域名
    var DEF_BASE_DOMAIN = FavorParams.getDomain()

    /**
     *  缓存的默认 open host
     */
    private var baseDefOpenHostUrl: String = ""

    /**
     * Open.url fills this on first read and updateUrl empties it. It is public, so any non-empty
     * value written here is what Open.url returns.
     */
    var baseOpenUrl: String = ""

    /**
     * getNessauUrl reads this before building; a non-empty value is returned unchanged, and
     * updateUrl empties it.
     */
    private var nessauCache: String = ""

    /**
     * Evaluated again on every read through getNessauUrl. The JvmName gives Java callers
     * nessauUrl() as the getter name.
     */
    val nessauUrl: String @JvmName("nessauUrl") get() = getNessauUrl()

    /**
     * 返回apm日志收集地址
     */
    fun getApmLogUrl(): String {
        var finalUrl = HTTPS + BASE_APM_LOG_PREFIX + "." + DEF_BASE_DOMAIN
        when (SuperApplication.ENV) {
            "1002" -> finalUrl = HTTPS + "test" + BASE_APM_LOG_PREFIX + "." + DEF_BASE_DOMAIN
            "1003" -> finalUrl = HTTPS + "dev" + BASE_APM_LOG_PREFIX + "." + DEF_BASE_DOMAIN
        }
        return finalUrl
    }


    /**
     * 获取当前的域名信息
     */
    @JvmStatic
    fun getGlobalDomain(): String {
        // A null globalInfo or a null or empty editionDomain falls back to DEF_BASE_DOMAIN.
        // Otherwise the edition domain is returned as stored, with no leading dot added.
        val tenantInfo = OSVersion.globalInfo
        return if (tenantInfo?.editionDomain.isNullOrEmpty()) {
            DEF_BASE_DOMAIN
        } else {
            tenantInfo?.editionDomain ?: ""
        }
    }

    @JvmStatic
    fun getLightHouseApi(): String {
        return combine(BASE_LIGHTHOUSE_PREFIX)
    }

    @JvmStatic
    fun getWebCookieHost(): String {
        // The leading dot is the cookie-domain form that also covers subdomains, e.g.
        // ".retail.example".
        return ".${getGlobalDomain()}"
    }

    /**
     * 获取埋点配置地址
     */
    fun getBuryConfigUrl(): String {
        // The default address is built before the environment check. When ENV is "1002" or "1003",
        // combine therefore runs and logs twice, and the tagged branch result is what gets
        // returned.
        val finalUrlBootStrap = combine(BASE_BURY_PREFIX)
        when (SuperApplication.ENV) {
            "1002" -> return combine(BASE_BURY_PREFIX, HOST_TST_PREFIX)
            "1003" -> return combine(BASE_BURY_PREFIX, HOST_DEV_PREFIX)
        }
        return finalUrlBootStrap
    }

    /**
     * 获取默认的open host
     */
    fun baseDefOpenHost(): String {
        // Built once and reused until updateUrl empties it. Because it reads DEF_BASE_DOMAIN,
        // assigning a new DEF_BASE_DOMAIN has no effect here until the cache is cleared.
        if (baseDefOpenHostUrl.isEmpty()) {
            // The result has no scheme and no environment tag. Domain retail.example gives
            // "open.retail.example", and ".retail.example" gives the same string because no second
            // dot is added.
            baseDefOpenHostUrl = StringBuffer()
                .append("open").append(if (DEF_BASE_DOMAIN.startsWith(".")) "" else ".")
                .append(DEF_BASE_DOMAIN)
                .toString()
        }
        return baseDefOpenHostUrl
    }

    /**
     * 拼接请求地址,判断域名是否以“.”开始,如果不是,自动添加一个 .
     * 拼接完成返回 请求地址
     */
    fun combine(
        basePrefix: String,
        envPrefix: String = "",
        suffix: String = ""
    ): String {
        val finalUrl = StringBuffer()
        var finalDomain = getGlobalDomain()
        // A domain without a leading dot gets one, e.g. getGlobalDomain() "retail.example" becomes
        // ".retail.example", so the host label and domain are joined by a dot.
        finalDomain = if (!finalDomain.startsWith(".")) {
            StringBuilder().append(".").append(finalDomain).toString()
        } else {
            finalDomain
        }
        val finalUrlBootStrap = finalUrl.append(HTTPS)
            .append(envPrefix).append(basePrefix)
            .append(finalDomain).append(suffix)
            .toString()
        // Every call logs the full address through DMLog.d, including any suffix such as the
        // verify-code query.
        DMLog.d("finalDomain:$finalUrlBootStrap")
        return finalUrlBootStrap
    }

    /**
     * 根据当前域名是否为 .cn 站,在两个地址中动态选择
     */
    fun dynamicUrlChosen(urlA: String, urlB: String): String {
        // Every path ends at urlA or urlB, and urlA is the fallback whenever no rule picks urlB.
        // The tests are plain substring checks, not host parsing.
        return when {
            // On the .cn site, a urlA containing ".cn" wins. Otherwise urlB is taken only if it
            // contains DEF_BASE_DOMAIN directly followed by ".cn".
            getGlobalDomain().contains("$DEF_BASE_DOMAIN.cn") -> {
                if (urlA.contains(".cn")) {
                    urlA
                } else {
                    if (urlB.contains("$DEF_BASE_DOMAIN.cn")) {
                        urlB
                    } else {
                        urlA
                    }
                }
            }
            else -> {
                if (urlA.contains(".cn")) {
                    if (urlB.contains(".cn")) {
                        urlA
                    } else {
                        if (urlB.contains(DEF_BASE_DOMAIN)) {
                            urlB
                        } else {
                            urlA
                        }
                    }
                } else {
                    if (urlA.contains(DEF_BASE_DOMAIN)) {
                        urlA
                    } else {
                        if (urlB.contains(".cn")) {
                            urlA
                        } else {
                            if (urlB.contains(DEF_BASE_DOMAIN)) {
                                urlB
                            } else {
                                urlA
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前的 vender id, 没有版本域名时返回 -1
     */
    fun getGlobalVenderId(): Long {
        // Uses the same edition-domain test as getGlobalDomain. Without an edition domain the
        // result is -1 even if venderId is set, and a null venderId also yields -1.
        val tenantInfo = OSVersion.globalInfo
        return if (tenantInfo?.editionDomain.isNullOrEmpty()) {
            DEF_VENDOR_ID_KEY.toLong()
        } else {
            tenantInfo?.venderId ?: DEF_VENDOR_ID_KEY.toLong()
        }
    }

    /**
     * 获取mansso的地址
     */
    fun getMainssoUrl(): String {
        val finalUrlBootStrap = combine(BASE_MAIN_SSO_PREFIX)
        when (SuperApplication.ENV) {
            "1002" -> return combine(BASE_MAIN_SSO_PREFIX, HOST_TST_PREFIX)
            "1003" -> return combine(BASE_MAIN_SSO_PREFIX, HOST_DEV_PREFIX)
        }
        return finalUrlBootStrap
    }

    /**
     * 获取nessau的地址
     */
    fun getNessauUrl(): String {
        // The cache check comes before ENV is read, so a filled cache is returned whatever the
        // environment.
        if (nessauCache.isNotEmpty()) {
            return nessauCache
        }
        // This is the same host as Auth.url, without the "/auth/" suffix.
        val finalUrlBootStrap = combine(BASE_NESSAU_PREFIX)
        when (SuperApplication.ENV) {
            "1002" -> return combine(BASE_NESSAU_PREFIX, HOST_TST_PREFIX)
            "1003" -> return combine(BASE_NESSAU_PREFIX, HOST_DEV_PREFIX)
        }
        return finalUrlBootStrap
    }

    /**
     * 是否属于中国站版
     */
    fun isAdvVersion(): Boolean {
        // True only when the tenant domain contains DEF_BASE_DOMAIN directly followed by ".cn".
        // With no edition domain, getGlobalDomain returns DEF_BASE_DOMAIN itself, which cannot
        // contain a longer string, so the result is false.
        return getGlobalDomain().contains("$DEF_BASE_DOMAIN.cn")
    }

    /**
     * 获取default open
     */
    val defOpenUrl: String get() {
        // Rebuilt on each read from DEF_BASE_DOMAIN, ignoring both the tenant domain and the
        // baseOpenUrl cache. "1001", "1004" and any unlisted ENV all give the same untagged
        // address.
        var finalUrl = "$HTTPS$BASE_OPEN_PREFIX.$DEF_BASE_DOMAIN/app/proxy/"
        when (SuperApplication.ENV) {
            "1001" -> finalUrl = "$HTTPS$BASE_OPEN_PREFIX.$DEF_BASE_DOMAIN/app/proxy/"
            "1004" -> finalUrl = "$HTTPS$BASE_OPEN_PREFIX.$DEF_BASE_DOMAIN/app/proxy/"
            "1002" -> finalUrl =
                "$HTTPS$HOST_TST_PREFIX$BASE_OPEN_PREFIX.$DEF_BASE_DOMAIN/app/proxy/"
            "1003" -> finalUrl =
                "$HTTPS$HOST_DEV_PREFIX$BASE_OPEN_PREFIX.$DEF_BASE_DOMAIN/app/proxy/"
        }
        return finalUrl
    }

    /**
     * get the current env HOST_TST_PREFIX or HOST_DEV_PREFIX
     * 当前的环境
     */
    val evn: String get() {
        // Gives callers the same tag that the builders here prepend: "test" for "1002", "dev" for
        // "1003", and empty otherwise.
        return when (SuperApplication.ENV) {
            "1002" -> HOST_TST_PREFIX
            "1003" -> HOST_DEV_PREFIX
            else -> ""
        }
    }

    /**
     * 重置缓存的url
     */
    fun updateUrl() {
        // Call this after DEF_BASE_DOMAIN, the tenant info or ENV changes; getters without a cache
        // pick up such changes on their own.
        baseDefOpenHostUrl = ""
        nessauCache = ""
        baseOpenUrl = ""
    }

    object BuryUrlConfig {
        /**
         * JvmStatic lets Java call BuryUrlConfig.getBuryUrl() without going through INSTANCE.
         */
        @JvmStatic
        fun getBuryUrl(): String = getBuryConfigUrl()
    }

    object LightHouseApi {
        /**
         * Recomputed on each read, so it follows tenant domain changes without needing updateUrl.
         */
        @JvmStatic
        val LIGHT_HOUSE_API: String get() = getLightHouseApi()
    }

    /**
     * Most constants in these groups are hyphen-joined identifiers rather than URL paths;
     * COLLEGE_V1_URL here is a path instead.
     */
    object Home {
        //首页模块接口
        const val HOME_MODULES =
            "priberix-lighthouse-partner-PartnerAppModulesClient-queryModulesByUserIdAndStoreIdNewWithoutSys"

        //大学获取学习链接新方式
        const val COLLEGE_V1_URL = "/osApp/v1/learnUrl"

        //大学链接获取方式
        const val COLLEGE_URL =
            "cloudSchool_api-BaseUtilService-getUnifiedAppUrl"
    }

    object VenderService {
        //获取用户店铺
        const val USER_STORE =
            "oop-privilege-PrivilegeInfoService-getUserStore"

        //获取VenderInfo 查缓存
        const val QUERY_VENDER_BASE_INFO_BY_ID =
            "oop-dubbo-api-VenderInfoServiceForCache-queryVenderBaseInfoById"

        //esc切换biz type
        const val SWITCH_BIZ_SUB_TYPE =
            "priberix-esc-ESCUserInfoService-switchBizSubType"
        const val CHECK_APP_LOGIN_STATUS = "priberix-esc-ESCUserInfoService-checkAppLoginStatus"
    }

    object PushMethod {
        //强制绑定别名
        const val FORCE_BIND_ALIAS =
            "priberix_push_service-GexinAliasService-forceBindAlias"

        //解绑别名
        const val UN_BIND_ALIAS =
            "priberix_push_service-GexinAliasService-unBindAlias"

        //清除别名
        const val UN_BIND_ALIAS_ALL =
            "priberix_push_service-GexinAliasService-unBindAliasAll"
    }

    object User {
        //获取用户工作场景
        const val BIZ_GET_USER_WORKS =
            "priberix-perf-performance-api-UserService-getUserWorkScene"
    }

    object Data {
        //BI 经营数据概览接口
        const val COMMERCIAL_DATA_URL = "priberix-cockpit-center-OSAppDataApiService-overview"
    }

    /**
     * The identifiers come from two prefixes: priberix-task-app and message-hub.
     */
    object Task {
        //新版获取我的任务列表
        const val MY_TASK_LIST_NEW = "priberix-task-app-WorkBeachService-getInitialTemplateParam"

        //审批中心分组列表
        const val APPROVAL_CENTER_GROUP_LIST =
            "priberix-task-app-ApprovalTaskQueryService-getApprovalCenterGroupList"

        //获取我的任务列表
        const val MY_TASK_LIST =
            "priberix-task-app-TaskAppService-getMyTaskList"

        //任务未处理数量
        const val UN_DONE_TASK_NUM =
            "priberix-task-app-TaskAppService-getUndoneTaskNum"

        /**
         * Uses the message-hub prefix rather than the task-app prefix that UN_DONE_TASK_NUM uses.
         */
        const val UN_DONE_TASK_NUM_V1 =
            "message-hub-AppMsgDubboService-getMsgSingleCount"

        //获取消息的列表分页
        const val MSG_PAGE_INFO =
            "message-hub-AppMsgDubboService-getMsgPageInfo"

        //批量标记已读
              const val BATCH_MARK_READ_USER_MSG =
                  "message-hub-AppMsgDubboService-batchMarkReadUserMsg"
    }

    object PicRandom {
        /**
         * Ends with "randomVerifyKey=", so the caller appends the key value directly to url.
         */
        const val PIC_RANDOM_SUFFIX = "/v1/getRandomVerifyCode?randomVerifyKey="

        val url: String get() {
            val finalUrlBootStrap = combine(BASE_MAIN_SSO_PREFIX, "", PIC_RANDOM_SUFFIX)
            when (SuperApplication.ENV) {
                "1002" -> return combine(
                    BASE_MAIN_SSO_PREFIX,
                    HOST_TST_PREFIX,
                    PIC_RANDOM_SUFFIX
                )
                "1003" -> return combine(
                    BASE_MAIN_SSO_PREFIX,
                    HOST_DEV_PREFIX,
                    PIC_RANDOM_SUFFIX
                )
            }
            return finalUrlBootStrap
        }
    }

    object OpenFile {
        const val OPEN_FILE_SUFFIX = "/file/commonAppPicture"

        fun getUrl(): String {
            // No environment tag is passed, so every ENV gets the untagged file-open host on the
            // tenant domain.
            val finalUrl =
                combine(BASE_FILE_OPEN_PREFIX, "", OPEN_FILE_SUFFIX)
            return finalUrl
        }
    }

    /**
     * Holds one regular and one .cn default address per environment; url picks one of each pair
     * through dynamicUrlChosen.
     */
    object Notice {
        /**
         * 获取公告的接口
         */
        const val NOTICE_URL = "message-hub-AppMsgDubboService-getWithoutUserMsgList"

        /**
         * 测试环境默认公告跳转地址
         */
        const val NOTICE_DEFAULT_ACTION_URL_TEST: String =
            "https://testa.retail.example/act/Fb8w0DyAIcT.html?" +
                    "nopos=0&tpc=a_2945&hc=all" +
                    "&dmShowShare=false"

        /**
         * 开发环境默认公告跳转地址
         */
        const val NOTICE_DEFAULT_ACTION_URL_DEV: String =
            "https://testa.retail.example/act/Fb8w0DyAIcT.html?" +
                    "nopos=0&tpc=a_2945&hc=all" +
                    "&dmShowShare=false"

        /**
         * 正式环境默认公告跳转地址
         */
        const val NOTICE_DEFAULT_ACTION_URL_RELEASE: String =
            "https://a.retail.example/act/mfhWHYnRKgqTNZBl.html?" +
                    "nopos=0&tpc=a_354321&hc=all" +
                    "&dmShowShare=false"

        /**
         * 中国站测试环境默认公告跳转地址
         */
        const val ADV_NOTICE_DEFAULT_ACTION_URL_TEST: String =
            "https://a.retail.cn.example/act/sNt1aF2nbQySi.html?" +
                    "nopos=0&hc=all&tpc=a_296039" +
                    "&dmShowShare=false"

        /**
         * 中国站开发环境默认公告跳转地址
         */
        const val ADV_NOTICE_DEFAULT_ACTION_URL_DEV: String =
            "https://a.retail.cn.example/act/sNt1aF2nbQySi.html?" +
                    "nopos=0&hc=all&tpc=a_296039" +
                    "&dmShowShare=false"

        /**
         * 中国站正式环境默认公告跳转地址
         */
        const val ADV_NOTICE_DEFAULT_ACTION_URL_RELEASE: String =
            "https://a.retail.cn.example/act/sNt1aF2nbQySi.html?" +
                    "nopos=0&hc=all&tpc=a_296039" +
                    "&dmShowShare=false"

        val url: String get() {
            // The release pair is the default, and ENV "1002" or "1003" replaces it with the test
            // or dev pair. In each pair urlA is the regular address and urlB the .cn one.
            var finalUrl = dynamicUrlChosen(
                NOTICE_DEFAULT_ACTION_URL_RELEASE,
                ADV_NOTICE_DEFAULT_ACTION_URL_RELEASE
            )
            when (SuperApplication.ENV) {
                "1002" ->
                    finalUrl = dynamicUrlChosen(
                        NOTICE_DEFAULT_ACTION_URL_TEST,
                        ADV_NOTICE_DEFAULT_ACTION_URL_TEST
                    )
                "1003" ->
                    finalUrl = dynamicUrlChosen(
                        NOTICE_DEFAULT_ACTION_URL_DEV,
                        ADV_NOTICE_DEFAULT_ACTION_URL_DEV
                    )
            }
            return finalUrl
        }
    }

    object Other {
        //查询用户版本信息
        const val GET_USER_VERSION_INFO =
            "priberix-sso-UserRouteInfoService-queryUserRouteInfo"
    }

    object Open {
        const val OPEN_URL_SUFFIX = "/app/proxy/"

        val url: String get() {
            // Once filled, the cached value wins over later changes of domain or ENV until
            // updateUrl empties it.
            if (baseOpenUrl.isNotEmpty()) {
                return baseOpenUrl
            }
            // The untagged address is stored first and overwritten for ENV "1002" or "1003". The
            // cache thus holds the address for the ENV that was current at the first read.
            baseOpenUrl = combine(
                BASE_OPEN_PREFIX,
                "",
                OPEN_URL_SUFFIX
            )
            when (SuperApplication.ENV) {
                "1002" -> {
                    baseOpenUrl = combine(
                        BASE_OPEN_PREFIX,
                        HOST_TST_PREFIX,
                        OPEN_URL_SUFFIX
                    )
                }
                "1003" -> {
                    baseOpenUrl = combine(
                        BASE_OPEN_PREFIX,
                        HOST_DEV_PREFIX,
                        OPEN_URL_SUFFIX
                    )
                }
            }
            return baseOpenUrl
        }
    }

    object Auth {
        private const val AUTH_SUFFIX = "/auth/"

        val url: String get() {
            val finalUrlBootStrap = combine(BASE_NESSAU_PREFIX, "", AUTH_SUFFIX)
            when (SuperApplication.ENV) {
                "1002" -> return combine(
                    BASE_NESSAU_PREFIX,
                    HOST_TST_PREFIX,
                    AUTH_SUFFIX
                )
                "1003" -> return combine(
                    BASE_NESSAU_PREFIX,
                    HOST_DEV_PREFIX,
                    AUTH_SUFFIX
                )
            }
            return finalUrlBootStrap
        }
    }

    object HelpCenter {
        /**
         * The suffix carries a "#" fragment with parameters, which combine appends after the
         * static host unchanged.
         */
        const val HELP_CENTER_SUFFIX =
            "/kayak-project/help_center/html/index.html#help_center/" +
                    "home:userAccountType=7&appTypeEnum=1&loginType=2"

        val url: String get() {
            val finalUrlBootStrap =
                combine(BASE_STATIC_PREFIX, "", HELP_CENTER_SUFFIX)
            when (SuperApplication.ENV) {
                "1002" -> return combine(
                    BASE_STATIC_PREFIX,
                    HOST_TST_PREFIX,
                    HELP_CENTER_SUFFIX
                )
                "1003" -> return combine(
                    BASE_STATIC_PREFIX,
                    HOST_DEV_PREFIX,
                    HELP_CENTER_SUFFIX
                )
            }
            return finalUrlBootStrap
        }
    }

    /**
     * Path-style constants, unlike the hyphen-joined identifiers of the other groups; no builder
     * here joins them to a host.
     */
    object EscToNasao {
        //修改头像
        const val ESC_TO_NASAO_CHANGE_AVATAR = "/osApp/v1/changeUserAvatar"

        //MFA 登录
        const val ESC_TO_NASAO_MFA_LOGIN = "/osApp/v2/login"

        //是否需要更新
        const val ESC_IS_NEED_UPDATE = "/appInfo/isNeedUpdate"

        //获取登录验证码
        const val ESC_TO_NASAO_CODE_LOGIN = "/osApp/getLoginIdentifyCode"

        //登录
        const val ESC_TO_NASAO_LOGIN = "/osApp/v1/login"

        //获取账号状态
        const val ESC_TO_NASAO_USER_ACCOUNT_STATUS = "/osApp/v1/getAccountStatus"

        //获取授权门店
        const val ESC_TO_NASAO_AUTH_STORES = "/osApp/v1/getAuthStores"

        //修改手机号验证码
        const val ESC_TO_NASAO_UPDATE_PHONE_CODE = "/osApp/v1/sendTelCode"

        //修改手机号
        const val ESC_TO_NASAO_UPDATE_PHONE = "/osApp/v1/updateTel"

        //修改密码
        const val ESC_TO_NASAO_UPDATE_PWD = "/osApp/v1/modifyPwd"

        //重置密码获得验证码
        const val ESC_TO_NASAO_RESET_PWD_CODE = "/osApp/getResetPwdIdentifyCode"

        //验证重置密码验证码
        const val ESC_TO_NASAO_VERIFY_REST_CODE = "/osApp/checkIdentifyCode"

        //重置密码
        const val ESC_TO_NASAO_RESET_PWD = "/osApp/resetPwd"

        const val ESC_TO_NASAO_POP_CONFIG = "/market/sys/setting"

        const val ESC_TO_NASAO_LOGOUT = "/osApp/v1/loginOut"

        const val ESC_TO_NASAO_GET_USER = "/osApp/v1/getUser"
    }
}
