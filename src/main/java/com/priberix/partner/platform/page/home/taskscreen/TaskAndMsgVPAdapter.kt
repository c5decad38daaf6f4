/*
 * Supplies the two pager pages as RecyclerViews and keeps the tab strip and the pager in step.
 * Each page view is created in instantiateItem and remembered in arrayView by position. The data
 * setters write into two long-lived TaskAndMsgAdapter instances only after the matching page
 * exists, attaching the adapter at that point. Message data arrives in two ways: setMsgData
 * replaces the list with a fresh mutable copy, and updateMsgData appends later pages to it.
 * bindSelectChange links swipes to tab selection and tab clicks to page changes, and restyles the
 * titles as the selection moves.
 */
package com.priberix.partner.platform.page.home.taskscreen

import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.priberix.partner.framework.model.MessageTaskType
import com.priberix.partner.framework.model.TaskType
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.platform.R
import com.google.android.material.tabs.TabLayout

class TaskAndMsgVPAdapter(var msgScrollBottom: (() -> Unit)?) : PagerAdapter() {
    /**
     * Page views by position, 0 for tasks and 1 for messages; getView writes the entries and the
     * data setters read them to find their target list.
     */
    var arrayView: SparseArray<RecyclerView> = SparseArray()
    /**
     * One adapter per page, created once and reattached to whichever RecyclerView currently sits
     * at its position; the two differ only in their constructor argument.
     */
    var mTaskAndMsgAdapter: TaskAndMsgAdapter = TaskAndMsgAdapter(1)
    var mMsgAdapter: TaskAndMsgAdapter = TaskAndMsgAdapter(2)
    /**
     * Updated on tab selection; it falls back to 0 when the selected tab is null.
     */
    var currentTabIndex = 0


    /**
     * Fixed at two pages, matching the two tabs built in TaskAndMsgScreen.initTab.
     */
    override fun getCount() = 2

    override fun instantiateItem(container: ViewGroup, position: Int): RecyclerView {
        val recycleView = getView(container, position)
        container.addView(recycleView)
        return recycleView
    }

    private fun getView(container: ViewGroup, position: Int): RecyclerView {
        // only the message page loads more when scrolled to the bottom
        val scrollBottom = if (position == 1) msgScrollBottom else null

        val recycleView = ScrollBottomRecycleView(container.context, scrollBottom)
        recycleView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recycleView.layoutManager = LinearLayoutManager(container.context)
        arrayView.put(position, recycleView)
        return recycleView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * instantiateItem returns the RecyclerView itself as the page key, so a page matches only its
     * own view.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    fun setTaskData(data: ArrayList<TaskType>) {
        // Data that arrives before the pager has created page 0 is dropped, not queued; the next
        // task result fills the page.
        if (arrayView[0] == null) {
            return
        }
        arrayView[0].adapter = mTaskAndMsgAdapter
        mTaskAndMsgAdapter.mTaskData = data
        mTaskAndMsgAdapter.notifyDataSetChanged()
    }

    fun setMsgData(data: List<MessageTaskType>?) {
        if (arrayView[1] == null) {
            DMLog.d("MSG recycleview 为空")
            return
        }

        // A null or empty result clears the list.
        arrayView[1].adapter = mMsgAdapter
        // A mutable copy is stored so updateMsgData can addAll later pages onto it without
        // touching the caller's list; for example, a first page of 20 followed by a second page of
        // 20 shows 40 rows.
        mMsgAdapter.mMsgData = data?.toMutableList() ?: mutableListOf()
        mMsgAdapter.notifyDataSetChanged()
    }

    fun updateMsgData(data: List<MessageTaskType>?) {
        if (arrayView[1] == null) {
            DMLog.d("MSG recycleview 为空")
            return
        }

        // Null or empty pages leave the current list and its display unchanged.
        if (data==null || data.isEmpty()) return
        mMsgAdapter.mMsgData?.addAll(data)
        mMsgAdapter.notifyDataSetChanged()
    }

    private fun setTabSelectTitle(tab: TabLayout.Tab?, isSelect: Boolean) {
        // Expects the tab's custom view to be a LinearLayout whose first child is the title
        // TextView, and applies the same colour, size, weight and background pairs that initTab
        // uses.
        val linearLayout = tab?.customView as LinearLayout
        val tabView = linearLayout[0] as TextView
        val textColor = if (isSelect) R.color.color_222222 else R.color.color_666666
        val textSize = if (isSelect) 15f else 14f
        val background = if (isSelect) R.drawable.bg_task_tab_select else R.drawable.bg_task_tab_unselect

        tabView.setTextColor(ContextCompat.getColor(linearLayout.context, textColor))
        tabView.textSize = textSize
        tabView.setTypeface(null, if (isSelect) Typeface.BOLD else Typeface.NORMAL)
        tabView.setBackgroundResource(background)
    }

    fun bindSelectChange(tabLayout: TabLayout?, viewPager: ViewPager) {
        // Swipes update the tab strip through TabLayoutOnPageChangeListener, and tab selection
        // moves the pager, so the two stay in sync in both directions; with a null tabLayout
        // neither link is made.
        tabLayout?.let { viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(it)) }
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                currentTabIndex = tab?.position ?: 0
                setTabSelectTitle(tab, true)
                viewPager.setCurrentItem(currentTabIndex)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabSelectTitle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }
}
