/*
 * Hosts a two-page pager for tasks and messages, with a matching two-tab strip, and feeds each
 * page from the view model's LiveData. The binding is inflated first, because property
 * initializers run before the init block. The init block then builds the pager and its adapter,
 * styles the tabs, and attaches the observers last, so every observer finds mPagerAdapter already
 * set. Selecting the screen triggers a delayed reload of all tasks and of message page one, and
 * the results reach the adapter through those observers.
 */
package com.priberix.partner.platform.page.home.taskscreen

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.home.BasicScreen
import com.priberix.wm.os.databinding.HomeTaskAndMsgScreenBinding
import android.widget.TextView

@VModel(TaskViewModel::class)
class TaskAndMsgScreen(context: Context, parent: BaseMVVMNativePage<*>) :
    BasicScreen<TaskViewModel>(context, parent) {
    private val binding = HomeTaskAndMsgScreenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned in initViewPager; the observers in initData call it, so initViewPager must run
     * first or access throws UninitializedPropertyAccessException.
     */
    lateinit var mPagerAdapter: TaskAndMsgVPAdapter

    override fun initData() {
        // Task and first-page message results replace the page data, while updateMsgLiveData
        // carries later message pages that the adapter appends.
        mViewModel?.taskLiveData?.observe(this, Observer {
            mPagerAdapter.setTaskData(it)
        })
        mViewModel?.msgLiveData?.observe(this, Observer {
            mPagerAdapter.setMsgData(it)
        })
        mViewModel?.updateMsgLiveData?.observe(this, Observer {
            mPagerAdapter.updateMsgData(it)
        })

    }

    init {
        setPaddingStatusBar()
        initViewPager()
        initTab()
        initListener()
        initData()
    }

    private fun initListener() {

    }

    private fun initTab() {
        // Clears existing tabs so exactly two custom tabs are built; index 0 gets the bold 15sp
        // selected style and index 1 the normal 14sp style, the same pairs the adapter toggles on
        // selection changes.
        binding.tabLayout.removeAllTabs()
        for (index in 0..1) {
            val tab = binding.tabLayout.newTab()
            tab.setCustomView(R.layout.home_screen_tab)
            binding.tabLayout.addTab(tab)

            val tabView = tab.customView!!.findViewById<TextView>(R.id.tv_title)
            val isSelect: Boolean = index == 0
            val textColor = if (isSelect) R.color.color_222222 else R.color.color_666666
            val textSize = if (isSelect) 15f else 14f
            val background = if (isSelect) R.drawable.bg_task_tab_select else R.drawable.bg_task_tab_unselect

            tabView.setTextColor(ContextCompat.getColor(context, textColor))
            tabView.textSize = textSize
            tabView.setTypeface(null, if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            tabView.setBackgroundResource(background)
            tabView.text = if (index == 0) "任务中心" else "消息中心"
        }
    }

    private fun initViewPager() {
        // The message page calls this lambda when its list reaches the bottom; mViewModel is read
        // at call time, so a null model makes it do nothing.
        mPagerAdapter = TaskAndMsgVPAdapter { mViewModel?.getNextPageMsg() }
        binding.viewPager.adapter = mPagerAdapter
        mPagerAdapter.bindSelectChange(binding.tabLayout, binding.viewPager)
    }

    override fun onSelect() {
        // Waits 300 ms before reloading; getMsg resets paging to page one, so any appended pages
        // are replaced once the new first page arrives.
        postDelayed({
            mViewModel?.getMsg()
            mViewModel?.getTask()
        }, 300)
    }

}
