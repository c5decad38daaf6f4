/*
 * Keeps the signed-in user, the selected store, the editor flag and the app-module lists in one
 * process-wide object. Each property loads from BizUtils on its first read and is written back
 * through BizUtils when assigned. Screens register callbacks under a key, and updateVenderStorage
 * sends the current userInfo and storeInfo to every callback on the main thread. Login and
 * store-switch flows call updateCookies and updateLightHouseCharts to copy those values into web
 * cookies and lighthouse storage; clearUserAboutInfo and clearBizCache clear them again. It also
 * wraps GAStorage reads for login-code data and the saved Bluetooth printer list, and fetches and
 * opens the college URL.
 */
package com.priberix.partner.framework.util.biz

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.garouter.navigator.GANavigator
import com.priberix.gastorage.GAStorage
import com.priberix.nps.NPSEngine
import com.priberix.partner.framework.Main
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.model.DMCollegeURLV1
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.model.PickDistributeState
import com.priberix.partner.framework.model.Stores
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.network.OSNetWork
import com.priberix.partner.framework.network.generateCommonTypes
import com.priberix.partner.framework.page.web.WebCookieUtil
import com.priberix.partner.framework.rn.bluetooth.RNBtCommonDevice
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.TypeLiteral
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the only instance comes from the companion's instance or
 * getInstance, and every caller shares the cached fields below.
 */
class BizInfoManager private constructor() {

    /**
     * 当前用户对象
     */
    var userInfo: UserInfo? = null
        get() {
            // A null field means the value is not loaded yet, so each read asks BizUtils again
            // until it returns a user.
            if (field == null) {
                field = BizUtils.getUserInfo()
            }
            return field
        }
        set(value) {
            field = value
            // sign-in, account switch and log out all come here: the survey goes to this user
            NPSEngine.setUserId(value?.userInfo?.userId ?: 0L)
            if (value == null) {
                BizUtils.removeUserInfo();
            } else {
                val json = GsonUtil.gson().toJson(field)
                BizUtils.setUserInfo(json)

                // This goes through the getter, which returns the value just set because the field
                // is non-null here.
                BizUtils.setAccountList(userInfo)
            }
        }

    /**
     * 编辑与完成，切换状态
     */
    var editor: Boolean? = null
        get() {
            // The load is lazy, as for userInfo. The setter stores only non-null values, so
            // assigning null clears the in-memory copy but leaves the stored status, and the next
            // read loads it again.
            if (field == null) {
                field = BizUtils.getEditorStatus()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                BizUtils.setEditorStatus(value)
            }
        }

    /**
     * 当前选中的门店
     */
    @JvmName("currentUserInfo") fun getUserInfo(): UserInfo? = userInfo

    /**
     * JvmName renames these explicit accessors so they do not clash with the property's generated
     * getUserInfo and setUserInfo on the JVM. Both paths run the same getter and setter.
     */
    @JvmName("changeUserInfo") fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    /**
     * Returns the LiveData object itself. The userInfo setter does not post to it, so its value
     * changes only when a caller sets it.
     */
    @JvmName("currentUserInfoLiveData") fun getUserInfoLiveData() = userInfoLiveData

    @JvmName("currentStoreInfo") fun getStoreInfo(): Stores? = storeInfo

    /**
     * The load is lazy, as for userInfo. A non-null store is serialized with a new Gson, not with
     * GsonUtil's instance.
     */
    var storeInfo: Stores? = null
        get() {
            if (field == null) {
                field = BizUtils.getStoreInfo()
            }
            return field
        }
        set(value) {
            field = value
            if (value == null) {
                BizUtils.removeStoreInfo()
            } else {
                // 更新门店信息
                val json = Gson().toJson(field)
                BizUtils.setStoreInfo(json)
            }
        }

    /**
     * 我的 - 应用模块
     */
    var appAllList: ArrayList<HomeModule>? = null
        get() {
            if (field == null) {
                field = BizUtils.getAppAllList()
            }
            return field
        }
        set(value) {
            field = value
            // Assigning null deletes the stored list as well as the in-memory copy.
            if (value == null) {
                BizUtils.removeAllAppList()
            } else {
                BizUtils.setAppAllList(field)
            }
        }

