/*
 * Extends the home app grid for search. Each bound name is styled with fillColorIndex using the
 * current searchKey. A tap opens the module and then calls savaSearchResult, if one is set.
 */
package com.priberix.partner.platform.page.search

import com.priberix.partner.framework.util.extensionkit.fillColorIndex
import com.priberix.partner.framework.view.navigation.naviForwardByModuleInfo
import com.priberix.partner.platform.page.home.adapter.AppsAdapter

class SearchAppAdapter : AppsAdapter() {

    var searchKey: String = ""

    var savaSearchResult: SavaSearchResult? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val tvName = holder.binding.tvName
        tvName.fillColorIndex("#4165FC", searchKey, appList[position].moduleName)

        holder.binding.root.setOnClickListener {
            naviForwardByModuleInfo(appList[position])
            savaSearchResult?.save()
        }
    }
}
