/*
 * Search page that shows only an app grid filtered by name. Listeners are attached in
 * onPageDidLoad, so no search runs before the page has loaded. Each text change calls searchApp.
 * For a non-empty key it queries BizInfoManager; for an empty key it passes an empty list.
 * showSearchApp then fades the grid in or out. No save callback is set here, so tapping an app
 * records no history.
 */
package com.priberix.partner.platform.page.search

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.page.native_.BaseNativePage
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.extensionkit.alphaAppear
import com.priberix.partner.framework.util.extensionkit.alphaDisappear
import com.priberix.partner.framework.util.showKeyBoard
import com.priberix.partner.platform.view.ClearableEditText
import com.priberix.wm.os.databinding.OssearchresultpageBinding

/**
 * 搜索结果页
 */
class OSSearchResultPage(context: Context) : BaseNativePage(context) {

    private val binding: OssearchresultpageBinding =
        OssearchresultpageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built on first use with four columns and reused for every later key.
     */
    private var appAdapter: SearchAppAdapter? = null


    private fun initListener() {
        binding.searchBar.tvCancel.setOnClickListener {
            navigator.backward()
        }

        binding.searchBar.editText.setOnTextChangedListener(object : ClearableEditText.OnTextChangedListener {
            override fun afterTextChanged(s: Editable?) {
                searchApp(s.toString())
            }
        })


    }

    private fun searchApp(searchKey: String) {

        if (searchKey.isEmpty()) {

            // An empty key empties the grid and hides it.
            showSearchApp("", arrayListOf())
        } else {

            val appList = BizInfoManager.getInstance().searchAppByName(searchKey)
            showSearchApp(searchKey, appList)
        }
    }

    private fun showSearchApp(searchKey: String, appList: ArrayList<HomeModule>) {
        if (appAdapter == null) {
            appAdapter = SearchAppAdapter()
            binding.rvApp.layoutManager = GridLayoutManager(context, 4)
            binding.rvApp.adapter = appAdapter
        }
        appAdapter?.searchKey = searchKey
        appAdapter?.appList = appList
        // The data is refreshed before any visibility change, so the grid fades in already showing
        // the new list.
        appAdapter?.notifyDataSetChanged()

        if (appList.isEmpty()) {
            binding.rvApp.visibility = View.GONE
            binding.rvApp.alphaDisappear(500) {
            }
        } else {
            binding.rvApp.alphaAppear(500)
        }

    }

    override fun onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.search.OSSearchResultPage",
            "onPageDidLoad"
        )
        super.onPageDidLoad()
        showKeyBoard(context, binding.searchBar.editText as EditText)
        initListener()
    }

    override fun isAutoLoadView(): Boolean {
        return false
    }

    override fun autoFillStatusBar(): Boolean {
        return false
    }
}
