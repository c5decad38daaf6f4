/*
 * Resolves a domain to its addresses joined by commas and keeps each successful answer in a
 * concurrent map for later calls.
 */
package com.priberix.gadns

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/** The DNS module's cache: a domain's addresses, resolved once and then kept. */
object DSCache {
    private val cache = ConcurrentHashMap<String, String>()

    /** The domain's addresses ("a,b"), or "" when it does not resolve. */
    @JvmStatic
    fun getDominInfo(domain: String): String = cache[domain] ?: runCatching {
        InetAddress.getAllByName(domain).joinToString(",") { it.hostAddress ?: "" }
    }.getOrDefault("").also { if (it.isNotEmpty()) cache[domain] = it }
}
