/*
 * Shows a draggable quick-app grid and, below it, one grid per folder of the full app list, each
 * backed by an AppQuickEditDragAdapter. statusSwitch moves the page between default and edit
 * status: it toggles the header bars, attaches or detaches the drag helper on the quick grid, and
 * rewrites each item's localStatus. mOriginalAppModuleMap holds one snapshot list per adapter.
 * Done replaces the quick snapshot and BizInfoManager's quickAppList with deep copies, while
 * cancel, or back in edit status, restores every adapter from its snapshot. When the full list is
 * null or empty, a reload on the loading component fetches it again.
 */
package com.priberix.partner.platform.page.home

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.nps.NPSEngine
import com.priberix.nps.SurveySubmitListener
import com.priberix.nps.constant.OSTriggerEnum
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.business.databury.BuryField
import com.priberix.partner.framework.business.databury.BuryFuc
import com.priberix.partner.framework.model.deepCopy
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.network.OSNetWork
import com.priberix.partner.framework.page.web.utils.BaseStatusBarPage
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.TypeLiteral
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.HomeModule
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.framework.view.guide.AnchorStrategy
import com.priberix.partner.framework.view.guide.ToolGuides
import com.priberix.partner.framework.view.navigation.findModuleNameByPath
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.partner.platform.page.home.adapter.AppQuickEditDragAdapter
import com.priberix.partner.platform.page.home.adapter.DragItemHelperCallBack
import com.priberix.partner.platform.page.home.datascreen.TaskLoadingComponent

class OSAppAllPage : BaseStatusBarPage{
    /**
     * statusSwitch writes app statuses into each HomeModule's localStatus; in the quick grid,
     * APP_STATUS_UNEDITABLE items keep their status in both page statuses.
     */
    companion object{
        const val DEFAULT_STATUS = 0
        /**页面状态  0 原始状态  1 排序状态 */
        const val EDIT_STATUS = 1
        /** app状态，0: 默认状态，1: 添加， 2: 删除   3:已添加  -1：不可编辑 */
        const val APP_STATUS_DEFAULT = 0
        const val APP_STATUS_ADD = 1
        const val APP_STATUS_REMOVE = 2
        const val APP_STATUS_ADDED = 3
        const val APP_STATUS_UNEDITABLE = -1
    }

    /**
     * 页面状态
     */
    var pageStatus = DEFAULT_STATUS

    /**
     * The first child attached to the quick grid makes the edit button visible and clears this
     * flag, so later attaches leave the button alone.
     */
    var fInit = true

    /**
     * 应用编辑默认adapter
     */
    var mAppQuickEditDragAdapter: AppQuickEditDragAdapter? = null

    /**
     * 未编辑状态拖拽的是全部应用adapter集合
     */
    var mMenuAdapterList = mutableListOf<AppQuickEditDragAdapter>()

    /**
     * 原始应用列表
     */
    val mOriginalAppModuleMap = mutableMapOf<AppQuickEditDragAdapter, ArrayList<HomeModule>>()

    /**
     * statusSwitch attaches this helper to the quick grid only in edit status and detaches it in
     * default status, so items can be dragged only while editing.
     */
    var mItemTouchHelper: ItemTouchHelper? = null

    constructor(context: Context) : super(context)

    override fun magicMoveSet(): MutableMap<String, Any> {
        var map = HashMap<String, Any>()
        val view = findViewById<RecyclerView>(R.id.rv_edit)
        map["quick"] = view
        return map
    }

    /**
     * Back presses go through goBack, so in edit status the first back restores the snapshots
     * instead of leaving; the method always returns false.
     */
    override fun onEnableBackPressed(): Boolean {
        goBack()
        return false
    }

