/*
 * Builds a two-tab task screen in which a ScrollViewPager backed by TaskPageAdapter is linked to a
 * TabLayout whose tabs are replaced by custom views for approval and messages. Selecting or
 * reselecting a tab restyles it and calls refreshTab, which sends a numeric command to the adapter
 * component at index 0 or 1. refreshMessage sends its command through a debounce queue that uses
 * this page's MainScope, and that scope is cancelled when the view detaches. The adapter property
 * is read back from the pager, so the refresh methods depend on execute having installed it.
 */
package com.priberix.partner.platform.page.task

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.extensionkit.setDoubleClickListener
import com.priberix.partner.framework.util.unReadInfo.TimerDebounceQueue
import com.priberix.partner.framework.view.guide.ToolGuides
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.home.DesktopDocker
import com.priberix.partner.platform.page.task.adapter.TaskPageAdapter
import com.priberix.partner.platform.page.task.components.TaskCommonComponent
import com.priberix.partner.platform.view.AutoDateComponent
import com.priberix.partner.platform.view.ScrollViewPager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 任务
 *
 */
class OSTaskPage(context: Context) : DesktopDocker(context), CoroutineScope by MainScope() {
    /**
     * Debounce interval for message refreshes, in milliseconds; 5000 means 5 seconds.
     */
    private val delayTime = 5000L // 消息刷新防抖间隔，毫秒
    /**
     * The queue gets this page as its coroutine scope, and that scope is cancelled in
     * onDetachedFromWindow.
     */
    private val messageRefreshQueue = TimerDebounceQueue(this, delayTime)
    /**
     * Page index the pager opens on; it only takes effect if set before execute runs.
     */
    var selectTab: Int = 0
    override fun acquireLayoutRes(): Int {
        return R.layout.ostaskpage
    }

    override fun acquireViewContainer(): View {
        val layout = inflate(context, acquireLayoutRes(), null)
        val layoutParent = layout as? ViewGroup
        layoutParent?.let {
            // Adds the status bar height to the top value passed to setPadding, so the content
            // starts below the status bar.
            layoutParent.setPadding(
                layoutParent.left,
                layoutParent.top + AndroidUtil.getStatusBarHeight(context), right, bottom
            )
        }
        return layout
    }

