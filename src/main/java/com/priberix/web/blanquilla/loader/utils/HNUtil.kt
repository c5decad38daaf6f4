package com.priberix.web.blanquilla.loader.utils

import android.content.Context
import android.net.Uri
import com.priberix.gacommon.base.ResourcePath
import com.google.gson.JsonParser
import java.io.File

/**
 * Offline web packages ("HN"): hn://<name>/<path> is file <path> of package <name>, unpacked under
 * <source dir>/hn/<name>/. The same page on the web is http(s)://<host>/<name>/<path>.
 */
object HNUtil {
    private const val HN = "hn://"

    @JvmStatic
    fun isHnRes(url: String?): Boolean = url != null && Regex("hn://[^/]+/\\S*").matches(url)

    /** The package of an hn:// URL. */
    @JvmStatic
    fun getResName(hnUrl: String?): String? {
        if (hnUrl == null || !hnUrl.startsWith(HN)) return null
        return Uri.parse(hnUrl).authority
    }

    /** The package an http(s) URL names: its first path segment. */
    @JvmStatic
    fun getHttpUrlHnResName(url: String?): String? {
        if (url == null || !url.startsWith("http")) return null
        return Uri.parse(url).pathSegments.firstOrNull()
    }

    /** hn:// URLs as they are; http(s)://<host>/<name>/<path> becomes hn://<name>/<path>; else null. */
    @JvmStatic
    fun convert2HNurl(url: String?): String? {
        if (url == null) return null
        if (url.startsWith(HN)) return url
        val name = getHttpUrlHnResName(url) ?: return null
        val uri = Uri.parse(url)
        val path = uri.encodedPath!!.substring(name.length + 1)
        // An empty rest becomes / so the result still passes isHnRes. The query and fragment are
        // kept still encoded.
        return HN + name + (if (path.isEmpty()) "/" else path) +
            (uri.encodedQuery?.let { "?$it" } ?: "") + (uri.encodedFragment?.let { "#$it" } ?: "")
    }

    /** The package of an hn:// or http(s) URL. */
    @JvmStatic
    fun getResNameByUrl(url: String?): String? = getResName(convert2HNurl(url))

    @JvmStatic
    fun packageDir(context: Context, name: String): File =
        File(File(ResourcePath.getSourceDirPath(context), "hn"), name)

    /** Whether the package of an http(s) page is on this device, so that the page opens offline. */
    @JvmStatic
    fun extraJumpIsHNWithProName(context: Context, name: String?): Boolean =
        !name.isNullOrEmpty() && File(packageDir(context, name), "index.html").isFile

    /** The SDK packages the page's package needs: "sdk" in its package.json; empty when none. */
    fun findSdkName(context: Context, pageUrl: String?): MutableList<String> {
        val list = ArrayList<String>()
        val name = getResNameByUrl(pageUrl) ?: return list
        val file = File(packageDir(context, name), "package.json")
        try {
            if (file.isFile) {
                // A missing "sdk" key gives null and adds nothing. A root that is not an object,
                // or an entry that is not a string, throws and is caught below, so the list keeps
                // only the entries read before the failure.
                JsonParser.parseString(file.readText()).asJsonObject.getAsJsonArray("sdk")?.forEach { list.add(it.asString) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
