/*
 * Builds the home screen, which shows a store title, a date line, a banner, frequently used apps
 * and tabbed groups of all apps, and routes the user's taps to other pages. The constructor
 * inflates the binding and then runs initData and initListener. initData registers LiveData
 * observers first and then starts the requests, so results from the view model and BizInfoManager
 * reach the show* methods. A vendor or store change reloads the user info, the banner and the app
 * data and clears caches. The tab order from allMenuLiveData must line up with the list positions
 * in groupAppLiveData, because both are read by the selected tab's position.
 */
package com.priberix.partner.platform.page.home.homescreen

import android.content.Context
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.business.databury.BuryField
import com.priberix.partner.framework.business.databury.BuryFuc
import com.priberix.partner.framework.manager.VersionManager
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.model.NoticeMsgInfo
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.page.web.WebCookieUtil
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.venderutil.VenderStoreInit
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.framework.view.navigation.clearCacheWithSwitchStore
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.partner.platform.page.home.BasicScreen
import com.priberix.partner.platform.page.home.OSHomeViewModel
import com.priberix.partner.platform.page.home.adapter.AppsAdapter
import com.priberix.partner.platform.utils.DateUtils
import com.priberix.partner.platform.view.banner.ImageTextAdapter
import com.priberix.wm.os.databinding.NewhomescreenBinding
import com.google.android.material.tabs.TabLayout
import com.youth.banner.indicator.CircleIndicator
import java.net.URLEncoder
import java.util.ArrayList

/**
 * Binds HomeScreenVModel through the VModel annotation and listens to its own tab layout, so tab
 * taps restyle the titles and swap the all-apps grid.
 */
@VModel(HomeScreenVModel::class)
class NewHomeScreen : BasicScreen<HomeScreenVModel>, TabLayout.OnTabSelectedListener {

    /**
     * Created on the first showBanner call and reused after that, so later banner data only
     * replaces its items.
     */
    private var mBannerAdapter: ImageTextAdapter? = null
    private var mCircleIndicator: CircleIndicator? = null
    /**
     * Adapter for the frequently used grid, created lazily by showAllFrequentlyApps and kept for
     * the life of the screen.
     */
    private var mAllFrequentlyAppsAdapter: AppsAdapter? = null
    var allAppsAdapter: AppsAdapter? = null

    /**
     * Inflated and attached to this view in the constructor, before any method touches a view.
     */
    internal val binding: NewhomescreenBinding

    /**
     * The binding must exist before initData and initListener run, because both read views from
     * it.
     */
    constructor(context: Context, parent: BaseMVVMNativePage<*>) : super(context, parent) {
        binding = NewhomescreenBinding.inflate(LayoutInflater.from(context), this, true)
        setPaddingStatusBar()
        initData()
        initListener()
    }

    /**
     * Sets the store title once the vendor and store data are available. When the store has no
     * name, cmdVenderStore picks the title and the tap action: 4 shows a network error and retries
     * the init on tap, 3 shows a no-permission text and opens the store picker on tap, and any
     * other value falls back to the vendor name with no tap action.
     */
    private fun actionStoreInfo() {
        BizInfoManager.getInstance().getVenderStorage(this) { userInfo, store ->
            binding.tvStoreName.text = if (TextUtils.isEmpty(store?.storeName)) {
                var tempVendorInfo = userInfo?.userInfo?.venderName
                if (userInfo?.userInfo?.cmdVenderStore == 4) {
                    tempVendorInfo = resources.getString(R.string.net_error_store)
                    binding.tvStoreName.setOnClickListener {
                        showLoading()
                        // The tap retries the store init under a loading dialog and rewrites the
                        // title from the result code; codes other than 1, 4 and 3 leave the
                        // current text unchanged.
                        VenderStoreInit.initPost {
                            closeLoading()
                            // Result codes reported by initPost
                            when (it) {
                                1 -> {
                                    binding.tvStoreName.text =
                                        resources.getString(R.string.no_permission_vender)
                                }
                                4 -> {
                                    binding.tvStoreName.text =
                                        resources.getString(R.string.net_error_store)
                                }
                                3 -> {
                                    binding.tvStoreName.text =
                                        resources.getString(R.string.no_permission_store)
                                }
                            }
                        }
                    }
                } else if (userInfo?.userInfo?.cmdVenderStore == 3) {
                    tempVendorInfo = resources.getString(R.string.no_permission_vender)
                    binding.tvStoreName.setOnClickListener {
                        GANavigator.getInstance()
                            ?.forward("rn://personalcenter/personalcenter.jsbundle/PCStore?@animate=pushtop&barType=closeBar&changeVender=YES")
                    }
                }
                tempVendorInfo
            } else {
                // A store name is present, so the title joins the vendor name and the store name
                // with no separator.
                DMLog.d("HomeScreen  venderStoreUpate")
                "${store?.venderName}${store?.storeName}"

            }
        }
    }

