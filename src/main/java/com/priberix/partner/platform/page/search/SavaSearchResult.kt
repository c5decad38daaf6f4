/*
 * Callback through which result adapters ask their page to record the current search.
 */
package com.priberix.partner.platform.page.search

interface SavaSearchResult {

    fun save()
}
