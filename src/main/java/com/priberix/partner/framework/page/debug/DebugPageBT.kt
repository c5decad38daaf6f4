/*
 * Debug page with one click handler that logs its call and then starts a scan through
 * BluetoothScanHelper.startScan, passing no arguments.
 */
package com.priberix.partner.framework.page.debug

import android.content.Context

import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.rn.bluetooth.BluetoothScanHelper
import com.priberix.partner.framework.util.DMLog

class DebugPageBT(context: Context) : BasePage(context) {

    fun onClickRefreshCommonBluetoothList() {
        DMLog.d("onClickRefreshCommonBluetoothList")
        BluetoothScanHelper.startScan()
    }

}
