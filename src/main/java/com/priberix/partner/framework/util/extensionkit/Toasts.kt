package com.priberix.partner.framework.util.extensionkit

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.Gravity
import com.priberix.partner.framework.view.DMToast

fun toast(context: Context, message: String) = context.toastCenter(message)

@JvmName("toastMessage")
fun Context.toast(message: String?) = toastCenter(message ?: "")

fun Context.toastCenter(message: String, state: DMToast.TState = DMToast.TState.NORMAL) {
    DMToast.show(this, message, Gravity.CENTER, state)
}

fun Context.toastTop(message: String) {
    DMToast.show(this, message, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
}

fun Context.toastBottom(message: String) {
    DMToast.show(this, message, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
}

/** Whether the active network can reach the internet. */
fun Context.isNetworkAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
