/*
 * Keeps the app's login, store, account and home-module data in GAStorage and turns it into
 * request headers, log parameters, web cookies and lighthouse keys. Setters write JSON or text
 * under fixed keys. Getters read it back either as whole objects through Gson or by key paths
 * under the same prefixes, so getUserId and getStoreId return empty strings until setUserInfo or
 * setStoreInfo has run. realGetHeader gathers app, device, user and store values into one map and
 * adds the gray-release pair last. Quick-app and editor entries are keyed by the current user id
 * from BizInfoManager, so they follow whoever is logged in.
 */
package com.priberix.partner.framework.util.biz

import android.content.Context
import android.text.TextUtils
import com.priberix.btcom.Log
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.util.Base64Utils
import com.priberix.galleon.env.PriberixEnvStore
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.Main
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.model.Stores
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.page.debug.DebugUtil
import com.priberix.partner.framework.page.web.WebCookieUtil
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.sdk.holmes.biz.APMBizConfig
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

object BizUtils {

    /**
     * Storage key of the whole user JSON; getUserId and getVenderId read paths below this same
     * prefix.
     */
    private const val userInfoKey = "user"
    const val TAG = "BizUtils"
    /**
     * Reads whatever is stored under the key as a UserInfo; null when nothing is stored.
     */
    fun getUserInfo(key: String = userInfoKey): UserInfo? {
        return get(key, UserInfo::class.java)
    }

    /**
     * 获取APP显示语言
     */
    @JvmStatic
    fun getAppLocal(): String {
        // Fixed value; realGetHeader sends it as the priberix-locale header.
        return "zh_CN"
    }


    fun removeUserInfo() {
        remove(userInfoKey)
    }

    fun getUserId(): String {
        // Returns an empty string, not null, when no user has been stored, so the value can go
        // straight into a header.
        return GAStorage.getInstance().get("$userInfoKey.userInfo.userId") ?: ""
    }


    fun getVenderId(): String {
        return GAStorage.getInstance().get("$userInfoKey.userInfo.venderId") ?: ""
    }

    fun setUserInfo(userInfo: String) {
        android.util.Log.d("setUserInfo", "userInfo updated")
        set(userInfoKey, userInfo)
    }

    fun getStoreId(): String {
        // Reads below profileKey.storeInfo, the key that setStoreInfo writes; empty string until a
        // store has been saved.
        return GAStorage.getInstance().get("$profileKey.storeInfo.id") ?: ""
    }

    @JvmStatic
    fun releaseGrayHeaderKeyConfig(hashMap: HashMap<String, String>) {

        // Both parts come from debug settings, and the map changes only when both are non-empty,
        // so a half-filled setting adds nothing.
        val key = DebugUtil.getReleaseGrayHeaderKey(SuperApplication.getContext())
        val value = DebugUtil.getReleaseGrayHeaderValue(SuperApplication.getContext())
        DMLog.d(TAG, "releaseGrayConfig: $key=$value")
        if (key.isNullOrEmpty() || value.isNullOrEmpty()) return
        // Writes into the caller's map, replacing any entry already under the same key.
        hashMap[key] = value
    }

    @JvmStatic
    fun setApmLogParams(context: Context): HashMap<String, String> {
        return buildApmLogParams(context)
    }

