package com.priberix.partner.framework.view.navigation

import android.content.Context
import com.priberix.garouter.navigator.GANavigator
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.model.HomeModule

/** Modules opened from tiles, by their path without the query (for findModuleNameByPath). */
private val openedModules = LinkedHashMap<String, HomeModule>()

private fun pathKey(path: String) = path.substringBefore('?')

/**
 * Opens a module tile: a module with its own action (the college) runs it; a cached app opens in
 * its own container over the root navigator (shown again as left when reopened); any other
 * module's path is forwarded through the front navigator, which sends app://, rn://, hn://,
 * http(s)://, scan:// and en:// paths where Main registered them.
 */
fun naviForwardByModuleInfo(module: HomeModule) {
    module.clickAction?.let {
        it(65537)
        return
    }
    val path = module.modulePath
    if (path.isNullOrEmpty()) return
    openedModules[pathKey(path)] = module
    val root = GANavigator.rootNavigator
    if (module.cacheApp && root != null) {
        root.openContainer(module.id.toString(), path, null, true, null, null, root.navigatorListener)
    } else {
        GANavigator.getInstance()?.forward(path)
    }
}

/** The name of the module opened at this page URL, or null when no tile opened it. */
fun findModuleNameByPath(path: String?): String? =
    path?.let { openedModules[pathKey(it)]?.moduleName }

/** After sign-in or sign-out: the cached module containers and the opened modules are dropped. */
fun clearMultiNvCache() {
    openedModules.clear()
    GANavigator.rootNavigator?.clearCachedContainers()
}

/** After a store switch: cached module containers show the old store, so they are dropped. */
fun clearCacheWithSwitchStore() {
    GANavigator.rootNavigator?.clearCachedContainers()
}

/** Whether nv is the root navigator (not a module's container). */
fun isRootNavigator(nv: GANavigator?): Boolean = nv != null && nv === GANavigator.rootNavigator

/** The module whose container is named identifier (its id, see naviForwardByModuleInfo). */
fun findModuleWithIdentifierId(identifier: String?): HomeModule? =
    openedModules.values.firstOrNull { it.id.toString() == identifier }

/** At start no module container is open yet: those kept from an earlier root are dropped. */
fun initConfigCacheApps(context: Context) {
    openedModules.clear()
    GANavigator.rootNavigator?.clearCachedContainers()
}

/** The navigators' history belongs to the signed-in user (none: ""). */
fun registMultiHistoryId() {
    GANavigator.registHistoryIdentifier(GAStorage.getInstance().get("user.userInfo.userId"))
}
