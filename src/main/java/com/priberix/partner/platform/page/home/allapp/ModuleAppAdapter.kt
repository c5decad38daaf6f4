/*
 * Shows a two-level grid of app modules. The outer list puts the frequently used apps in row 0 and
 * one module in each later row, and each row hosts its own 4-column inner grid backed by
 * groupAppList at the same index. moduleList gives the row count and titles, so the two lists must
 * stay index-aligned. setEditApp switches edit mode, recomputes every item's localStatus and
 * rebinds all rows. The inner adapters report back through EditAppListener: adding an item copies
 * it into row 0, and a report from row 0 makes the matching item elsewhere selectable again.
 */
package com.priberix.partner.platform.page.home.allapp

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.priberix.gadns.DSCacheManager
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.util.toastMain
import com.priberix.partner.platform.page.home.adapter.AppsAdapter
import com.priberix.wm.os.databinding.ItemAllAppModuleAppBinding
import com.priberix.wm.os.databinding.ItemAllAppModuleFrequentAppBinding

/**
 * @Description: 悬浮窗功能入口 卡包模块 adapter
 */
class ModuleAppAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed only through setEditApp; FrequentlyViewHolder reads it to attach dragging and to
     * show the drag tip.
     */
    private var editable = false //是否为编辑中
    /**
     * Shared by row 0 and flipped by its collapse controls; entering edit mode forces it back to
     * true.
     */
    private var isExpand = true //最外层 常用应用模块 是否展开
    /**
     * Every inner grid installs this pool, so app item views recycle across rows.
     */
    var sharedPool = RecyclerView.RecycledViewPool() //用于内部 sharedViewPool, 使不同模块卫星里面的 item view 是可以公用的，缓存可以达到复用

    var moduleList = arrayListOf<HomeModule>() //各个模块
    /**
     * Index 0 holds the frequent apps, and index i holds the apps of moduleList[i]; binding reads
     * both lists by the same position.
     */
    var groupAppList = arrayListOf<ArrayList<HomeModule>>() //两个集合，存view 用

    companion object {
        // Returned only for position 0; every other row uses NORMAL_APPS.
        var FREQUENT_APP = 1 //常用应用模块
        var NORMAL_APPS = 2  //其他模块
    }

    /**
     * 根据 显示项 查询 常用应用页 中是否有相同项
     */
    private fun findFrequentlyApp(data: HomeModule): HomeModule? {
        // Matches by resourceCode alone and returns the first hit in row 0.
        if (groupAppList.size == 0) return null
        for (module in groupAppList[0]) {
            if (module.resourceCode == data.resourceCode) return module
        }
        return null
    }

    /**
     * 根据 常用应用项 查询 所有模块页面 中是否有相同项
     */
    private fun findNormalApp(data: HomeModule): HomeModule? {
        // Row 0 is skipped, so with fewer than two groups there is nothing to search; the first
        // match in rows 1 onward wins.
        if (groupAppList.size < 2) return null
        for (i in 1 until groupAppList.size) { //一般过程，除去常用应用后面两种
            for (module in groupAppList[i]) {
                if (module.resourceCode == data.resourceCode) return module
            }
        }
        return null
    }

    /**
     * 设置编辑状态
     */
    private fun setEditableStatus(editable: Boolean) {
        this.editable = editable
        groupAppList.forEachIndexed { index, apps ->
            apps.forEach {
                // Status codes: 0 plain, 1 selectable, 2 removable from row 0, 3 already chosen
                // into row 0. For example, while editing, an item in row 2 whose resourceCode also
                // appears in row 0 becomes 3.
                it.localStatus = when {
                    //非编辑状态
                    !editable -> 0

                    // These six fixed row-0 codes stay at 0 while editing; they must be checked
                    // before the generic index == 0 branch, because the when takes the first true
                    // branch.
                    editable && index == 0 && it.resourceCode == "customize_notification" -> 0

                    editable && index == 0 && it.resourceCode == "customize_task" -> 0

                    editable && index == 0 && it.resourceCode == "customize_priberix_school" -> 0

                    editable && index == 0 && it.resourceCode == "customize_priberix_picking" -> 0

                    editable && index == 0 && it.resourceCode == "customize_priberix_distribution" -> 0

                    editable && index == 0 && it.resourceCode == "customize_priberix_pop" -> 0

                    //常用应用，可删除
                    editable && index == 0 -> 2

                    //编辑状态的其他模块，未被常用应用选中，则正常显示
                    editable && index != 0 && findFrequentlyApp(
                        it
                    ) == null -> 1

                    //编辑状态的其他模块，且又被常用应用选中，不可选
                    editable && index != 0 && findFrequentlyApp(it) != null -> 3

                    else -> 1
                }
            }
        }
    }

    /**
     * The row count follows moduleList, not groupAppList.
     */
    override fun getItemCount(): Int {
        return moduleList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) FREQUENT_APP else NORMAL_APPS
    }

    /**
     * Both holder types bind the module title together with the app list at the same index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalViewHolder) {
            holder.bind(moduleList[position], groupAppList[position])
        } else if (holder is FrequentlyViewHolder) {
            holder.bind(moduleList[position], groupAppList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FREQUENT_APP) {
            FrequentlyViewHolder(
                ItemAllAppModuleFrequentAppBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            NormalViewHolder(
                ItemAllAppModuleAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    fun setEditApp(editable: Boolean) {
        setEditableStatus(editable)
        // Leaving edit mode keeps the current collapse state; notifyDataSetChanged rebinds every
        // row so the new statuses and the drag attachment take effect.
        if (editable) isExpand = true
        notifyDataSetChanged()
    }

    /**
     * 常用应用以外的应用详情模块
     */
    inner class NormalViewHolder(private val binding: ItemAllAppModuleAppBinding) :
        RecyclerView.ViewHolder(binding.root), AppsAdapter.EditAppListener {

        /**
         * Created once per holder and kept when the holder is rebound to another row.
         */
        private var appsAdapter: AppsAdapter? = null

        private fun showApps(list: ArrayList<HomeModule>) {
            if (appsAdapter == null) {
                appsAdapter = AppsAdapter()
                binding.rvApps.layoutManager = GridLayoutManager(DSCacheManager.context, 4)
                binding.rvApps.adapter = appsAdapter
                binding.rvApps.setRecycledViewPool(sharedPool)
            }
            // The row's list is assigned, not copied, so localStatus changes made in groupAppList
            // show on the next refresh.
            appsAdapter?.appList = list
            appsAdapter?.notifyDataSetChanged()
            // Set on every bind so the callback follows whichever row this reused holder now
            // shows.
            appsAdapter?.editAppListener = this //该回调跟着item的复用，不断改

        }

        fun bind(data: HomeModule, apps: ArrayList<HomeModule>) {
            binding.tvName.text = data.moduleName
            showApps(apps)
        }

        override fun editApp(data: HomeModule) {
            // With 8 apps already in row 0, adding a ninth only shows a toast and changes nothing.
            if (groupAppList[0].size >= 8) {
                toastMain("常用应用最多添加8个")
                return
            }
            for (module in groupAppList[0]) {
                if (module.resourceCode == data.resourceCode) return
            }
            // The clone gets status 2 in row 0 while the source item keeps its own status, set to
            // 3 below.
            val module = data.clone()
            module.localStatus = 2
            groupAppList[0].add(module) //此处add动作，正常
            notifyDataSetChanged()
            data.localStatus = 3
            // Refreshes this row's grid so the source item shows as chosen.
            appsAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 常用应用模块
     */
    inner class FrequentlyViewHolder(private val binding: ItemAllAppModuleFrequentAppBinding) :
        RecyclerView.ViewHolder(binding.root), AppsAdapter.EditAppListener {
        private var appsAdapter: FrequentlyAppAdapter? = null
        /**
         * One drag helper per holder, built on this holder's adapter.
         */
        private var helper: ItemTouchHelper? = null

        private fun showApps(list: ArrayList<HomeModule>) {
            if (appsAdapter == null) {
                appsAdapter = FrequentlyAppAdapter()
                binding.rvApps.layoutManager = GridLayoutManager(DSCacheManager.context, 4)
                binding.rvApps.adapter = appsAdapter
                binding.rvApps.setRecycledViewPool(sharedPool)
            }

            //拖拽家
            if (helper == null) helper = ItemTouchHelper(TouchHelperCallback(appsAdapter!!))
            appsAdapter?.also {
                // Passing null detaches the helper, so items can be dragged only in edit mode.
                helper?.attachToRecyclerView(if (editable) binding.rvApps else null) //进入编辑后，这个拖拽辅助类才会被关联
            }
            appsAdapter?.editAppListener = this

            //直接赋值，就不必set和add
            appsAdapter?.appList = list
            appsAdapter?.notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        fun bind(data: HomeModule, apps: ArrayList<HomeModule>) {
            binding.tvName.text = data.moduleName
            // Counts the apps currently in row 0.
            binding.tvPackUpTip.text = "已收起${apps.size}个首页应用"

            binding.rvApps.visibility = if (isExpand) View.VISIBLE else View.GONE //展开还是收起，需要 在其他地方改isExpand这个flag，然后调局部刷新
            showApps(apps)

            //展开收起的显示问题
            if (isExpand) {
                binding.llPackUp.visibility = View.GONE
                binding.ivPackUp.visibility = View.VISIBLE
            } else {
                binding.ivPackUp.visibility = View.GONE
                binding.llPackUp.visibility = View.VISIBLE
            }

            //编辑状态下才会显示的收起文案
            if (editable) {
                binding.tvDragTip.visibility = View.VISIBLE
                // Because setEditApp(true) forces isExpand, both collapse controls end up hidden
                // while editing.
                binding.ivPackUp.visibility = View.GONE
            } else {
                binding.tvDragTip.visibility = View.GONE
            }

            //展开收起的点击事件
            binding.llPackUp.setOnClickListener {
                // The views are updated at once, and notifyItemChanged(0) then rebinds row 0 so
                // every visibility rule above is applied again from the new flag.
                isExpand = !isExpand
                binding.rvApps.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.ivPackUp.visibility = View.VISIBLE
                binding.llPackUp.visibility = View.GONE
                notifyItemChanged(0) //局部刷新，同一变量同一个布局
            }

            binding.ivPackUp.setOnClickListener {
                isExpand = !isExpand
                binding.rvApps.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.ivPackUp.visibility = View.GONE
                binding.llPackUp.visibility = View.VISIBLE
                notifyItemChanged(0)
            }

        }

        override fun editApp(data: HomeModule) {
            // Called by row 0's inner adapter; the first matching item in rows 1 onward becomes
            // selectable (1) again.
            findNormalApp(data)?.localStatus = 1
            //这个方法是监听了 item把D删除了的一个结果，所以要重新刷新别的模块，并且判断 常用应用已有的缓存
            notifyItemRangeChanged(1, moduleList.size - 1) //局部刷新，所有加载的的项,除了下标为0

        }

    }

}
