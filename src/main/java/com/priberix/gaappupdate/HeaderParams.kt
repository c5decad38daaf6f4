/*
 * Builds a fresh header map on every call: the fixed fields first, then the authToken entries as
 * strings, which overwrite a fixed field of the same name. A null versionName is sent as "".
 */
package com.priberix.gaappupdate

/**
 * The version request's headers: app id, version name, platform, plus what authToken answers when the
 * request is made.
 */
class HeaderParams(
    val appId: String,
    val versionName: String?,
    val platform: String,
    val authToken: () -> Map<String, Any>
) {
    fun toHashMap(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["appTypeEnum"] = appId
        headers["versionName"] = versionName ?: ""
        headers["platform"] = platform
        authToken.invoke().forEach { (k, v) -> headers[k] = v.toString() }
        return headers
    }
}
