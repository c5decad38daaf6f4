/*
 * Holds the domain used by authentication requests; it starts empty and changes only through
 * setGlobalDomain.
 */
package com.priberix.gaauthentication

/** The maker's authentication SDK's settings: the domain its requests go to, kept as the platform sets it. */
object GAAuth {
    @JvmStatic
    var globalDomain: String = ""
        private set

    @JvmStatic
    fun setGlobalDomain(domain: String) {
        globalDomain = domain
    }
}
