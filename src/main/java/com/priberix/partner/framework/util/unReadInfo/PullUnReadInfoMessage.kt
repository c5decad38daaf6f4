package com.priberix.partner.framework.util.unReadInfo

import com.priberix.gacommon.base.ThreadUtils
import com.priberix.gacommon.executor.ExecutorManager
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.page.BasePage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The user's unread message count, shown on the title bars' menu button. */
object PullUnReadInfoMessage {
    private const val TAG = "PullUnReadInfoMessage"
    private val refreshQueue = TimerDebounceQueue(CoroutineScope(Dispatchers.Default), 500)

    @Volatile
    var unReadNum = 0
        private set

    /** Asks the server for the unread messages, then has the top page refresh its title bar ("taskMsgRefresh"). */
    fun loadUnReadNum() {
        ExecutorManager.getInstance().coreExecutor.execute {
            unReadNum = NetApis.getSynMessage(TAG, 1)?.total ?: 0
            ThreadUtils.postOnUIThread {
                val page = GANavigator.getInstance()?.topPage as? BasePage
                page?.sendMessages(null, null, page.pageUrl ?: "", "taskMsgRefresh")
            }
        }
    }

    /** Several refreshes in a row (pushed messages) load the count once. */
    fun refreshUnReadInfo() {
        refreshQueue.post { loadUnReadNum() }
    }
}
