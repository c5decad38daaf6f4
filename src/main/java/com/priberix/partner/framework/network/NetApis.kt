/*
 * Builds and sends the app's HTTP requests to its backend services through GAHttpClient, one
 * function per endpoint. Each call joins a NetMethod base URL and a path constant, then takes
 * headers from getHeader: the BizUtils defaults, the fixed commonHeaderParams, an optional
 * interfaceCode and an optional page tag. Most calls also pack a parameter map, often seeded by
 * getCommonParams with the stored user and store, into a single JSON "param" field via
 * buildReqParam. Synchronous functions block on post and turn exceptions into sentinel results or
 * empty lists after reporting them to CollectionTryCatchInfo, while listener-based ones answer
 * through success and error callbacks.
 */
package com.priberix.partner.framework.network

import android.util.Log
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.respone.GAHttpListener
import com.priberix.partner.framework.model.BaseData
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.model.DMCollegeURLV1
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.model.NoticeMsgInfo
import com.priberix.partner.framework.model.PageMessage
import com.priberix.partner.framework.model.Result
import com.priberix.partner.framework.model.Stores
import com.priberix.partner.framework.model.TaskType
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.model.VendorBean
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.Constants
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.getMD5
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.util.toastMain
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//接口名称
object NetApis {
    /**
     * Dash-separated names are appended to NetMethod.Open.url and also passed as bizCode, so
     * getHeader sends them as interfaceCode; slash-prefixed paths are mostly appended to
     * NetMethod.nessauUrl.
     */
    const val NOTICE_URL = "message-hub-AppMsgDubboService-getWithoutUserMsgList"
    const val HOME_MODULES= "priberix-lighthouse-partner-PartnerAppModulesClient-queryModulesByUserIdAndStoreIdNewWithoutSys"
    const val MY_TASK_LIST_NEW = "priberix-task-app-WorkBeachService-getInitialTemplateParam"
    const val BATCH_MARK_READ_USER_MSG = "message-hub-AppMsgDubboService-batchMarkReadUserMsg"
    const val QUERY_ROUTE_INFO = "priberix-sso-UserRouteInfoService-queryUserRouteInfo"
    const val MSG_PAGE_INFO = "message-hub-AppMsgDubboService-getMsgPageInfo"

    /**
     * Appended to a host that getSynLoginConfig builds itself, not to a NetMethod base.
     */
    const val OS_LOGIN_CONFIG= "/common/query/element/config"
    /**
     * Also reused as the bizCode of getSynLoginConfig, where it only reaches the header if that
     * URL contains the Open host.
     */
    const val ESC_TO_NASAO_POP_CONFIG="/market/sys/setting"

    //内部登录
    const val ESC_TO_NASAO_MFA_LOGIN="/osApp/v2/login"

    const val ESC_TO_NASAO_GET_USER="/osApp/v1/getUser"

    const val ESC_TO_NASAO_LOGOUT="/osApp/v1/loginOut"

    const val ESC_TO_NASAO_USER_ACCOUNT_STATUS="/osApp/v1/getAccountStatus"

    const val ESC_TO_NASAO_AUTH_STORES="/osApp/v1/getAuthStores"

    //商务看板
    const val COMMERCIAL_DATA_URL = "priberix-cockpit-center-OSAppDataApiService-overview"

    //学院V1
    const val COLLEGE_V1_URL = "/osApp/v1/learnUrl"

    //获取登录短信验证码
    const val ESC_TO_NASAO_CODE_LOGIN="/osApp/getLoginIdentifyCode"

    //获取验证码校验状态
    const val CHECK_TX_VERIFY_STATUS="priberix-sso-BaseDubboService-getTencentDegradedStatus"

    //获取忘记密码验证码接口
    const val ESC_TO_NASAO_RESET_PWD_CODE="/osApp/getResetPwdIdentifyCode"

    //忘记密码校验验证码
    const val ESC_TO_NASAO_VERIFY_REST_CODE="/osApp/checkIdentifyCode"

    //忘记密码
    const val ESC_TO_NASAO_RESET_PWD="/osApp/resetPwd"

    //老服务内部登录
    const val ESC_TO_LH_LOGIN="/osApp/v1/external/login"


