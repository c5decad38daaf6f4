/*
 * Loads the task list and paged messages off the main thread and publishes them through three
 * LiveData streams that TaskAndMsgScreen observes. getMsg starts messages over from page one and
 * posts to msgLiveData. getNextPageMsg advances pageNum and posts to updateMsgLiveData for
 * appending. getTask posts the full task list. Each request is bracketed by showLoading and
 * closeLoading.
 */
package com.priberix.partner.platform.page.home.taskscreen

import androidx.lifecycle.MutableLiveData
import com.priberix.partner.framework.model.MessageTaskType
import com.priberix.partner.framework.model.TaskType
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TaskViewModel : BaseViewModel() {

    var taskLiveData = MutableLiveData<ArrayList<TaskType>>()
    var msgLiveData = MutableLiveData<List<MessageTaskType>>()
    var updateMsgLiveData = MutableLiveData<List<MessageTaskType>>()

    /**
     * For example, after getMsg and two bottom scrolls it is 3, and the next getMsg sets it back
     * to 1.
     */
    var pageNum = 1

    fun getMsg() {
        pageNum = 1
        GlobalScope.launch(Dispatchers.IO) {
            showLoading(false)
            var data = NetApis.getSynMessage(TAG, 1)
            // postValue is used because this coroutine runs on an IO thread.
            msgLiveData.postValue(data?.data)
            closeLoading()
        }
    }

    fun getNextPageMsg() {
        GlobalScope.launch(Dispatchers.IO) {
            showLoading(false)
            // Incremented before the request, so from 1 the call fetches page 2; the counter stays
            // advanced even when that page comes back empty.
            pageNum++
            var data = NetApis.getSynMessage(TAG, pageNum)
            // Posts unless the page is an empty list; a null response is still posted, and
            // updateMsgData ignores it.
            if (data?.data?.isEmpty() != true) {
                updateMsgLiveData.postValue(data?.data)
            }

            closeLoading()
        }
    }

    fun getTask() {
        GlobalScope.launch(Dispatchers.IO) {
            showLoading(true)
            var dataList = NetApis.getSynTask(TAG)
            taskLiveData.postValue(dataList)
            closeLoading()
        }
    }


}
