/*
 * Lets ItemTouchHelper drag frequent-app items in all four directions and turns swiping off. Each
 * move passes the source and target adapter positions to FrequentlyAppAdapter.onMove and is
 * reported as done.
 */
package com.priberix.partner.platform.page.home.allapp

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 悬浮窗功能入口 常用应用拖拽 TouchHelperCallback
 */

class TouchHelperCallback(private val adapter: FrequentlyAppAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
        // No swipe directions are given, so onSwiped is never reached.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolderSource: RecyclerView.ViewHolder,
        viewHolderTarget: RecyclerView.ViewHolder
    ): Boolean {
        //拖动时的交换
        adapter.onMove(viewHolderSource.adapterPosition, viewHolderTarget.adapterPosition)
        // Returning true tells ItemTouchHelper the move happened, so the drag continues from the
        // target position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        
    }

}
