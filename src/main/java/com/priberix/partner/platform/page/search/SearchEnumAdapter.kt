/*
 * Shows a list of HomeModule entries as rows with an icon and a name, and opens the matching
 * module when a row is tapped. Rows come from searchEnumList, a public mutable list that callers
 * fill or replace; the adapter never calls a notify method itself, so callers must do that after
 * changing it.
 */
package com.priberix.partner.platform.page.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.view.navigation.naviForwardByModuleInfo
import com.priberix.wm.os.databinding.ItemSearchEnumBinding

/**
 * 搜索内容适配
 */
class SearchEnumAdapter : RecyclerView.Adapter<SearchEnumAdapter.ViewHolder>() {
    var searchEnumList = arrayListOf<HomeModule>()

    override fun getItemCount(): Int {
        return searchEnumList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(searchEnumList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSearchEnumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: ItemSearchEnumBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: HomeModule) {
            // A positive local resource id takes priority. Otherwise the icon is loaded from the
            // moduleIcon URL.
            if (data.localModuleIcon > 0){
                binding.ivAppIcon.setImageResource(data.localModuleIcon)
            }else{
                binding.ivAppIcon.setImageUrl(data.moduleIcon)
            }
            binding.tvName.text = data.moduleName
            // The listener is set again on every bind, so a recycled holder opens the module it
            // now shows.
            binding.root.setOnClickListener {
               naviForwardByModuleInfo(data)
            }
        }
    }
}