    /**
     * Registers a callback that runs on each vendor or store change. With flagLogin false, as
     * initData passes it, the version check runs on every callback.
     */
    private fun addVendorChangeListener(flagLogin: Boolean) {
        var flag: Boolean = false
        BizInfoManager.getInstance().addVenderStorage(this) { userInfo, store ->
            if (!flagLogin || flagLogin && flag) {
                flag = true
                VersionManager.checkAPPVersion(3)
            }

            (parent.mViewModel as OSHomeViewModel).getUserInfo()
            val sapId = store?.sapId
            // The cookie is only written for a non-empty sapId, so a store without one keeps the
            // previous cookie. The value is URL-encoded as UTF-8 so that it is safe inside a
            // cookie.
            if (sapId != null && sapId.isNotEmpty()) {
                WebCookieUtil.setCookie(
                    "sapId",
                    URLEncoder.encode(sapId, "UTF-8")
                )
            }
            // Requests the banner and the app data again for the new store, and then clears the
            // caches tied to the old store.
            mViewModel?.getHomeScreenBanner()
            mViewModel?.getAllApps()
            clearCacheWithSwitchStore()
        }
    }

    /**
     * Rebuilds one tab per menu entry. A list of size 3, for example, adds tabs 0, 1 and 2 and
     * stops when ++index reaches 3. An empty or null list leaves the layout with no tabs.
     */
    private fun initTab() {
        binding.tabLayout.removeAllTabs()
        val size: Int = mViewModel?.allMenuLiveData?.value?.size ?: 0
        if (size > 0) {
            var index = 0
            while (true) {
                val tab: TabLayout.Tab = binding.tabLayout.newTab()
                // The custom view has to be set before addTab, because setTabSelectTitle later
                // casts it and reads its first child.
                tab.setCustomView(R.layout.home_screen_tab)
                binding.tabLayout.addTab(tab)
                val tabLinearLayout = tab.customView!!
                val tvTitle: TextView = tabLinearLayout.findViewById(R.id.tv_title)
                tvTitle.text =
                    mViewModel?.allMenuLiveData?.value?.get(index)?.moduleName
                // TabLayout selects the first tab added to an empty layout, so index 0 gets the
                // selected style (dark, 18dp, bold) and the others get the plain style (grey,
                // 14dp, normal).
                if (index == 0) {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_222222))
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dp_18))
                    tvTitle.setTypeface(null, BOLD)
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dp_14))
                    tvTitle.setTypeface(null, NORMAL)
                }
                if (++index >= size) {
                    break
                }
            }
        }
    }

    /**
     * A null tab falls back to position 0. The same position indexes both the app groups and the
     * menu titles, so the two lists must be the same length as the tabs.
     */
    private fun setSelectTabAppData(tab: TabLayout.Tab?) {
        val position = tab?.position ?: 0
        val allApps = mViewModel?.groupAppLiveData?.value?.get(position)
        allApps?.let {
            allAppsAdapter?.appList = it
            allAppsAdapter?.notifyDataSetChanged()
        }

        val tabTitleStr = mViewModel?.allMenuLiveData?.value?.get(position)?.moduleName
        binding.layoutAllApp.tvName.text = tabTitleStr
        // The group name is written to tvName but stays hidden.
        binding.layoutAllApp.tvName.visibility = View.GONE
    }

    /**
     * Expects the tab's custom view to be the LinearLayout from home_screen_tab with the title
     * TextView as child 0. The sizes and colours match those set in initTab.
     */
    private fun setTabSelectTitle(tab: TabLayout.Tab?, isSelect: Boolean) {
        val tabLinearLayout = tab?.customView as LinearLayout
        val tvTitle = tabLinearLayout.get(0) as TextView
        val textColor = if (isSelect) R.color.color_222222 else R.color.color_666666
        val textSize:Float = if (isSelect) context.resources.getDimension(R.dimen.dp_18) else context.resources.getDimension(R.dimen.dp_14)
        tvTitle.setTextColor(ContextCompat.getColor(context, textColor))
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tvTitle.setTypeface(null, if (isSelect) BOLD else NORMAL)
    }

    /**
     * An empty list hides the whole all-apps section and keeps the old tabs. Otherwise the tabs
     * are rebuilt and the first group is shown, which matches the tab selected by default.
     */
    private fun showAllApps(data: ArrayList<ArrayList<HomeModule>>) {
        if (data.isEmpty()) {
            binding.layoutAllApp.root.visibility = View.GONE
            return
        }
        binding.layoutAllApp.root.visibility = View.VISIBLE
        initTab()
        if (allAppsAdapter == null) {
            allAppsAdapter = AppsAdapter()
        }
        // The four-column layout manager is created again on every update, while the adapter is
        // reused.
        binding.layoutAllApp.rvApps.layoutManager = GridLayoutManager(context, 4)
        binding.layoutAllApp.rvApps.adapter = allAppsAdapter

        val firstHomeModules = data[0]
        // If the first group is empty, the adapter keeps whatever list it showed before.
        if (firstHomeModules.isNotEmpty()) {
            allAppsAdapter?.appList = firstHomeModules
            allAppsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Each call replaces the whole list in the reused adapter and redraws the grid in four
     * columns.
     */
    private fun showAllFrequentlyApps(data: ArrayList<HomeModule>) {
        if (mAllFrequentlyAppsAdapter == null) {
            mAllFrequentlyAppsAdapter = AppsAdapter()
        }
        binding.layoutFrequentlyApps.rvAllFrequentlyApps.layoutManager = GridLayoutManager(context, 4)
        binding.layoutFrequentlyApps.rvAllFrequentlyApps.adapter = mAllFrequentlyAppsAdapter
        mAllFrequentlyAppsAdapter?.appList = data
        mAllFrequentlyAppsAdapter?.notifyDataSetChanged()
    }

    /**
     * The adapter and the indicator are created and attached to the banner only once; every call
     * then pushes the new data through setDatas.
     */
    private fun showBanner(data: ArrayList<NoticeMsgInfo>) {
        if (mBannerAdapter == null) {
            mBannerAdapter = ImageTextAdapter(data)
            binding.banner.adapter = mBannerAdapter
        }
        if (mCircleIndicator == null) {
            mCircleIndicator = CircleIndicator(context)
            binding.banner.indicator = mCircleIndicator
        }
        mBannerAdapter?.setDatas(data)
        mBannerAdapter?.notifyDataSetChanged()
    }

    /**
     * The observers are bound to this screen's lifecycle and are registered before the requests
     * below, so the first results are not missed.
     */
    override fun initData() {
        super.initData()
        mViewModel?.bannerDataLiveData?.observe(this, {
            showBanner(it)
        })
        // Bound to this screen's lifecycle, so frequently used apps update while it is active and
        // the observer is dropped when it is destroyed.
        BizInfoManager.getInstance().frequentlyAppsLiveData?.observe(this, {
            showAllFrequentlyApps(it)
        })
        mViewModel?.groupAppLiveData?.observe(this, {
            showAllApps(it)
        })
        BizInfoManager.getInstance().userInfoLiveData.observe(this, {
            // The avatar reloads whenever the user info changes and falls back to the default icon
            // when the user info has no avatar.
            binding.ivUserHead.setCircleImage(MainActivity.getMainActivity(), it?.userInfo?.userAvatar, R.drawable.user_default_icon)
        })

        binding.tvDate.text = DateUtils.getDisplayTimeInfo().getMouthAndDay()
        binding.tvWeek.text = DateUtils.getDisplayTimeInfo().getWeekString()
        mViewModel?.getHomeScreenBanner()
        mViewModel?.getAllApps()
        // Starts the store init without a result callback. The vendor listener is added after it
        // with flagLogin false, and actionStoreInfo then fills in the title.
        VenderStoreInit.initPost()
        addVendorChangeListener(false)
        actionStoreInfo()
    }

    fun initListener() {

        // Both scan buttons, in the page body and in the top bar, open the same scan route and
        // report the same click event.
        binding.ivScan.setOnClickListener {
            GANavigator.getInstance()?.forward("scan://personalcenter/personalcenter.jsbundle/ScanCommonPage?&swithGoodsScan=1&pageBtnTextSwitch=1&pageFlashSwitch=1&pageTopTipsText=\u8bf7\u5c06\u4e8c\u7ef4\u7801\u6216\u8005\u6761\u5f62\u7801\u653e\u5165\u6846\u5185&pageNavBarMaskColor=transparent&pageNavBarTitleColor=white&pageNavBarLeftType=white")
            BuryFuc.onElementClick("scan://personalcenter/personalcenter.jsbundle/ScanCommonPage?&swithGoodsScan=1&pageBtnTextSwitch=1&pageFlashSwitch=1&pageTopTipsText=\u8bf7\u5c06\u4e8c\u7ef4\u7801\u6216\u8005\u6761\u5f62\u7801\u653e\u5165\u6846\u5185&pageNavBarMaskColor=transparent&pageNavBarTitleColor=white&pageNavBarLeftType=white", BuryField.mElementClickReg["os_app_home_scan"] as HashMap<String, Any>?)
        }

        binding.ivTopScan.setOnClickListener {
            GANavigator.getInstance()?.forward("scan://personalcenter/personalcenter.jsbundle/ScanCommonPage?&swithGoodsScan=1&pageBtnTextSwitch=1&pageFlashSwitch=1&pageTopTipsText=\u8bf7\u5c06\u4e8c\u7ef4\u7801\u6216\u8005\u6761\u5f62\u7801\u653e\u5165\u6846\u5185&pageNavBarMaskColor=transparent&pageNavBarTitleColor=white&pageNavBarLeftType=white")
            BuryFuc.onElementClick("scan://personalcenter/personalcenter.jsbundle/ScanCommonPage?&swithGoodsScan=1&pageBtnTextSwitch=1&pageFlashSwitch=1&pageTopTipsText=\u8bf7\u5c06\u4e8c\u7ef4\u7801\u6216\u8005\u6761\u5f62\u7801\u653e\u5165\u6846\u5185&pageNavBarMaskColor=transparent&pageNavBarTitleColor=white&pageNavBarLeftType=white", BuryField.mElementClickReg["os_app_home_scan"] as HashMap<String, Any>?)
        }

        // The search area and the top search icon open the same search page with the magicmove
        // animation.
        binding.viewSearchArea.setOnClickListener {
            val tempSearchUrl = "${NavigationURL.searchPageUrl}?@animate=magicmove"
            GANavigator.getInstance()?.forward(tempSearchUrl)
        }

        binding.ivTopSearch.setOnClickListener {
            val tempSearchUrl = "${NavigationURL.searchPageUrl}?@animate=magicmove"
            GANavigator.getInstance()?.forward(tempSearchUrl)
        }

        binding.ivUserHead.setOnClickListener {
            GANavigator.getInstance()?.forward(NavigationURL.personCenterUrl)
        }

        binding.layoutFrequentlyApps.tvAll.setOnClickListener {
            GANavigator.getInstance().forward(NavigationURL.APP_ALL_URL)
        }
        // The listener is added after initData, so tab selections made while initData builds the
        // tabs do not call onTabSelected.
        binding.tabLayout.addOnTabSelectedListener(this)
        // Fade in the top scan bar as the page scrolls down
        binding.scrollView.setOnScrollChangeListener { v, _, scrollY, _, _ ->
            val maxOffset = context.resources.getDimension(R.dimen.dp_32)
            // The alpha grows in a straight line with the scroll offset and reaches 1 when scrollY
            // equals the dp_32 height in pixels. If that height is 64px, a scrollY of 32 gives
            // 0.5.
            val alpha = scrollY * 1.0 / maxOffset * 1.0
            binding.llScan.alpha = alpha.toFloat()
            // At the top of the page (scrollY 0) the bar is removed from the layout instead of
            // being drawn with zero alpha.
            binding.llScan.visibility=if (scrollY>0)View.VISIBLE else View.GONE
        }
    }

    /**
     * Refreshes the user status each time this screen becomes the selected screen.
     */
    override fun onSelect() {
        super.onSelect()
        mViewModel?.getUserStatus()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Restyles the newly selected title and shows the app group at the same position.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        setTabSelectTitle(tab, true)
        setSelectTabAppData(tab)
    }

    /**
     * Only the title style is reset here; the grid keeps its data until the next tab is selected.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        setTabSelectTitle(tab, false)
    }
}
