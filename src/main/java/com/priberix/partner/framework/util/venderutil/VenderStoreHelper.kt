package com.priberix.partner.framework.util.venderutil

import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.view.navigation.clearCacheWithSwitchStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VenderStoreHelper {
    /**
     * Makes a message's vendor and store the current ones (when the user is authorised for that
     * store; cached module pages of the old store are dropped), then runs callback, which opens
     * jumpUrl. Ids that are not numbers (a message without them) or already current switch nothing.
     */
    fun toggleVenderIdStoreId(venderId: String, storeId: String, jumpUrl: String, callback: () -> Unit) {
        val manager = BizInfoManager.instance
        val user = manager.userInfo?.userInfo
        if (user == null || venderId.toLongOrNull() == null
            || (user.venderId?.toString() == venderId && manager.storeInfo?.id?.toString() == storeId)) {
            callback()
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val store = withContext(Dispatchers.IO) { NetApis.getSynVendorStores(venderId) }
                .firstOrNull { it.id?.toString() == storeId }
            if (store != null) {
                user.venderId = store.venderId
                manager.storeInfo = store
                manager.updateVenderStorage()
                clearCacheWithSwitchStore()
            }
            callback()
        }
    }
}
