/*
 * Mutable version answer with a default for every field; toHashMap copies all seven fields under
 * their own names, keeping nulls.
 */
package com.priberix.gaappupdate.model

/** The version answer: updateType 1 is a forced update, 2 a suggested one. */
class AppVersionInfoVo(
    var platform: Int = 0,
    var needUpdate: Boolean = false,
    var updateType: Int = 0,
    var updateText: String? = null,
    var updateExplain: String? = null,
    var downloadPath: String = "",
    var versionName: String? = null
) {
    fun toHashMap(): HashMap<String, Any?> = hashMapOf(
        "platform" to platform, "needUpdate" to needUpdate, "updateType" to updateType, "updateText" to updateText,
        "updateExplain" to updateExplain, "downloadPath" to downloadPath, "versionName" to versionName
    )
}