    /**
     * 请求公共参数
     * */
    fun getCommonParams(): HashMap<String, Any>{
        val hashMap = hashMapOf<String, Any>()
        // Keys are only added when a stored user or store exists, so before login the map is empty
        // and callers send only what they add themselves.
        BizInfoManager.instance.getUserInfo()?.userInfo?.apply {
            // The same userId is stringified into both userId and loginId, e.g. userId 42 gives
            // "42" for both keys.
            hashMap["userId"] = "$userId"
            hashMap["loginId"] = "$userId"
            hashMap["userName"] =  userName.ifEmpty {
                ""
            }
            hashMap["venderId"] =  venderId
        }
        BizInfoManager.instance.getStoreInfo()?.apply {
            // One store id fills three keys, e.g. id 7 sets storeId, erpStoreId and shopId all to
            // "7".
            hashMap["storeId"] = "${id}"
            hashMap["erpStoreId"] = "${id}"
            hashMap["shopId"] = "${id}"
        }
        return hashMap
    }

    /**
     * 获取业务公共Header头
     * @param url
     * @param bizCode 针对Open的不同接口需要的code码
     * @param pageTag 单页面标记 防止请求后页面已经返回
     */
    fun getHeader(url: String , bizCode: String?, pageTag: String?):HashMap<String, String>{
        // Starts from BizUtils.getHeader and layers the fixed values on top, so a key present in
        // both ends up with the commonHeaderParams value.
        val headers = BizUtils.getHeader()
        headers.putAll(commonHeaderParams())
        // interfaceCode is only set for URLs on the Open host; a bizCode passed with a nessauUrl
        // URL is dropped here.
        if(url.contains(NetMethod.baseDefOpenHost()) && bizCode != null){
            headers["interfaceCode"] = bizCode
        }
        // A null pageTag leaves the PAGE_TAG key out entirely.
        if (pageTag!=null){
            headers[GAHttpClient.PAGE_TAG] = pageTag
        }

        return headers
    }

    /**
     * 公共HeaderParams
     */

    private fun commonHeaderParams():HashMap<String, String>{
        // Returns a new map on each call, so callers such as mfaLogin and resetPwd can overwrite
        // entries like identifyType or loginType without affecting other requests.
        return hashMapOf(
            "userAccountType" to "0",
            "appTypeEnum" to "1",
            "loginType" to "3",
            "identifyType" to "1",
            "overLayFlag" to "1",
        )
    }

    /**
     * Map to param
     */

    internal fun buildReqParam(params: HashMap<String, Any>): HashMap<String, String> {
        // Serializes the whole map, nested maps and lists included, into one JSON string, e.g.
        // {pageNum=1} becomes a map holding only param = {"pageNum":1}.
        val json = GsonUtil.gson().toJson(params)
        return HashMap<String, String>().apply {
            put("param", json)
        }
    }

    /**
     * 老服务登录
     */
    fun LhLogin(pageTag: String, token: String, success: (BaseData) -> Unit, error: (String) -> Unit) {
        // Exchanges an external token for a login; loginTime is the current epoch time in
        // milliseconds.
        val url = NetMethod.nessauUrl + ESC_TO_LH_LOGIN
        val localParam = hashMapOf<String, Any>()
        localParam["externalToken"] = token
        localParam["externalFromType"] = "tongzhen"
        localParam["loginTime"] = System.currentTimeMillis()
        val header = getHeader(url, null, pageTag)
        header[GAHttpClient.PAGE_TAG] = pageTag

        GAHttpClient.getHttpClient().post(url, header, buildReqParam(localParam), object : GAHttpListener<BaseData>() {
            override fun onError(code: String?, msg: String?) {
                error(msg ?: "")
            }

            override fun onLoading() {

            }

            override fun onSuccess(t: BaseData?) {
                // A parsed body with any code other than "0000" counts as failure, the same as a
                // null body, and error gets its message or a fallback text; transport errors pass
                // msg or an empty string.
                if (t != null && t.code == "0000") {
                    success(t)
                } else {
                    error(t?.message ?: "数据异常")
                }
            }

        })
    }

