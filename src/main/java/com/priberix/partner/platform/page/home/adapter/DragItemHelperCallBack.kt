/*
 * ItemTouchHelper asks this callback which holders may be dragged and where they may land. It
 * looks up each position in the AppQuickEditDragAdapter's data and hands accepted moves to that
 * adapter's onMove.
 */
package com.priberix.partner.platform.page.home.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.platform.page.home.OSAppAllPage

/** Drags the apps of an AppQuickEditDragAdapter grid into a new order; fixed apps stay put. */
class DragItemHelperCallBack : ItemTouchHelper.Callback() {

    /**
     * The result is false when the adapter is of another kind, when the position is outside the
     * list (such as NO_POSITION, -1), or when the app is UNEDITABLE.
     */
    private fun movable(recyclerView: RecyclerView, position: Int) =
        (recyclerView.adapter as? AppQuickEditDragAdapter)?.data?.getOrNull(position)?.let {
            it.localStatus != OSAppAllPage.APP_STATUS_UNEDITABLE
        } ?: false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // Drag is allowed in all four directions for movable apps. Swipe flags are always 0, so
        // onSwiped is never called.
        return makeMovementFlags(if (movable(recyclerView, viewHolder.bindingAdapterPosition)) drag else 0, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val to = target.bindingAdapterPosition
        // Refusing an uneditable target keeps a fixed app from being pushed out of its place by a
        // neighbour's drag.
        if (!movable(recyclerView, to)) return false
        (recyclerView.adapter as AppQuickEditDragAdapter).onMove(viewHolder.bindingAdapterPosition, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
