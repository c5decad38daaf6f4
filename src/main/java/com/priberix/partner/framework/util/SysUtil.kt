/*
 * Holds top-level helpers for dialogs, location service and permission checks, system settings
 * screens, the soft keyboard and toasts. Dialog helpers show through Main.getInstance()'s context
 * and do nothing when it is null. Settings screens start from the application context, so each
 * intent carries FLAG_ACTIVITY_NEW_TASK. Every toast helper posts to the UI thread and uses
 * MainActivity.mainActivity, so a message is dropped when no main activity is set. Stored flags
 * are read as strings from GAStorage.
 */
package com.priberix.partner.framework.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.PermissionChecker
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.Main
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.push.OSNotify
import com.priberix.partner.framework.util.extensionkit.isNetworkAvailable
import com.priberix.partner.framework.util.extensionkit.toastBottom
import com.priberix.partner.framework.util.extensionkit.toastCenter
import com.priberix.partner.framework.util.extensionkit.toastTop
import com.priberix.partner.framework.view.DMToast
import com.priberix.partner.framework.view.dialog.OSDialog

/**
 * 弹出alert框
 */
@Suppress("unused")
fun alert(notice: String) {
    // Only the title is set, so the builder's defaults decide the buttons; lrShow also sets
    // showLeft and the two callbacks.
    Main.getInstance()?.let {
        OSDialog.OSDBuilder().apply {
            title = notice
        }.dialogBuild().show(it.context)
    }
}


/**
 * 服务可用状态
 */
fun getLocServiceEnable(): HashMap<String, Any> {
    // Each value is true only when that provider exists on the device and is enabled, as computed
    // by the two checks below.
    return hashMapOf(
            "gps" to isLocGPSServiceEnable(),
            "network" to isLocNetworkServiceEnable()
    )
}

/**
 * 跳去看应用信息
 */
fun goAppSystemInfo() {
    try {
        val packageName = SuperApplication.getInstance().applicationInfo.packageName
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // Needed because the start comes from the application context rather than from an
            // activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The package: scheme selects this app's own details page.
            data = Uri.parse("package:$packageName")
        }
        SuperApplication.getInstance().startActivity(intent)
    } catch (e: Exception) {
        // If the details screen cannot be started, the exception is recorded and the general
        // settings screen opens instead; this second start is not wrapped in a try.
        CollectionTryCatchInfo.collectCatchException(e)
        val intent = Intent(Settings.ACTION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        SuperApplication.getInstance().startActivity(intent)
    }
}

/**
 * 设置GPS（位置信息）
 */
fun goSystemLocation() {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    SuperApplication.getInstance().startActivity(intent)
}

/**
 * 取消通知消息
 */
@Suppress("unused")
fun hidNotify() {
    OSNotify.hideBizNotify()
}

/**
 * 隐藏键盘
 */
@Suppress("unused")
fun hideKeyBoard(ctx: Context, view: View) {
    ctx.run {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flag value 0 hides the keyboard without conditions; the token comes from the given
        // view's window.
        imm.hideSoftInputFromWindow(view.windowToken, 0);
    }
}

fun isAgree(): Boolean {
    // Consent counts only when the stored value equals agree exactly; any other or missing value
    // gives false.
    return "agree" == (GAStorage.getInstance().get("app.privacy.agree.status"))
}

fun isLocGPSServiceEnable(): Boolean {
    val locationManager = SuperApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val providers = locationManager.allProviders
    // Checking allProviders first means isProviderEnabled is asked only about a provider the
    // device has.
    return providers.contains(LocationManager.GPS_PROVIDER)
            && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

fun isLocNetworkServiceEnable(): Boolean {
    val locationManager = SuperApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val providers = locationManager.allProviders
    return providers.contains(LocationManager.NETWORK_PROVIDER)
            && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

/**
 * 定位权限是否开启
 */
@Suppress("unused")
fun isLocPermissionsEnable(): Boolean {
    // 是否获取了定位权限
    return PermissionChecker.checkPermission(SuperApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION,
            android.os.Process.myPid(), android.os.Process.myUid(),
            SuperApplication.getInstance().applicationInfo.packageName) == PermissionChecker.PERMISSION_GRANTED
}

/**
 * 是否有可用的定位服务
 */
fun isLocServiceEnable(): Boolean {
    return isLocGPSServiceEnable() || isLocNetworkServiceEnable()
}

fun isLocationOpen(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // From API 28 the single system location switch answers; older versions use the same
    // GPS-or-network test as isLocServiceEnable, but through the given context.
    if (Build.VERSION.SDK_INT >= 28) {
        return locationManager.isLocationEnabled
    }

    val providers = locationManager.allProviders
    val gpsProvider = if (providers.contains(LocationManager.GPS_PROVIDER))
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) else false
    val networkProvider = if (providers.contains(LocationManager.NETWORK_PROVIDER))
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) else false

    return (gpsProvider || networkProvider)
}

