/*
 * The page owns the two list views and makes them once. Whoever holds the adapter can reach them
 * through getComponents, for example to send parentCmd.
 */
package com.priberix.partner.platform.page.task.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.priberix.partner.platform.page.home.taskscreen.TaskAndMsgAdapter
import com.priberix.partner.platform.page.task.OSTaskPage
import com.priberix.partner.platform.page.task.components.TaskCommonComponent

/** The task page's two pages: the task list, then the message list. */
class TaskPageAdapter : PagerAdapter() {
    var parentPage: OSTaskPage? = null
    private val components = ArrayList<View>()

    fun getComponents(): List<View> = components

    /**
     * Always two pages, matching the two components made below.
     */
    override fun getCount() = 2

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Both views are made on the first instantiateItem, with the container's context, so
        // getComponents stays empty until the pager first asks for a page. Position 0 is the tasks
        // and position 1 is the messages.
        if (components.isEmpty()) {
            components.add(TaskCommonComponent(container.context, TaskAndMsgAdapter.TASK_TYPE))
            components.add(TaskCommonComponent(container.context, TaskAndMsgAdapter.MSG_TYPE))
        }
        container.addView(components[position])
        return components[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The view is only detached. The list keeps it, together with its loaded data, for the
        // next instantiateItem.
        container.removeView(any as View)
    }

    override fun isViewFromObject(view: View, any: Any) = view === any
}
