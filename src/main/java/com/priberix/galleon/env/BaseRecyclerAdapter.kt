/*
 * RecyclerView adapter over BaseModel rows. ViewTypeManager supplies each row's view type and,
 * when a holder is created, a model whose buildView inflates the view; BaseViewHolder then binds
 * the model at each position.
 */
package com.priberix.galleon.env

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class BaseRecyclerAdapter:RecyclerView.Adapter<BaseViewHolder>() {
    val mList = mutableListOf<BaseModel<*>>()

    fun getItem(position: Int): BaseModel<*> = mList[position]

    override fun getItemCount(): Int = mList.size

    override fun getItemViewType(position: Int): Int = ViewTypeManager.getViewType(getItem(position))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val model = ViewTypeManager.getModelForViewType(this, viewType)
        val v = model.buildView(parent)
        return BaseViewHolder(v)
    }

    /**
     * Replaces the whole list, so null or empty input leaves the adapter empty, and
     * notifyDataSetChanged redraws every row.
     */
    fun <T : BaseModel<*>> refresh(list: List<T>?) {
        mList.clear()
        if (list != null && !list.isNullOrEmpty()) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }
}
