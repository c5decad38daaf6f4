/*
 * Home page that hosts a ViewPager of screens plus an embedded React Native personal-center page,
 * and relays lifecycle, scan and bridge messages to it. On load it registers for events and push,
 * fetches user info and builds the screen list, which may start with an extra screen depending on
 * the app id or a network result. Pager selections are dispatched to the matching screen's
 * onSelect. Store-change messages refresh cached business info and may clear cached React Native
 * modules on the UI thread. On destroy it unregisters events, drops business-info listeners and
 * cancels its coroutine scope.
 */
package com.priberix.partner.platform.page.home

import android.content.Context
import android.util.Log
import android.view.LayoutInflater

import androidx.viewpager.widget.ViewPager

import com.priberix.burycode.CollectionGalleonAction
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.garouter.navigator.GANavigator
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.page.rn.bundleshare.RnModuleManager
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.FavorParams
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.util.unReadInfo.PullUnReadInfoMessage
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.home.adapter.HomeViewPagerAdapter
import com.priberix.partner.platform.page.home.datascreen.DataScreen
import com.priberix.partner.platform.page.home.datascreen.HNScreen
import com.priberix.partner.platform.page.home.homescreen.NewHomeScreen
import com.priberix.partner.platform.page.home.taskscreen.TaskAndMsgScreen
import com.priberix.partner.platform.page.rnpage.RnHomePage
import com.priberix.partner.platform.push.PushMessageHelper
import com.priberix.wm.os.databinding.OshomepageBinding
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

import de.greenrobot.event.EventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

@VModel(OSHomeViewModel::class)
class OSHomePage(context: Context) : BaseMVVMNativePage<OSHomeViewModel>(context), CoroutineScope by MainScope() {
    private val binding: OshomepageBinding
    /**
     * Order here is the pager order, so onPageSelected can index it directly by position.
     */
    private val screenList = ArrayList<BasicScreen<*>>()
    private var homeScreen: NewHomeScreen? = null
    private var taskAndMsgScreen: TaskAndMsgScreen? = null
    private var hnScreen: HNScreen? = null

    /**
     * Created at construction, but it is only attached to this page in onPageDidLoad.
     */
    var rnContent: RnHomePage = RnHomePage.createPage(context, "rn://personalcenter/personalcenter.jsbundle/PCHome")

    init {
        // The layout is inflated and attached to this page before the listener is installed on its
        // pager.
        binding = OshomepageBinding.inflate(LayoutInflater.from(context), this, true)
        initListener()
    }

    /**
     * Appends the home and task screens after any screen already added, then sets the adapter so
     * it sees the full list.
     */
    private fun defaultScreen() {
        homeScreen = NewHomeScreen(context, this)
        taskAndMsgScreen = TaskAndMsgScreen(context, this)
        screenList.add(homeScreen!!)
        screenList.add(taskAndMsgScreen!!)
        binding.vp.adapter = HomeViewPagerAdapter(screenList)
        // Two entries mean no extra screen was added, so the home screen is at 0; with [HN, home,
        // task] the size is 3 and item 1 selects home.
        if(screenList.size == 2){
            binding.vp.currentItem = 0
        }else{
            binding.vp.currentItem = 1
        }

        binding.piv.setDynamicCount(true)
    }

    private fun initListener() {
        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Relies on screenList matching the adapter's pages index for index.
                screenList[position].onSelect()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }


    /**
     * @Description 加载屏幕
     */
    private fun initScreens() {
        //华牛
        if (FavorParams.getOsAPPid() == "1") {
            // The extra screen is added first, so it sits at index 0 and defaultScreen shifts the
            // start page to 1.
            hnScreen = HNScreen(context, this)
            screenList.add(hnScreen!!)
            defaultScreen()
        } else {
            // DataScreen is added on success and on every failure except code "0002" (see
            // OSHomeViewModel); defaultScreen runs in all cases.
            mViewModel?.getOSAPPData({
                screenList.add(DataScreen(context, this))
                defaultScreen()
            }, {
                defaultScreen()
            })
        }
    }


    /**
     * RN首页清缓存任务
     */
    private fun switchStoreClearCache(storeChanged: Boolean = true) {
        // Posted to the UI thread; any exception is reported through collectCatchException and
        // printed instead of being propagated.
        ThreadUtils.postOnUIThread {
            try {
                var msg: String? = null
                if (!storeChanged) {
                    msg = "storeNotChanged!"
                } else {
                    DMLog.d("startClearCache...")
                    // Runs only when the store actually changed, so an unchanged store keeps its
                    // cached React Native modules.
                    RnModuleManager.clearManagerWithoutAlive(
                            Config.PERSONAL_CENTER_PROTOCOL
                    )
                    msg = "endClearCache..."
                }
                DMLog.d(msg)
            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace()
            }
        }
    }