    /**
     * 获取验证码校验状态
     */
    fun checkTxVerify(pageTag: String): BaseData {
        // Blocks on a POST with an empty body. On any exception it reports it, shows the message
        // via toastMain and returns a BaseData coded "-999", so callers never see an exception.
        val url = NetMethod.Open.url + CHECK_TX_VERIFY_STATUS
        val header = getHeader(url, CHECK_TX_VERIFY_STATUS, pageTag)
        try {
            val response = GAHttpClient.getHttpClient().post(url, header, HashMap<String, String>())
            return GsonUtil.gson().fromJson(response, BaseData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            toastMain(e.message ?: "数据异常")
            return BaseData("-999", e.message ?: "数据异常", false, "")
        }
    }

    /**
     * 新登录
     */
    fun mfaLogin(pageTag: String,identifyType:String,params: HashMap<String, Any>): BaseData {
        // The caller's identifyType replaces the "1" from commonHeaderParams, and params is sent
        // as given inside the param wrapper, without getCommonParams.
        val url = NetMethod.nessauUrl+ ESC_TO_NASAO_MFA_LOGIN
        val hashMapOf = getHeader(url, null, pageTag)
        hashMapOf["identifyType"] = identifyType
        hashMapOf["overLayFlag"] = "1"
        try {
            val response = GAHttpClient.getHttpClient().post(url, hashMapOf, buildReqParam(params))
            return GsonUtil.gson().fromJson(response, BaseData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            // Failure is signalled by the code "-999999999" with the exception message, the same
            // sentinel that the verification-code and reset calls below return.
            val baseData = BaseData("-999999999", e.message?:"数据异常",false,"")
            e.printStackTrace()
            return baseData
        }
    }
    /**
     * 获取登录码
     */
    fun getLoginVerifyCode(pageTag: String,phone: String,venderId: String?,codeInfo: CaptchaInfo?=null,type:Int=0): BaseData {
        // codeInfo and venderId are only sent when present and non-empty, while type is always
        // sent and defaults to 0.
        val url = NetMethod.nessauUrl+ ESC_TO_NASAO_CODE_LOGIN
        val hashMapOf = hashMapOf<String, Any>("phone" to phone)
        if (codeInfo!=null){
            hashMapOf["codeInfo"]=codeInfo
        }
        if (!venderId.isNullOrEmpty()){
            hashMapOf["venderId"]=venderId
        }

        hashMapOf["type"] = type
        val header = getHeader(url, bizCode = ESC_TO_NASAO_CODE_LOGIN,pageTag =pageTag)
        try {
            val response = GAHttpClient.getHttpClient().post(url, header, buildReqParam(hashMapOf))
            return GsonUtil.gson().fromJson(response, BaseData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            val baseData = BaseData("-999999999", e.message?:"数据异常",false,"")
            e.printStackTrace()
            return baseData
        }
    }

    /**
     * 获取重置码
     */
    fun getResetPwdVerCode(pageTag: String,phone: String,venderId: String?,codeInfo: CaptchaInfo?=null): BaseData {
        // Sends the same body as getLoginVerifyCode but without type; the null bizCode means no
        // interfaceCode header is sent, whatever the host.
        val url = NetMethod.nessauUrl +  ESC_TO_NASAO_RESET_PWD_CODE
        val hashMapOf = hashMapOf<String, Any>("phone" to phone)
        if (codeInfo!=null){
            hashMapOf["codeInfo"]=codeInfo
        }
        if (!venderId.isNullOrEmpty()){
            hashMapOf["venderId"]=venderId
        }
        val header = getHeader(url, null, pageTag)
        try {
            val response = GAHttpClient.getHttpClient().post(url, header, buildReqParam(hashMapOf))
            return GsonUtil.gson().fromJson(response, BaseData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            val baseData = BaseData("-999999999", e.message?:"数据异常",false,"")
            e.printStackTrace()
            return baseData
        }
    }

    /**
     * 校验重置短信验证码
     */
    fun verifyResetPwdVerCode(pageTag: String,code:String,phone: String, venderId: String?): BaseData {
        // Sends the SMS code as identifyCode together with phone and the optional venderId; the
        // parsed BaseData is returned unchecked, so callers must inspect its code.
        val url = NetMethod.nessauUrl +  ESC_TO_NASAO_VERIFY_REST_CODE
        val hashMapOf = hashMapOf<String, Any>("phone" to phone)
        hashMapOf["phone"]=phone
        hashMapOf["identifyCode"]=code
        if (!venderId.isNullOrEmpty()){
            hashMapOf["venderId"]=venderId
        }
        val header = getHeader(url, bizCode = ESC_TO_NASAO_VERIFY_REST_CODE,pageTag =pageTag)
        try {
            val response = GAHttpClient.getHttpClient().post(url, header, buildReqParam(hashMapOf))
            return GsonUtil.gson().fromJson(response, BaseData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            val baseData = BaseData("-999999999", e.message?:"数据异常",false,"")
            e.printStackTrace()
            return baseData
        }
    }

    /**
     * 重置密码
     */
    fun resetPwd(pageTag: String,phone: String,code:String, venderId: String?,newPwd: String): BaseData {
        val url = NetMethod.nessauUrl +  ESC_TO_NASAO_RESET_PWD
        // The new password is hashed with getMD5 before it goes into the body, and the SMS code
        // travels under the key verification.
        val hashMapOf = hashMapOf<String, Any>("phone" to phone, "verification" to code, "newPwd" to getMD5(newPwd))
        if (!venderId.isNullOrEmpty()){
            hashMapOf["venderId"]=venderId
        }
        try {
            // Header construction sits inside the try, so an exception here also turns into the
            // sentinel result.
            val header = getHeader(url, bizCode = ESC_TO_NASAO_RESET_PWD, pageTag = pageTag)
            header["loginType"]="3"
            val response = GAHttpClient.getHttpClient().post(url, header, buildReqParam(hashMapOf))
            return GsonUtil.gson().fromJson(response, BaseData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            val baseData = BaseData("-999999999", e.message?:"数据异常",false,"")
            e.printStackTrace()
            return baseData
        }
    }
    /**
     * 获取账号状态
     */
    fun getSysUserAccountStates(pageTag: String): BaseData {
        // Its failure result uses the code "-9999" and an empty message, with true and null for
        // the remaining constructor values, unlike the "-999999999" results above.
        val url = NetMethod.nessauUrl +  ESC_TO_NASAO_USER_ACCOUNT_STATUS
        try {
            val header = getHeader(url, null, pageTag)


            val response = GAHttpClient.getHttpClient().post(url, header, hashMapOf())
            return GsonUtil.gson().fromJson(response, BaseData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            val baseData = BaseData("-9999", "",true,null)
            e.printStackTrace()
            return baseData
        }
    }

    /**
     * 登出
     */
    fun logOut(pageTag: String,userInfo: UserInfo?,success: (BaseData) -> Unit, error: (String) -> Unit){
        val url = NetMethod.nessauUrl +  ESC_TO_NASAO_LOGOUT
        // Headers come from BizUtils.realGetHeader for the given userInfo instead of getHeader, so
        // commonHeaderParams are not added and the page tag has to be set by hand.
        val header = BizUtils.realGetHeader(userInfo)
        header[GAHttpClient.PAGE_TAG] = pageTag

        GAHttpClient.getHttpClient().post(url, header, hashMapOf(),object : GAHttpListener<BaseData>(){
            override fun onError(code: String?, msg: String?) {
                error(msg ?: "")
            }

            override fun onLoading() {

            }

            override fun onSuccess(t: BaseData?) {
                if (t != null && t.code == "0000") {
                    success(t)
                } else {
                    error(t?.message ?: "数据异常")
                }
            }

        })
    }

    /**
     * The listener is typed to UserInfo, so the parsed response goes straight to success with no
     * code check, unlike logOut and LhLogin.
     */
    fun getUserInfo(pageTag: String,success: (UserInfo) -> Unit, error: (String) -> Unit){
        val url = NetMethod.nessauUrl +  ESC_TO_NASAO_GET_USER
        GAHttpClient.getHttpClient().post(url, getHeader(url, null, pageTag), hashMapOf(),object : GAHttpListener<UserInfo>(){
            override fun onError(code: String?, msg: String?) {
                error(msg ?: "")
            }

            override fun onLoading() {

            }

            override fun onSuccess(t: UserInfo) {
                success(t)
            }

        })
    }

    /**
     * AI图片分析
     */
    fun getAiAnalysis(text:String,imageUrl:String): String {
        // Builds a chat-completions request with one user message whose content holds a text part
        // and an image part, e.g. content = [{type=text, text=…}, {type=image_url,
        // image_url={url=…}}].
        val hashMapOf1 = hashMapOf<String, Any>(
            "type" to "text",
            "text" to text
        )

        val hashMapOf1_img = hashMapOf<String, Any>(
            "type" to "image_url",
            "image_url" to hashMapOf("url" to imageUrl)
        )

        val hashMapOf2 = hashMapOf<String, Any>(
            "role" to "user",
            "content" to listOf(
                hashMapOf1,hashMapOf1_img
            ),

        )

        val url = "https://ark.cn-beijing.volces.com/api/v3/chat/completions"

        // These headers are built by hand, so none of getHeader's values are sent; the body goes
        // out as a raw JSON string, not wrapped by buildReqParam.
        val header = hashMapOf<String, String>(
            "Content-Type" to "application/json",
            "Authorization" to "Bearer <ARK_API_KEY>",
        )

        val body = hashMapOf<String, Any>(
            "model" to "<ARK_ENDPOINT_ID>",
            "messages" to listOf(hashMapOf2),

            )
        val gson = GsonUtil.gson()
        val json = gson.toJson(body)
        Log.e("testAI", json)

        // The raw response string is returned as is, and network or client exceptions propagate to
        // the caller.
        val response = GAHttpClient.getHttpClient().post(url,header, json)

        return response
    }

    /**
     * 查询用户路由信息
     * @return 商家列表
     */
    fun synQueryRouterInfo(mobile: String): ArrayList<VendorBean> {
        val agenStoreList = ArrayList<VendorBean>()

        val url = NetMethod.Open.url +QUERY_ROUTE_INFO
        val localParam = getCommonParams()

            localParam["mobile"] = mobile

        // The common params plus mobile are nested under userRouteReq, so the sent param reads
        // {"userRouteReq":{…,"mobile":…}}.
        val hashMap = hashMapOf<String, Any>("userRouteReq" to localParam)
        val header = getHeader(url, bizCode = QUERY_ROUTE_INFO, pageTag = null)
        try {
            val response = GAHttpClient.getHttpClient().post(url,header, buildReqParam(hashMap))
            // A null Result or null data leaves the list empty, and so does any exception, so an
            // empty list does not tell "no vendors" apart from a failed call.
            GsonUtil.gson().fromJson<Result<List<VendorBean>?>?>(response, object : TypeToken<Result<List<VendorBean>?>?>() {}.type)?.data.apply {
                if (this != null) {
                    agenStoreList.addAll(this)
                }
            }
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        return agenStoreList
    }

    /**
     * 获取公司授权门店
     */
    fun getSynVendorStores(venderId:String=""): ArrayList<Stores> {
        val agenStoreList = ArrayList<Stores>()

        val url = NetMethod.Open.url + ESC_TO_NASAO_AUTH_STORES
        val localParam = getCommonParams()
        // venderId defaults to an empty string and always overwrites the value that
        // getCommonParams took from the stored user.
        localParam["venderId"] = venderId
        val header = getHeader(url, null, null)
        try {
            val response = GAHttpClient.getHttpClient().post(url,header, buildReqParam(localParam))

            val vendorStoresList = GsonUtil.gson().fromJson<Result<List<Stores>?>?>(response, object : TypeToken<Result<List<Stores>?>?>() {}.type)?.data
                if (vendorStoresList != null) {
                    agenStoreList.addAll(vendorStoresList)
                }
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        return agenStoreList
    }

    /**
     * 同步首页应用模块
     * @return 应用模块列表
     */
    fun getSynAllApps(pageTag: String): ArrayList<HomeModule> {
        val url = NetMethod.Open.url + HOME_MODULES
        val localParam = hashMapOf<String, Any>(
            "appVersion" to AndroidUtil.getAppVersionName(),
            "platform" to 0,
            "app_id" to Constants.OS_APP_ID
        )
        // The common params are put after the local ones, so on a shared key the stored user or
        // store value wins.
        localParam.putAll(getCommonParams())
        val header = getHeader(url, bizCode = HOME_MODULES, pageTag = pageTag)
        val appList = ArrayList<HomeModule>()
        try {
            val response = GAHttpClient.getHttpClient().post(url, header, buildReqParam(localParam))
            // Parsed with a fresh Gson instead of GsonUtil.gson(); null data leaves the list
            // empty, and an exception also shows a toast with its message.
            Gson().fromJson<Result<ArrayList<HomeModule>>>(response, object : TypeToken<Result<ArrayList<HomeModule>>>() {}.type).data?.let {
                appList.addAll(it)
            }
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            toast(e.message ?: "数据异常")
        }
        return appList
    }



    /**
     * 同步待办事项
     * @return  待办事项列表
     */

    fun getSynTask(pageTag:String,): ArrayList<TaskType> {
        val myTaskList = ArrayList<TaskType>()
        val url = NetMethod.Open.url + MY_TASK_LIST_NEW
        val localParam = getCommonParams()
        val header = getHeader(url, bizCode = MY_TASK_LIST_NEW,pageTag =pageTag)
        // inputSource is set after the header is built, which is fine because getHeader never
        // reads the params; null data or any exception yields an empty list.
        localParam["inputSource"] = 1

        try {
            val response = GAHttpClient.getHttpClient().post(url,header, buildReqParam(localParam))
                Gson()
                    .fromJson<Result<List<TaskType>?>?>(
                        response,
                        object : TypeToken<Result<List<TaskType>?>?>() {}.type
                    )?.data.apply {
                        if (this != null) {
                            myTaskList.addAll(this)
                        }
                    }

        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        return myTaskList
    }


    /**
     * 同步消息数
     * @return  消息列表
     */
    fun getSynMessage(pageTag:String,pageNum:Int):PageMessage?{
        // Requests one page of 20 entries with readStatus 0 for the given pageNum.
        var response = ""
        val url = NetMethod.Open.url + MSG_PAGE_INFO
        val localParam = getCommonParams()
        localParam["appTypes"] = listOf(0,2,3)
        localParam["pageNum"] =pageNum
        localParam["pageSize"] = 20
        localParam["readStatus"] = 0
        val header = getHeader(url, bizCode = MSG_PAGE_INFO, pageTag =pageTag)
        try {
            response = GAHttpClient.getHttpClient().post(url,header, buildReqParam(localParam))
            Log.d("getSynMessage","getSynMessage1")
            val result = Gson().fromJson<Result<PageMessage>>(response, object : TypeToken<Result<PageMessage>>() {}.type)
            val data = result.data
            Log.d("getSynMessage","${data?.pageSize}")
            // On success this returns result.data, which may be null, while an exception returns
            // an empty PageMessage built from zeros and an empty list, so callers must handle both
            // cases.
            return result.data
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            return PageMessage(0, ArrayList(), 0, 0)
        }
    }



    fun getSynLoginConfig():String {
        // The host is prefixed with NetMethod.evn, and the request is a GET with no parameters;
        // exceptions are not caught here.
        val url = "https://"+NetMethod.evn + "sso.os-platform.example"+ OS_LOGIN_CONFIG
        val header = getHeader(url, bizCode = ESC_TO_NASAO_POP_CONFIG, pageTag = null)
        return   GAHttpClient.getHttpClient().get(url,header, HashMap())
        }

    /**
     * 同步学院v1
     * @return  学院的url
     */
    fun getSynCollegeUrl(pageTag: String) :String{
        var res = ""
        val url = NetMethod.nessauUrl + COLLEGE_V1_URL
        val localParam = getCommonParams()
        try {
            val response = GAHttpClient.getHttpClient().post(url,getHeader(url, null, pageTag), buildReqParam(localParam))
            // baseData.data is serialized back to JSON and parsed again as DMCollegeURLV1 to read
            // whitelistStatus and learnUrl.
            val baseData = GsonUtil.gson().fromJson(response, BaseData::class.java)
            val gson = GsonUtil.gson()
            val dmCollegeUrl = gson.fromJson(
                GsonUtil.gson()
                    .toJson(baseData.data), DMCollegeURLV1
                ::class.java)
            // Whitelisted users get learnUrl unchanged. Otherwise the map from generateCommonTypes
            // plus the current token is serialized and appended, e.g. learnUrl "u?a=1" becomes
            // "u?a=1&cookie={…,"token":"…"}". Any exception leaves an empty string.
            if (dmCollegeUrl?.whitelistStatus == true) {
                    res = dmCollegeUrl?.learnUrl ?: ""
            } else {
                val cookieInfos =  generateCommonTypes()
                cookieInfos["token"] = "${BizInfoManager.instance.getUserInfo()?.token}"
                res = "${dmCollegeUrl?.learnUrl}&cookie=${Gson().toJson(cookieInfos)}"
            }
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        return res
    }

    /**
     * 获取商务看板数据
     */
    fun getOSAPPData(pageTag: String,success: (String) -> Unit,error: (String, String) -> Unit) {
        val url = NetMethod.Open.url +COMMERCIAL_DATA_URL
        val header = getHeader(url, bizCode = COMMERCIAL_DATA_URL, pageTag =pageTag)
        val localParam = getCommonParams()

        // Unlike the other listener calls, both callbacks are posted to the UI thread with
        // ThreadUtils.postOnUIThread, and the body is passed on as a raw String.
        GAHttpClient.getHttpClient().post(url, header,buildReqParam(localParam),object :
            GAHttpListener<String>(){
            override fun onError(code: String, msg: String) {
                ThreadUtils.postOnUIThread {  error(code, msg) }
            }

            override fun onLoading() {
            }

            override fun onSuccess(t: String) {
                ThreadUtils.postOnUIThread {   success(t) }
            }

        })


    }

    /**
     * 是否打开pop
     */
    fun getPopConfig() {
        val url = NetMethod.nessauUrl +ESC_TO_NASAO_POP_CONFIG
        val localParam = getCommonParams()
        val header = getHeader(url, bizCode = ESC_TO_NASAO_POP_CONFIG, pageTag = null)
        // Blocks until the POST finishes and returns nothing to the caller; exceptions propagate.
        GAHttpClient.getHttpClient().post(url,header, buildReqParam(localParam))
    }

    /**
     * 反馈已读消息
     */
    suspend fun feedBackReadMsg(msgId: String): Boolean {
        var res = false
        // The blocking request runs on Dispatchers.IO and the function suspends until it ends. res
        // becomes true only when the body parses with code "0000"; another code, a null body or an
        // exception leaves it false.
        withContext(Dispatchers.IO){
            val url = NetMethod.Open.url +BATCH_MARK_READ_USER_MSG
            val localParam = getCommonParams()
            val header = getHeader(url, bizCode = BATCH_MARK_READ_USER_MSG, pageTag = null)
            localParam["appTypes"] = listOf(0,2,3)
            // msgDataIds is a list even for a single id, e.g. [msgId].
            localParam["msgDataIds"] = listOf(msgId)
            try {
                val response =  GAHttpClient.getHttpClient().post(url,header, buildReqParam(localParam))
                val baseData =GsonUtil.gson().fromJson(response, BaseData::class.java)
                if (baseData?.code == "0000") {
                    res = true
                }
            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e)
                e.printStackTrace()
            }
        }
         return res
    }

    /**
     * 首页运营banner
     */
    fun getHomeScreenBanner(pageTag: String, listener: GAHttpListener<ArrayList<NoticeMsgInfo>>) {
        val bizCode = NetApis.NOTICE_URL
        val url = NetMethod.Open.url + bizCode
        // Requests up to 5 entries with fixed msgType, subMsgType and appTypes values, then adds
        // the common params, which win on any shared key.
        val localParam = hashMapOf<String, Any>(
            "pageSize" to 5,
            "msgType" to 102,
            "subMsgType" to 2,
            "appTypes" to listOf(3)
        )
        val commonParams = getCommonParams()
        localParam.putAll(commonParams)
        val header = getHeader(url, bizCode = bizCode, pageTag = pageTag)

        // The caller's listener goes straight to GAHttpClient, so it alone handles parsing
        // results, errors and the thread its callbacks run on.
        GAHttpClient.getHttpClient().post(url, header, buildReqParam(localParam), listener)
    }
}
