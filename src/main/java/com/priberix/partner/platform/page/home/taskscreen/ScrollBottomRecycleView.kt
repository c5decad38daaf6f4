/*
 * Adds a scroll listener that calls scrollBottom whenever the last adapter item is fully visible,
 * so it can fire again on each scroll event near the bottom.
 */
package com.priberix.partner.platform.page.home.taskscreen

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 监听滑动到底部
 */
class ScrollBottomRecycleView(context: Context, var scrollBottom: (() -> Unit)?) :
    RecyclerView(context) {

    init {
        addOnScrollListener(object :OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemCount = recyclerView.layoutManager!!.itemCount
                // Requires a LinearLayoutManager; with an empty list both sides are -1, so the
                // callback still fires.
                var lastVisibleItem = ((recyclerView.layoutManager) as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                val rvItemCount = itemCount - 1
                if (rvItemCount <= lastVisibleItem){
                    scrollBottom?.invoke()
                }
            }
        })
    }
}