    override fun execute() {
        val viewPager = findViewById<ScrollViewPager>(R.id.taskViewPager)
        viewPager?.apply {
            val adapter = TaskPageAdapter().apply { parentPage = this@OSTaskPage }
            setAdapter(adapter)
            offscreenPageLimit = 0
            // false jumps straight to selectTab without a scroll animation.
            setCurrentItem(selectTab, false)
        }
        val tabLayout = findViewById<TabLayout>(R.id.taskTabLayout)
        tabLayout?.apply {
            // setupWithViewPager fills the tabs from the adapter, and removeAllTabs then clears
            // them so that only the two custom tabs remain.
            setupWithViewPager(this@OSTaskPage.findViewById<ScrollViewPager>(R.id.taskViewPager))
            removeAllTabs()
            val tab1 = createTab(tabLayout, R.string.str_task_approve_title, select = true)
            // tabIndex 2 differs from this tab's position 1, and that changes what its
            // single-click action returns; see createTab.
            val tab2 = createTab(tabLayout, R.string.str_msg_title, tabIndex = 2)
            // Tab1 is added as selected before the listener below is registered, so this first
            // selection does not trigger a refresh.
            addTab(tab1, true)
            addTab(tab2, false)
        }
        // 绑定TabLayout选中事件处理
        findViewById<TabLayout>(R.id.taskTabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.apply {
                        customView?.apply {
                            findViewById<TextView>(R.id.tabItemTitle)?.apply {
                                setTextColor(ContextCompat.getColor(context, R.color.color00))
                                paint.isFakeBoldText = true
                            }
                        }
                        customView?.setBackgroundResource(R.drawable.bg_task_tab_select)
                        // 刷新选中的tab
                        findViewById<TabLayout>(R.id.taskTabLayout)?.apply {
                            val position = selectedTabPosition
                            if (position >= 0) {
                                // Selection sends command 3. For example, switching to the message
                                // tab calls refreshTab(1, 3), and component 1 receives
                                // parentCmd(3).
                                this@OSTaskPage.refreshTab(position, 3)
                            }
                        }
                    }
                }

                //点击触发
                override fun onTabReselected(tab: TabLayout.Tab) {
                    findViewById<TabLayout>(R.id.taskTabLayout)?.apply {
                        val position = selectedTabPosition
                        if (position >= 0) {
                            // Reselecting uses the default command 2 instead of 3.
                            this@OSTaskPage.refreshTab(position)
                        }
                    }
                }

                //点击其他Tab触发
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.apply {
                        customView?.apply {
                            findViewById<TextView>(R.id.tabItemTitle)?.apply {
                                // Restores the unselected style, matching what createTab applies
                                // to a tab created with select = false.
                                setTextColor(ContextCompat.getColor(context, R.color.color6680))
                                paint.isFakeBoldText = false
                            }
                        }
                        customView?.setBackgroundResource(R.drawable.bg_task_tab_unselect)
                    }
                }
            }
        )
    }

    override fun loadData() {

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the MainScope this page delegates to, which is also the scope held by
        // messageRefreshQueue.
        cancel()
    }

    /**
     * 刷新消息
     */
    fun refreshMessage() {
        // The refresh runs through the debounce queue and then sends command 2 to component 1,
        // which sits at the message tab's position.
        messageRefreshQueue.post {
            val component = adapter?.getComponents()
            component?.run {
                if (size >= 2) {
                    (get(1) as TaskCommonComponent).parentCmd(command = 2)
                }
            }
        }
    }


    /**
     * Position 0 goes to refreshTask and position 1 goes to component 1; any other position does
     * nothing.
     */
    fun refreshTab(position: Int = 0, command: Int = 2) {
        when (position) {
            0 -> {
                refreshTask(command)
            }
            1 -> {
                adapter?.getComponents()?.run {
                    if (size >= 2) {
                        (get(1) as TaskCommonComponent).parentCmd(command = command)
                    }
                }
            }
        }
    }

    fun refreshTask(command: Int = 2) {
        // The size check asks for at least two components, even though only index 0 is used here.
        adapter?.getComponents()?.run {
            if (size >= 2) {
                (get(0) as TaskCommonComponent).parentCmd(command = command)
            }
        }
    }

    /**
     * 审批tab
     *
     */
    private fun refreshApprove(command: Int = 2) {
        // Targets component 1, the same component that refreshTab(1, command) reaches.
        adapter?.getComponents()?.run {
            if (size >= 2) {
                (get(1) as TaskCommonComponent).parentCmd(command)
            }
        }
    }

    fun refreshTime() {
        findViewById<AutoDateComponent>(R.id.taskAutoDateLayout).refreshTime()
    }

    /**
     * Styles the custom view as selected or unselected, sets its title, and attaches a click
     * listener. The single-click action selects the tab and returns whether its position equals
     * tabIndex: tab1 gives 0 == 0, which is true, and tab2 gives 1 == 2, which is false.
     */
    private fun createTab(tabLayout: TabLayout, textId: Int, dotNum: Int = 0, select: Boolean = false, tabIndex: Int = 0): TabLayout.Tab {
        val tab = tabLayout.newTab()
        tab.setCustomView(R.layout.task_tab_item)
        tab.customView?.apply {
            setBackgroundResource(if (select) R.drawable.bg_task_tab_select else R.drawable.bg_task_tab_unselect)
        }
        tab.customView?.findViewById<TextView>(R.id.tabItemTitle)?.apply {
            paint.isFakeBoldText = select
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (select) R.color.color00 else R.color.color6680
                )
            )
        }
        updateTab(tab, dotNum, textId, tabIndex)
        val singleAction: () -> Boolean = {
            // 单击选中当前tab
            tab.select()
            tab.position == tabIndex
        }
        val doubleAction: () -> Boolean = {
            false
        }
        tab.customView?.apply {
            setDoubleClickListener(singleAction, doubleAction)
        }
        return tab
    }

    /**
     * Only the title is updated, and only when textId is positive, so the default -1 leaves the
     * text as it is.
     */
    private fun updateTab(tab: TabLayout.Tab, dotNum: Int, textId: Int = -1, index: Int = 0) {
        tab.customView?.apply {
            //更新tab标题
            if (textId > 0) {
                findViewById<TextView>(R.id.tabItemTitle)?.apply { setText(textId) }
            }
        }
    }

    fun showTips() {
        if (findViewById<TabLayout>(R.id.taskTabLayout).tabCount >= 1) {
            // The guide is anchored on the first tab's custom view and recorded under the key
            // "messageTips".
            findViewById<TabLayout>(R.id.taskTabLayout).getTabAt(0)?.customView?.let { customView ->
                ToolGuides.showAnchor(null, customView)
                ToolGuides.updateTips("messageTips")
            }
        }
    }

    /**
     * Read from the pager on every access and cast directly, so it reflects whatever adapter
     * execute set.
     */
    val adapter: TaskPageAdapter
        get() = findViewById<ScrollViewPager>(R.id.taskViewPager).adapter as TaskPageAdapter
}
