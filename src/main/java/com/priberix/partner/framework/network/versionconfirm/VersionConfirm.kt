/*
 * Points the authentication, app-update and tracking-report libraries at URLs taken from
 * NetMethod. logicAfter runs all three steps in order, and OSVersion.confirm calls it after a
 * single record has been saved.
 */
package com.priberix.partner.framework.network.versionconfirm

import android.content.Context

import com.priberix.gaappupdate.APPType
import com.priberix.gaappupdate.ApkVersionManager
import com.priberix.gaappupdate.HeaderParams
import com.priberix.gaappupdate.ParamsConfig
import com.priberix.gaappupdate.model.UpdatePlatform
import com.priberix.gaauthentication.GAAuth
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.Constants
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.trackingreport.BuryPointManager

object VersionConfirm {

    /**
     * Lets Java callers invoke VersionConfirm.updateAuthUrl() as a static method.
     */
    @JvmStatic
    fun updateAuthUrl() {
        GAAuth.setGlobalDomain(NetMethod.Auth.url)
    }

    /**
     * Registers the update check for APPType.GALIKE with base URL, path and headers, then makes it
     * the active app type. The trailing lambda builds the request body map.
     */
    fun initUpdateConfig(context: Context) {
        ApkVersionManager.init(
            context = context,
            appType = APPType.GALIKE,
            config = ParamsConfig(
                baseUrl = NetMethod.nessauUrl,
                updatePath = "/appInfo/isNeedUpdate",
                appPackageName = SuperApplication.getContext().applicationInfo.packageName,
                headerParams = HeaderParams(
                    appId = Constants.OS_APP_ID,
                    versionName = AndroidUtil.getAppVersionName(),
                    platform = "ANDROID",
                    authToken = { HashMap<String, Any>() }
                )
            ) {
                // The values are read from BizUtils each time this lambda runs, not when init is
                // called.
                HashMap<String, Any>().apply {
                    put("appId", Constants.OS_APP_ID)
                    put("platform", UpdatePlatform.ANDROID.ordinal)
                    put(
                        "userId",
                        BizUtils.getUserId()
                    )
                    // The versionCode key carries the version name, or an empty string when that
                    // name is null.
                    put(
                        "versionCode",
                        AndroidUtil.getAppVersionName() ?: ""
                    )
                    put("storeId", BizUtils.getStoreId())
                    put("venderId", BizUtils.getVenderId())
                }
            }
        )
        ApkVersionManager.switchAppType(APPType.GALIKE)
    }

    fun updateBuryUrl() {
        BuryPointManager.getInstance().configReportUrl(NetMethod.getBuryConfigUrl())
    }

    /**
     * Runs the update config, then the auth domain, then the tracking URL, each read from
     * NetMethod.
     */
    fun logicAfter(context: Context) {
        initUpdateConfig(context)
        updateAuthUrl()
        updateBuryUrl()
    }
}
