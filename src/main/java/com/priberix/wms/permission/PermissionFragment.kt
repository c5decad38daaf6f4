/*
 * A headless Fragment receives the results of permission requests and settings screens started on
 * behalf of PermissionHelper and passes them back to it. The helper attaches it and sets
 * permissionHelper before each request. Request code 4113 marks permission results, and 4114 marks
 * returns from a settings screen.
 */
package com.priberix.wms.permission

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.priberix.burycode.CollectionGalleonAction

class PermissionFragment : Fragment() {

    /**
     * PermissionHelper.ensureFragment sets this on every call. While it is null, results are
     * dropped.
     */
    internal var permissionHelper: PermissionHelper? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.wms.permission.PermissionFragment", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // 4114: request code used for the settings screens
        if (requestCode == 4114) {
            permissionHelper?.onAppSettingResult()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 4113: request code used for runtime permission requests
        if (requestCode == 4113) {
            permissionHelper?.run {
                // Builds one PermissionResult per requested permission, at the same index as in
                // permissions. The rationale flag is read against the helper's activity.
                val result: Array<PermissionResult?> = arrayOfNulls(permissions.size)
                permissions.forEachIndexed { index, permission ->
                    val isGranted = grantResults[index] == PackageManager.PERMISSION_GRANTED
                    val shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    result[index] = PermissionResult(permission, isGranted, shouldShowRationale)
                }
                onPermissionResult(result)
            }
        }
    }
}
