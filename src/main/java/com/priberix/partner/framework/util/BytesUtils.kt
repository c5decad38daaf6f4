/*
 * Turns print command strings into raw printer bytes: each is base64-decoded, gunzipped when
 * decompressionType is 1, and list results are joined.
 */
package com.priberix.partner.framework.util

import android.util.Base64
import java.util.zip.GZIPInputStream

/** Print commands as JS sends them: base64 text, gzip-compressed first when decompressionType is 1. */
object BytesUtils {
    @JvmStatic
    fun decompressPrintCmd(cmd: String, decompressionType: Int): ByteArray {
        val bytes = Base64.decode(cmd, Base64.DEFAULT)
        return if (decompressionType == 1) GZIPInputStream(bytes.inputStream()).use { it.readBytes() } else bytes
    }

    /** The commands decoded one by one and joined in order. */
    @JvmStatic
    fun decompressPrintCmdList(cmdList: List<String>, decompressionType: Int): ByteArray {
        // Each step copies the bytes so far into a new array. ["AQI=", "Aw=="] with type 0 gives
        // 1, 2, 3, and an empty list gives an empty array.
        return cmdList.fold(ByteArray(0)) { all, cmd -> all + decompressPrintCmd(cmd, decompressionType) }
    }
}
