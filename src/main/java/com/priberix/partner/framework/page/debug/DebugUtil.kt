/*
 * Reads debug settings from a private preferences file. When a host is set for a name, it copies
 * that host into BasePage's static fields for the page loaders to use; a missing setting leaves
 * those fields as they were.
 */
package com.priberix.partner.framework.page.debug

import android.content.Context
import android.net.Uri
import com.priberix.partner.framework.page.BasePage

/**
 * Debug settings kept in the "os_debug" preferences: a gray-release header (key and value), and
 * debug hosts by module name ("host.<name>") that RN and HN pages load from instead of the release.
 */
object DebugUtil {
    private fun prefs(context: Context) = context.getSharedPreferences("os_debug", Context.MODE_PRIVATE)

    @JvmStatic
    fun getReleaseGrayHeaderKey(context: Context): String? = prefs(context).getString("grayHeaderKey", null)

    @JvmStatic
    fun getReleaseGrayHeaderValue(context: Context): String? = prefs(context).getString("grayHeaderValue", null)

    /** True when a debug host is set for the url's first path segment; BasePage.localDebugUrl then holds it. */
    @JvmStatic
    fun updateUrlDebugHostByName(context: Context, url: String?): Boolean {
        val name = Uri.parse(url ?: return false).host ?: return false
        val host = prefs(context).getString("host.$name", null) ?: return false
        BasePage.localDebugUrl = host
        return true
    }

    /** True when a debug host is set for the module; BasePage.debugName and bundleInUrl then point at it. */
    @JvmStatic
    fun updateModuleDebugHostByName(context: Context, moduleName: String?): Boolean {
        // A null module name returns false without reading the preferences.
        val host = prefs(context).getString("host.${moduleName ?: return false}", null) ?: return false
        BasePage.debugName = moduleName
        BasePage.bundleInUrl = host
        return true
    }
}
