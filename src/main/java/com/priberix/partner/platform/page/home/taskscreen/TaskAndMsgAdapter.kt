/*
 * Feeds a RecyclerView with either task summaries or messages, chosen by adapterType, and uses one
 * item layout for both. Callers fill mTaskData or mMsgData and notify the adapter, and the binders
 * read from the list that matches the mode. Tapping a message without an actionUrl only shows a
 * toast. Otherwise the URL is rewritten, the vender and store are switched, the page is opened and
 * the read state is reported, and on success the message is removed from the shared list.
 */
package com.priberix.partner.platform.page.home.taskscreen

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.model.MessageTaskType
import com.priberix.partner.framework.model.TaskType
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.util.toastBottom
import com.priberix.partner.framework.util.venderutil.VenderStoreHelper
import com.priberix.partner.platform.utils.DateUtils
import com.priberix.wm.os.databinding.ItemHomeTaskBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 功能描述：任务和消息的Adapter
 */
class TaskAndMsgAdapter(var adapterType: Int) : RecyclerView.Adapter<TaskAndMsgAdapter.ViewHolder>() {

    companion object {
        const val TASK_TYPE = 1
        const val MSG_TYPE = 2
    }

    var mMsgData: MutableList<MessageTaskType>? = null
    var mTaskData: ArrayList<TaskType>? = null

    /**
     * Any adapterType other than TASK_TYPE or MSG_TYPE shows no rows, and a null list counts as
     * empty.
     */
    override fun getItemCount(): Int {
        if (adapterType == TASK_TYPE) {
            return mTaskData?.size ?: 0
        } else if (adapterType == MSG_TYPE) {
            return mMsgData?.size ?: 0
        }
        return 0
    }

    /**
     * The list for the current mode must be non-null whenever getItemCount returned a positive
     * count, because both branches use !!.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (adapterType == TASK_TYPE) {
            holder.bindTask(mTaskData!![position])
        } else if (adapterType == MSG_TYPE) {
            holder.bindMsg(mMsgData!![position], position, mMsgData)
        }
    }

    /**
     * viewType is ignored because both modes share the ItemHomeTaskBinding row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHomeTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: ItemHomeTaskBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * msgData is the adapter's own list, passed in so that the click handler can remove the
         * tapped message from it.
         */
        fun bindMsg(data: MessageTaskType, position: Int, msgData: MutableList<MessageTaskType>?) {
            binding.tvName.text = data.title
            binding.tvStatus.text = data.content
            binding.tvTime.text = DateUtils.formatMessageTime(data.createdTime)
            // Every branch sets the visibility of tvNameLabel, so a recycled row never keeps the
            // label from an earlier item.
            if (data.importantStatus == 1) {
                binding.tvNameLabel.text = "重要"
                binding.tvNameLabel.visibility = View.VISIBLE
            } else {
                binding.tvNameLabel.visibility = View.GONE
            }
            binding.root.setOnClickListener {
                forwardActionUrl(data, position, msgData)
            }
        }

        /**
         * Task rows always show the unprocessed status text and the count, and every task opens
         * the same screen.
         */
        fun bindTask(data: TaskType) {
            binding.tvName.text = data.templateName
            binding.tvNameLabel.visibility = View.GONE
            binding.tvStatus.text = "未处理"
            binding.tvNum.text = data.count.toString()
            binding.root.setOnClickListener {
                GANavigator.getInstance()?.forward("rn://TaskPlatform/TaskPlatform.jsbundle/Home")
            }
        }

        fun forwardActionUrl(item: MessageTaskType, position: Int, msgData: MutableList<MessageTaskType>?) {
            with(item) {
                val actionUrl = actionUrl
                val pcUrl = pcUrl
                val venderId = venderId
                val storeId = storeId

                // With no actionUrl, the toast text depends on whether a pcUrl exists.
                if (TextUtils.isEmpty(actionUrl)) {
                    val tipTxt = if (TextUtils.isEmpty(pcUrl)) "当前任务无法在APP端处理，请去来客PC端查看并处理" else "该任务只能在PC端处理"
                    toastBottom(tipTxt)
                } else {
                    var jumpUrl = Config.replaceMessageUrl(actionUrl!!)
                    // Navigation happens only inside the callback passed to toggleVenderIdStoreId,
                    // never directly here.
                    GlobalScope.launch(Dispatchers.Main) {
                        VenderStoreHelper.toggleVenderIdStoreId(venderId.toString(), storeId.toString(),jumpUrl){
                            if(!TextUtils.isEmpty(jumpUrl)){
                               GANavigator.getInstance()?.forward(jumpUrl)
                               // A second main-thread coroutine sends the read feedback after
                               // forward has been called; a false result leaves the item in the
                               // list.
                               GlobalScope.launch(Dispatchers.Main) {
                                  val feedBackResult = NetApis.feedBackReadMsg(msgDataId.toString())
                                  if (feedBackResult) {
                                     // The item is removed by value, since rows may have shifted
                                     // since bind time. It is dropped only after the server
                                     // accepts the read feedback, then every row rebinds.
                                     msgData?.remove(item)
                                     bindingAdapter?.notifyDataSetChanged()
                                  }
                               }
                            }
                        }
                    }
                }
            }
        }
    }
}
