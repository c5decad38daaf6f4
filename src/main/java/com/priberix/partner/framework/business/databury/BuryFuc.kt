/*
 * Reports analytics click events without blocking the caller, since each public call launches a
 * GlobalScope coroutine on the core executor. For a module click it builds the module's ancestry,
 * from the clicked module up to its root, as level records. It serializes that list with Gson,
 * puts it into the attributes under "module" and reports the click. The same JSON is then saved to
 * storage and to a cookie. Modules with negative ids get a fixed two-level chain instead of a
 * lookup.
 */
package com.priberix.partner.framework.business.databury

import com.priberix.gacommon.executor.ExecutorManager
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.page.web.WebCookieUtil
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.google.gson.Gson
import java.net.URLEncoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object BuryFuc {
    /**
     * 成对赋值，最大层级和层级按照列表中的长度和位置来计算
     */
    private fun buildModuleRelaInLev(homeModuleList: ArrayList<HomeModule>?, homeModule: HomeModule?): ArrayList<ModuleLev> {
        // Walks parent links through recuModuleList, so the clicked module comes first and the
        // root, if reached, comes last. A parent id missing from the list ends the walk with
        // whatever has been collected so far.
        var newRootModule: HomeModule? = homeModule
        val levList = ArrayList<HomeModule?>()

        levList.add(newRootModule)
        // 向上查找父模块，直到根模块（parentId为-99）或找不到父模块为止
        while (newRootModule != null && newRootModule.parentId != -99) {
            newRootModule = recuModuleList(homeModuleList, newRootModule.parentId)
            if (newRootModule != null && newRootModule.parentId != -99) {
                levList.add(newRootModule)
            }
        }
        // The loop stops on the root before adding it inside the loop, so the root is appended
        // here.
        if (newRootModule?.parentId == -99) {
            levList.add(newRootModule)
        }

        var index = 0
        val moduleLevList = ArrayList<ModuleLev>()
        for (thisModule in levList) {
            // Levels count from the end of the list. For leaf → module 5 → root 2 (parent -99),
            // levList has 3 entries, giving levels 3, 2, 1 and parent ids 5, 2, -1. The !!
            // requires a non-null homeModule.
            val moduleLev = ModuleLev(
                thisModule!!.id,
                thisModule.moduleName,
                levList.size - index,
                if (thisModule.parentId != -99) thisModule.parentId else -1,
                thisModule.resourceId
            )
            moduleLevList.add(moduleLev)
            index += 1
        }
        return moduleLevList
    }

    /**
     * Used for modules with negative ids, which are never looked up in the app list; the module
     * becomes level 2 under a virtual root at level 1.
     */
    private fun createDefModuleLev(homeModule: HomeModule): ArrayList<ModuleLev> {
        val moduleLevList = ArrayList<ModuleLev>()
        //默认顶级节点ID为-10000
        moduleLevList.add(ModuleLev(-10000, "自定义应用", 1, -1, -99))
        moduleLevList.add(ModuleLev(homeModule.id, homeModule.moduleName, 2, -10000, homeModule.resourceId))
        return moduleLevList
    }

    private fun recuModuleList(homeModuleList: ArrayList<HomeModule>?, moduleItemId: Int?): HomeModule? {

        // Finds the first module whose id equals the given id, or returns null when none matches.
        val targetList = homeModuleList?.filter { it.id == moduleItemId }
        return if (targetList?.isNotEmpty()!!) {
            targetList[0]
        } else {
            null
        }
    }

    /**
     * 元素点击事件上报
     * @param targetUrl     模块的路由地址
     * @param elementId     模块ID
     * @param elementName   模块名字 如："我的积分"。
     * @param attrsMap      自定义属性
     */
    fun onElementClick(targetUrl: String?, elementId: String?, elementName: String?, attrsMap: HashMap<*, *>? ) {
        // Returns at once; the report runs later on the core executor, so it has not happened yet
        // when this call returns.
        ExecutorManager.getInstance().coreExecutor.asCoroutineDispatcher().let {
            GlobalScope.launch(it) {
                onElementClickDetail(targetUrl, elementId, elementName, attrsMap)
            }
        }
    }

    /**
     * 元素点击事件上报—简单版
     * @param targetUrl     模块的路由地址
     * @param attrsMap      自定义属性
     */
    fun onElementClick(targetUrl: String?, attrsMap: HashMap<*, *>? ) {
        ExecutorManager.getInstance().coreExecutor.asCoroutineDispatcher().let {
            GlobalScope.launch(it) {
                onElementClickSimple(targetUrl, attrsMap)
            }
        }
    }

    fun onElementModuleClick(homeModule: HomeModule, attrsMap: HashMap<String, String> ) {
        ExecutorManager.getInstance().coreExecutor.asCoroutineDispatcher().let {
            GlobalScope.launch(it) {

                // Negative ids take the fixed chain; other ids walk the full app list from
                // BizInfoManager.
                val moduleLevList = if (homeModule.id < 0) {
                    createDefModuleLev(homeModule)
                } else {
                    buildModuleRelaInLev(BizInfoManager.getInstance().appAllList, homeModule)
                }
                val moduleJson = Gson().toJson(moduleLevList)

                // Writes into the caller's own map, so the "module" entry stays in it after this
                // call.
                attrsMap["module"] = moduleJson

                BuryPointApi.onElementClick(
                    homeModule.modulePath,
                    homeModule.resourceCode,
                    homeModule.moduleName,
                    attrsMap,
                    null
                )

                // Saved after the report, so storage and the cookie hold the chain of the most
                // recent module click.
                setModuleRela(moduleJson)
            }
        }
    }

    /**
     * Keeps the same JSON in GAStorage under a fixed key and in the superModule cookie. The cookie
     * copy is URL-encoded because raw JSON quotes, commas and semicolons are not valid in a cookie
     * value.
     */
    fun setModuleRela(moduleJSON: String?){
        GAStorage.getInstance().set("com.priberix.sss.bury_module", moduleJSON)
        WebCookieUtil.setCookie("superModule", URLEncoder.encode(moduleJSON, "UTF-8"))
    }

    private fun onElementClickDetail(targetUrl: String?, elementId: String?, elementName: String?, attrsMap: HashMap<*, *>?) {
        BuryPointApi.onElementClick(targetUrl, elementId, elementName, attrsMap, null)
    }

    /** The element's id and name come from its attributes (BuryField.mElementClickReg). */
    private fun onElementClickSimple(targetUrl: String?, attrsMap: HashMap<*, *>?) {
        // A null map gives null for both id and name.
        BuryPointApi.onElementClick(targetUrl, attrsMap?.get("element_id") as String?, attrsMap?.get("element_name") as String?, attrsMap, null)
    }
}
