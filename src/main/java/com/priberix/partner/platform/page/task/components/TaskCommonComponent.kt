/*
 * Each instance stacks a RecyclerView and a loading view. parentCmd fetches the tasks or messages
 * off the main thread and stores them in the adapter. It then sets the loading view to success or
 * empty and arms its reload button. The first attach to a window starts the first fetch, and later
 * refreshes come from the parent page.
 */
package com.priberix.partner.platform.page.task.components

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.platform.page.home.datascreen.TaskLoadingComponent
import com.priberix.partner.platform.page.home.taskscreen.TaskAndMsgAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One list of the task page: the tasks (TaskAndMsgAdapter.TASK_TYPE) or the messages (MSG_TYPE),
 * fetched from the server when first shown and on each parentCmd; command 3 (a tab newly chosen)
 * shows the loading view while it fetches.
 */
class TaskCommonComponent(context: Context, val type: Int) : FrameLayout(context) {
    private val adapter = TaskAndMsgAdapter(type)
    private val loading = TaskLoadingComponent(context)
    private var loaded = false

    init {
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        addView(loading)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // loaded is set as soon as parentCmd starts, so detaching and re-attaching in the pager
        // does not fetch again.
        if (!loaded) parentCmd(3)
    }

    /**
     * The default command, 2, refreshes quietly. Only 3 switches the loading view on first.
     */
    fun parentCmd(command: Int = 2) {
        loaded = true
        if (command == 3) loading.setType(TaskLoadingComponent.STATUS_LOADING)
        // The request runs on Dispatchers.IO, and the result is stored and drawn back on the main
        // thread.
        MainScope().launch {
            val tag = "TaskCommonComponent"
            if (type == TaskAndMsgAdapter.TASK_TYPE) {
                adapter.mTaskData = withContext(Dispatchers.IO) { NetApis.getSynTask(tag) }
            } else {
                // Asks for page 1 of messages. A null response, or a response without data, stores
                // null.
                adapter.mMsgData = withContext(Dispatchers.IO) { NetApis.getSynMessage(tag, 1)?.data?.toMutableList() }
            }
            adapter.notifyDataSetChanged()
            // Chosen by the adapter's item count after the update: for example, 0 items shows the
            // empty state and 3 shows success.
            loading.setType(if (adapter.itemCount > 0) TaskLoadingComponent.STATUS_LOADING_SUCCESS else TaskLoadingComponent.STATUS_LOADING_EMPTY)
            // Reload always uses command 3, so the loading view shows while it fetches again.
            loading.setReload { parentCmd(3) }
        }
    }
}