    override fun onPageDidLoad() {
        super.onPageDidLoad()
        // quickAppList must be non-null here or the !! throws; this list instance goes to the
        // quick adapter, while the snapshot below is a separate list.
        val quickAppList = BizInfoManager.getInstance().quickAppList!!
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.addDuration = 200L
        defaultItemAnimator.removeDuration = 200L
        defaultItemAnimator.changeDuration = 200L
        findViewById<RecyclerView>(R.id.rv_edit).itemAnimator = defaultItemAnimator
        findViewById<RecyclerView>(R.id.rv_edit).layoutManager = GridLayoutManager(context, 4)
        mAppQuickEditDragAdapter = AppQuickEditDragAdapter(quickAppList)
        findViewById<RecyclerView>(R.id.rv_edit).adapter = mAppQuickEditDragAdapter
        findViewById<RecyclerView>(R.id.rv_edit).setBackgroundResource(R.drawable.bg_corners_transparent)
        mItemTouchHelper = ItemTouchHelper(DragItemHelperCallBack())
        // allAppRefresh is passed through, so a non-zero value leaves the quick items' statuses as
        // they are and only re-marks the folder grids.
        mAppQuickEditDragAdapter!!.setMAppEditorCallback(object : AppQuickEditDragAdapter.AppEditorCallback {
            override fun edit(item: HomeModule, status: Int, allAppRefresh: Int) {
                pageStatus = EDIT_STATUS
                statusSwitch(EDIT_STATUS, allAppRefresh)
            }
        })
        findViewById<RecyclerView>(R.id.rv_edit).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (fInit){
                    findViewById<TextView>(R.id.tv_edit_app).visibility = View.VISIBLE
                    fInit = false
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
        // The cancel snapshot is a new list holding the same HomeModule objects: reordering the
        // adapter leaves it unchanged, but localStatus changes made by statusSwitch show in it.
        val list = ArrayList(quickAppList)
        mOriginalAppModuleMap[mAppQuickEditDragAdapter!!] = list

        // A null list and an empty list show different messages, but both offer a reload that sets
        // type 1 and calls getAllAppModule.
        if (BizInfoManager.getInstance().appAllList == null){
            findViewById<TaskLoadingComponent>(R.id.tlc).setType(4, R.string.error_all_app)
            findViewById<TaskLoadingComponent>(R.id.tlc).setReload {
                findViewById<TaskLoadingComponent>(R.id.tlc).setType(1)
                getAllAppModule()
            }
        }else{
            if (BizInfoManager.getInstance().appAllList?.size!!>0){
                buildAllAppModuleUI()
            }else{
                findViewById<TaskLoadingComponent>(R.id.tlc).setType(4, R.string.no_permission_app)
                findViewById<TaskLoadingComponent>(R.id.tlc).setReload {
                    findViewById<TaskLoadingComponent>(R.id.tlc).setType(1)
                    getAllAppModule()
                }
            }
        }

        // Uses the default refresh value 0, so every editable quick item is marked for removal and
        // each folder item is marked added or addable.
        findViewById<TextView>(R.id.tv_edit_app).setOnClickListener {
            pageStatus = EDIT_STATUS
            statusSwitch(pageStatus)
            BuryFuc.onElementClick("", BuryField.mElementClickReg["os_app_all_application_edit"] as HashMap<*, *>?)
        }

        // Posted so the anchor is placed after the button has been laid out; the cast requires
        // this page to be a FrameLayout, and the tip shows only while ToolGuides allows
        // "editAppTips".
        findViewById<TextView>(R.id.tv_edit_app).post {
            // 首次进入时提示可编辑应用
            if (ToolGuides.canTips("editAppTips")) {
                ToolGuides.showAnchor(
                    AnchorStrategy(tipsRes = R.string.str_tips_edit_app, rootView = this as FrameLayout),
                    findViewById<TextView>(R.id.tv_edit_app)
                )
                ToolGuides.updateTips("editAppTips")
            }
        }

        // statusSwitch runs first so the localStatus values are reset before the quick items are
        // deep-copied; that copy becomes both quickAppList and the new cancel snapshot, so a later
        // cancel returns to this saved order.
        findViewById<TextView>(R.id.tv_edit_down).setOnClickListener {
            statusSwitch(DEFAULT_STATUS)
            BizInfoManager.getInstance().editor = true
            val arrayList = arrayListOf<HomeModule>()

            for (item in mAppQuickEditDragAdapter!!.data){
                arrayList.add(item.deepCopy())
            }

            BizInfoManager.getInstance().quickAppList = arrayList
            mOriginalAppModuleMap[mAppQuickEditDragAdapter!!] = arrayList
            pageStatus = DEFAULT_STATUS
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            resolveData()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            goBack()
        }

        findViewById<LinearLayout>(R.id.ll_app_search).setOnClickListener {
            navigator.forward("${NavigationURL.searchResultUrL}?initFilterName=")
        }
    }

    override fun onPageDidShown() {
        super.onPageDidShown()
        BizInfoManager.getInstance().clearPageBizTempCache()
    }

    override fun onPageWillBackwardToMe() {
        triggerSurvey()
        super.onPageWillBackwardToMe()
    }

    /**
     * The survey is cancelled only when MainActivity.mainActivity is set, the same condition
     * triggerSurvey checks.
     */
    override fun onPageWillBeHidden() {
        super.onPageWillBeHidden()
        if (MainActivity.mainActivity != null){
            NPSEngine.getInstance()?.cancelSurvey()
        }
    }

    /**
     * Does nothing when prePageUrl maps to no module name or there is no main activity; the
     * listener shows loading on submit and closes it on finish.
     */
    fun triggerSurvey(){
        val currentModule = findModuleNameByPath(prePageUrl) ?: return
        val mainActivity = MainActivity.mainActivity
        if (mainActivity != null){
            NPSEngine.getInstance()?.triggerSurvey(mainActivity,
                OSTriggerEnum.APP_OUT.ordinal,
                currentModule,
                object : SurveySubmitListener {
                    override fun onSubmit() {
                        showLoading(true)
                    }

                    override fun onFinish() {
                        closeLoading()
                    }
                })
        }
    }

    /**
     * 构建动态UI
     */
    private fun buildAllAppModuleUI(){
        // Folders are the type 1 entries in ascending sort order, and each folder's grid holds the
        // entries whose parentId equals its id. Example: B(type 1, id 3, sort 1), A(type 1, id 5,
        // sort 2) and C(parentId 5) give section B with no apps, then section A holding C.
        val list = BizInfoManager.getInstance().appAllList?.filter {
            it.type == 1
        }?.sortedBy { it.sort }
        list?.map {folderData ->

            val children = BizInfoManager.getInstance().appAllList?.filter {
                it.parentId == folderData.id
            }
            val view = View.inflate(context, R.layout.rv_app_menu, null)
            val tvMenuName = view.findViewById<TextView>(R.id.tv_menu_name)
            val rv = view.findViewById<RecyclerView>(R.id.rv_app_menu)
            tvMenuName.text = folderData.moduleName
            rv.layoutManager = GridLayoutManager(context, 4)
            // Each folder adapter receives the quick adapter, and a copy of its list is stored as
            // that folder's cancel snapshot.
            val appMenuDragAdapter = AppQuickEditDragAdapter(children as ArrayList<HomeModule>, mAppQuickEditDragAdapter)
            appMenuDragAdapter.setMAppEditorCallback(object : AppQuickEditDragAdapter.AppEditorCallback {
                // allAppRefresh is ignored here, so statusSwitch runs with 0 and re-marks the
                // quick items too.
                override fun edit(item: HomeModule, status: Int, allAppRefresh: Int) {
                    pageStatus = EDIT_STATUS
                    statusSwitch(EDIT_STATUS)
                }
            })
            rv.adapter = appMenuDragAdapter
            mMenuAdapterList.add(appMenuDragAdapter)
            findViewById<LinearLayout>(R.id.ll_rv_app).addView(view)
            mOriginalAppModuleMap[appMenuDragAdapter] = ArrayList(children)
        }
    }

    /**
     * 获取APP数据 for 全部应用
     */
    internal fun getAllAppModule(){
        // On success the list is stored in BizInfoManager before the UI-thread post. There, a
        // non-empty list builds the folder sections, and a null or empty one shows the
        // no-permission message with a reload. A failure shows the error message with the same
        // reload, which calls this method again.
        OSNetWork.Config<ArrayList<HomeModule>>().run {
            bizType = OSNetWork.RequestType.POST
            bizUrl = NetMethod.Open.url
            bizCode = "priberix-lighthouse-partner-PartnerAppModulesClient-queryModulesByUserIdAndStoreIdNewWithoutSys"
            bizMapParams = hashMapOf(
                "appVersion" to AndroidUtil.getAppVersionName(),
                "platform" to 0,
                "app_id" to "1161"
            )
            onSuccess = {
                BizInfoManager.getInstance().appAllList = it
                ThreadUtils.postOnUIThread {
                    if (BizInfoManager.getInstance().appAllList != null && BizInfoManager.getInstance().appAllList?.size!! >0){
                        findViewById<TaskLoadingComponent>(R.id.tlc).setType(2)
                        buildAllAppModuleUI()
                    }else{
                        findViewById<TaskLoadingComponent>(R.id.tlc).setType(4, R.string.no_permission_app)
                        findViewById<TaskLoadingComponent>(R.id.tlc).setReload {
                            findViewById<TaskLoadingComponent>(R.id.tlc).setType(1)
                            getAllAppModule()
                        }
                    }
                }
            }
            onFailed = { t1: String, t2:String ->

                ThreadUtils.postOnUIThread {
                    findViewById<TaskLoadingComponent>(R.id.tlc).setType(4, R.string.error_all_app)
                    findViewById<TaskLoadingComponent>(R.id.tlc).setReload {
                        findViewById<TaskLoadingComponent>(R.id.tlc).setType(1)
                        getAllAppModule()
                    }
                }
            }
            // The config must be initialised and the callback built with the list type before the
            // post reads requestUrl, requestHeader, requestParams and gaCallback.
            initRequestConfig()
            buildGACallback(object : TypeLiteral<ArrayList<HomeModule>>() {}.type)
            gaClient?.post(requestUrl,
                requestHeader,
                requestParams,
                gaCallback)
        }
    }

    private fun goBack(){
        if (pageStatus == EDIT_STATUS){
            resolveData()
        }else{
            backward("@animate=null")
        }
    }

    /**
     * Each adapter gets its snapshot back through setData, and quickAppList is pointed at the
     * quick snapshot. The switch to default status then resets the restored items' localStatus
     * values.
     */
    private fun resolveData(){
        mOriginalAppModuleMap.map {
            it.key.setData(it.value)
        }
        BizInfoManager.getInstance().quickAppList = mOriginalAppModuleMap[mAppQuickEditDragAdapter!!]
        pageStatus = DEFAULT_STATUS
        statusSwitch(pageStatus)
    }

    /**
     * appAppRefresh matters only in edit status: 0 marks the quick items for removal and sets the
     * quick adapter's pageStatus, and any other value skips that step.
     */
    private fun statusSwitch(status: Int, appAppRefresh:Int = 0){
        when(status){
            DEFAULT_STATUS -> {
                mAppQuickEditDragAdapter?.i = 1
                findViewById<RelativeLayout>(R.id.ll_down).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.ll_edit).visibility = View.GONE
                findViewById<TextView>(R.id.tv_edit_label).visibility = View.GONE
                findViewById<TextView>(R.id.tv_edit_app).visibility = View.VISIBLE
                mItemTouchHelper?.attachToRecyclerView(null)
                // Quick items marked APP_STATUS_UNEDITABLE keep that status, while every folder
                // item below is reset to APP_STATUS_DEFAULT.
                mAppQuickEditDragAdapter?.data?.map {
                    if (it.localStatus != APP_STATUS_UNEDITABLE){
                        it.localStatus = APP_STATUS_DEFAULT
                    }
                }
                mAppQuickEditDragAdapter?.pageStatus = DEFAULT_STATUS
                mAppQuickEditDragAdapter?.notifyDataSetChanged()
                for (item in mMenuAdapterList){
                    item.data.map {
                        it.localStatus = APP_STATUS_DEFAULT
                    }
                    item.pageStatus = DEFAULT_STATUS
                    item.notifyDataSetChanged()
                }
                mAppQuickEditDragAdapter?.downExtend()
            }
            EDIT_STATUS ->{
                findViewById<RelativeLayout>(R.id.ll_down).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.ll_edit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_edit_label).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_edit_app).visibility = View.GONE
                mItemTouchHelper?.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_edit))
                if (appAppRefresh == 0){
                    mAppQuickEditDragAdapter?.data?.map {
                        if (it.localStatus != APP_STATUS_UNEDITABLE){
                            it.localStatus = APP_STATUS_REMOVE
                        }
                    }
                    mAppQuickEditDragAdapter?.pageStatus = EDIT_STATUS
                    mAppQuickEditDragAdapter?.notifyDataSetChanged()
                }
                // A folder item becomes ADDED when the quick adapter's data contains it by equals,
                // and ADD otherwise. Example: quick [X, Y] and folder [Y, Z] give Y = ADDED and Z
                // = ADD. The !! relies on onPageDidLoad having set the quick adapter before any
                // listener can call this.
                for (item in mMenuAdapterList){
                    item.data.map {
                        var b = mAppQuickEditDragAdapter?.data?.contains(it)
                        if (b!!){
                            it.localStatus = APP_STATUS_ADDED
                        }else{
                            it.localStatus = APP_STATUS_ADD
                        }
                    }
                    item.pageStatus = EDIT_STATUS
                    item.notifyDataSetChanged()
                }
                mAppQuickEditDragAdapter?.editExtend()
            }
        }
    }
}
