/*
 * Keys go in as given and values are encoded: {a: "x y"} on "/p?q=1" gives "/p?q=1&a=x%20y". A
 * null or empty map returns the url unchanged.
 */
package com.priberix.partner.framework.util

import android.net.Uri

/** The url with each entry of the map appended as a query parameter (values encoded). */
fun appendUrlParam(params: Map<String, String>?, url: String): String {
    if (params.isNullOrEmpty()) return url
    val query = params.entries.joinToString("&") { "${it.key}=${Uri.encode(it.value)}" }
    return url + (if (url.contains("?")) "&" else "?") + query
}
