package com.priberix.partner.framework.util.venderutil

import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.util.biz.BizInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks the signed-in user's store among the vendor's authorised stores (the current one if still
 * authorised, else the first) and records the outcome in userInfo.cmdVenderStore: 0 a store is
 * set, 1 the user has no vendor, 3 the vendor has no store for the user. Listeners of the vendor
 * storage are told, then callback gets the outcome (on the main thread).
 */
object VenderStoreInit {
    fun initPost(callback: ((Int) -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            val manager = BizInfoManager.instance
            val user = manager.userInfo?.userInfo
            val state = withContext(Dispatchers.IO) {
                val venderId = user?.venderId ?: return@withContext 1
                val stores = NetApis.getSynVendorStores(venderId.toString())
                if (stores.isEmpty()) {
                    3
                } else {
                    manager.storeInfo = stores.firstOrNull { it.id == manager.storeInfo?.id } ?: stores[0]
                    0
                }
            }
            user?.cmdVenderStore = state
            manager.updateVenderStorage()
            callback?.invoke(state)
        }
    }
}
