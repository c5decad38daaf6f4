/*
 * Wraps the ApkVersionManager update library for this app. initAppUpdate hands it the server base
 * URL from NetMethod, the update-check path, the package name and the request headers.
 * checkAPPVersion turns an integer into an UpdateType and asks for the current version, and
 * downloadApkAndInstall passes a download URL and the package name to the library. The object
 * keeps no state of its own, so any shared state lives in ApkVersionManager.
 */
package com.priberix.partner.framework.manager

import android.content.Context
import com.priberix.gaappupdate.APPType
import com.priberix.gaappupdate.ApkVersionManager
import com.priberix.gaappupdate.HeaderParams
import com.priberix.gaappupdate.ParamsConfig
import com.priberix.gaappupdate.model.UpdateType
import com.priberix.partner.framework.R
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.Constants

object VersionManager {

    fun checkAPPVersion(type: Int) {
        // Each branch matches type against an UpdateType ordinal; a value that matches none keeps
        // this Update_Install default.
        var updateType = UpdateType.Update_Install
        when (type) {
            UpdateType.Update_Install.ordinal -> updateType = UpdateType.Update_Install
            UpdateType.Update_Only.ordinal -> updateType = UpdateType.Update_Only
            UpdateType.Update_No_Tip.ordinal -> updateType = UpdateType.Update_No_Tip
        }

        // Only when OS_APP_ID is "1" are the library's resource ids replaced; for any other id
        // setResIDs is not called.
        if (Constants.OS_APP_ID == "1") {
            ApkVersionManager.setResIDs(
                R.string.empty_str,
                R.drawable.bg_transparent,
                R.drawable.galike_update_backgroud_4
            )
        }
        ApkVersionManager.getInstance().getAppVersionV2(updateType, null)
    }

    fun downloadApkAndInstall(url: String) {
        val packageName = SuperApplication.getContext().applicationInfo.packageName
        val iapkVersionManager = ApkVersionManager.getInstance()
        iapkVersionManager.downloadApk(url, packageName)
    }

    fun initAppUpdate(context: Context) {
        val baseUrl = NetMethod.getNessauUrl()
        val packageName = SuperApplication.getContext().applicationInfo.packageName
        val appType = APPType.SUPER
        ApkVersionManager.init(
            context, appType,
            ParamsConfig(
                baseUrl, "/appInfo/isNeedUpdate", packageName,
                HeaderParams(
                    APPType.SUPER.ordinal.toString(),
                    AndroidUtil.getAppVersionName(),
                    "ANDROID"
                ) { HashMap<String, Any>() },
                { HashMap<String, Any>() })
        )
    }
}
