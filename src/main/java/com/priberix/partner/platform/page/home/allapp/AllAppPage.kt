/*
 * Shows a page of app modules grouped under headings, with frequently used apps as the first group
 * and a button that switches that group into edit mode. initData builds two lists for
 * ModuleAppAdapter: headings, made of a frequent-apps heading plus the menu modules from
 * BizInfoManager, and app groups, made of the frequent-apps list plus the groups from
 * BizInfoManager. Each list puts the frequent-apps entry first. Leaving edit mode through the
 * button re-posts the frequent-apps list to BizInfoManager. Hiding or destroying the page turns
 * edit mode off.
 */
package com.priberix.partner.platform.page.home.allapp

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.wm.os.databinding.AllAppPageBinding

@VModel(AllAppVModel::class)
class AllAppPage(context: Context) : BaseMVVMNativePage<AllAppVModel>(context) {

    /**
     * Inflated with attachToParent true, so the binding's root view is added to this page while
     * the page is built.
     */
    private val binding = AllAppPageBinding.inflate(LayoutInflater.from(context), this, true)

    private var mAppAdapter: ModuleAppAdapter? = null

    /**
     * Starts false, flips on each tap of the manage button, and is forced back to false when the
     * page is hidden.
     */
    private var editable = false//是否可编辑

    init {
        setPaddingStatusBar()
        initListener()
    }

    private fun initListener() {
        binding.rlBack.setOnClickListener {
            navigator.backward()
        }
        binding.ivSearch.setOnClickListener {
            navigator.forward(NavigationURL.searchResultUrL)
        }
        binding.tvManageFrequentlyApp.setOnClickListener {
            editable = !editable
            binding.tvManageFrequentlyApp.text = if (editable) "完成" else "管理"
            mAppAdapter?.run {
                setEditApp(editable)
            }
            // Only the tap that leaves edit mode saves; a tap that enters edit mode just changes
            // the label and the adapter.
            if (!editable) {
                //完成
                toast("保存成功")
                saveEditApp()
            }
        }
        binding.rvAllApp.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
    }

    /**
     * 保存编辑
     */
    private fun saveEditApp() {
        // Falls back to a new empty list when the LiveData has no value, and the same list object
        // is then both posted and stored.
        val frequentlyAppList: ArrayList<HomeModule> = BizInfoManager.getInstance()?.frequentlyAppsLiveData!!.value ?: ArrayList()
        //重新LiveData->重新刷新
        BizInfoManager.getInstance()?.frequentlyAppsLiveData!!.postValue(frequentlyAppList)
        // postValue hands the list to observers later on the main thread, while this assignment
        // takes effect at once.
        BizInfoManager.getInstance()!!.frequentlyAppList = frequentlyAppList
    }

    override fun initData() {
        super.initData()

        // Each call makes a new adapter and puts it on the RecyclerView in place of the previous
        // one.
        mAppAdapter = ModuleAppAdapter()
        binding.rvAllApp.run {
            layoutManager = LinearLayoutManager(this@AllAppPage.context)
            adapter = mAppAdapter
        }
        // The frequent-apps heading goes first, so 3 menu modules give 4 headings.
        val homeModuleList: ArrayList<HomeModule> = ArrayList()
        //全部常用
        homeModuleList.add(HomeModule(title = "我的常用"))
        val allMenuList = BizInfoManager.getInstance()?.allMenuLiveData?.value ?: ArrayList()
        homeModuleList.addAll(allMenuList)
        mAppAdapter?.moduleList = homeModuleList

        //分组
        val groupAppList: ArrayList<ArrayList<HomeModule>> = ArrayList()

        //常用app
        val frequentlyAppList = BizInfoManager.getInstance()?.frequentlyAppsLiveData!!.value ?: ArrayList()
        // Frequent apps become group 0, so 3 groups from groupAppLiveData give the adapter 4
        // groups.
        groupAppList.add(frequentlyAppList)

        val groupAppList2 = BizInfoManager.getInstance()?.groupAppLiveData?.value ?: ArrayList()
        groupAppList.addAll(groupAppList2)
        mAppAdapter?.groupAppList = groupAppList
        // Both lists are assigned before a single full refresh, so the adapter redraws with the
        // two together.
        mAppAdapter?.notifyDataSetChanged()

    }

    /**
     * Hiding resets the label and the adapter as the toggle would, but does not call saveEditApp.
     */
    override fun onPageWillBeHidden() {
        super.onPageWillBeHidden()
        editable = false
        binding.tvManageFrequentlyApp.text = if (editable) "完成" else "管理"
        mAppAdapter?.setEditApp(editable)
    }

    /**
     * Edit mode is turned off before the base class tears the page down.
     */
    override fun onPageDestroy() {
        mAppAdapter?.run {
            setEditApp(false)
        }
        super.onPageDestroy()
    }
}