    /**
     * Builds a fresh map on each call.
     */
    fun buildApmLogParams(context: Context): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap["appId"] = APMBizConfig.appId
        hashMap["appVersion"] = AndroidUtil.getAppVersionName()
        hashMap["appName"] = APMBizConfig.appName
        hashMap["deviceId"] = AndroidUtil.getUUID(context)
        hashMap["appUnitType"] = AndroidUtil.getDeviceInfoSimple()
        // Throws NullPointerException if APMBizConfig.mUserId has not been set, so the APM user id
        // must be set before this runs.
        hashMap["userId"] = APMBizConfig.mUserId!!
        hashMap["platform"] = "android"
        hashMap["sdkType"] = "app_android"
        // 手机号和用户名以 Base64 形式上报
        if (!TextUtils.isEmpty(APMBizConfig.mUserPhone)) {
            // Phone and name are sent Base64-encoded and only when non-empty; otherwise those keys
            // are absent from the map.
            hashMap["userPhone"] = Base64Utils.encodeToString(APMBizConfig.mUserPhone)
        }
        if (!TextUtils.isEmpty(APMBizConfig.mUserName)) {
            hashMap["userName"] = Base64Utils.encodeToString(APMBizConfig.mUserName)
        }
        return hashMap
    }

    fun realGetHeader(userInfo: UserInfo?): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        // Any exception is reported and swallowed, so the returned map holds whatever keys were
        // set before the failure.
        try {
            hashMap["versionName"] = AndroidUtil.getAppVersionName()
            hashMap["versionCode"] = AndroidUtil.getAppVersionCode().toString()
            hashMap["sysVersion"] = AndroidUtil.getVersion()
            hashMap["platform"] = "ANDROID"
            hashMap["device"] = AndroidUtil.getModel()
            hashMap["timestamp"] = System.currentTimeMillis().toString()
            hashMap["clientId"] = "3"
            hashMap["gitCode"] = AndroidUtil.getAppVersionName()

            // Without a user, the token header is left out rather than sent empty.
            userInfo?.let {
                hashMap["token"] = it.token
            }
            hashMap["priberix-locale"] = getAppLocal()
            hashMap["uuid"] = AndroidUtil.getUUID(SuperApplication.getInstance())
            Log.d("__________UUID: " + hashMap["uuid"])
            hashMap["storeId"] = getStoreId()
            hashMap["venderId"] = getVenderId()
            hashMap["userId"] = getUserId()
            // The environment-label header goes out only in non-release builds and only when a
            // label is set.
            if (!Config.isRelease()) {
                val envLabel = PriberixEnvStore.getEnvLabel(SuperApplication.getInstance())
                if (!envLabel.isNullOrEmpty()) {
                    hashMap[PriberixEnvStore.httpHeaderKey] = envLabel
                }
            }
            // Runs last, so a gray key equal to one of the header names above replaces that
            // header.
            releaseGrayHeaderKeyConfig(hashMap)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        return hashMap
    }


    private fun <T> get(key: String = "", clazz: Class<T>): T? {
        return GAStorage.getInstance().get(key, clazz)
    }

    fun getHeader(): HashMap<String, String> {
        // Parses the raw "user" JSON with a new Gson. When nothing is stored, Gson returns null
        // and the headers are built without a token.
        return realGetHeader(
            Gson().fromJson(
                GAStorage.getInstance().get("user"),
                UserInfo::class.java
            )
        )
    }

    enum class UpdateLightType {
        //登陆更新
        LOGIN_UPDATE,

        //切换店铺更新
        SWITCH_UPDATE
    }

    fun updateCookies(type: UpdateLightType, user: UserInfo?, storeInfo: Stores?) {

        // LOGIN_UPDATE sets only the ticket token cookie. SWITCH_UPDATE sets only storeId and
        // venderId and leaves the token as it was.
        when (type) {
            UpdateLightType.LOGIN_UPDATE -> {
                //登陆更新
                DMLog.w("login update Cookie")
                WebCookieUtil.setCookieTicketTokenCookie(user?.token)
            }
            UpdateLightType.SWITCH_UPDATE -> {
                //切换店铺更新
                DMLog.d("switch store update Cookie")
                // With a null store or user, toString on the null gives the text "null", and that
                // text becomes the cookie value.
                WebCookieUtil.setCookie("storeId", storeInfo?.id.toString())
                WebCookieUtil.setCookie("venderId", user?.userInfo?.venderId.toString())
            }
        }
    }

    fun updateLightHouseCharts(type: UpdateLightType, user: UserInfo?, storeInfo: Stores?) {

        when (type) {
            UpdateLightType.LOGIN_UPDATE -> {
                //登陆更新
                DMLog.w("login update lighthouse")
                // On login the vender id is taken from the user record; on a store switch it is
                // taken from the new store.
                GAStorage.getInstance().set("lighthouse.phoneNumber", user?.userInfo?.phoneNo)
                GAStorage.getInstance().set("lighthouse.venderId", user?.userInfo?.venderId.toString())
            }
            UpdateLightType.SWITCH_UPDATE -> {
                //切换店铺更新
                DMLog.d("switch store update lighthouse")
                // A store switch leaves the stored phone number as login set it, writes the new
                // vender id, then triggers the MainActivity update and the bury-header refresh.
                GAStorage.getInstance().set("lighthouse.venderId", storeInfo?.venderId.toString())
                MainActivity.executUpdate(0)
                SuperApplication.setBuryHeader()
            }
        }
    }


    fun setWebViewCookie(user: UserInfo?) {
        WebCookieUtil.setCookieTicketTokenCookie(user?.token)
    }

    fun setWebCookieVenderId(user: UserInfo?) {
        WebCookieUtil.setCookie("venderId", user?.userInfo?.venderId.toString())
    }

    fun setWebCookieStoreId(storeInfo: Stores?) {
        WebCookieUtil.setCookie("storeId", storeInfo?.id.toString())
    }


    fun removeLightHousePoneNumber() {
        remove("lighthouse.phoneNumber")
    }

    fun removeLightHouseVenderId() {
        remove("lighthouse.venderId")
    }


    fun remove(key: String = "") {
        GAStorage.getInstance().remove(key)
    }

    fun set(key: String = "", json: String) {
        GAStorage.getInstance().set(key, json)
    }


    private const val profileKey = "com.priberix.sss"
    /**
     * Agreement status is kept per account under its own key, separate from the protocol_ keys
     * used by the suspend functions below.
     */
    fun setProtocolAgree(account: String, status: String) {
        val key = "com.user.loginAgree.$account"
        set(key, status)
    }

    /**
     * Reads on the IO dispatcher, and a missing value counts as false. With the default empty
     * phone the key is just "protocol_".
     */
    suspend fun isProtocolSelected(phone: String = ""): Boolean = withContext(Dispatchers.IO) {
        GAStorage.getInstance().get("protocol_${phone}", Boolean::class.java) ?: false
    }

    suspend fun protocolSelected(checked: Boolean, phone: String = "") {
        // Stored as the text "true" or "false" under the same key that isProtocolSelected reads.
        withContext(Dispatchers.IO) {
            set("protocol_${phone}", checked.toString())
        }
    }


    fun setAppTips(key: String) {
        // Stores the fixed marker "messageTips" under the caller's key, so getAppTips returns
        // non-null once the tip has been recorded.
        val pro = "$key"
        set(pro, "messageTips")
    }

    fun getAppTips(key: String): String? {
        val pro = "$key"
        return GAStorage.getInstance().get(pro)
    }

    /**
     * 保存 其它列表 的key
     */
    fun setAppAllList(appAllModule: ArrayList<HomeModule>?) {
        // A null or empty list leaves the saved list untouched, unlike setQuickAppList, which
        // clears its entry in that case.
        if (appAllModule != null && appAllModule.size > 0) {
            val listStr = Gson().toJson(appAllModule)
            val pro = "$profileKey.moudleList"
            set(pro, listStr)
        }
    }

    fun removeAllAppList() {
        remove("$profileKey.moudleList")
    }

    fun getAppAllList(): ArrayList<HomeModule>? {
        // Returns null when nothing is saved or the JSON can't be parsed; parse errors are
        // reported, not thrown.
        return if (TextUtils.isEmpty(
                GAStorage.getInstance().get("$profileKey.moudleList")
            )
        ) null else try {
            Gson().fromJson(
                GAStorage.getInstance().get("$profileKey.moudleList"),
                object : TypeToken<ArrayList<HomeModule?>?>() {}.type
            )
        } catch (exception: Exception) {
            CollectionTryCatchInfo.collectCatchException(exception)
            exception.printStackTrace()
            null
        }
    }


    fun setQuickAppList(quickAppModule: ArrayList<HomeModule>?) {
        // Keyed by the current user id. With no logged-in user the template yields
        // ".quickapp.null", a single entry shared by every such call.
        val userID = BizInfoManager.instance.userInfo?.userInfo?.userId
        val pro = "$profileKey.quickapp.$userID"
        if (quickAppModule != null && quickAppModule.size > 0) {
            val gs =
                GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
                    override fun shouldSkipField(f: FieldAttributes): Boolean {
                        // id and moduleId are left out of the saved JSON, so modules read back by
                        // getQuickAppList carry their default values for those fields; a click
                        // action (a function) can't be read back, so it is left out too.
                        return f.name == "id" || f.name == "moduleId" || f.name == "clickAction"
                    }

                    override fun shouldSkipClass(clazz: Class<*>): Boolean {
                        return false
                    }
                }).create()
            ///过滤掉一些属性 id,moduleId  跟新的快捷
            val listStr = gs.toJson(quickAppModule)
            set(pro, listStr)
        } else {
            // Saving an empty or null list deletes this user's entry, so getQuickAppList then
            // returns an empty list.
            remove(pro)
        }

    }

    fun getQuickAppList(): ArrayList<HomeModule> {
        // Never returns null: missing or unparsable data gives a new empty list.
        val userID = BizInfoManager.instance.userInfo?.userInfo?.userId
        val pro = "$profileKey.quickapp.$userID"
        val listStr = GAStorage.getInstance().get(pro)
        if (!TextUtils.isEmpty(listStr)) {
            return try {
                Gson().fromJson(
                    listStr,
                    object : TypeToken<ArrayList<HomeModule?>?>() {}.type
                )
            } catch (exception: Exception) {
                CollectionTryCatchInfo.collectCatchException(exception)
                exception.printStackTrace()
                DMLog.e("QuickAppList fromJson Exception")
                ArrayList()
            }
        }
        return ArrayList()
    }

    fun getEditorStatus(): Boolean? {
        val userID = BizInfoManager.instance.userInfo?.userInfo?.userId
        val pro = "$profileKey.editorapp.$userID"
        // True only when a stored true is found under this key; a missing value counts as false.
        // The result is never null.
        return get(pro, Boolean::class.java) == true
    }

    /**
     * Stored as text under the same per-user key that getEditorStatus reads.
     */
    fun setEditorStatus(edit: Boolean) {
        val userID = BizInfoManager.instance.userInfo?.userInfo?.userId
        val pro = "$profileKey.editorapp.$userID"
        set(pro, edit.toString())
    }

    fun setStoreInfo(json: String) {
        set("$profileKey.storeInfo", json)
    }

    fun getStoreInfo(): Stores? {
        return get("$profileKey.storeInfo", Stores::class.java)
    }

    fun getUserTargetStoreInfo(userId: Long): Stores? {
        // Looks up a store saved per user id; for example, userId 42 reads
        // "com.priberix.sss.storeInfoList.userInfo42". Returns null when absent.
        return get("$profileKey.storeInfoList.userInfo$userId", Stores::class.java)
    }

    fun removeStoreInfo() {
        // Removes only the current store record; the store list has its own key, which
        // removeStoreList clears.
        GAStorage.getInstance().remove("$profileKey.storeInfo")
    }

    fun removeStoreList() {
        remove("$profileKey.storeList")
    }

    fun removeWebCookie(ctx: Context) {
        WebCookieUtil.removeCookie(ctx)
    }

    fun removeLoginVenderId() {
        GAStorage.getInstance().remove("loginVenderId")
    }

    fun setLoginVenderId(venderId: String) {
        GAStorage.getInstance().set("loginVenderId", venderId)
    }

    fun setLightHousePhoneNumber(user: UserInfo?) {
        GAStorage.getInstance().set("lighthouse.phoneNumber", user?.userInfo?.phoneNo)
    }

    fun setLightHouseVenderId(user: UserInfo?) {
        GAStorage.getInstance().set("lighthouse.venderId", user?.userInfo?.venderId.toString())
    }


    /**
     * Moves the given account to the front after first dropping any saved entry with the same
     * phone number. For example, saved [A, B, C] with B saved again gives [B, A, C].
     */
    fun setAccountList(userInfo: UserInfo?) {
        if (userInfo == null) return
        val list = getAccountList()
        for (bean in list) {
            if (bean.userInfo.phoneNo == userInfo.userInfo.phoneNo) {
                // Breaking right after the removal stops the loop from going on over a list
                // changed under its iterator, and it means only the first match is dropped.
                list.remove(bean)
                break
            }
        }
        // Both branches leave the new account first; on an empty list, add and add(0, ...) give
        // the same result.
        if (list.size == 0) {
            list.add(userInfo)
        } else {
            list.add(0, userInfo)
        }
        val listJson = GsonUtil.gson().toJson(list)
        set("$profileKey.accountList", listJson)
    }

    /**
     * Matches by phone number alone, so an entry with other data but the same number is deleted
     * too. With no match, the list is written back unchanged.
     */
    fun deleteAccount(userInfo: UserInfo?) {
        if (userInfo == null) return
        val list = getAccountList()
        for (bean in list) {
            if (bean.userInfo.phoneNo == userInfo.userInfo.phoneNo) {
                list.remove(bean)
                break
            }
        }
        val listJson = GsonUtil.gson().toJson(list)
        set("$profileKey.accountList", listJson)
    }

    fun getAccountList(): ArrayList<UserInfo> {
        val listJson = GAStorage.getInstance().get("$profileKey.accountList")
        return if (!listJson.isNullOrEmpty()) {
            val type = object : TypeToken<List<UserInfo?>?>() {}.type
            // The cast relies on Gson building an ArrayList for a List target. The list is freshly
            // parsed, so changes to it last only once they are written back through set.
            val list = GsonUtil.gson().fromJson<List<UserInfo>>(listJson, type)
            list as ArrayList<UserInfo>
        } else {
            ArrayList()
        }
    }
}