    /**
     * 首页常用应用
     */
    var frequentlyAppList: ArrayList<HomeModule>? = null
        get() {
            if (field == null) {
                field = BizUtils.getQuickAppList()
            }
            return field
        }
        set(value) {
            field = value
            // A null assignment only resets the in-memory copy; the stored quick-app list stays
            // and loads again on the next read.
            if (value != null) {
                BizUtils.setQuickAppList(value)
            }
        }

    /** The older home pages' name for the frequent apps. */
    var quickAppList: ArrayList<HomeModule>? by ::frequentlyAppList

    /**
     * Only a true result is cached: isAgree() reads the stored consent again until it becomes
     * true, and setAgree can set either value.
     */
    private var isAgree = false

    /**
     * Entries are keyed by key.hashCode(), an Int, not by the key itself. Two keys with equal hash
     * codes share one listener list, and removal also goes by hash code.
     */
    private val mVenderStorageMap: MutableMap<Any, MutableList<(UserInfo?, Stores?) -> Unit>> =
        mutableMapOf()

    /**
     * checkModuleAuthWithBundlePath reads this value; this class never sets it.
     */
    var frequentlyAppsLiveData = MutableLiveData<ArrayList<HomeModule>>()

    var allMenuLiveData = MutableLiveData<ArrayList<HomeModule>>()

    /**
     * findAppByResCode and searchAppByName walk every group in this list.
     */
    var groupAppLiveData = MutableLiveData<ArrayList<ArrayList<HomeModule>>>()

    var userInfoLiveData = MutableLiveData<UserInfo>()

    var scmPathLiveData = MutableLiveData<String>()

    /**
     * A successful college URL response writes this value, and forwardCollege reads it with !!. It
     * becomes false when the response has no status.
     */
    var whitelistStatus: Boolean? = false

    companion object {

        /**
         * 获取学院URL：路径为空时先请求并拼装，再按类型跳转
         */
        fun getCollegeUrl(
            collegeModule: HomeModule?,
            success2CollegeType: Int = 65536
        ) {
            // An empty or null path, or a null module, starts the POST; otherwise the stored path
            // is used as it is. With the default type 65536 neither branch navigates, so the call
            // only fills in modulePath; 65537 and 65538 also open the page.
            if (TextUtils.isEmpty(collegeModule?.modulePath)) {
                // 请求
                val nv1 = OSNetWork.Config<DMCollegeURLV1>()
                nv1.bizType = OSNetWork.RequestType.POST
                nv1.bizUrl = NetMethod.nessauUrl
                nv1.bizPrefix = "/osApp/v1/learnUrl"
                nv1.onSuccess = { urlv: DMCollegeURLV1? ->
                    // 学院录播URL拼装
                    collegeModule?.modulePath = urlv?.learnUrl

                    instance.whitelistStatus = urlv?.whitelistStatus ?: false

                    if (instance.whitelistStatus!!) {
                        collegeModule?.modulePath = urlv?.learnUrl
                    } else {
                        // 公共参数，添加token信息
                        val urlParams = generateCommonTypes()
                        // toString() on a null token gives the text "null", so the token field is
                        // always present.
                        urlParams["token"] = instance.userInfo?.token.toString()
                        collegeModule?.modulePath =
                            "${urlv?.learnUrl}&cookie=${Gson().toJson(urlParams)}"

                    }
                    if (success2CollegeType == 65537 || success2CollegeType == 65538) {
                        forwardCollege(success2CollegeType, collegeModule)
                    }
                }
                // Failures are ignored: modulePath stays empty and nothing opens, so the next call
                // sends the request again.
                nv1.onFailed = { _, _ -> }
                // initRequestConfig and buildGACallback run before the post, which reads
                // requestUrl, requestHeader, requestParams and gaCallback from this config.
                nv1.initRequestConfig()
                nv1.buildGACallback(object : TypeLiteral<DMCollegeURLV1>() {}.type)
                nv1.gaClient?.post(nv1.requestUrl, nv1.requestHeader, nv1.requestParams, nv1.gaCallback)
            } else {
                if (success2CollegeType == 65537 || success2CollegeType == 65538) {
                    forwardCollege(success2CollegeType, collegeModule)
                }
            }
        }

        /**
         * 请求学院URL成功后跳转
         * @param success2CollegeType 跳转类型，65538 时以缓存点击方式打开
         */
        private fun forwardCollege(
            success2CollegeType: Int,
            collegeModule: HomeModule?
        ) {
            // Only type 65538 sets the cache-click flag. Both whitelist branches open the same
            // container with the module id and the current modulePath.
            val isCacheClick = success2CollegeType == 65538

            if (instance.whitelistStatus!!) {
                val navigator = GANavigator.getInstance()
                // Main.getInstance() is cast to NavigatorListener, which throws ClassCastException
                // if it does not implement it.
                navigator?.openContainer(
                    collegeModule?.id.toString(),
                    collegeModule?.modulePath,
                    null,
                    isCacheClick,
                    null,
                    null,
                    Main.getInstance() as GANavigator.NavigatorListener
                )

            } else {
                // 公共参数，添加token信息
                val urlParams = generateCommonTypes()
                urlParams["token"] = instance.userInfo?.token.toString()

                val navigator = GANavigator.getInstance()
                navigator?.openContainer(
                    collegeModule?.id.toString(),
                    collegeModule?.modulePath,
                    null,
                    isCacheClick,
                    null,
                    null,
                    Main.getInstance() as GANavigator.NavigatorListener
                )
            }
        }

        /**
         * SYNCHRONIZED lazy creates the single instance once, even when several threads touch it
         * first at the same time.
         */
        val instance: BizInfoManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BizInfoManager()
        }

