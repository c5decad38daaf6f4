/*
 * Search landing page that shows a grid of search categories and chips of past keys while the bar
 * is empty, and switches to app and order/ware results as the user types. Each afterTextChanged
 * goes to search(). The first time text appears, search() animates the category panel away and
 * fills the results only in the animation's completion, using whatever text is in the bar by then.
 * App results come from BizInfoManager, while categories, typed results and history come from
 * SearchVModel. The result adapters call save() when an item is tapped, and history is also
 * written locally when the page is hidden.
 */
package com.priberix.partner.platform.page.search

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.gacommon.util.SizeUtils
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.extensionkit.alphaDisappear
import com.priberix.partner.framework.util.extensionkit.yUpToDownDisappear
import com.priberix.partner.framework.util.hideKeyBoard
import com.priberix.partner.framework.util.showKeyBoard
import com.priberix.partner.platform.R
import com.priberix.partner.platform.view.ClearableEditText
import com.priberix.wm.os.databinding.OssearchentrypageBinding

/**
 * 搜索引导页
 */

@VModel(SearchVModel::class)
class OSSearchEntryPage(context: Context) : BaseMVVMNativePage<SearchVModel>(context), SavaSearchResult {

    /**
     * Inflated and attached to this page at construction, before the init block runs, so every
     * view the listeners touch already exists.
     */
    private val binding: OssearchentrypageBinding =
        OssearchentrypageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on the first non-empty app result and reused afterwards, so the grid's layout
     * manager and adapter are set only once.
     */
    private var appAdapter: SearchAppAdapter? = null

    private var searchTypeAdapter: SearchTypeAdapter? = null

    /**
     * True while the category panel is animating away; search() ignores text changes then, because
     * the completion re-reads the latest text itself.
     */
    private var clSearchEnumAnimShowing = false

    init {
        initListener()
    }

    private fun initListener() {

        binding.searchBar.tvCancel.setOnClickListener {
            navigator.backward("@animate=magicmove")
        }

        binding.searchBar.editText.setOnTextChangedListener(object : ClearableEditText.OnTextChangedListener {
            override fun afterTextChanged(s: Editable?) {
                search(s.toString())
            }

        })

        // Clears the in-memory keys, persists the now empty list, then re-renders, which hides the
        // history section because the list is empty.
        binding.ivDeleteHistory.setOnClickListener {
            mViewModel?.searchKeyList?.clear()
            mViewModel?.saveSearchHistoryLocal()
            showSearchHistory()
        }

    }

    private fun search(text: String) {
        // Empty text restores the landing state: categories and history visible, results hidden.
        if (text.isEmpty()) {
            // Must run before the visibility lines, because showSearchApp makes clSearchResult
            // visible and the next lines hide it again.
            showSearchApp(arrayListOf(), "")
            binding.clSearchEnum.visibility = View.VISIBLE
            binding.clSearchResult.visibility = View.GONE
            binding.clSearchHistory.visibility = View.VISIBLE
            return
        }

        val searchApp = BizInfoManager.getInstance().searchAppByName(text)

        // First non-empty text while the panel shows: results are filled in the completion from
        // the bar's text at that moment. Example: typing "a" then "ab" during the animation shows
        // results for "ab", since the second change is ignored by both branches.
        if (binding.clSearchEnum.visibility == View.VISIBLE && !clSearchEnumAnimShowing) {
            clSearchEnumAnimShowing = true
            binding.clSearchEnum.yUpToDownDisappear(500, completion = {
                val currentText = binding.searchBar.editText.text.toString()
                val appList = BizInfoManager.getInstance().searchAppByName(currentText)
                showSearchApp(appList, currentText)
                showSearchOrderAndWare(currentText)
                binding.clSearchEnum.visibility = View.GONE
                binding.clSearchHistory.alphaDisappear(500)
                clSearchEnumAnimShowing = false
            }, to = 0.8f)

        } else if (binding.clSearchEnum.visibility != View.VISIBLE && !clSearchEnumAnimShowing) {
            showSearchApp(searchApp, text)
            showSearchOrderAndWare(text)
        }

    }

