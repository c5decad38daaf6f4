/*
 * Drives the home page: a header with date, avatar, scan and search shortcuts, a notice banner, a
 * grid of quick app entries and the current vendor and store label. execute wires the views and
 * shows skeleton placeholders. It then queues a main-dispatcher coroutine that loads the full
 * module list into BizInfoManager, rebuilds the grid and subscribes to vendor and store changes.
 * The grid is built from state in BizInfoManager: appAllList from the server and quickAppList,
 * which is either rebuilt from local plus server entries or merged when the editor flag is set.
 * Notices come from a separate request and fall back to one local banner when the result is empty
 * or the request fails.
 */
package com.priberix.partner.platform.page.home

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.garouter.navigator.GANavigator
import com.priberix.image.main.GAImageView
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.business.databury.BuryField
import com.priberix.partner.framework.business.databury.BuryFuc
import com.priberix.partner.framework.manager.VersionManager
import com.priberix.partner.framework.model.NoticeMsgInfo
import com.priberix.partner.framework.model.NoticeMsgInfoBanner
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.model.deepCopy
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.network.OSNetWork
import com.priberix.partner.framework.page.web.WebCookieUtil
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.HomeModule
import com.priberix.partner.framework.util.venderutil.VenderStoreInit
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.framework.view.navigation.clearCacheWithSwitchStore
import com.priberix.partner.platform.R
import com.priberix.partner.platform.model.event.MagicMoveHomeEvent
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.partner.platform.page.home.adapter.AppQuickAdapter
import com.priberix.partner.platform.utils.DateUtils
import com.priberix.partner.platform.view.banner.ImageTextAdapter
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.gson.Gson
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.ZoomOutPageTransformer
import de.greenrobot.event.EventBus
import java.util.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Besides execute, the quick app grid is rebuilt on returning to this page and on every Observable
 * update.
 */
class HomeScreen(context: Context) : DesktopDocker(context) {
    init {
        // Registers this screen with BizInfoManager; actionStoreInfo and addVendorChangeListener
        // later pass the same instance to getVenderStorage and addVenderStorage.
        BizInfoManager.instance.addVenderStorageKey(this)
    }

    /**
     * Assigned at the start of execute; setNotice, getNotice and buildDefaultBanner all read it,
     * so calling them before execute throws UninitializedPropertyAccessException.
     */
    private lateinit var banner: Banner<*, *>

    /**
     * Its callback fires when the last cell of the quick app grid is tapped.
     */
    interface AppAllClickListener {
        fun onAppAllClick(v: View?)
    }

    interface DMCollegeURLListener {
        fun collegeURL(url: String)
    }

    override fun acquireViewContainer(): View {
        val view = View.inflate(context, acquireLayoutRes(), null)
        // Only a ViewGroup root is padded: its top value grows by the status bar height so the
        // header clears the status bar. Any other root is returned unchanged.
        return if (view is ViewGroup) {
            val viewGroup: ViewGroup = view
            viewGroup.setPadding(
                viewGroup.left,
                viewGroup.top + AndroidUtil.getStatusBarHeight(context),
                right, bottom
            )
            viewGroup
        } else {
            view
        }
    }

    override fun acquireLayoutRes() = R.layout.screen_home

    override fun execute() {
        refreshTime()

        // Must be looked up before setNotice and getNotice at the end of execute, which size and
        // fill it.
        banner = findViewById(R.id.banner)

        // Posts MagicMoveHomeEvent with the tapped view under "home_head" before forwarding to a
        // URL tagged @animate=magicmove; the search box below follows the same pattern with
        // "home_search".
        findViewById<RelativeLayout>(R.id.rl_user_head).setOnClickListener { view ->
            EventBus.getDefault().post(
                MagicMoveHomeEvent(
                    mapOf(
                        "home_head" to view
                    )
                )
            )
            val url = NavigationURL.personCenterUrl + "?@animate=magicmove"
            GANavigator.getInstance()?.forward(url)
            // The registry entry is cast to HashMap; a missing key passes null to onElementClick.
            BuryFuc.onElementClick(
                url,
                BuryField.mElementClickReg["os_app_home_personalcenter"] as HashMap<*, *>?
            )
        }

        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            val url =
                "scan://personalcenter/personalcenter.jsbundle/ScanCommonPage?&swithGoodsScan=1&pageBtnTextSwitch=1&pageFlashSwitch=1&pageTopTipsText=请将二维码或者条形码放入框内&pageNavBarMaskColor=transparent&pageNavBarTitleColor=white&pageNavBarLeftType=white"
            GANavigator.getInstance()?.forward(url)
            BuryFuc.onElementClick(
                url,
                BuryField.mElementClickReg["os_app_home_scan"] as HashMap<*, *>?
            )
        }