        @JvmName("instanceOf") fun getInstance(): BizInfoManager = instance
    }

    /**
     * 添加门店信息变化监听
     * @param key Any监听的VM
     * @param justAdd true 的时候添加监听 false 增加监听并通知变化
     * @param listener 监听回调
     */
    fun addVenderStorage(
        key: Any,
        justAdd: Boolean = true,
        listener: (UserInfo?, Stores?) -> Unit
    ) {
        // Listeners build up per key. Adding the same lambda twice registers it twice, so it runs
        // twice per update. When justAdd is false, only the new listener is called at once, on the
        // calling thread.
        val code = key.hashCode()
        var listeners = mVenderStorageMap[code]
        if (listeners == null) {
            listeners = mutableListOf()
            listeners.add(listener)
            mVenderStorageMap[code] = listeners
        } else {
            listeners.add(listener)
        }
        if (!justAdd) {
            notifyObserver(listener)
        }
    }

    /**
     * 通知单这个listener更新
     */
    private fun notifyObserver(listener: (UserInfo?, Stores?) -> Unit) {
        // Reading these properties may trigger their lazy load from BizUtils.
        listener.invoke(userInfo, storeInfo)
    }

    /**
     * 根据Code key 额外将防止的Vendor存放起来 监听
     * 这个监听只存放，不通知变化
     */
    fun addVenderStorageKey(key: Any) {
        // Creates an empty list only when the key's hash is absent; an existing list and its
        // listeners are left as they are.
        val code = key.hashCode()
        if (mVenderStorageMap[code] == null) {
            val listeners = mutableListOf<(UserInfo?, Stores?) -> Unit>()
            mVenderStorageMap[code] = listeners
        }
    }

    /**
     * Registers the listener and delivers the current user and store to it at once.
     */
    fun getVenderStorage(key: Any, listener: (UserInfo?, Stores?) -> Unit) {
        addVenderStorage(key, false, listener)
    }

    fun removeVenderStorageKey(key: Any) {
        val code = key.hashCode()
        // Empties the listeners but keeps the hash key in the map, so addVenderStorageKey will not
        // recreate its list.
        mVenderStorageMap[code]?.clear()
    }

    fun removeAllListener() {
        for (item in mVenderStorageMap.keys) {
            mVenderStorageMap[item]?.clear()
        }
        mVenderStorageMap.clear()
    }

    fun updateVenderStorage() {
        // keys is a live view of the map and is read when the coroutine runs, not when this method
        // is called. Each listener gets the userInfo and storeInfo current at that moment.
        val keys = mVenderStorageMap.keys
        // 在主线程通知所有门店信息监听
        GlobalScope.launch(Dispatchers.Main) {
            for (key in keys) {
                mVenderStorageMap[key]?.forEach { listener ->
                    notifyObserver(listener)
                }
            }
        }
    }

    /**
     * 是否已经登录
     */
    fun isLogin(): Boolean {
        // Uses the getter, so a user that BizUtils persisted counts as logged in even if this
        // session never set one.
        return userInfo != null
    }

    /**
     * 退出登录，清除用户相关的记录
     */
    fun clearUserAboutInfo() {
        // 2. 清除用户
        BizUtils.removeUserInfo();
        // 3. 清除所有门店的缓存
        BizUtils.removeStoreInfo();
        // 清除light house信息
        BizUtils.removeLightHousePoneNumber()
        BizUtils.removeLightHouseVenderId()
        // 4. 清除门店列表、应用列表和webcookie
        BizUtils.removeStoreList()
        BizUtils.removeAllAppList()
        // Only storage is cleared here; the cached fields keep their values until clearBizCache
        // resets them.
        BizUtils.removeWebCookie(SuperApplication.getContext())
    }

    fun hasNoHrsAccount(): Boolean {
        // Returns true when either id is null or empty, and also when there is no user at all.
        return userInfo?.userInfo?.hrsUserId.isNullOrEmpty() || userInfo?.userInfo?.companyId.isNullOrEmpty()
    }

    /**
     * 更新Cookie信息
     * 这里只用在门店/用户更新的时候调用
     */
    fun updateCookies(type: BizUtils.UpdateLightType) {
        // Login writes the user's cookies and cookieInfos; a store switch writes only the store
        // and vender ids; any other type does nothing.
        when (type) {
            BizUtils.UpdateLightType.LOGIN_UPDATE -> {
                DMLog.w("login update Cookie")
                BizUtils.setWebViewCookie(userInfo)
                WebCookieUtil.setPartnerCookies(userInfo?.cookieInfos)
            }
            BizUtils.UpdateLightType.SWITCH_UPDATE -> {
                DMLog.d("switch store update Cookie")
                BizUtils.setWebCookieStoreId(storeInfo)
                BizUtils.setWebCookieVenderId(userInfo)
            }
            else -> {
            }
        }
    }

    fun updateLightHouseCharts(type: BizUtils.UpdateLightType) {
        when (type) {
            BizUtils.UpdateLightType.LOGIN_UPDATE -> {
                DMLog.w("login update lighthouse")
                BizUtils.setLightHousePhoneNumber(userInfo)
                BizUtils.setLightHouseVenderId(userInfo)
            }
            // A switch stores the new vender id first, then calls executUpdate(0) and resets the
            // bury header.
            BizUtils.UpdateLightType.SWITCH_UPDATE -> {
                DMLog.d("switch store update lighthouse")
                BizUtils.setLightHouseVenderId(userInfo)
                MainActivity.executUpdate(0)
                SuperApplication.setBuryHeader()
            }
            else -> {
            }
        }
    }

    /**
     * 获取隐私协议状态
     */
    fun isAgree(): Boolean {
        if (!isAgree) {
            isAgree = com.priberix.partner.framework.util.isAgree()
        }
        return isAgree
    }

    /**
     * 设置隐私协议状态
     */
    fun setAgree(isAgree: Boolean) {
        this.isAgree = isAgree
    }

    fun getLoginAccount(): String {
        // A missing value and an empty stored value both come back as an empty string.
        return GAStorage.getInstance().get("user_login_code_key").takeUnless { it.isNullOrEmpty() }
            ?: ""
    }

    fun getLoginPrePhone(): String {
        return GAStorage.getInstance().get("message_login_pre_phone").takeUnless { it.isNullOrEmpty() }
            ?: ""
    }

    fun getResetPrePhone(): String {
        return GAStorage.getInstance().get("message_reset_pre_phone").takeUnless { it.isNullOrEmpty() }
            ?: ""
    }

    fun getPreLoginCodeTime(phone: String): Long {
        val key = "message_login_pre_time_${phone}"
        // Reads the millis text written by saveGetLoginCodeTime for the same phone. A missing
        // value gives 0, and non-numeric text makes toLong() throw NumberFormatException.
        return GAStorage.getInstance().get(key).takeUnless { it.isNullOrEmpty() }?.toLong() ?: 0
    }

    fun getPreRestCodeTime(phone: String): Long {
        val key = "message_reset_pre_time_${phone}"
        return GAStorage.getInstance().get(key).takeUnless { it.isNullOrEmpty() }?.toLong() ?: 0
    }

    fun clearBizModuleRela() {
        // 清除模块相关的cookie和埋点模块
        WebCookieUtil.setCookie("superModule", "")
        GAStorage.getInstance().set("com.priberix.sss.bury_module", "")
    }

    fun saveLoginAccount(account: String) {
        // Written through BizUtils.set; getLoginAccount reads the same key back from GAStorage.
        BizUtils.set("user_login_code_key", account)
    }

    fun saveGetLoginCodeTime(phone: String) {
        // One key per phone, holding epoch millis as text: phone 123 is stored under
        // message_login_pre_time_123.
        val time = "${System.currentTimeMillis()}"
        val key = "message_login_pre_time_${phone}"
        BizUtils.set(key, time)
    }

    fun saveGetResetCodeTime(phone: String) {
        val time = "${System.currentTimeMillis()}"
        val key = "message_reset_pre_time_${phone}"
        BizUtils.set(key, time)
    }

    fun checkModuleAuthWithBundlePath(path: String): Boolean {
        // This is a substring match, so a short path also matches longer module paths. The return
        // inside the inline forEach leaves the whole function at the first hit; all apps are
        // checked before the frequent-apps LiveData.
        appAllList?.forEach { module ->
            if (module.modulePath?.contains(path) == true) {
                return true
            }
        }
        frequentlyAppsLiveData.value?.forEach { module ->
            if (module.modulePath?.contains(path) == true) {
                return true
            }
        }
        return false
    }

    /**
     * 清理用户/门店相关的信息
     */
    fun clearBizCache() {
        // Every assignment runs a setter. The store, all-apps and user values are also removed
        // from storage, and the survey user id becomes 0. The editor and frequentlyAppList setters
        // skip null, so only their in-memory copies reset.
        DMLog.d("BizManager clear cache..")
        // 1. 清除门店相关
        storeInfo = null
        appAllList = null
        userInfo = null
        editor = null
        frequentlyAppList = null
    }


    fun clearPageBizTempCache() {
        // Blanks the module cookie and bury module, then drops the stored store list.
        clearBizModuleRela()
        GAStorage.getInstance().remove("com.priberix.sss.storeList")
    }

    fun resetCollege(): ArrayList<HomeModule>? {
        /**
         * 重置学院缓存路径，触发请求拼装url
         */
        val homes = BizUtils.getQuickAppList()
        // Works on the list that BizUtils.getQuickAppList returns, not on the frequentlyAppList
        // field. Only the first module with id -1003 is reset.
        val homes2 = homes?.filter { it.id == -1003 }
        if (homes2 != null && homes2.size > 0) {
            /**
             * 学院录播重置缓存
             */
            homes2[0].modulePath = ""
            // The blank path forces getCollegeUrl to request again. Invoking it with 65536 fetches
            // the URL without navigating, and later clicks pass their own type.
            homes2[0].clickAction = { type: Int -> getCollegeUrl(homes2[0], type) }
            homes2[0].clickAction?.invoke(65536)
        }
        return homes
    }

    fun findAppByResCode(resourceCode: String): HomeModule? {
        // The scan never stops early, so when codes repeat the last match wins. It returns null
        // when the group LiveData has no value.
        var homeModule: HomeModule? = null
        groupAppLiveData.value?.forEach { group ->
            group.forEach { item ->
                if (item.resourceCode == resourceCode) {
                    Log.d("findAppByResCode", "======")
                    homeModule = item
                }
                Log.d("findAppByResCode", "======${item.resourceCode}")
            }
        }

        return homeModule
    }

    /**
     * 根据用户角色获取拣货/配送/POP状态，不校验站点和门店
     */
    fun getPickDistributeState2(userInfo: UserInfo? = null): PickDistributeState {
        // accountDictId 3 sets pickRol, 2 sets distributeRole and 4 sets popRol. One matching role
        // is enough, whatever its station or store. With no user, every flag keeps
        // PickDistributeState's default.
        val pd = PickDistributeState()
        val currentUserInfo = userInfo ?: this.userInfo
        if (currentUserInfo != null) {
            DMLog.d("currentUserName:${currentUserInfo.userInfo.userName}")
            val roleList = currentUserInfo.userInfo.userStationRoleList
            roleList?.forEach { item ->
                if (item.accountDictId == 3) {
                    pd.pickRol = true
                }
                if (item.accountDictId == 2) {
                    pd.distributeRole = true
                }
                if (item.accountDictId == 4) {
                    pd.popRol = true
                }
            }
        }
        return pd
    }

    /**
     * Uses the same mapping, but pick and distribute count only with stationId > 0 and POP only
     * with storeId > 0. A role {accountDictId=3, stationId=0} sets pickRol in the 2 variant but
     * not here.
     */
    fun getPickDistributeState(userInfo: UserInfo? = null): PickDistributeState {
        val pd = PickDistributeState()
        val currentUserInfo = userInfo ?: this.userInfo
        if (currentUserInfo != null) {
            DMLog.d("currentUserName:${currentUserInfo.userInfo.userName}")
            val roleList = currentUserInfo.userInfo.userStationRoleList
            roleList?.forEach { item ->
                if (item.accountDictId == 3 && item.stationId > 0) {
                    pd.pickRol = true
                }
                if (item.accountDictId == 2 && item.stationId > 0) {
                    pd.distributeRole = true
                }
                if (item.accountDictId == 4 && item.storeId > 0) {
                    pd.popRol = true
                }
            }
        }
        return pd
    }

    /**
     * 查询已保存的蓝牙打印设备
     */
    fun queryGQBTDevice(): ArrayList<RNBtCommonDevice> {
        val json = GAStorage.getInstance().get("CommonBluetoothPrintHistory")
        DMLog.d("queryGQBTDevice $json")
        // Missing or empty storage gives a new empty list instead of parsing.
        if (TextUtils.isEmpty(json)) {
            return arrayListOf()
        } else {
            DMLog.d("queryGQBTDevice11 $json")
            return Gson().fromJson(json, object : TypeToken<ArrayList<RNBtCommonDevice>?>() {}.type)
        }
    }

    /**
     * 保存蓝牙打印设备
     */
    fun saveGQBTDevice(device: RNBtCommonDevice) {
        val json = GAStorage.getInstance().get("CommonBluetoothPrintHistory")
        val newList = ArrayList<RNBtCommonDevice>()
        if (!TextUtils.isEmpty(json)) {
            val list: ArrayList<RNBtCommonDevice> =
                Gson().fromJson(json, object : TypeToken<ArrayList<RNBtCommonDevice>>() {}.type)
            newList.addAll(list)
        }
        // contains uses RNBtCommonDevice equality, so a device equal to a saved one is not added
        // again. The whole list is then written back.
        if (!newList.contains(device)) {
            newList.add(device)
        }
        GAStorage.getInstance().set("CommonBluetoothPrintHistory", Gson().toJson(newList))
    }

    fun deleteGQBTDevice(uuid: String) {
        // remove uses RNBtCommonDevice equality, so an entry goes only if it equals this object
        // built from the uuid with "", 0 and 10. ArrayList.remove drops only the first equal
        // entry.
        val device = RNBtCommonDevice("", uuid, 0, 10)
        val json = GAStorage.getInstance().get("CommonBluetoothPrintHistory")
        val list: ArrayList<RNBtCommonDevice?> =
            Gson().fromJson(json, object : TypeToken<ArrayList<RNBtCommonDevice?>?>() {}.type)

        list.remove(device)

        GAStorage.getInstance().set("CommonBluetoothPrintHistory", Gson().toJson(list))
    }

    /**
     * 根据搜索返回appModule
     */
    fun searchAppByName(search: String): ArrayList<HomeModule> {
        // The map is keyed by id, so an app found both in the groups and in the frequent list
        // appears once, with the frequent-list object replacing the grouped one. mutableMapOf
        // keeps first-insertion order, and contains is case-sensitive, so an empty search matches
        // every app.
        val appList = mutableMapOf<Int, HomeModule>()
        val findList = arrayListOf<HomeModule>()
        groupAppLiveData.value?.forEach { group ->
            group.forEach { item ->
                if (item.moduleName.contains(search)) {
                    appList[item.id] = item
                }
            }
        }

        frequentlyAppList?.forEach { item ->
            if (item.moduleName.contains(search)) {
                appList[item.id] = item
            }
        }

        // NoSuchMethodError is only printed, while other exceptions are also reported to
        // CollectionTryCatchInfo. In both cases the list gathered so far is returned.
        try {
            for (value in appList) {
                findList.add(value.value)
            }
        } catch (error: NoSuchMethodError) {
            error.printStackTrace()
        } catch (error: Exception) {
            CollectionTryCatchInfo.collectCatchException(error)
            error.printStackTrace()
        }

        return findList
    }

}
