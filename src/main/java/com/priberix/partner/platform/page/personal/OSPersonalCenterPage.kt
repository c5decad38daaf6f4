/*
 * Shows the signed-in user's profile, store label and role-dependent entries, and sends taps to
 * other pages. Construction inflates the layout and registers the click listeners. initView binds
 * the user-info LiveData and resolves the store label from a vender-storage callback. It then
 * starts a coroutine that works out the user's roles, rewrites the performance and evaluation
 * URLs, and shows or hides their rows. onClick reads those URL fields when a tap happens, so taps
 * made before that coroutine finishes use the default URLs. onPageDestroy detaches the observers
 * and the storage callback key, then cancels the MainScope coroutines.
 */
package com.priberix.partner.platform.page.personal

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.priberix.burycode.CollectionGalleonAction
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.galleon.env.PriberixEnvActivity
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.business.databury.BuryField
import com.priberix.partner.framework.business.databury.BuryFuc
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.network.bizrequest.UserAccount
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.venderutil.VenderStoreInit
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.wm.os.databinding.OspersonalcenterpageBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 个人中心
 */
class OSPersonalCenterPage(context: Context) : BaseMVVMNativePage<BaseViewModel>(context), View.OnClickListener,
    CoroutineScope by MainScope() {

    /**
     * Inflated with attachToRoot true, so the layout becomes this page's children. Property
     * initializers and init blocks run in declaration order, so the binding exists before
     * initListener runs.
     */
    val binding = OspersonalcenterpageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Role flags hold 0 or 1 and are set by updateUserRights. popRol is also forced to 0 by the
     * income config callback and is passed into the settings URL.
     */
    private var pickRole = 0
    private var distributeRole = 0
    var popRol = 0
    private var cashierRole = 0
    private val tag = OSPersonalCenterPage::class.java.simpleName

    /**
     * These are the defaults until updateUserRights replaces them. An empty string later hides the
     * matching row and divider.
     */
    private var performanceUrl = "rn://personalcenter/personalcenter.jsbundle/PCAchievement"
    private var evaluationUrl =  "rn://dms/dms.jsbundle/DMEvaluation"

    init {
        initListener()
    }

    private fun initListener() {
        binding.tvMoreInfo.setOnClickListener(this)
        binding.rlStoreSwitch.setOnClickListener(this)
        binding.rlPersonalPerformance.setOnClickListener(this)
        binding.rlHelpCenter.setOnClickListener(this)
        binding.rlSetting.setOnClickListener(this)
        binding.ivQrCode.setOnClickListener(this)
        binding.rlEvaluation.setOnClickListener(this)
        binding.topLayout.llTitleBack.setOnClickListener(this)
        binding.ivUserProfilePhoto.setOnClickListener(this)
        binding.rlIncome.setOnClickListener(this)
        // Release builds hide the environment entry. Other builds make it open
        // PriberixEnvActivity.
        if (Config.isRelease()) {
            findViewById<View>(R.id.lay_priberix_env).visibility = GONE
        } else {
            findViewById<View>(R.id.lay_item_priberix_env).setOnClickListener {
                PriberixEnvActivity.start(context)
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.topLayout.tvTitleName.text = "个人中心"
        // Re-posts the cached user info so the observer registered below receives it. postValue
        // delivers asynchronously on the main thread.
        BizInfoManager.getInstance().userInfoLiveData.postValue(BizInfoManager.getInstance().userInfo)
        BizInfoManager.getInstance().userInfoLiveData.observe(this) {
            // Fields are read null-safely, so missing user data sets null text. Only the
            // organisation path falls back to an empty string.
            binding.tvUserName.text = it?.userInfo?.userName
            binding.tvPhoneText.text = it?.userInfo?.phoneNo
            binding.tvIdText.text = it?.userInfo?.badgeNo
            binding.ivUserProfilePhoto.setCircleImageUrl(
                it?.userInfo?.userAvatar,
                R.drawable.user_default_icon
            )
            binding.tvBelongText.text = it?.userInfo?.orgNamePath ?: ""
        }

        // If the stored vender has no store name, the label comes from the user info.
        // cmdVenderStore values 4 and 3 replace that label and add a tap action. Otherwise the
        // label is "venderName-storeName", for example "A-B".
        BizInfoManager.getInstance().getVenderStorage(this) { info, venderStorage ->
            val storeName = if (TextUtils.isEmpty(venderStorage?.storeName)) {
                var storeName = info?.userInfo?.venderName
                val cmdVenderStore = info?.userInfo?.cmdVenderStore;
                if (cmdVenderStore == 4) {
                    storeName = resources.getString(R.string.net_error_store)
                    // Tapping the network-error label retries VenderStoreInit.initPost behind a
                    // loading dialog. pState 1 shows the no-vender-permission text and pState 3
                    // shows the no-store-permission text.
                    val onClickListener = OnClickListener {
                            showLoading()
                            VenderStoreInit.initPost { pState ->
                                closeLoading();
                                if (pState == 1) {
                                    binding.tvStoreName.setText(
                                        resources.getString(
                                            R.string.no_permission_vender
                                        )
                                    );
                                } else if (pState == 3) {
                                    binding.tvStoreName.setText(
                                        resources.getString(
                                            R.string.no_permission_store
                                        )
                                    );
                                } else if (pState == 4) {
                                    binding.tvStoreName.resources.getString(
                                        R.string.net_error_store
                                    );
                                }
                            }
                        }

                    binding.tvStoreName.setOnClickListener(onClickListener)
                } else if (cmdVenderStore == 3) {
                    storeName = resources.getString(R.string.no_permission_vender)
                    binding.tvStoreName.setOnClickListener {
                        GANavigator.getInstance()
                            ?.forward("rn://personalcenter/personalcenter.jsbundle/PCStore?@animate=pushtop&barType=closeBar&changeVender=YES")
                    }
                }
                // The if-expression yields this value as the label that is assigned below.
                storeName
            } else {
                DMLog.d("PersonalCenter  venderStoreUpate")
                "${venderStorage?.venderName}-${venderStorage?.storeName}"
            }
            binding.tvStoreName.text = storeName
        }

        // MainScope runs on the main dispatcher, so updateUserRights can touch views directly.
        // onPageDestroy cancels this job.
        launch {
            updateUserRights()
        }
    }

    override fun isAutoLoadView(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // Each branch forwards to a URL and then records a click event under a key looked up in
        // BuryField.mElementClickReg.
        when (v?.id) {
            R.id.tv_more_info -> {
                val url = NavigationURL.personalInfoUrl + "?@animate=magicmove"
                navigator.forward(url)
                BuryFuc.onElementClick(url, BuryField.mElementClickReg["os_app_userinfo"])
            }
            R.id.rl_store_switch -> {
                var  url =
                    "rn://personalcenter/personalcenter.jsbundle/PCStore?@animate=pushtop&barType=closeBar&changeVender=YES"
                navigator.forward(url)
                BuryFuc.onElementClick(url, BuryField.mElementClickReg["os_app_storechange"])
            }
            R.id.rl_evaluation -> {
                navigator.forward(evaluationUrl)
                BuryFuc.onElementClick(evaluationUrl, BuryField.mElementClickReg["os_app_judge"])
            }
            R.id.rl_personal_performance -> {
                navigator.forward(performanceUrl)
                BuryFuc.onElementClick(performanceUrl, BuryField.mElementClickReg["os_app_achieve"])
            }
            R.id.rl_help_center -> {
                navigator.forward(NetMethod.HelpCenter.url)
                BuryFuc.onElementClick(
                    NetMethod.HelpCenter.url,
                    BuryField.mElementClickReg["os_app_help"]
                )
            }
            R.id.rl_setting -> {
                // The settings URL carries popRol as it stands at tap time. That value is 0 until
                // updateUserRights sets it, and it can drop back to 0 when the income config
                // arrives.
                navigator.forward("rn://personalcenter/personalcenter.jsbundle/PCSetting?popRole=${popRol}")
                BuryFuc.onElementClick(
                    "rn://personalcenter/personalcenter.jsbundle/PCSetting",
                    BuryField.mElementClickReg["os_app_setting"]
                )
            }
            R.id.iv_qr_code -> {
                var url = "rn://personalcenter/personalcenter.jsbundle/PCMyBarCodeNew"
                navigator.forward(url)
                BuryFuc.onElementClick(url, BuryField.mElementClickReg["os_app_code"])
            }
            R.id.ll_title_back, R.id.iv_title_back -> {
                navigator.backward()
            }
            R.id.iv_user_profile_photo -> {
                // The avatar opens the same page as the more-info link but records no click event.
                navigator.forward(NavigationURL.personalInfoUrl + "?@animate=magicmove")
            }
            R.id.rl_income -> {
                val url = "rn://pop/pop.jsbundle/MyProfit"
                navigator.forward(url)
                BuryFuc.onElementClick(url, BuryField.mElementClickReg["os_app_mine_earnings"])
            }
        }
    }

    override fun onEnableBackPressed(): Boolean {
        // Logs the lifecycle event and navigates back itself before returning false.
        CollectionGalleonAction.collectionPageLifecycle(this::class.java.name,"onEnableBackPressed")
        navigator.backward()
        return false
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle(this::class.java.name,"onPageDestroy")
        // Observers are removed before super.onPageDestroy. The storage callback key is then
        // released and the scope cancelled, so a pending updateUserRights stops.
        BizInfoManager.getInstance().userInfoLiveData.removeObservers(this)
        super.onPageDestroy()
        BizInfoManager.getInstance().removeVenderStorageKey(this)
        cancel()
    }

    suspend fun updateUserRights() {
        // The state is destructured by position: the first value is picking, the second is
        // distribution and the third is pop. Each Boolean becomes 1 or 0.
        BizInfoManager.getInstance().getPickDistributeState(BizInfoManager.getInstance().userInfo)
            .run {
                pickRole = if (component1()) 1 else 0
                this@OSPersonalCenterPage.distributeRole = if (component2()) 1 else 0
                this@OSPersonalCenterPage.popRol = if (component3()) 1 else 0
            }

        // The cash-register right is converted to an Int. It counts as a role only when it equals
        // exactly 1.
        cashierRole = UserAccount.getUserCashRegisterRight().toInt()
        Log.d(tag, "cashierRole: $cashierRole")

        // Example: pick 1, pop 1, distribute 0 and cashier 0 give a count of 2. That selects the
        // combined achievement page with distributionRole=0&pickingRole=1&popRole=1&cashierRole=0.
        // With a count of 1 or less, the branches pick the first role set, in the order
        // distribution, picking, pop, cashier. Only distribution keeps the evaluation URL. A
        // cashier value other than 0 or 1 matches no role branch, so both URLs become empty.
        val count = pickRole + distributeRole + popRol + if (cashierRole == 1) 1 else 0
        if (count > 1) {
            //多个角色 --》 个人绩效
            performanceUrl = "rn://personalcenter/personalcenter.jsbundle/PCAchievement?"+
                "distributionRole=${distributeRole}&pickingRole=${pickRole}&popRole=${popRol}&cashierRole=${cashierRole}"
            //顾客评价
            evaluationUrl =  "rn://dms/dms.jsbundle/DMEvaluation"
        } else if (distributeRole == 1) {
            //只带配送角色 --》 配送成绩
            performanceUrl = "rn://dms/dms.jsbundle/DMAchievementDelivery"
            evaluationUrl =  "rn://dms/dms.jsbundle/DMEvaluation"
        } else if (pickRole == 1) {
            //只带拣货 --》 拣货绩效
            performanceUrl = "rn://picker/picker.jsbundle/PerformancePage"
            evaluationUrl = ""
        } else if (popRol == 1) {
            //pop 只带pop --》 个人业绩
            performanceUrl = "rn://pop/pop.jsbundle/Achievement"
            evaluationUrl = ""
        } else if (cashierRole == 1) {
            //收银 只带收银 --》 收银业绩
            performanceUrl = "rn://CashierResult/CashierResult.jsbundle/CRHome"
            evaluationUrl = ""
        } else {
            performanceUrl = ""
            evaluationUrl = ""
        }

        //EVALUATION_URL
        if (evaluationUrl.isEmpty()) {
            binding.rlEvaluation.visibility = GONE
            binding.lineEvaluation.visibility = GONE
        } else {
            binding.rlEvaluation.visibility = VISIBLE
            binding.lineEvaluation.visibility = VISIBLE
        }

        //个人绩效PERFORMANCE_URL
        when {
            //这四种角色有一个就显示
            performanceUrl.isEmpty() -> {
                binding.rlPersonalPerformance.visibility = GONE
                binding.linePerformance.visibility = GONE
            }
            else -> {
                binding.rlPersonalPerformance.visibility = VISIBLE
                binding.linePerformance.visibility = VISIBLE
            }
        }

        //收益
        UserAccount.getAladdinConfig {
            // The config callback acts only when cashModule and showIncome are non-null. Otherwise
            // the income row keeps its layout visibility.
            it?.cashModule?.let {
                val showIncome = it.showIncome
                if (showIncome != null) {
                    try {
                        // Only the exact string "true" shows the income row. The evaluation
                        // divider is also set here, which overrides the visibility chosen above.
                        if (showIncome.isNotEmpty() && showIncome == "true") {
                            binding.rlIncome.run {
                                visibility = VISIBLE
                            }
                            binding.lineEvaluation.visibility = VISIBLE
                        } else {
                            // Any other value hides income and resets popRol to 0. The performance
                            // URL built earlier keeps the old popRol value, while later settings
                            // taps send popRole=0.
                            popRol = 0
                            binding.rlIncome.run {
                                visibility = GONE
                            }
                            binding.lineEvaluation.visibility = GONE
                        }
                    } catch (e: Exception) {
                        // Exceptions are reported and printed rather than thrown out of the
                        // callback.
                        CollectionTryCatchInfo.collectCatchException(e)
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
