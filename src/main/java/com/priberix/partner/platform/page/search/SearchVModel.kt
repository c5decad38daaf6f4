/*
 * Supplies the search page with its fixed search entries, the per-keyword result targets and a
 * keyword history of at most six items. The history is read from GAStorage when the model is built
 * and written back as a JSON string array. The other targets are looked up through BizInfoManager
 * by resource code and are added only when found.
 */
package com.priberix.partner.platform.page.search

import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import com.google.gson.reflect.TypeToken

class SearchVModel : BaseViewModel() {
    /**
     * Storage key. It is declared before searchKeyList, so it is already set when that field's
     * initializer reads the history.
     */
    var SearchHistory = "search_history"
    var searchKeyList: MutableList<String> = getSearchHistory() //搜索关键字
    /**
     * The local search-app entry always comes first. The two looked-up modules follow only when
     * BizInfoManager finds them.
     */
    fun getSearchEnum(): ArrayList<HomeModule> {
        val list = arrayListOf<HomeModule>()

        list.add(
            HomeModule(
                moduleName = "搜索应用", localModuleIcon = R.mipmap.ic_search_app, modulePath = NavigationURL.searchResultUrL
            )
        )
        BizInfoManager.getInstance().findAppByResCode("sss_inquiry")?.let {
            list.add(it)
        }
        BizInfoManager.getInstance().findAppByResCode("sss_station_order_inquiry")?.let {
            list.add(it)
        }
        return list
    }

    fun getSearchHistory(): MutableList<String> {
        val key = GAStorage.getInstance().get(SearchHistory)
        val typeToken = object : TypeToken<ArrayList<String>>() {}
        // If the stored value is null, toString() gives the text "null", which Gson parses to
        // null. The method then returns an empty list.
        val kl: ArrayList<String>? = GsonUtil.gson().fromJson(key.toString(), typeToken.type)
        return kl ?: arrayListOf<String>()
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 搜索结过
     */
    fun getSearchType(searchKey: String): ArrayList<HomeModule> {
        // Found modules are cloned before their path is changed, so the shared instances in
        // BizInfoManager keep their own paths. For example, the key "tea" gives a path ending in
        // goodsName=tea, and the other module's path with ":search=tea" added.
        val list = arrayListOf<HomeModule>()
        val ussModule = BizInfoManager.getInstance().findAppByResCode("sss_inquiry")
        ussModule?.let { uss ->
            val url = "rn://sssinquiry/sssinquiry.jsbundle/SIHome?goodsName=${searchKey}"
            uss.clone().apply {
                modulePath = url
                list.add(this)
            }
        }

        val omsModule = BizInfoManager.getInstance().findAppByResCode("sss_station_order_inquiry")
        omsModule?.let { oms ->
            val ur1 = oms.modulePath + ":search=${searchKey}"
            oms.clone().apply {
                modulePath = ur1
                list.add(this)
            }
        }
        return list
    }

    /**
     * 保存搜索关键
     * @param searchKey String
     */
    fun saveHistory(searchKey: String) {
        // Blank keys are ignored. Other keys are stored untrimmed.
        if (searchKey.trim().isEmpty()) return
        //已存在则移到最前并去重
        var index = searchKeyList.indexOf(searchKey)
        // Inserting at index 0 moves the old copy down by one place. For example, with
        // ["a","b","c"], saving "c" gives index 2, then ["c","a","b","c"], and removing index 3
        // leaves ["c","a","b"]. This path returns without writing to storage.
        if (index >= 0) {
            searchKeyList.add(0, searchKey)
            index += 1
            searchKeyList.removeAt(index)
            return
        }
        if (searchKeyList.size == 0) {
            searchKeyList.add(searchKey)
        } else {
            searchKeyList.add(0, searchKey)
        }
        // Keeps the newest six entries. subList returns a view backed by the longer list, not a
        // copy.
        searchKeyList = if (searchKeyList.size > 6){
            searchKeyList.subList(0,6)
        }else searchKeyList

        GAStorage.getInstance().set(SearchHistory, GsonUtil.gson().toJson(searchKeyList))
    }

    /**
     * Writes the list exactly as it is. This persists changes, such as a move to the front, that
     * saveHistory did not store.
     */
    fun saveSearchHistoryLocal() {
        GAStorage.getInstance().set(SearchHistory, GsonUtil.gson().toJson(searchKeyList))
    }

}
