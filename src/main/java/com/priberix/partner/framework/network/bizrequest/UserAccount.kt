/*
 * Holds one-off network calls and local state updates for the account module. Request helpers fill
 * an OSNetWork.Config or a postSync block with method, base URL and a path or biz code, then
 * either post with a callback or suspend for the parsed result. Login, store switching and logout
 * are local steps that update or clear the shared BizInfoManager singleton and, on login, register
 * the user id with GANavigator.
 */
package com.priberix.partner.framework.network.bizrequest

import android.content.Context
import com.priberix.btcom.Log
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.R
import com.priberix.partner.framework.model.AladdinConfig
import com.priberix.partner.framework.model.BaseData
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.model.UserVersionData
import com.priberix.partner.framework.model.UserWorkSceneData
import com.priberix.partner.framework.network.NetException
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.network.OSNetWork
import com.priberix.partner.framework.network.versionconfirm.OSVersion
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.TypeLiteral
import com.priberix.partner.framework.util.getMD5
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.showLoading

/**
 * 账号模块业务信息的单独网络请求
 */
object UserAccount {

    /**
     * 获取丁当个性化配置信息
     */
    fun getAladdinConfig(callP1: (AladdinConfig?) -> Unit) {
        try {
            // The fields must be set before initRequestConfig, and buildGACallback follows it. run
            // then reads the prepared requestUrl, requestHeader, requestParams and gaCallback.
            OSNetWork.Config<AladdinConfig>().apply {
                bizType = OSNetWork.RequestType.POST
                bizUrl = NetMethod.nessauUrl
                bizPrefix = "/market/sys/setting"
                onSuccess = { callP1(it) }
                initRequestConfig()
                // The anonymous TypeLiteral subclass keeps the generic target type at runtime so
                // the response can be parsed into it.
                buildGACallback(object : TypeLiteral<AladdinConfig>() {}.type)
            }.run {
                // If gaClient is null, nothing is sent and callP1 is never called.
                gaClient?.post(requestUrl, requestHeader, requestParams, gaCallback)
            }
        } catch (e: Exception) {
            // Errors thrown while building or posting the request are recorded and swallowed. The
            // caller then gets no callback at all.
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
    }


    /**
     * 获取用户收银机使用权限
     */
    suspend fun getUserCashRegisterRight(): Int {
        try {
            // postSync suspends until the response is parsed into UserWorkSceneData. A failed
            // request surfaces as an exception.
            val userWorkSceneData = OSNetWork.postSync<UserWorkSceneData> {
                bizType = OSNetWork.RequestType.POST
                bizUrl = NetMethod.Open.url
                bizCode = "priberix-perf-performance-api-UserService-getUserWorkScene"
            }
            Log.d("uws: $userWorkSceneData")
            return userWorkSceneData.cashierWork
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        // Any exception leads here, so a failure reads the same as a cashierWork value of 0.
        return 0
    }

    /**
     * 获取用户所属版本信息
     */
    fun getUserVersionInfo(account: String, pwd: String, identifyType: Int, callP1: (List<UserVersionData>?) -> Unit) {
        showLoading(false)
        val userRouteReq = HashMap<String, Any>()
        // For example, identifyType 1 with account "a" sends loginNo "a" and the MD5 of pwd. Any
        // other type sends only mobile, and pwd is ignored.
        if (identifyType == 1) {
            userRouteReq["loginNo"] = account
            userRouteReq["pwd"] = getMD5(pwd)
        } else {
            userRouteReq["mobile"] = account
        }
        OSNetWork.Config<List<UserVersionData>>().apply {
            bizType = OSNetWork.RequestType.POST
            bizUrl = NetMethod.defOpenUrl
            // The route fields are nested under the single key userRouteReq rather than sent flat.
            bizMapParams = hashMapOf(Pair("userRouteReq", userRouteReq))
            bizCode = "priberix-sso-UserRouteInfoService-queryUserRouteInfo"
            onSuccess = { callP1(it) }
            onFailed = { _, _ -> }
            initRequestConfig()
            buildGACallback(object : TypeLiteral<List<UserVersionData>>() {}.type)
        }.run {
            gaClient?.post(requestUrl, requestHeader, requestParams, gaCallback)
        }
    }

    /**
     * gson 转换用户业务信息
     */
    fun gsonGetUserInfo(data: Any): UserInfo? {
        // Serializing to JSON and parsing back turns any Gson-serializable value, such as a map
        // from an untyped response, into a UserInfo.
        return GsonUtil.gson().fromJson(GsonUtil.gson().toJson(data), UserInfo::class.java)
    }

    /**
     * 登录完成业务数据更新
     */
    fun loginSuccessLogic(userInfo: UserInfo, account: String) {
        // 业务信息更新
        BizInfoManager.getInstance().userInfo = userInfo
        // 大灯数据更新
        BizInfoManager.getInstance().updateLightHouseCharts(BizUtils.UpdateLightType.LOGIN_UPDATE)
        // cookie的更新
        BizInfoManager.getInstance().updateCookies(BizUtils.UpdateLightType.LOGIN_UPDATE)
        // 记录访问数据
        GANavigator.registHistoryIdentifier("${BizInfoManager.getInstance().userInfo?.userInfo?.userId}")
    }

    /**
     * 门店切换的更新业务
     */
    fun switchStoreUpdate() {
        // A successful switch refreshes the charts through the failure path and then also
        // refreshes cookies. A failed switch refreshes the charts only.
        switchStoreFailUpdate()
        // cookie的更新
        BizInfoManager.getInstance().updateCookies(BizUtils.UpdateLightType.SWITCH_UPDATE)
    }

    fun switchStoreFailUpdate() {
        // 大灯的更新
        BizInfoManager.getInstance().updateLightHouseCharts(BizUtils.UpdateLightType.SWITCH_UPDATE)
    }

    /**
     * userCode验证其有效性
     */
    suspend fun verifyUserPassState(ctx: Context): Boolean {
        try {
            val baseData = OSNetWork.postSync<BaseData> {
                bizType = OSNetWork.RequestType.POST
                bizUrl = NetMethod.nessauUrl
                bizPrefix = "/osApp/v1/getAccountStatus"
            }
            DMLog.d("verifyUserCode: ${baseData.code}")
            // Only NS200101, 3015 and 3021 return true. 0000 only logs, and both it and every
            // other code fall through to false.
            when(baseData.code) {
                "0000" -> DMLog.d("verifyUserPassState: success")
                "NS200101" -> {
                    // The dialog is posted to the UI thread because this suspend call may resume
                    // off it. True is returned right away, without waiting for either button.
                    ThreadUtils.postOnUIThread {
                        OSDialog.OSDBuilder().apply {
                            setTitle(baseData.message)
                            setShowLeft(true)
                            setRightTitle(ctx.getString(R.string.edit_now))
                            setLeftTitle(ctx.getString(R.string.ignore))
                            setRightCall { }
                            setLeftCall { }
                        }.dialogBuild().show(ctx)
                    }
                    return true
                }
                "3015" -> return true
                "3021" -> return true
                else -> {
                    // An empty message shows no toast.
                    if (baseData.message.isNotEmpty()) {
                        ThreadUtils.postOnUIThread {
                            toast(baseData.message)
                        }
                    }
                }
            }
        } catch (e: NetException) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            DMLog.e("verifyUserInfoException")
            ThreadUtils.postOnUIThread {
                e.message?.let { toast(it) }
            }
        }
        return false
    }

    /**
     * 数据清空
     */
    fun deleteOldData() {
        // The user and store references are cleared on the shared manager before its related data
        // and the global version info.
        BizInfoManager.getInstance().userInfo = null
        BizInfoManager.getInstance().storeInfo = null
        BizInfoManager.getInstance().clearUserAboutInfo()
        // 全局数据的清空
        OSVersion.clearGlobalInfo()
    }


}
