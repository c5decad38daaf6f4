/*
 * Debug page whose methods show the current store, user and vender IDs as toasts, open a store
 * page through a route URL and read a stored value by key.
 */
package com.priberix.partner.platform.page.debug

import android.content.Context
import android.widget.EditText
import com.priberix.garouter.navigator.GANavigator
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.util.extensionkit.toast
import com.priberix.partner.platform.R

class DebugPageBiz(context: Context) : BasePage(context) {
    fun onClickStoreId() {
        context.toast(BizUtils.getStoreId())
    }

    fun onClickUserId() {
        context.toast(BizUtils.getUserId())
    }

    fun onClickVenderId() {
        context.toast(BizUtils.getVenderId())
    }

    fun selectStore() {
        val variable = findViewById<EditText>(R.id.et_select_store).text
        // The typed text goes into the storageStoreKey query parameter as typed.
        val url = "rn://personalcenter/personalcenter.jsbundle/PCStore?storageStoreKey=$variable"
        context.toast(url)
        // Navigation is skipped when getInstance returns null, but the URL toast is still shown.
        GANavigator.getInstance()?.forward(url)

    }

    fun getSelectStore() {
        val variable = findViewById<EditText>(R.id.et_select_store).text
        // The typed text itself is the storage key whose value is shown.
        val selectStore = GAStorage.getInstance().get(variable.toString())
        context.toast(selectStore)
    }

}
