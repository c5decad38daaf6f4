/*
 * Runs runtime permission requests and settings-screen trips for a FragmentActivity through a
 * PermissionFragment, which calls back into onPermissionResult or onAppSettingResult. Each
 * callback has a single pending listener that is cleared once it fires. A listener must therefore
 * be set before its request starts, and setting a new one replaces any earlier one still pending.
 */
package com.priberix.wms.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.priberix.gastorage.GAStorage

class PermissionHelper(internal val activity: FragmentActivity) {

    var permissions: Array<String>? = null

    private var appSettingListener: AppSettingListener? = null

    private var permissionListener: PermissionListener? = null

    /**
     * Reuses the fragment tagged PermissionFragment if it exists. Otherwise
     * commitNowAllowingStateLoss adds a new one synchronously, so it can start a request straight
     * away, even after the activity has saved its state.
     */
    private fun ensureFragment(): Fragment {
        var permissionFragment =
            activity.supportFragmentManager.findFragmentByTag("PermissionFragment") as PermissionFragment?
        if (permissionFragment == null) {
            permissionFragment = PermissionFragment()
            activity.supportFragmentManager.beginTransaction()
                .add(permissionFragment, "PermissionFragment")
                .commitNowAllowingStateLoss()
        }
        // Rebinds the fragment on each call, so the most recent helper for this activity receives
        // the results.
        permissionFragment.permissionHelper = this
        return permissionFragment
    }

    fun requestPermissions(permissions: Array<String>) {
        this.permissions = permissions
        ensureFragment().requestPermissions(permissions, 4113)
    }

    fun openAppSetting() {
        val fragment = ensureFragment()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Points the app details screen at this app through a package: URI.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        fragment.startActivityForResult(intent, 4114)
    }

    /**
     * 跳转定位服务
     */
    fun openLocationSetting() {
        val fragment = ensureFragment()
        fragment.startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            4114
        )
    }


    /**
     * Runs granted once all the permissions are granted, asking for those that are not. When the
     * user refuses, the time is stored (the permission tips then wait 24 hours) and granted still
     * runs if goOnWhenDenied.
     */
    fun checkPermission(permissions: Array<String>, goOnWhenDenied: Boolean, granted: () -> Unit) {
        if (hasAllPermission(activity, permissions)) {
            granted()
            return
        }
        // The listener is registered before the request starts, so the result cannot arrive first.
        // An empty result, which Android delivers when a request is interrupted, counts as a
        // refusal.
        setPermissionListener { result ->
            if (result.isNotEmpty() && result.all { it?.isGranted == true }) {
                granted()
            } else {
                // Stores the refusal time as epoch milliseconds in string form.
                GAStorage.getInstance().set("com.priberix.sss.reject_permission_time", System.currentTimeMillis().toString())
                if (goOnWhenDenied) granted()
            }
        }
        requestPermissions(permissions)
    }

    /** Opens the app's settings; back runs when the user returns from them. */
    fun openAppSetting(back: () -> Unit) {
        setAppSettingListener { back() }
        openAppSetting()
    }

    fun setPermissionListener(listener: PermissionListener) {
        this.permissionListener = listener
    }

    internal fun onPermissionResult(result: Array<PermissionResult?>) {
        permissionListener?.onPermissionResult(result)
        // Clearing the listener makes it fire once, so a later result with no new listener set
        // does nothing.
        permissionListener = null
    }

    fun setAppSettingListener(appSettingListener: AppSettingListener) {
        this.appSettingListener = appSettingListener
    }

    internal fun onAppSettingResult() {
        appSettingListener?.onAppSettingResult()
        // Cleared for the same reason as the permission listener: one settings return fires it
        // once.
        appSettingListener = null
    }
}
