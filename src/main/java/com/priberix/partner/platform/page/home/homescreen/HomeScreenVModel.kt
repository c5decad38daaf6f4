/*
 * Builds the home screen's module lists and banner data and publishes them both to this view
 * model's LiveData and to the shared BizInfoManager singleton. getAllApps loads every module on an
 * IO coroutine, sorts type-1 modules into menus, and merges two fixed local entries, role-based
 * entries and the remaining modules into one list from which the frequent apps are chosen. It then
 * groups the non-menu modules under their menus. The banner request falls back to a single local
 * default on an empty result or an error, and getUserStatus sends the user to login when the
 * account check fails.
 */
package com.priberix.partner.platform.page.home.homescreen

import androidx.lifecycle.MutableLiveData

import com.priberix.ganetwork.http.respone.GAHttpListener
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.model.NoticeMsgInfo
import com.priberix.partner.framework.model.NoticeMsgInfoBanner
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.toastMain
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeScreenVModel : BaseViewModel() {
    /**
     * All four LiveData fields are filled with postValue, so they can be written from the IO
     * coroutines below.
     */
    var bannerDataLiveData = MutableLiveData<ArrayList<NoticeMsgInfo>>()
    var frequentlyAppsLiveData = MutableLiveData<ArrayList<HomeModule>>()
    var allMenuLiveData = MutableLiveData<ArrayList<HomeModule>>()
    var groupAppLiveData = MutableLiveData<ArrayList<ArrayList<HomeModule>>>()


    fun getAllApps() {
        GlobalScope.launch(Dispatchers.IO) {
            val apps = getUserDefaultApps()
            //获取所有模块
            val allModules = NetApis.getSynAllApps(TAG)
            // Modules with type 1 act as menu headers; every other module goes here as a
            // launchable entry.
            val tempModule = arrayListOf<HomeModule>()
            allModules.forEach {
                if(it.type!=1){
                    tempModule.add(it)
                }
            }
            //分组的菜单
            val allMenu = ArrayList(allModules.filter { module ->
                module.type == 1
            }.sortedBy {
                // Menus are sorted by ascending priorityNum, and the groups built later follow
                // this order.
                it.priorityNum
            })

            // Order matters because the frequent list takes the first items: the two defaults,
            // then role apps, then server modules. With 1 role app and 10 modules the list has 13
            // items, so frequentlyTakeNum is 8: both defaults, the role app and the first 5
            // modules.
            apps.addAll(getUserRoleApps())
            apps.addAll(tempModule)
            //常用的菜单只显示几个
            val frequentlyTakeNum =
                if (apps.size < 8) apps.size else 8

            tempModule.forEach{
                // Each module with this resourceCode posts its path; if several match, only the
                // last posted value is kept.
                if(it.resourceCode=="sss_scm_studio"){
                    BizInfoManager.getInstance().scmPathLiveData.postValue(it.modulePath)
                }
            }
            // The shared list keeps the unfiltered modules, menus included.
            BizInfoManager.getInstance().appAllList = allModules
            allMenuLiveData.postValue(allMenu)
            val frequentlyApplications =
                getFrequentlyAppList(apps, frequentlyTakeNum)
            frequentlyAppsLiveData.postValue(frequentlyApplications)
            BizInfoManager.getInstance().frequentlyAppsLiveData.postValue(frequentlyApplications)
            BizInfoManager.getInstance().allMenuLiveData.postValue(allMenu)
            //所有的模块分组
            groupingAllAppData(allMenu, tempModule)
        }

    }

    /**
     * Each menu in allMenu gets one list of the modules whose parentId equals its id, so index i
     * of the result matches menu i. A menu with no children gets an empty list, and a module whose
     * parentId matches no menu appears in no group. A null allMenu posts an empty result.
     */
    private fun groupingAllAppData(allMenu: ArrayList<HomeModule>?, tempModule: ArrayList<HomeModule>) {
        val result = arrayListOf<ArrayList<HomeModule>>()
        allMenu?.let {
            it.forEach {menu->
                val moduleGroup = tempModule.filter {module->
                    module.parentId==menu.id
                } as ArrayList<HomeModule>
                // addAll of a one-item list adds moduleGroup as a single element, not its
                // contents.
                result.addAll(arrayListOf(moduleGroup))
            }
        }
        groupAppLiveData.postValue(result)
        BizInfoManager.getInstance().groupAppLiveData.postValue(result)
    }

    fun getStores() {
        GlobalScope.launch(Dispatchers.IO) {
            val vendorId =
                BizInfoManager.getInstance().userInfo?.userInfo?.venderId
            // A null vendorId becomes the string "null" through toString; the call's result is not
            // used here.
            NetApis.getSynVendorStores(vendorId.toString())
        }
    }

    private fun getFrequentlyAppList(
        allApps: ArrayList<HomeModule>,
        num: Int
    ): ArrayList<HomeModule> {
        val localHistory = BizInfoManager.getInstance().frequentlyAppList
        val frequentlyApps = arrayListOf<HomeModule>()
        // With no stored history, the first num apps are taken. Otherwise the history entries
        // whose resourceCode still exists in allApps are kept in history order, and num is not
        // applied, so the list can be longer than 8.
        if (localHistory.isNullOrEmpty()) {
            frequentlyApps.addAll(allApps.take(num))
        } else {
            //从历史中筛选有效的模块
            val validModules = localHistory.filter {
                findSameApp(allApps, it.resourceCode)
            }

            frequentlyApps.addAll(validModules)
        }
        // Each returned item is a clone() of the history or app entry, not the entry itself.
        return frequentlyApps.map {
            it.clone() as HomeModule
        } as ArrayList<HomeModule>
    }

    /**
     * Linear scan that returns true on the first matching resourceCode.
     */
    private fun findSameApp(allApps: ArrayList<HomeModule>, resourceCode: String): Boolean {
        allApps.forEach {
            if (it.resourceCode == resourceCode) return true
        }
        return false
    }


    private fun getUserDefaultApps(): ArrayList<HomeModule> {
        val modules = arrayListOf<HomeModule>()
        //消息中心
        NetApis.getSynCollegeUrl(TAG)
        val notice = HomeModule().apply {
            localModuleIcon = R.drawable.ic_app_msg
            moduleName = "消息中心"
            modulePath = "rn://messageCenter/messageCenter.jsbundle/HomePage"
            // Local entries are built with localStatus -1 and fixed negative ids.
            localStatus = -1
            resourceCode = "customize_notification"
            id = -1002
        }

        //我的任务
        val myTask = HomeModule().apply {
            localModuleIcon = R.drawable.ic_app_mission
            moduleName = "任务中心"
            modulePath = "rn://TaskPlatform/TaskPlatform.jsbundle/Home"
            localStatus = -1
            resourceCode = "customize_task"
            id = -1000
        }

        modules.add(notice)
        modules.add(myTask)
        return modules as ArrayList<HomeModule>
    }

    private fun getUserRoleApps(): ArrayList<HomeModule> {
        val roleList = BizInfoManager.getInstance().getPickDistributeState()
        // The first three components of the returned value become the role flags. Each true flag
        // adds one entry, in the order pick, distribute, then groundPush.
        val (pick, distribute, groundPush) = roleList


        val modules = arrayListOf<HomeModule>()
        //拣货模块
        if (pick) {
            val module = HomeModule().apply {
                localModuleIcon = R.drawable.ic_app_picker
                moduleName = "拣货"
                modulePath = Config.PICK
                localStatus = -1
                resourceCode = "customize_priberix_picking"
                id = -1005
            }
            modules.add(module)
        }
        //配送员模块
        if (distribute) {
            val module = HomeModule().apply {
                localModuleIcon = R.drawable.ic_app_dms
                moduleName = "配送"
                modulePath = Config.DMS
                localStatus = -1
                resourceCode = "customize_priberix_distribution"
                id = -1004

            }
            modules.add(module)
        }
        //地推专员模块
        if (groundPush) {
            val module = HomeModule().apply {
                localModuleIcon = R.drawable.ic_app_pop
                moduleName = "地推"
                modulePath = Config.POP
                localStatus = -1
                resourceCode = "customize_priberix_pop"
                id = -1007
            }
            modules.add(module)
        }
        return modules as ArrayList<HomeModule>
    }

    fun getHomeScreenBanner(){
        // The loading dialog is closed on both success and error.
        showLoading(true)
        NetApis.getHomeScreenBanner(TAG,object: GAHttpListener<ArrayList<NoticeMsgInfo>>(){
            override fun onLoading() {
            }

            override fun onSuccess(t: ArrayList<NoticeMsgInfo>) {
                closeLoading()
                // A null or empty list falls back to the default banner, the same as a failed
                // request.
                if(t.isNullOrEmpty()){
                    setDefaultBannerData()
                }else{
                    bannerDataLiveData.postValue(t)
                }
            }

            override fun onError(code: String?, msg: String?) {
                closeLoading()
                setDefaultBannerData()
            }

        })
    }

    private fun setDefaultBannerData(){
        val msgInfoBanner = NoticeMsgInfoBanner(-1, pictureBg = R.mipmap.ic_home_banner_deafult)
        val data = ArrayList<NoticeMsgInfo>()
        // The default banner carries the serialized NoticeMsgInfoBanner in reserve, where the
        // banner adapter reads it, with the notice url.
        data.add(NoticeMsgInfo(url = NetMethod.Notice.url,reserve = Gson().toJson(msgInfoBanner)))
        bannerDataLiveData.postValue(data)
    }

    fun getUserStatus(){
        // The coroutine runs on Main so that the toast and navigation happen there, while the
        // network call runs on IO through withContext.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO){
                NetApis.getSysUserAccountStates("")
            }.apply {
                // Any code other than "0000" shows the returned message and forwards to the login
                // URL.
                if(this.code!="0000"){
                    this.message.toastMain()
                    GANavigator.getInstance().forward(NavigationURL.loginUrl)
                }
            }
        }
    }
}
