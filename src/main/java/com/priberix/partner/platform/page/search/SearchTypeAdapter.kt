/*
 * Lists one row per HomeModule search target, each showing the module name next to the current
 * search word. Tapping a row opens that module and then calls save on the shared SavaSearchResult
 * callback. The callback is handed to each holder when the holder is created, so it must be set
 * before the RecyclerView first creates views.
 */
package com.priberix.partner.platform.page.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.view.navigation.naviForwardByModuleInfo
import com.priberix.wm.os.databinding.ItemSearchResultBinding

/**
 * 搜索结果类型
 */
class SearchTypeAdapter : RecyclerView.Adapter<SearchTypeAdapter.ViewHolder>() {
    /**
     * Read only in onCreateViewHolder. Holders created earlier keep the value they were given.
     */
    var savaSearchResult: SavaSearchResult? = null
    var list = arrayListOf<HomeModule>()
    /**
     * Every row shows the same word, so callers must refresh the list after changing it.
     */
    var searchKey: String = "" //搜索词
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], searchKey)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callback is copied into the holder here. Later changes to the adapter field do not
        // reach holders that already exist.
        return ViewHolder(binding, savaSearchResult)
    }

    class ViewHolder(private val binding: ItemSearchResultBinding, var savaSearchResult: SavaSearchResult?) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: HomeModule, searchKey: String) {
            binding.tvType.text = data.moduleName
            binding.tvSearchKey.text = searchKey
            binding.root.setOnClickListener {
                naviForwardByModuleInfo(data)
                // Runs after navigation starts, so the search word is saved once a result is
                // chosen.
                savaSearchResult?.save()
            }
        }
    }
}
