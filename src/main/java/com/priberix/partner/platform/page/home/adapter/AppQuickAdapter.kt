/*
 * The quick-app tiles come from a list the screen hands in through setData, followed by one fixed
 * extra tile whose icons are read from BizInfoManager's all-app list. Taps follow the same path
 * for both tile kinds. An ordinary module without a clickAction navigates here first. The listener
 * is then always told, with a null item for the extra tile, so the screen decides what that tile
 * and modules with their own action do.
 */
package com.priberix.partner.platform.page.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.HomeModule
import com.priberix.partner.framework.view.common.NetImageView
import com.priberix.partner.framework.view.navigation.naviForwardByModuleInfo
import com.priberix.partner.platform.page.home.DesktopDocker
import com.priberix.wm.os.databinding.ItemHomeAppQuickAllBinding
import com.priberix.wm.os.databinding.ItemHomeAppQuickBinding

/**
 * The older home's quick-app grid: one tile a module (a tap opens it), then a last tile showing
 * the first icons of all apps (the screen's listener opens the full list from it, and runs a
 * module's own action).
 */
class AppQuickAdapter(val screen: DesktopDocker, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, item: HomeModule?)
    }

    private var data: ArrayList<HomeModule> = ArrayList()
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setData(list: ArrayList<HomeModule>) {
        data = list
        notifyDataSetChanged()
    }

    /**
     * There is always one more item than there are modules: with 5 modules there are 6 items, and
     * position 5 is the all-apps tile. An empty list still shows that tile.
     */
    override fun getItemCount() = data.size + 1

    /**
     * Type 0 is a module tile and type 1 is the all-apps tile. onCreateViewHolder inflates a
     * different layout for each.
     */
    override fun getItemViewType(position: Int) = if (position < data.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = if (viewType == 0) ItemHomeAppQuickBinding.inflate(inflater, parent, false).root
        else ItemHomeAppQuickAllBinding.inflate(inflater, parent, false).root
        return object : RecyclerView.ViewHolder(root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull gives null exactly at the last position, which picks the all-apps branch. The
        // same null is later passed to the listener.
        val item = data.getOrNull(position)
        if (item != null) {
            val binding = ItemHomeAppQuickBinding.bind(holder.itemView)
            showIcon(binding.gaivAppIcon, item)
            binding.tvName.text = item.moduleName
        } else {
            val binding = ItemHomeAppQuickAllBinding.bind(holder.itemView)
            // Apps of type 1 are left out. Each of the three icons shows the remaining app at the
            // same index, if there is one.
            val all = BizInfoManager.instance.appAllList?.filter { it.type != 1 }
            listOf(binding.ivAllApp1, binding.ivAllApp2, binding.ivAllApp3).forEachIndexed { i, iv ->
                all?.getOrNull(i)?.let { showIcon(iv, it) }
            }
        }
        holder.itemView.setOnClickListener { view ->
            // a module with its own action (the college) is run by the screen's listener
            if (item != null && item.clickAction == null) naviForwardByModuleInfo(item)
            // bindingAdapterPosition is read at tap time, so it reflects the holder's current
            // place rather than the position it was bound at.
            listener?.onItemClick(view, holder.bindingAdapterPosition, item)
        }
    }

    private fun showIcon(view: NetImageView, item: HomeModule) {
        // A localModuleIcon other than -99 is used as a drawable resource; at -99 the icon is
        // loaded from the moduleIcon URL instead.
        if (item.localModuleIcon != -99) view.setImageRes(item.localModuleIcon) else view.setImageUrl(item.moduleIcon)
    }
}
