/*
 * Shows and hides one shared loading dialog through top-level functions that post their work to
 * the UI thread and use the activity held by Main. showLoading creates the fragment once and adds
 * it to that activity, and closeLoading removes it again.
 */
package com.priberix.partner.framework.view.dialog.loading

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.priberix.gacommon.base.ThreadUtils
import com.priberix.partner.framework.Main

var osLoadingFragment:OSLoadingFragment? = null
private var isShowing = false
private var lastExecutionTime = 0L
fun showLoading(cancelable: Boolean = true) {
    val currentTime = System.currentTimeMillis()
    // ignore calls that come within 500 ms of the previous one
    if(currentTime - lastExecutionTime <  500){
        return
    }
    // The time is stamped only on accepted calls, so calls at 0, 300 and 600 ms show the dialog at
    // 0 and at 600.
    lastExecutionTime = currentTime
    Log.d("Loading","show")
    ThreadUtils.postOnUIThread {
        val m = Main.getInstance()
        if (m != null){
            val bundle = Bundle()
            bundle.putBoolean(OSLoadingFragment.TAG_DM_DIALOG_CANCEL_ABLE, cancelable)
            // The fragment is created once and then reused, so the cancelable flag from the first
            // call stays in effect for later calls.
            if (osLoadingFragment == null){
                osLoadingFragment = OSLoadingFragment(bundle)
            }
            osLoadingFragment?.showAllowingStateLoss(m.context as FragmentActivity)
        }
    }
}

fun closeLoading() {
    ThreadUtils.postOnUIThread {
        if (Main.getInstance().context is FragmentActivity){
            Log.d("Loading","close")
            val fragMgr = (Main.getInstance().context as FragmentActivity).supportFragmentManager
            val ft = fragMgr.beginTransaction()
            osLoadingFragment?.let {
                ft.remove(it)
                ft.commitAllowingStateLoss()
            }

        }
    }

}