/**
 * 是否有网络
 */
@Suppress("unused")
fun isNetworkAvailable(): Boolean {
    return SuperApplication.getInstance().isNetworkAvailable()
}

/**
 * 24小时内是否拒绝过系统权限弹窗
 */
@Suppress("unused")
fun less24hours(): Boolean {
    // Example: a stored time 1000 ms before now gives a gap of 1000, inside 1..86400000 (24 hours
    // in milliseconds), so true; a non-numeric value, or a gap of zero or less, gives false.
    return GAStorage.getInstance().get("com.priberix.sss.reject_permission_time").toLongOrNull()
            ?.let {
                (System.currentTimeMillis() - it)
            }?.let {
                it in 1..86400_000
            } ?: false
}

/**
 * 左右按钮
 */
@Suppress("unused")
fun lrShow(title: String, leftCall: (() -> Unit)? = null, rightCall: (() -> Unit)? = null) {
    Main.getInstance()?.let {
        OSDialog.OSDBuilder().apply {
            this.title = title
            this.leftCall = leftCall
            this.rightCall = rightCall
            this.showLeft = true
        }.dialogBuild().show(it.context)
    }
}

/**
 * 去原生打开系统服务
 */
@Suppress("unused")
fun openSystemService(type: Int, resMap: HashMap<String, Any>): Any? {
    // Type 1 opens the location settings, 2 the app details page, and any other value opens
    // nothing; the result is always null.
    when (type) {
        1 -> {
            // 如果为 1 ，跳进 GPS 服务
            goSystemLocation()
        }
        2 -> {
            // 如果为 2 ，跳进系统信息
            goAppSystemInfo()
        }
    }
    return null
}

/***
 * 弹通知条
 */
@Suppress("unused")
fun pushNotify(bizView: View) {
    OSNotify.pushBziNotify(bizView)
}

/**
 * 显示键盘
 */
@Suppress("unused")
fun showKeyBoard(ctx: Context, et: EditText) {
    ctx.run {
        // The cast is nullable, so a missing input method service skips the call; SHOW_IMPLICIT
        // asks to show the keyboard without marking it as an explicit user request.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
}

/**
 * 提示信息
 */
fun toast(message: String) {
    ThreadUtils.postOnUIThread {
        MainActivity.mainActivity?.let {
            // Centered with the default state, the same as toastCenter.
            it.toastCenter(message)
        }
    }
}

fun toastBottom(message: String) {
    ThreadUtils.postOnUIThread {
        MainActivity.mainActivity?.let {
            it.toastBottom(message)
        }
    }
}

@Suppress("unused")
fun toastCenter(message: String) {
    ThreadUtils.postOnUIThread {
        MainActivity.mainActivity?.let {
            it.toastCenter(message)
        }
    }
}

fun toastFailed(message: String) {
    ThreadUtils.postOnUIThread {
        MainActivity.mainActivity?.let {
            // Centered, with the failed state passed to the toast; toastSuccess differs only in
            // passing the success state.
            it.toastCenter(message, DMToast.TState.FAILED)
        }
    }
}

fun toastMain(message: String) {
    ThreadUtils.postOnUIThread {
        // toast posts to the UI thread itself, so this wraps a second post around the same
        // centered toast.
        toast(message)
    }
}

fun toastSuccess(message: String) {
    ThreadUtils.postOnUIThread {
        MainActivity.mainActivity?.let {
            it.toastCenter(message, DMToast.TState.SUCCESS)
        }
    }
}

fun toastTop(message: String) {
    ThreadUtils.postOnUIThread {
        MainActivity.mainActivity?.let {
            // Shown at the top with the default state.
            it.toastTop(message)
        }
    }
}
