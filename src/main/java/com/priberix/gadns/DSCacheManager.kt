/*
 * Mutable process-wide holder for a context and two network strings, which stay empty until
 * something sets them.
 */
package com.priberix.gadns

import android.content.Context

/** What the DNS module knows of the device: its context and network kind/operator. */
object DSCacheManager {
    var context: Context? = null
    var netStatus: String = ""
    var ISPCode: String = ""
}
