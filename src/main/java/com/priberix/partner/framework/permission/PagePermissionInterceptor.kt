/*
 * One entry point for page permissions. Every method first checks the grants against the
 * application context. Only requestPermission, which checkPermissions also uses, asks the user
 * through the current MainActivity's permission helper and then picks the granted or denied
 * callback.
 */
package com.priberix.partner.framework.permission

import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.SuperApplication

/** Pages' runtime permission checks, asked through MainActivity's permission helper. */
object PagePermissionInterceptor {

    @JvmStatic
    fun hasAllPermission(permissions: Array<String>): Boolean =
        com.priberix.wms.permission.hasAllPermission(SuperApplication.getInstance(), permissions)

    /** Runs granted only when every permission is already granted; asks for none. */
    @JvmStatic
    fun hasAllPermission(permissions: Array<String>, granted: () -> Unit) {
        if (hasAllPermission(permissions)) granted()
    }

    /** Runs granted once every permission is granted, asking for the missing ones. */
    @JvmStatic
    fun checkPermissions(permissions: Array<String>, granted: () -> Unit) {
        // The empty denied lambda means a refusal simply never runs granted.
        requestPermission(permissions, false, granted, {})
    }

    /** Asks for the permissions; granted or denied runs with the answer (granted also when goOnWhenDenied). */
    @JvmStatic
    fun requestPermission(permissions: Array<String>, goOnWhenDenied: Boolean, granted: () -> Unit, denied: () -> Unit) {
        if (hasAllPermission(permissions)) {
            granted()
            return
        }
        // With no main activity there is nothing to show a dialog from, so denied runs at once.
        val activity = MainActivity.getMainActivity() ?: return denied()
        activity.ensurePermission().checkPermission(permissions, true) {
            // The grants are read again after the dialog. With goOnWhenDenied true, granted runs
            // even if the user refused; with false, a refusal runs denied.
            if (goOnWhenDenied || hasAllPermission(permissions)) granted() else denied()
        }
    }
}
