/*
 * A frame overlay that shows the load state of a content area: a GIF while loading, an icon with a
 * message and a retry button when loading fails or returns nothing, or nothing once loading is
 * done. Callers pass a state constant to setType, which switches the visibility of children in the
 * inflated layout. They register a reload callback with setReload, and both the retry button and
 * the icon call it when tapped.
 */
package com.priberix.partner.platform.page.home.datascreen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.priberix.image.glide.GlideApp
import com.priberix.partner.platform.R
import com.priberix.wm.os.databinding.TaskLoadingLayoutBinding

/**
 * @className：TaskLoadingComponent
 */
class TaskLoadingComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * State codes accepted by setType; SUCCESS and DISMISS both hide the whole view, and any other
     * value is only recorded in mType, leaving the views as they were apart from the noBtn rule at
     * the end.
     */
    companion object{
        /** 正在加载中loading **/
        const val STATUS_LOADING = 1
        /** 成功，消失 **/
        const val STATUS_LOADING_SUCCESS = 2
        /** 加载失败状态，这种情况要有点击刷新事件 **/
        const val STATUS_LOADING_FAILED = 3
        /** 没有数据 ，显示重新拉取数据按钮，显示暂无该数据 **/
        const val STATUS_LOADING_EMPTY = 4
        /** 消失 **/
        const val STATUS_DISMISS = 5
        /** 没有数据 ，显示重新拉取数据按钮，显示消息为空的提示 **/
        const val STATUS_LOADING_EMPTY_MSG = 6
    }

    var clickReload: ((View) -> Unit)? = null
    /**
     * Last state applied; it starts at 0, which matches no constant, so the first setType call
     * always runs.
     */
    var mType = 0

    var binding: TaskLoadingLayoutBinding

    var noBtn = false

    init {
        val inflater = LayoutInflater.from(context)
        binding = TaskLoadingLayoutBinding.inflate(inflater,this,true)
        // A view that starts visible shows the loading GIF at once.
        if (visibility == View.VISIBLE){
            setType(TaskLoadingComponent.STATUS_LOADING)
        }
        // When the view starts visible, noBtn becomes true, so every later state hides the retry
        // button unless a caller resets noBtn; the icon still triggers a reload.
        noBtn = visibility == View.VISIBLE
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
    fun setReload(function: (View) -> Unit){
        clickReload = function
    }

    fun setType(type:Int,msgRes:Int = 0){
        // Repeating the current state returns early even with a different msgRes, so
        // setType(STATUS_LOADING_FAILED, custom) followed by setType(STATUS_LOADING_FAILED) keeps
        // the custom text; to change only the message, switch to another state first.
        if (mType == type) return;
        mType = type;
        when(type){
            STATUS_LOADING -> {
                visibility = View.VISIBLE
                binding.taskLoadingIv.visibility = View.GONE
                binding.taskLoadingIvGif.visibility = View.VISIBLE
                GlideApp.with(this).asGif().load(R.drawable.loading)
                    .into(binding.taskLoadingIvGif)
                binding.taskLoadingBtn.visibility = View.GONE
                binding.taskLoadingText.visibility = View.GONE
            }
            STATUS_LOADING_SUCCESS,STATUS_DISMISS -> {
                visibility = View.GONE
            }
            STATUS_LOADING_FAILED -> {
                visibility = View.VISIBLE
                binding.taskLoadingIvGif.visibility = View.GONE
                binding.taskLoadingBtn.visibility = View.VISIBLE
                // The listeners read clickReload at click time, so a callback registered with
                // setReload after this state was set is still used.
                binding.taskLoadingBtn.setOnClickListener {
                    clickReload?.invoke(it);
                }
                binding.taskLoadingIv.setOnClickListener {
                    clickReload?.invoke(it);
                }
                binding.taskLoadingIv.visibility = View.VISIBLE
                binding.taskLoadingIv.setImageResource(R.drawable.icon_task_error_net);
                binding.taskLoadingText.visibility = View.VISIBLE
                // A msgRes of 0 or less falls back to the default failure string.
                binding.taskLoadingText.setText(if (msgRes > 0)msgRes else R.string.str_task_loading_failed);

            }
            STATUS_LOADING_EMPTY -> {
                visibility = View.VISIBLE
                binding.taskLoadingIvGif.visibility = View.GONE
                binding.taskLoadingBtn.visibility = View.VISIBLE
                binding.taskLoadingBtn.setOnClickListener {
                    clickReload?.invoke(it);
                }
                binding.taskLoadingIv.setOnClickListener {
                    clickReload?.invoke(it);
                }
                binding.taskLoadingIv.visibility = View.VISIBLE
                binding.taskLoadingText.visibility = View.VISIBLE
                binding.taskLoadingIv.setImageResource(R.drawable.icon_task_empty);
                binding.taskLoadingText.setText(if (msgRes > 0)msgRes else R.string.str_task_loading_empty);
            }
            STATUS_LOADING_EMPTY_MSG -> {
                visibility = View.VISIBLE
                binding.taskLoadingIvGif.visibility = View.GONE
                binding.taskLoadingBtn.visibility = View.VISIBLE
                binding.taskLoadingBtn.setOnClickListener {
                    clickReload?.invoke(it);
                }
                binding.taskLoadingIv.setOnClickListener {
                    clickReload?.invoke(it);
                }
                binding.taskLoadingIv.visibility = View.VISIBLE
                binding.taskLoadingIv.setImageResource(R.drawable.icon_task_empty);
                binding.taskLoadingText.visibility = View.VISIBLE
                binding.taskLoadingText.setText(if (msgRes > 0)msgRes else R.string.str_task_loading_msg_empty);
            }
        }
        if (noBtn){
            binding.taskLoadingBtn.visibility = View.GONE
        }
    }
}
