/*
 * Two instances work together on the all-apps page. The quick grid is created without a partner,
 * and each folder grid is given the quick grid's adapter. A folder's ADD tap appends to that
 * adapter's public data list and redraws it. Every edit is reported through AppEditorCallback, and
 * drags reorder data through onMove, which DragItemHelperCallBack calls. pageStatus is set from
 * outside and is only read when a tile is bound or tapped.
 */
package com.priberix.partner.platform.page.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.model.deepCopy
import com.priberix.partner.framework.util.biz.HomeModule
import com.priberix.partner.framework.view.navigation.naviForwardByModuleInfo
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.home.OSAppAllPage
import com.priberix.wm.os.databinding.ItemHomeAppEditableBinding
import java.util.Collections

/**
 * A grid of the all-apps page: the quick list (quickAdapter null) or a folder, whose added apps go
 * into quickAdapter. Out of editing a tap opens the app and a long press starts editing; while
 * editing, a tap removes a quick app (REMOVE) or adds a folder app to the quick list (ADD).
 */
class AppQuickEditDragAdapter(list: ArrayList<HomeModule>, val quickAdapter: AppQuickEditDragAdapter? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AppEditorCallback {
        fun edit(item: HomeModule, status: Int, allAppRefresh: Int)
    }

    /**
     * Public so that a folder adapter can append to the quick list and DragItemHelperCallBack can
     * check an item's status. Only setData replaces the list.
     */
    var data: ArrayList<HomeModule> = list
        private set
    /**
     * Changing this alone does not redraw the badges. Call editExtend or downExtend afterwards so
     * every tile is bound again.
     */
    var pageStatus = OSAppAllPage.DEFAULT_STATUS
    var i = 0
    private var callback: AppEditorCallback? = null

    fun setMAppEditorCallback(callback: AppEditorCallback) {
        this.callback = callback
    }

    fun setData(list: ArrayList<HomeModule>) {
        data = list
        notifyDataSetChanged()
    }

    /** Redraws the grid with the edit badges (editing). */
    fun editExtend() = notifyDataSetChanged()

    /** Redraws the grid without them (editing done). */
    fun downExtend() = notifyDataSetChanged()

    /** A drag moved the app at from to to. */
    fun onMove(from: Int, to: Int) {
        // Exchanges the two entries and reports a move, so the dragged tile animates to its new
        // place.
        Collections.swap(data, from, to)
        notifyItemMoved(from, to)
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ItemHomeAppEditableBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        val binding = ItemHomeAppEditableBinding.bind(holder.itemView)
        if (item.localModuleIcon != -99) binding.gaivAppIcon.setImageResource(item.localModuleIcon)
        else binding.gaivAppIcon.setImageUrl(item.moduleIcon)
        binding.tvName.text = item.moduleName
        // A status outside these three gives 0, and 0 means the tile has no badge at all.
        val badge = when (item.localStatus) {
            OSAppAllPage.APP_STATUS_ADD -> R.drawable.ic_app_add
            OSAppAllPage.APP_STATUS_REMOVE -> R.drawable.ic_app_sub
            OSAppAllPage.APP_STATUS_ADDED -> R.drawable.ic_app_added
            else -> 0
        }
        // Badges appear only while editing, and only for a status that has one.
        binding.ivEditIc.visibility = if (pageStatus == OSAppAllPage.EDIT_STATUS && badge != 0) View.VISIBLE else View.GONE
        if (badge != 0) binding.ivEditIc.setImageResource(badge)
        // Returning true consumes the long press, so the click listener does not also fire.
        // Editing can only be started from the default status.
        holder.itemView.setOnLongClickListener {
            if (pageStatus == OSAppAllPage.DEFAULT_STATUS) callback?.edit(item, item.localStatus, 0)
            true
        }
        holder.itemView.setOnClickListener {
            // Outside the edit status, a tap simply opens the app.
            if (pageStatus != OSAppAllPage.EDIT_STATUS) {
                naviForwardByModuleInfo(item)
                return@setOnClickListener
            }
            when (item.localStatus) {
                OSAppAllPage.APP_STATUS_REMOVE -> {
                    data.remove(item)
                    notifyDataSetChanged()
                    // The item is removed from this grid before the callback runs, and
                    // allAppRefresh is 1 only on this path.
                    callback?.edit(item, OSAppAllPage.APP_STATUS_REMOVE, 1)
                }
                // Only a folder grid has quickAdapter, so on the quick grid an ADD tap does
                // nothing. The quick list receives item.deepCopy(), while this grid's own item is
                // marked ADDED. That mark means a second tap matches no branch.
                OSAppAllPage.APP_STATUS_ADD -> quickAdapter?.let { quick ->
                    quick.data.add(item.deepCopy())
                    item.localStatus = OSAppAllPage.APP_STATUS_ADDED
                    quick.notifyDataSetChanged()
                    callback?.edit(item, OSAppAllPage.APP_STATUS_ADD, 0)
                }
            }
        }
    }
}