    /**
     * Always shows the result container; an empty list only hides the app grid and leaves the
     * order and ware list as it was.
     */
    private fun showSearchApp(appList: ArrayList<HomeModule>, searchKey: String) {
        binding.clSearchResult.visibility = View.VISIBLE
        if (appList.isNullOrEmpty()) {
            binding.rvSearchAppResult.visibility = View.GONE
            return
        }
        if (appAdapter == null) {
            appAdapter = SearchAppAdapter()
            binding.rvSearchAppResult.layoutManager = GridLayoutManager(context, 4)
            binding.rvSearchAppResult.adapter = appAdapter

        }
        // The page registers itself as the callback, so tapping an app reaches save().
        appAdapter?.appList = appList
        appAdapter?.searchKey = searchKey
        appAdapter?.savaSearchResult = this
        appAdapter?.notifyDataSetChanged()
        binding.rvSearchAppResult.visibility = View.VISIBLE
    }

    /**
     * Builds a new three-column adapter each time it is called; a null list from the view model
     * leaves the grid empty.
     */
    private fun showSearchEnum() {

        val list: ArrayList<HomeModule>? = mViewModel?.getSearchEnum()
        val adapter = SearchEnumAdapter()
        binding.rvSearchEnum.adapter = adapter
        binding.rvSearchEnum.layoutManager = GridLayoutManager(context, 3)
        if (list != null) {
            adapter.searchEnumList = list
            adapter.notifyDataSetChanged()
        }
    }

    private fun showSearchHistory() {
        val historyList = mViewModel?.searchKeyList ?: arrayListOf()
        if (historyList.isEmpty()) {
            binding.clSearchHistory.visibility = View.GONE
            return
        }
        binding.clSearchHistory.visibility = View.VISIBLE
        // Chips are rebuilt from scratch on each call, so calling this again after the list
        // changes does not duplicate entries.
        binding.flexbox.removeAllViews()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each chip gets an 8dp top margin and a 5dp right margin; all chips share this one params
        // object.
        params.setMargins(
            0,
            SizeUtils.dp2px(context, 8f),
            SizeUtils.dp2px(context, 5f),
            0
        )
        historyList.forEach { text ->
            val textView = TextView(context)
            textView.isSingleLine = true
            textView.layoutParams = params
            textView.setBackgroundResource(R.drawable.bg_search_text)
            textView.text = text
            textView.textSize = 14f
            // Tapping a chip puts its saved key back into the search bar.
            textView.setOnClickListener {
                binding.searchBar.editText.setText(text, TextView.BufferType.EDITABLE)
            }

            binding.flexbox.addView(textView)
        }

    }

    /**
     * Fills the category grid and history once, when the view is set up.
     */
    override fun initView() {
        super.initView()
        showSearchEnum()
        showSearchHistory()
    }

    override fun onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.search.OSSearchEntryPage",
            "onPageDidLoad"
        )
        super.onPageDidLoad()
        showKeyBoard(context, binding.searchBar.editText as EditText)
    }

    override fun onEnableBackPressed(): Boolean {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.search.OSSearchEntryPage",
            "onEnableBackPressed"
        )
        // The back key runs the same magicmove backward navigation as the cancel button.
        navigator.backward("@animate=magicmove")
        return false
    }

    override fun isAutoLoadView(): Boolean {
        return false
    }

    override fun onPageDidHidden() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.search.OSSearchEntryPage",
            "onPageDidHidden"
        )
        super.onPageDidHidden()
        // Persists history whenever the page is hidden, covering keys added through save() while
        // it was visible.
        mViewModel?.saveSearchHistoryLocal()
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.search.OSSearchEntryPage",
            "onPageDestroy"
        )
        super.onPageDestroy()
        hideKeyBoard(context, binding.searchBar)
    }

    override fun autoFillStatusBar(): Boolean {
        return false
    }

    private fun showSearchOrderAndWare(searchKey: String) {
        if (searchTypeAdapter == null) {
            searchTypeAdapter = SearchTypeAdapter()
            binding.rvSearchResult.layoutManager = LinearLayoutManager(context)
            binding.rvSearchResult.adapter = searchTypeAdapter
        }

        // When the view model returns null, the adapter keeps its previous list, while the search
        // key still updates.
        val list: ArrayList<HomeModule>? = mViewModel?.getSearchType(searchKey)
        if (list != null) {
            searchTypeAdapter?.list = list
        }
        searchTypeAdapter?.searchKey = searchKey
        searchTypeAdapter?.savaSearchResult = this
        searchTypeAdapter?.notifyDataSetChanged()
    }

    /**
     * Callback from the result adapters; it saves the current bar text, not the tapped item's
     * name, as history.
     */
    override fun save() {
        mViewModel?.saveHistory(binding.searchBar.editText.text.toString())
    }


}
