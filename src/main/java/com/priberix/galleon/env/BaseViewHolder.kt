/*
 * Row holder that creates a BaseHolder from the first model bound to it, then reuses that holder
 * for every later model bound to the same view.
 */
package com.priberix.galleon.env

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    private var mHolder: BaseHolder? = null

    fun <T : BaseHolder> bind(model: BaseModel<T>) {
        if (mHolder == null) {
            mHolder = model.createNewHolder().also { it.bindView(itemView) }
        }
        model.bind(mHolder as T)
    }

}
