/*
 * Groups Android permission strings into named arrays and maps each permission to a Chinese
 * display label. getPermissionArrayDesc builds one label string for a whole array by passing each
 * entry through getPermissionDesc. Combined groups such as CAMERA_AND_MICROPHONE are plain array
 * concatenations of the single groups.
 */
package com.priberix.partner.framework.permission

import android.Manifest

object PermissionGroup {

    val PHONE = arrayOf(Manifest.permission.READ_PHONE_STATE)

    val STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val CAMERA = arrayOf(Manifest.permission.CAMERA)

    val MICROPHONE = arrayOf(Manifest.permission.RECORD_AUDIO)

    val LOCATION = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    val BACKGROUND_LOCATION = arrayOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )

    val CAMERA_AND_MICROPHONE = CAMERA + MICROPHONE

    fun getPermissionArrayDesc(permission: Array<String>): String {
        // distinct() runs on the labels before joining, so STORAGE's two permissions give one
        // label rather than the same label twice; the separator is the Chinese enumeration comma.
        return permission.map { getPermissionDesc(it) }.distinct().joinToString("、")
    }

    fun getPermissionDesc(permission: String): String {
        // Groups are checked in this order; a permission in none of them, including the one in
        // BACKGROUND_LOCATION, gets the unknown label.
        return when (permission) {
            in PHONE -> "手机信息"
            in STORAGE -> "存储"
            in CAMERA -> "相机"
            in MICROPHONE -> "录音"
            in LOCATION -> "定位"
            else -> "未知"
        }
    }
}