    override fun PDAscan(result: String) {
        Log.d("BasePage", "PDAscan_BasePage")
        // Scan results are forwarded to the embedded React Native page.
        rnContent.PDAscan(result)
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.home.OSHomePage", "onPageDestroy")
        super.onPageDestroy()
        EventBus.getDefault().unregister(this)
        BizInfoManager.getInstance().removeAllListener()
        // Cancels every coroutine started in the MainScope this page delegates to.
        this.cancel()
    }


    override fun onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.home.OSHomePage", "onPageDidLoad")
        super.onPageDidLoad()
        // The React Native page is attached here, after the base load, not in the constructor.
        rnContent.attachTo(this)
        binding.ivTop.setImageRes(R.mipmap.ic_top_bg)
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids registering twice, which greenrobot EventBus rejects
            // with an exception.
            EventBus.getDefault().register(this)
        }
        //推送注册
        PushMessageHelper.registerPush()
        SuperApplication.buildApmBizData()
        /**
         * 获取用户信息
         */
        mViewModel?.getUserInfo()
        // Needs mViewModel; if it is null, no screens are added in the non-"1" branch.
        initScreens()
        //延迟2000ms处理跳转
        val shortUrl = GAStorage.getInstance().get("com.priberix.sss.addToDeskTop")
        ThreadUtils.postOnUIThread({
            if (shortUrl.isNotEmpty()) {
                GANavigator.getInstance().forward(shortUrl)
                GAStorage.getInstance().remove("com.priberix.sss.addToDeskTop")
            }
        }, 2000)

        //applink处理
        val applinkUrl = GAStorage.getInstance().get("com.priberix.sss.applink_url")
        ThreadUtils.postOnUIThread({
            if (applinkUrl.isNotEmpty()) {
                GANavigator.rootNavigator?.forward(applinkUrl)
                GAStorage.getInstance().remove("com.priberix.sss.applink_url")
            }
        }, 2000)
        PullUnReadInfoMessage.refreshUnReadInfo()
    }

    override fun onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.home.OSHomePage", "onPageDidShown")
        super.onPageDidShown()
        BizInfoManager.getInstance().clearPageBizTempCache()
    }

    /**
     * 消息处理
     */
    override fun sendMessages(urls: WritableArray?, content: WritableMap?,
                              topPageUrl: String, name: String?) {
        DMLog.e("OSHomePage",
                "sendMessages() called with: urls = " + urls + ", content = " + content + ", topPageUrl = " + topPageUrl + ", name = " + name)
        // Every message goes to the base page and to the React Native page before the
        // name-specific handling below.
        super.sendMessages(urls, content, topPageUrl, name)
        rnContent.sendMessages(urls, content, topPageUrl, name)
        when (name) {
            "messageStoreChange" -> {
                val itemBean = BizUtils.getStoreInfo()
                var storeChanged = true
                if (itemBean != null) {
                    // The old id is read before storeInfo is overwritten; old 5 and new 5 give
                    // false, old 5 and new 7 or no old id give true.
                    val oldId: Long? = BizInfoManager.getInstance().storeInfo?.id
                    // If getStoreInfo returns null, storeChanged stays true and the cache is
                    // cleared.
                    storeChanged = (oldId == null || oldId != itemBean.id)
                    BizInfoManager.getInstance().storeInfo = itemBean
                }
                val userInfo = BizUtils.getUserInfo()
                userInfo?.let {
                    BizInfoManager.getInstance().setUserInfo(it)
                }
                BizInfoManager.getInstance().updateVenderStorage()

                // Called last, after the store, user and vendor storage updates.
                switchStoreClearCache(storeChanged)
            }
            "getTuiInitSucc" ->{
                // Registers push again when this message arrives.
                PushMessageHelper.registerPush()
            }
            "taskMsgRefresh" -> {
                Log.d("===>TAG", "sendMessages() called${content?.toHashMap()}")
            }

            "getGetuiMsg" -> {
                // A null content is ignored; otherwise the push payload is handled and unread
                // counts are refreshed.
                content?.let {
                    val hashMap = it.toHashMap()
                    PushMessageHelper.receivePushMessage(hashMap)
                    PullUnReadInfoMessage.refreshUnReadInfo()
                }
            }
        }
    }
}
