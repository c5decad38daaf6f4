/*
 * Extends AppsAdapter so that icon top margins depend on item position. It also lets a drag
 * reorder its app list.
 */
package com.priberix.partner.platform.page.home.allapp

import androidx.constraintlayout.widget.ConstraintLayout
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.home.adapter.AppsAdapter

class FrequentlyAppAdapter : AppsAdapter() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.binding.ivAppIcon.layoutParams as ConstraintLayout.LayoutParams).run {
            // Positions 0 to 3 get dp_5 and every later position gets dp_15, so position 4 takes
            // the larger margin.
            val margin = holder.itemView.context.resources.getDimensionPixelSize((if (position < 4) R.dimen.dp_5 else R.dimen.dp_15))
            topMargin = margin
        }
    }

    /**
     * 拖拽排序
     */
    fun onMove(sourcePosition: Int, targetPosition: Int) {
        val module = appList[sourcePosition] as HomeModule
        // The item is removed first and then inserted at targetPosition in the shorter list, so
        // moving 1 to 3 in [0,1,2,3,4] gives [0,2,3,1,4].
        appList.removeAt(sourcePosition)
        appList.add(targetPosition, module)
        notifyItemMoved(sourcePosition, targetPosition)
    }

}