        // With execute on the main thread, Dispatchers.Main queues this block instead of running
        // it inline, so appQuickAdapter and mSkeletonScreen, assigned further down, are already
        // set when it calls refreshQuickApp and hide.
        GlobalScope.launch(Dispatchers.Main) {
            // Computed before the module request; addVendorChangeListener uses it to decide
            // whether vendor changes trigger the version check.
            val verifyLoginInvalidated = verifyLoginInvalidated()
            try {
                //拿数据操作
                BizInfoManager.instance.appAllList = OSNetWork.postSync<ArrayList<HomeModule>> {
                    bizType = OSNetWork.RequestType.POST
                    bizUrl = NetMethod.Open.url
                    bizCode =
                        "priberix-lighthouse-partner-PartnerAppModulesClient-queryModulesByUserIdAndStoreIdNewWithoutSys"
                    bizMapParams = hashMapOf(
                        "appVersion" to AndroidUtil.getAppVersionName(),
                        "platform" to 0,
                        "app_id" to "1161"
                    )
                }
            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e)
            }
            // The grid is rebuilt with the new appAllList and vendor/store init is posted before
            // the vendor listener and store label are attached.
            mSkeletonScreen?.hide()
            refreshQuickApp()
            VenderStoreInit.initPost()
            updateUserAvatar()
            addVendorChangeListener(verifyLoginInvalidated)
            actionStoreInfo()
        }

        findViewById<LinearLayout>(R.id.ll_home_search).setOnClickListener { view ->
            EventBus.getDefault().post(
                MagicMoveHomeEvent(
                    mapOf(
                        "home_search" to view
                    )
                )
            )
            val url = NavigationURL.searchPageUrl + "?@animate=magicmove"
            GANavigator.getInstance()?.forward(url)
            BuryFuc.onElementClick(
                url,
                BuryField.mElementClickReg["os_app_home_search"] as HashMap<*, *>?
            )
        }

        // app quick
        findViewById<RecyclerView>(R.id.rv_quick).layoutManager = GridLayoutManager(context, 4)
        appQuickAdapter = AppQuickAdapter(this, context)
        appQuickAdapter?.setOnItemClickListener(object : AppQuickAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, item: HomeModule?) {
                // Only the 学么 entry gets clickAction(65537); for the entry built in buildQuickApp
                // that action forwards to its modulePath when it is non-empty.
                if (item?.moduleName == "学么") item?.clickAction?.invoke(65537)
                // The last cell opens the full app list; e.g. with 8 items, position 7 satisfies 7
                // + 1 == 8.
                if (position + 1 == appQuickAdapter?.itemCount) {
                    appAllModuleClickListener?.onAppAllClick(view)
                }
            }
        })

        // Shows item_skeleton_app shimmer rows in rv_quick in place of appQuickAdapter until
        // hide() is called after the module list loads.
        mSkeletonScreen = Skeleton.bind(findViewById<RecyclerView>(R.id.rv_quick))
            .adapter(appQuickAdapter)
            .load(R.layout.item_skeleton_app)
            .shimmer(true)
            .show()

        // Banner placeholder; getNotice hides it on success, on an empty result and on failure.
        mSkeletonBanner = Skeleton.bind(banner as View)
            .load(R.layout.item_skeleton_banner)
            .shimmer(true)
            .color(R.color.shimmer_color)
            .show()


        // setNotice fixes the banner height before getNotice fills it asynchronously.
        setNotice()
        getNotice()
    }

    override fun loadData() {}

    // refresh when back
    override fun onPageDidBackwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.home.HomeScreen",
            "onPageDidBackwardToMe"
        )
        // super runs first, then the grid is rebuilt so it matches the current BizInfoManager
        // lists on return.
        super.onPageDidBackwardToMe()
        refreshQuickApp()
    }

    /**
     * Called first in execute; getDisplayTimeInfo is fetched separately for each label.
     */
    fun refreshTime() {
        DMLog.d("refreshTime")
        findViewById<TextView>(R.id.tv_data).text =
            com.priberix.partner.platform.utils.DateUtils.getDisplayTimeInfo().mouthAndDay
        findViewById<TextView>(R.id.tv_week).text =
            com.priberix.partner.platform.utils.DateUtils.getDisplayTimeInfo().weekString
    }


    /**
     * Page updates only redraw the avatar from cached user info.
     */
    override fun updateDataByPage(param: Any?) {
        updateUserAvatar()
    }

    /**
     * Set by the host; while null, tapping the last grid cell does nothing extra.
     */
    var appAllModuleClickListener: AppAllClickListener? = null

    var appQuickAdapter: AppQuickAdapter? = null

    /**
     * Both skeleton handles stay null until execute; the hide calls use ?. so they do nothing
     * before that.
     */
    var mSkeletonScreen: SkeletonScreen? = null

    var mSkeletonBanner: SkeletonScreen? = null

    /**
     * Observer callback: any notification rebuilds the quick app grid, and the arguments are
     * ignored.
     */
    override fun update(observable: Observable?, any: Any?) {
        refreshQuickApp()
    }

    @Suppress("UNCHECKED_CAST")
    private fun getNotice() {
        // Requests up to 5 notices (pageSize); called from execute and again on each vendor/store
        // change.
        OSNetWork.post<ArrayList<NoticeMsgInfo>> {
            bizType = OSNetWork.RequestType.POST
            bizUrl = NetMethod.Open.url
            bizCode = "message-hub-AppMsgDubboService-getWithoutUserMsgList"
            bizMapParams = hashMapOf(
                "pageSize" to 5,
                "msgType" to 102,
                "subMsgType" to 2,
                "appTypes" to listOf(3)
            )
            // A non-null, non-empty list gets a new ImageTextAdapter and a circle indicator; null
            // or empty falls back to the default banner. The skeleton is hidden in each branch,
            // and also in onFailed.
            onSuccess = { data ->
                if (data != null && data.size > 0) {
                    (banner as Banner<NoticeMsgInfo, ImageTextAdapter>).setAdapter(ImageTextAdapter(data))
                    banner.setIndicator(CircleIndicator(context))
                } else {
                    buildDefaultBanner()
                }
                mSkeletonBanner?.hide()
            }
            onFailed = { _, _ ->
                buildDefaultBanner()
                mSkeletonBanner?.hide()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun buildDefaultBanner() {
        // The default banner is one NoticeMsgInfo pointing at NetMethod.Notice.url, with the local
        // notice drawable carried in reserve as a JSON-serialized NoticeMsgInfoBanner with id -1.
        // No indicator is set for it.
        val localReserve = NoticeMsgInfoBanner(id = -1, customIcon = R.drawable.notice)
        val noticeMsgInfo = NoticeMsgInfo(
            actionUrl = NetMethod.Notice.url,
            reserve = Gson().toJson(localReserve)
        )
        val arrayList = arrayListOf(noticeMsgInfo)
        (banner as Banner<NoticeMsgInfo, ImageTextAdapter>).setAdapter(ImageTextAdapter(arrayList))
    }

    private fun setNotice() {
        // Height = screenWidth * imageHeight / imageWidth keeps the notice drawable's aspect ratio
        // at full width; e.g. a 750x300 image on a 1080-pixel screen gives 1080 * 300 / 750 = 432.
        // Multiplying before dividing avoids integer truncation.
        val mBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.notice)
        val mWidth = mBitmap1.width
        val mHeight = mBitmap1.height
        val screenWidth = AndroidUtil.getScreenWidth(context)
        val noticePicHeight = screenWidth * mHeight / mWidth
        val layoutParams = banner.layoutParams
        layoutParams.height = noticePicHeight
        banner.layoutParams = layoutParams
        banner.addPageTransformer(ZoomOutPageTransformer())
    }

    private fun actionStoreInfo() {
        // The callback sets the store label. When the store name is empty, the label shows the
        // vendor name or a status message chosen by cmdVenderStore.
        BizInfoManager.instance.getVenderStorage(this) { userInfoParams, stores ->
            findViewById<TextView>(R.id.tv_store_name).text =
                if (TextUtils.isEmpty(stores?.storeName)) {
                    var vendorStoreStr = userInfoParams?.userInfo?.venderName
                    when (userInfoParams?.userInfo?.cmdVenderStore) {
                        // Code 4 shows net_error_store and turns the label into a retry: it reruns
                        // VenderStoreInit.initPost behind a loading dialog and maps the returned
                        // cmd 1, 3 or 4 to a message. Other cmd values leave the text as is.
                        4 -> {
                            // tap to reload vendor and store info
                            vendorStoreStr = resources.getString(R.string.net_error_store)
                            findViewById<TextView>(R.id.tv_store_name).setOnClickListener {
                                showLoading()
                                VenderStoreInit.initPost { cmd ->
                                    closeLoading()
                                    when (cmd) {
                                        1 -> findViewById<TextView>(R.id.tv_store_name).text =
                                            resources.getString(R.string.no_permission_vender)
                                        3 -> findViewById<TextView>(R.id.tv_store_name).text =
                                            resources.getString(R.string.no_permission_store)
                                        4 -> findViewById<TextView>(R.id.tv_store_name).text =
                                            resources.getString(R.string.net_error_store)
                                    }
                                }
                            }
                        }
                        // Code 3 shows no_permission_vender and makes the label open the PCStore
                        // page with changeVender=YES. Any other code keeps venderName, which may
                        // be null.
                        3 -> {
                            vendorStoreStr = resources.getString(R.string.no_permission_vender)
                            findViewById<TextView>(R.id.tv_store_name).setOnClickListener {
                                GANavigator.getInstance()
                                    ?.forward("rn://personalcenter/personalcenter.jsbundle/PCStore?@animate=pushtop&barType=closeBar&changeVender=YES")
                            }
                        }
                        else -> {}
                    }
                    vendorStoreStr
                } else {
                    DMLog.d("HomeScreen  venderStoreUpate")
                    // With a store name present, the label is the vendor name followed directly by
                    // the store name, with no separator.
                    stores?.venderName + stores?.storeName
                }
        }
    }

    /**
     * Each vendor/store change callback refreshes user info in the background, sets the sapId web
     * cookie, reloads notices, resets quickAppList through resetCollege and then calls
     * clearCacheWithSwitchStore.
     */
    private fun addVendorChangeListener(userVerifyException: Boolean) {
        var useed = false
        BizInfoManager.instance
            .addVenderStorage(this) { userInfoParams, stores ->
                // when the login check failed, skip the version check on the first callback
                if (!userVerifyException || (userVerifyException && useed)) {
                    // Reached on every callback when userVerifyException is false. useed lives in
                    // this closure, so its state belongs to this one registration.
                    useed = true
                    // 检查升级
                    VersionManager.checkAPPVersion(3)
                }
                updateUserInfoAsync()
                WebCookieUtil.setCookie("sapId", stores?.sapId)

                // 获取公告
                getNotice()

                BizInfoManager.instance.quickAppList =
                    BizInfoManager.instance.resetCollege()
                clearCacheWithSwitchStore()
            }

    }

    private fun updateUserInfoAsync() {
        // Reloads the user from /osApp/v1/getUser into BizInfoManager.userInfo; failures are
        // ignored and the cached value stays. The avatar is not redrawn here; updateUserAvatar
        // runs from execute and updateDataByPage.
        OSNetWork.post<UserInfo> {
            bizType = OSNetWork.RequestType.POST
            bizUrl = NetMethod.nessauUrl
            bizPrefix = "/osApp/v1/getUser"
            onSuccess = {
                BizInfoManager.instance.userInfo = it
            }
            onFailed = { _, _ -> }
        }
    }


    private fun updateUserAvatar() {
        val userInfo = BizInfoManager.instance.userInfo
        val path = userInfo?.userInfo?.userAvatar
        // A missing or empty avatar path leaves the current image untouched.
        if (!path.isNullOrEmpty()) {
            findViewById<GAImageView>(R.id.iv_head).setCircleImageUrl(path, "#FFFFFF", 4)
        }
    }

    /**
     * Rebuilds the grid from scratch: two fixed local entries, the 学么 entry unless
     * NetMethod.isAdvVersion() is true, one entry per enabled role, then server modules up to 11
     * entries in total. Local entries use negative ids and localStatus -1, which refreshQuickApp
     * and refreshRoleModule use to tell them apart from server modules.
     */
    private fun buildQuickApp(): ArrayList<HomeModule> {
        //设置快应用
        val quickAppList = ArrayList<HomeModule>()
        val appMsg = HomeModule()
        appMsg.localModuleIcon = R.drawable.ic_app_msg
        appMsg.moduleName = "消息中心"
        appMsg.modulePath = "rn://messageCenter/messageCenter.jsbundle/HomePage"
        appMsg.localStatus = -1
        appMsg.resourceCode = "customize_notification"
        appMsg.id = -1002

        val appApprove = HomeModule()
        appApprove.localModuleIcon = R.drawable.ic_app_mission
        appApprove.moduleName = "任务中心"
        appApprove.modulePath = "rn://TaskPlatform/TaskPlatform.jsbundle/Home"
        appApprove.localStatus = -1
        appApprove.resourceCode = "customize_task"
        appApprove.id = -1000

        val appCollege = HomeModule()
        appCollege.localModuleIcon = R.drawable.ic_app_college
        appCollege.moduleName = "学么"
        appCollege.modulePath = ""
        appCollege.localStatus = -1
        appCollege.resourceCode = "customize_priberix_school"
        appCollege.id = -1003
        // The lambda captures appCollege, so it reads appCollege's modulePath, not that of
        // whichever list item it is invoked through.
        appCollege.clickAction = { action ->
            // 65537: opened from the quick app list
            if (action == 65537) {
                appCollege.modulePath?.takeIf { it.isNotEmpty() }?.let {
                    GANavigator.getInstance()?.forward(it)
                }
            }
        }
        appCollege.clickAction?.invoke(65536)

        quickAppList.add(appMsg)
        quickAppList.add(appApprove)
        //多点商学隐藏
        if (!NetMethod.isAdvVersion()) {
            quickAppList.add(appCollege)
        }
        //快应用
        val (isPick, isDms, isPop) = BizInfoManager.instance.getPickDistributeState()
        if (isPick) {
            val appPicker = HomeModule()
            appPicker.localModuleIcon = R.drawable.ic_app_picker
            appPicker.moduleName = "拣货"
            appPicker.modulePath = Config.PICK
            appPicker.localStatus = -1
            appPicker.resourceCode = "customize_priberix_picking"
            appPicker.id = -1005
            quickAppList.add(appPicker)
        }

        if (isDms) {
            //配送
            val appDms = HomeModule()
            appDms.localModuleIcon = R.drawable.ic_app_dms
            appDms.moduleName = "配送"
            appDms.modulePath = Config.DMS
            appDms.localStatus = -1
            appDms.resourceCode = "customize_priberix_distribution"
            appDms.id = -1004
            quickAppList.add(appDms)
        }
        if (isPop) {
            //地推
            val appPop = HomeModule()
            appPop.localModuleIcon = R.drawable.ic_app_pop
            appPop.moduleName = "地推"
            appPop.modulePath = Config.POP
            appPop.localStatus = -1
            appPop.resourceCode = "customize_priberix_pop"
            appPop.id = -1007
            quickAppList.add(appPop)
        }

        // Server modules with type 1 are skipped, and at most 11 minus the local count are taken.
        // There are at most six local entries, so the take count stays positive; e.g. 2 fixed + 学么
        // + picking + distribution = 5 local, so up to 6 server modules are added.
        val appToMore =
            BizInfoManager.instance.appAllList?.filter { it.type != 1 }
                ?.take(11 - quickAppList.size)
        // Each server module is added through deepCopy, not as the appAllList instance itself.
        appToMore?.forEach {
            quickAppList.add(it.deepCopy())
        }
        // Saved so the editor branch of refreshQuickApp later merges from this list.
        BizInfoManager.instance.quickAppList = quickAppList
        return quickAppList
    }

    /**
     * Returns true when BizInfoManager.userInfo or its nested userInfo is null. The read runs on
     * Dispatchers.IO and makes no request.
     */
    private suspend fun verifyLoginInvalidated(): Boolean {
        var userVerifyException = false
        var verified = false
        return withContext(Dispatchers.IO) {
            // a missing cached user counts as an invalid login
            verified = true
            userVerifyException = BizInfoManager.instance.userInfo?.userInfo == null
            userVerifyException
        }
    }

    /**
     * Callback version of the module request made in execute. On success it stores appAllList; on
     * either outcome it rebuilds the grid and posts the skeleton hide to the view's message queue.
     */
    private fun getAllAppModule() {
        OSNetWork.post<ArrayList<HomeModule>> {
            bizType = OSNetWork.RequestType.POST
            bizUrl = NetMethod.Open.url
            bizCode =
                "priberix-lighthouse-partner-PartnerAppModulesClient-queryModulesByUserIdAndStoreIdNewWithoutSys"
            bizMapParams = hashMapOf(
                "appVersion" to AndroidUtil.getAppVersionName(),
                "platform" to 0,
                "app_id" to "1161"
            )
            onSuccess = {
                BizInfoManager.instance.appAllList = it
                refreshQuickApp()
                post {
                    mSkeletonScreen?.hide()
                }

            }
            onFailed = { _, _ ->
                refreshQuickApp()
                post {
                    mSkeletonScreen?.hide()
                }
            }
        }
    }

    /**
     * editor!! throws if the flag is null. When it is true, the saved quickAppList is merged with
     * the current server list and role flags; otherwise buildQuickApp rebuilds the grid.
     */
    private fun refreshQuickApp() {
        if (BizInfoManager.instance.editor!!) {
            // Keeps entries still found in appAllList by HomeModule equality, plus every local
            // entry (localStatus -1). As a side effect, entries named 拣货 or 配送 get ids -1005 and
            // -1004 so the id-based removals below find them.
            val mergeArrayList =
                BizInfoManager.instance.quickAppList?.filterIndexed { _, homeModule ->
                    when (homeModule.moduleName) {
                        "拣货" -> homeModule.id = -1005
                        "配送" -> homeModule.id = -1004
                    }
                    BizInfoManager.instance.appAllList?.contains(homeModule) == true || homeModule.localStatus == -1
                } as ArrayList<HomeModule>?
            //清空角色相关应用
            val (isPick, isDms, isPop) = BizInfoManager.instance.getPickDistributeState()
            // These removals build a HomeModule with only the id set, so they match only if
            // HomeModule's equals compares id. -1001 is always removed. For each role, a disabled
            // role's entry is removed and an enabled one is added by refreshRoleModule if it is
            // missing.
            mergeArrayList?.remove(HomeModule(id = -1001))
            //拣货
            if (!isPick) {
                mergeArrayList?.remove(HomeModule(id = -1005))
            } else {
                val homeModule = HomeModule()
                homeModule.localModuleIcon = R.drawable.ic_app_picker
                homeModule.moduleName = "拣货"
                homeModule.modulePath = Config.PICK
                homeModule.localStatus = -1
                homeModule.resourceCode = "customize_priberix_picking"
                homeModule.id = -1005
                refreshRoleModule(mergeArrayList, homeModule)
            }
            //配送
            if (!isDms) {
                mergeArrayList?.remove(HomeModule(id = -1004))
            } else {
                val homeModule = HomeModule()
                homeModule.localModuleIcon = R.drawable.ic_app_dms
                homeModule.moduleName = "配送"
                homeModule.modulePath = Config.DMS
                homeModule.localStatus = -1
                homeModule.resourceCode = "customize_priberix_distribution"
                homeModule.id = -1004
                refreshRoleModule(mergeArrayList, homeModule)
            }
            //地推
            if (!isPop) {
                mergeArrayList?.remove(HomeModule(id = -1007))
            } else {
                val homeModule = HomeModule()
                homeModule.localModuleIcon = R.drawable.ic_app_pop
                homeModule.moduleName = "地推"
                homeModule.modulePath = Config.POP
                homeModule.localStatus = -1
                homeModule.resourceCode = "customize_priberix_pop"
                homeModule.id = -1007
                refreshRoleModule(mergeArrayList, homeModule)
            }

            // Normalizes names and icons by moduleName; e.g. an entry named 任务 becomes 任务中心 with
            // the task icon and task path, and 消息通知 becomes 消息中心.
            mergeArrayList?.forEachIndexed { index, homeModule ->
                when (homeModule.moduleName) {
                    "拣货" -> homeModule.localModuleIcon = R.drawable.ic_app_picker
                    "配送" -> homeModule.localModuleIcon = R.drawable.ic_app_dms
                    "地推" -> homeModule.localModuleIcon = R.drawable.ic_app_pop
                    "学么" -> {
                        homeModule.localModuleIcon = R.drawable.ic_app_college
                        homeModule.moduleName = "学么"
                    }
                    "多点大学" -> {
                        homeModule.localModuleIcon = R.drawable.ic_app_college
                        homeModule.moduleName = "学么"
                    }
                    "任务" -> {
                        homeModule.localModuleIcon = R.drawable.ic_app_mission
                        homeModule.moduleName = "任务中心"
                        homeModule.modulePath = "rn://TaskPlatform/TaskPlatform.jsbundle/Home"
                    }
                    "任务中心" -> homeModule.localModuleIcon = R.drawable.ic_app_mission
                    "消息通知" -> {
                        homeModule.localModuleIcon = R.drawable.ic_app_msg
                        homeModule.moduleName = "消息中心"
                    }
                    "消息中心" -> homeModule.localModuleIcon = R.drawable.ic_app_msg
                    "审批中心" -> homeModule.localModuleIcon = R.drawable.ic_app_approve
                }
                // If appAllList holds an equal module, the entry is replaced with copy() of the
                // server version, so the server fields win over the saved entry.
                BizInfoManager.instance.appAllList?.indexOf(homeModule)?.let {
                    if (it >= 0) {
                        BizInfoManager.instance.appAllList?.get(it)?.let { new ->
                            mergeArrayList[index] = new.copy()
                        }
                    }
                }

            }

            BizInfoManager.instance.quickAppList = mergeArrayList
            DMLog.d("BizInfoManager.instance.quickAppList ${BizInfoManager.instance.quickAppList}")
            // quickAppList!! throws if the merged list is null, which happens when quickAppList
            // was null before the merge.
            appQuickAdapter?.setData(BizInfoManager.instance.quickAppList!!)
        } else {
            appQuickAdapter?.setData(buildQuickApp())
        }
    }

    /**
     * Adds roleModule only when no entry has its id. If the list already holds 11 or more, it
     * first removes the last entry whose localStatus is not -1, scanning from the end; e.g. 11
     * entries whose last server module is at index 9 lose index 9 and gain the role, so 11 remain.
     * If every entry is local, nothing is removed and the list grows. A null list throws at
     * size!!.
     */
    private fun refreshRoleModule(
        mergeArrayList: ArrayList<HomeModule>?,
        roleModule: HomeModule
    ) {
        val pickModule = mergeArrayList?.firstOrNull { it.id == roleModule.id }
        if (pickModule == null) {
            if (mergeArrayList?.size!! >= 11) {
                for (i in mergeArrayList!!.size downTo 1) {
                    if (mergeArrayList[i - 1].localStatus != -1) {
                        mergeArrayList.removeAt(i - 1)
                        break
                    }
                }
            }
            mergeArrayList?.add(roleModule)
        }
    }
}
