/*
 * Declares the answer type and callbacks of permission requests and checks grants through
 * ContextCompat; hasAllPermission stops at the first permission not granted and returns true for
 * an empty array.
 */
package com.priberix.wms.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** One requested permission's answer. */
data class PermissionResult(
    val permission: String,
    val isGranted: Boolean,
    val shouldShowRationale: Boolean
)

fun interface PermissionListener {
    fun onPermissionResult(result: Array<PermissionResult?>)
}

fun interface AppSettingListener {
    fun onAppSettingResult()
}

/** Whether every one of the permissions is granted. */
fun hasAllPermission(context: Context, permissions: Array<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
