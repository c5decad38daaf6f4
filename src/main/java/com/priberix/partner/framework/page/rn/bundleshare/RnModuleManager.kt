/*
 * Caches one ReactInstanceManager per bundle file path, building it on the first request, and can
 * destroy every bundle's instance but one. Both methods lock the object, so building and clearing
 * never overlap.
 */
package com.priberix.partner.framework.page.rn.bundleshare

import android.app.Application
import android.content.Context
import com.priberix.partner.framework.page.rn.DmReactPackage
import com.facebook.react.ReactInstanceManager

/**
 * The React Native instances, one a bundle file, shared by the pages that show that bundle's
 * modules; each has the app's native modules (DmReactPackage).
 */
object RnModuleManager {
    private val managers = LinkedHashMap<String, ReactInstanceManager>()

    @JvmStatic
    @Synchronized
    fun getManager(context: Context, bundleFile: String): ReactInstanceManager =
        managers.getOrPut(bundleFile) {
            ReactInstanceManager.builder()
                .setApplication(context.applicationContext as Application)
                .setJSBundleFile(bundleFile)
                .addPackage(DmReactPackage())
                .setUseDeveloperSupport(false)
                .build()
        }

    /** Destroys every instance except the one of the page URL aliveUrl (e.g. the home page's). */
    @JvmStatic
    @Synchronized
    fun clearManagerWithoutAlive(aliveUrl: String) {
        val alive = aliveUrl.substringAfter("://").substringBefore(".jsbundle") + ".jsbundle"
        val iterator = managers.entries.iterator()
        // Entries are dropped through the iterator's remove, so the map can shrink while it is
        // being walked.
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (!entry.key.endsWith(alive)) {
                entry.value.destroy()
                iterator.remove()
            }
        }
    }
}
