/*
 * Records a written JPEG and its byte size; every read of base64 rereads the whole file and
 * encodes it without line breaks.
 */
package com.priberix.compress.image.model.impl

import android.util.Base64
import java.io.File

/** A compressed picture: the JPEG file it was written to; base64 is read from that file. */
data class CompressResult(val path: String, val size: Long) {
    val base64: String
        get() = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
}
