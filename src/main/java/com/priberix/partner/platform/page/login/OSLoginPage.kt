/*
 * Drives a login screen that signs in either with an account and password or with a phone number
 * and SMS code, switching between the two by the loginMode flag. Both paths go through a captcha:
 * tencentVerify asks the view model for a check and shows the dialog, and verifySuccess then
 * either calls passWordLogin or requests the SMS code and starts a 60-second resend countdown.
 * View-model LiveData feeds back into the page: one stream forces the SMS-code layout, another
 * gives a vendor list that either picks the single vendor directly or opens a chooser. A stored or
 * passed-in login config JSON sets the network domain, captcha app id and which company and
 * third-party entry points are visible.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.priberix.gacommon.util.AppUtils
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.manager.VersionManager
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.model.LoginConfig
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.network.versionconfirm.OSVersion
import com.priberix.partner.framework.network.versionconfirm.VersionConfirm
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.Constants
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.FavorParams
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.util.hideKeyBoard
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.navigation.clearMultiNvCache
import com.priberix.partner.platform.R
import com.priberix.partner.platform.dialog.ChooseVendorDialog
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.partner.platform.push.PushMessageHelper
import com.priberix.partner.platform.utils.privacy.Privacy
import com.priberix.partner.platform.view.ClearableEditText
import com.priberix.sdk.holmes.biz.APMBizConfig
import com.priberix.wm.os.databinding.OsloginpageBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Page bound to LoginViewModel; it takes click and text-change callbacks itself and relies on the
 * base page for the captcha dialog, the navigator and the coroutine scope used by launch.
 */
@VModel(LoginViewModel::class)
class OSLoginPage(context: Context) : BaseVerifyPage<LoginViewModel>(context),
        View.OnClickListener,
        ClearableEditText.OnTextChangedListener {
    /**
     * Mode values: 1 selects SMS-code login here, while ACCOUT_LOGIN (0) selects password login.
     */
    private val CODE_LOGIN = 1
    private var clearAll = false
    private val tag = OSLoginPage::class.java.simpleName
    private var loginType = 0
    private var lostTokenCode: String? = null
    private var lostTokenMsg: String? = null
    private var currentVenderId: String? = null
    private var passCanSee = false
    private var config: String? = null
    internal var ACCOUT_LOGIN = 0
    /**
     * Starts at 0, equal to ACCOUT_LOGIN, so the page opens in password mode until the switch link
     * or codeLoginLiveData changes it.
     */
    internal var loginMode = 0
    /**
     * Inflated with attachToParent set to true, so the layout becomes this view's content as soon
     * as the page is built.
     */
    internal val binding = OsloginpageBinding.inflate(LayoutInflater.from(context), this, true)
    private var countDownTimer: CountDownTimer? = null

    //业务数据重置
    private fun bizDataInit() {
        //加载已存储账号
        binding.etAccount.setText(BizInfoManager.getInstance().getLoginAccount())
        //光标默认后移
        val accountText = binding.etAccount.text
        // Moves the cursor after the restored account text, or to 0 when nothing was stored.
        binding.etAccount.setSelection(if (accountText.isNullOrEmpty()) 0 else accountText.length)
    }

    //账号密码提交检测
    private fun checkAccountParams() {
        // The protocol checkbox is checked before the fields, so an unchecked box shows only the
        // protocol tip even when both fields are empty.
        if (!binding.ivSelector.isChecked) {
            context.getString(R.string.str_protocol_tips).toast()
            return
        }
        // Only the account is trimmed; a password of spaces counts as non-empty and passes.
        val userName = binding.etAccount.text?.trim().toString()
        val userPass = binding.etPassword.text?.toString()
        if (userName.isNullOrEmpty() || userPass.isNullOrEmpty()) {
            context.getString(R.string.account_or_pass_empty).toast()
            return
        }
        // A passing check asks for an app version check and then starts the captcha; the login
        // request itself is sent later from verifySuccess.
        VersionManager.checkAPPVersion(3)
        // 腾讯风控检测
        tencentVerify()
    }

    /**
     * 验证码登录
     */
    private fun checkCodeLoginParams() {
        // Checks run in order and only the first failure is toasted: with the box checked and both
        // fields empty, the user is asked for the code, not the phone.
        val msg = when {
            !binding.ivSelector.isChecked -> {
                context.getString(R.string.str_protocol_tips)
            }
            binding.etVerifyCode.text.toString().isEmpty() -> {
                "请输入验证码"
            }
            binding.etAccount.text.toString().isEmpty() -> {
                "请输入手机号"
            }
            else -> {
                // On success the request is handed to the view model and the method returns early,
                // so no toast is shown.
                mViewModel?.codeLogin(binding.etAccount.text.toString(), binding.etVerifyCode.text.toString()) {
                }
                return
            }
        }
        msg.toast()
    }

    /**
     * 进入登录页，刷新缓存，包括
     * 1、清理用户信息
     * 2、清理push推送
     * 3、清理Global缓存
     */
    private fun checkUserLoginState() {
        // Runs on the IO dispatcher, so clearing user and store info, unbinding push, clearing
        // global info and dropping the saved vendor id happen off the main thread and may finish
        // after the page is drawn.
        launch(Dispatchers.IO) {
            BizInfoManager.getInstance().userInfo = null
            BizInfoManager.getInstance().storeInfo = null
            BizInfoManager.getInstance().clearUserAboutInfo()
            //推送解绑
            DMLog.d(tag, "unbind and clearUser")
            PushMessageHelper.unBindPush()
            //Global信息清理
            OSVersion.clearGlobalInfo()
            BizUtils.removeLoginVenderId()
        }
    }

    //同步协议选择状态
    private fun controlProtocolState(checked: Boolean) {
        // Stores the new checkbox state so resumeProtocolState and initListener can restore it
        // later.
        launch { BizUtils.protocolSelected(checked) }
    }

    /**
     * 设置登录事件
     */
    private fun initListener() {
        binding.tvLogin.setOnClickListener(this)
        binding.tvForgetPassword.setOnClickListener(this)
        binding.ivVisible.setOnClickListener(this)
        binding.etAccount.setOnTextChangedListener(this)
        binding.etPassword.setOnTextChangedListener(this)
        binding.etVerifyCode.setOnTextChangedListener(this)
        // Restores the saved checkbox state; if the listener below is already attached, it only
        // writes back the same value.
        launch { binding.ivSelector.isChecked = BizUtils.isProtocolSelected() }
        binding.ivSelector.setOnCheckedChangeListener { _, isChecked -> controlProtocolState(isChecked) }
        binding.ivClose.setOnClickListener(this)
        // Toggles between the password block and the SMS-code block, updates the link text, and
        // rechecks the login button because its second required field changes with the mode.
        binding.tvSwitchLoginMode.setOnClickListener {
            if (loginMode == ACCOUT_LOGIN) {
                loginMode = CODE_LOGIN
                binding.clPassword.visibility = View.GONE
                binding.clVerifyCode.visibility = View.VISIBLE
                binding.tvSwitchLoginMode.text = "使用账号密码登录"
            } else {
                loginMode = ACCOUT_LOGIN
                binding.clPassword.visibility = View.VISIBLE
                binding.clVerifyCode.visibility = View.GONE
                binding.tvSwitchLoginMode.text = "使用短信验证码登录"
            }
            loginBtnEnable()
        }
        // Needs a non-empty phone; the number is passed to queryUserRouteInfo.
        binding.tvGetVerifyCode.setOnClickListener {
            if (binding.etAccount.text.toString().isEmpty()) {
                "请输入手机号".toast()
                return@setOnClickListener
            }
            mViewModel?.queryUserRouteInfo(binding.etAccount.text.toString())
        }
        binding.llAdvanceLogin.setOnClickListener {
            navigator.forward(NavigationURL.setCompanyIdPage)
        }
        binding.llSwitchCompanyId.setOnClickListener {
            navigator.forward(NavigationURL.setCompanyIdPage)
        }
        binding.tvThirdPartLogin.setOnClickListener {
            navigator.forward(NavigationURL.lhLoginPage)
        }
    }

    /**
     * 检测用户账号密码
     */
    private fun login() {
        hideKeyBoard(context, binding.etAccount)
        // Clears any vendor chosen in an earlier attempt so a new attempt starts without one; the
        // vendor dialog may set it again.
        BizUtils.removeLoginVenderId()
        //账户登录
        if (loginMode == ACCOUT_LOGIN) {
            checkAccountParams()
        }
        //验证码登录
        if (loginMode == CODE_LOGIN) {
            checkCodeLoginParams()
        }
    }

    /**
     * 登陆按钮
     */
    private fun loginBtnEnable() {
        // Enables the button only when the account and the field for the current mode are both
        // non-empty; in password mode a filled SMS-code field does not count.
        val account = binding.etAccount.text?.toString()
        val password: String?
        if (loginMode == ACCOUT_LOGIN) {
            password = binding.etPassword.text?.toString()
        } else {
            password = binding.etVerifyCode.text?.toString()
        }
        if (!account.isNullOrEmpty() && !password.isNullOrEmpty()) {
            binding.tvLogin.setBackgroundResource(R.drawable.bg_login_btn)
            binding.tvLogin.isEnabled = true
        } else {
            binding.tvLogin.setBackgroundResource(R.drawable.bg_blue_disable_radius_4dp)
            binding.tvLogin.isEnabled = false
        }
    }

    internal fun resetPassToPhonePage() {
        // Passes the current loginType so the phone-input page gets it in its query string, e.g.
        // "?codeAction=forgot_pass&loginType=0".
        navigator.forward(NavigationURL.inputPhoneUrl + "?codeAction=forgot_pass&loginType=" + loginType)
    }

    private fun resumeProtocolState() {
        launch { binding.ivSelector.isChecked = BizUtils.isProtocolSelected() }
    }

    /**
     * An empty config resets to the default domain and captcha id, shows the advanced-login entry
     * and hides company and third-party entries; otherwise the JSON is saved, parsed and applied.
     */
    private fun setLoginConfig(loginConfig: String) {
        if (loginConfig.isEmpty()) {
            GAStorage.getInstance().set("login_config", "")
            binding.llSwitchCompanyId.visibility = View.GONE
            binding.llAdvanceLogin.visibility = View.VISIBLE
            binding.tvThirdPartLogin.visibility = View.GONE
            NetMethod.DEF_BASE_DOMAIN = FavorParams.getDomain()
            Constants.CAPTCH_APP_ID = "CAPTCHA_APP_ID_PLACEHOLDER"
            NetMethod.updateUrl()
            VersionConfirm.initUpdateConfig(context)
            return
        }
        GAStorage.getInstance().set("login_config", loginConfig)
        // Parses the JSON into LoginConfig; the domain is assigned without a check, while the
        // captcha id replaces the current value only when present.
        val configBean = GsonUtil.gson().fromJson(loginConfig, LoginConfig::class.java)
        NetMethod.DEF_BASE_DOMAIN = configBean.domain
        if (!configBean.captchaAppId.isNullOrEmpty()) {
            Constants.CAPTCH_APP_ID = configBean.captchaAppId
        }
        // Network URLs and the update config are refreshed only after the new domain and captcha
        // id have been assigned.
        NetMethod.updateUrl()
        VersionConfirm.initUpdateConfig(context)
        SuperApplication.buildApmBizData()
        // The company id is shown in upper case using the default locale.
        binding.tvCompanyId.text = configBean.companyId?.uppercase(Locale.getDefault())
        binding.llSwitchCompanyId.visibility = View.VISIBLE
        binding.llAdvanceLogin.visibility = View.GONE
        // A missing or false thirdParty flag hides the third-party login entry.
        binding.tvThirdPartLogin.visibility = if (configBean?.thirdParty == true) View.VISIBLE else View.GONE
        // On low-resolution screens the logo is hidden and the company-id row gets a fixed top
        // margin, as initView does for both entry rows.
        if (AndroidUtil.isLowResolution(context)) {
            binding.ivLogo.visibility = View.GONE
            (binding.llSwitchCompanyId.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    context.resources.getDimensionPixelSize(R.dimen.dp_40)
            binding.llSwitchCompanyId.layoutParams
        }
    }

    private fun startCountDown() {
        // Counts down 60000 ms with a tick every 1000 ms; each tick shows whole seconds left, e.g.
        // 45300 ms becomes "45秒", and keeps the button unclickable until onFinish restores the
        // label, colour and clickability.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                binding.tvGetVerifyCode.text = "获取验证码"
                binding.tvGetVerifyCode.isClickable = true
                binding.tvGetVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.color_1174ff))
            }

            override fun onTick(millisUntilFinished: Long) {
                binding.tvGetVerifyCode.text = "${millisUntilFinished / 1000}秒"
                binding.tvGetVerifyCode.isClickable = false
                binding.tvGetVerifyCode.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            }
        }
        countDownTimer?.start()
    }

    /**
     * Flips between masked and plain password display and swaps the eye icon; the cursor is then
     * put back at the end of the text.
     */
    private fun switchPassCanSee() {
        if (passCanSee) {
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.ivVisible.setBackgroundResource(R.drawable.pass_cant_see)
            passCanSee = false
        } else {
            binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.ivVisible.setBackgroundResource(R.drawable.pass_can_see)
            passCanSee = true
        }
        val accountText = binding.etPassword.text
        binding.etPassword.setSelection(if (accountText.isNullOrEmpty()) 0 else accountText.length)
    }

    internal fun tencentVerify() {
        launch {
            // Shows the captcha dialog only when the view model returns a non-null result; the
            // outcome then comes back through verifySuccess.
            mViewModel?.checkTxVerify()?.let { showVerifyDialog(it) }
        }
    }

    //基本信息弹窗
    private fun tokenDialogNotice() {
        DMLog.d("tokenLostCode:$lostTokenCode   tokenLostMsg:$lostTokenMsg")
        val isKickOff = lostTokenCode == "3021"
        val btnTitle = if (isKickOff) R.string.ok else R.string.i_know
        val builder = OSDialog.OSDBuilder()
        builder.setTitle(lostTokenMsg
                ?: context.getString(R.string.token_kick_off_notice))
        builder.setRightTitle(context.getString(btnTitle))
        builder.setRightCall {
        }
        builder.dialogBuild()
                .show(context)
        // Both values are cleared after showing, so the notice appears only once for a given
        // lost-token message.
        lostTokenCode = null
        lostTokenMsg = null
    }

    /**
     * Every watched field (account, password, SMS code) reruns the button check after each edit.
     */
    override fun afterTextChanged(s: Editable?) {
        loginBtnEnable()
    }

    fun fillUserAccountIfExists() {
        // Runs after bizDataInit, so a phone passed in page params replaces the stored account; a
        // null phone value clears the field, and the password is filled only when "pass" is
        // present.
        if (!pageContextsParams.isNullOrEmpty() && pageContextsParams.containsKey("phone")) {
            val phone = if (pageContextsParams["phone"] != null) pageContextsParams["phone"].toString() else ""
            binding.etAccount.setText(phone)
            pageContextsParams["pass"]?.let { binding.etPassword.setText(it.toString()) }
        }
    }

    override fun initView() {
        super.initView()
        if (AndroidUtil.isLowResolution(context)) {
            binding.ivLogo.visibility = View.GONE
            (binding.llAdvanceLogin.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    context.resources.getDimensionPixelSize(R.dimen.dp_40)
            binding.llAdvanceLogin.layoutParams
            (binding.llSwitchCompanyId.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    context.resources.getDimensionPixelSize(R.dimen.dp_40)
            binding.llSwitchCompanyId.layoutParams
        } else {
            binding.ivLogo.setBackgroundResource(R.mipmap.icon)
        }
        // Only when the app id is not "1" is the advanced-login entry shown and the saved login
        // config applied.
        val isNewLogin = FavorParams.getOsAPPid() == "1"
        if (!isNewLogin) {
            binding.llAdvanceLogin.visibility = View.VISIBLE
            //初始化LoginConfig
            val content = GAStorage.getInstance().get("login_config")
            setLoginConfig(content)
        }
        initListener()
        Privacy.setCommonPrivacyText(context, binding.tvProtocol)
        APMBizConfig.updateInfo("", "", "")
        //登录类型判断
        if (loginType == CODE_LOGIN) {
            //关闭按钮
            binding.ivClose?.visibility = View.VISIBLE
        } else {
            // Outside loginType 1 the page clears the previous session, hides the close button and
            // asks the view model to delete all saved accounts.
            checkUserLoginState()
            binding.ivClose?.visibility = View.GONE
            mViewModel?.deleteAllAccount()
        }
        //业务数据初始化
        bizDataInit()
        fillUserAccountIfExists()
        //多层导航缓存清除
        clearMultiNvCache()
        // The lost-token notice is shown only for a non-empty message.
        lostTokenMsg?.let { if (it.isNotEmpty()) tokenDialogNotice() }
        binding.tvAppName.text = AppUtils.getAppName(context)
        binding.tvVersion.text = "v${AppUtils.getAppVersionName(context)}"
        // Any emission forces the SMS-code layout and resets the captcha state, whatever mode was
        // active.
        mViewModel?.codeLoginLiveData?.observe(this) {
            errorRandomCodeVerify("")
            loginMode = CODE_LOGIN
            binding.clPassword.visibility = View.GONE
            binding.clVerifyCode.visibility = View.VISIBLE
            binding.tvSwitchLoginMode.text = "使用账号密码登录"
        }
        // With exactly one vendor in SMS-code mode, that vendor is saved and the captcha starts
        // with no dialog; in any other case the user picks a vendor from a dialog.
        mViewModel?.vendorListLiveData?.observe(this) {
            //先判断租户个数
            if (it.size == 1 && loginMode == CODE_LOGIN) {
                val bean = it[0]
                val venderId = bean.venderId
                BizUtils.setLoginVenderId(venderId)
                tencentVerify()
                return@observe
            }
            ChooseVendorDialog.show(context, it) {
                BizUtils.setLoginVenderId(it.venderId)
                if (loginMode == ACCOUT_LOGIN) {
                    // In password mode the chosen vendor's confirmToken and venderId are sent with
                    // no captcha info; in SMS-code mode the choice leads to the captcha again.
                    mViewModel?.passWordLogin(null, binding.etAccount.text?.toString()?.trim().toString(),
                            binding.etPassword.text?.toString()?.trim().toString(),
                            "1", it.confirmToken, it.venderId, null) {
                    }
                } else {
                    tencentVerify()
                }
            }
        }
    }


    /**
     * Routes the shared click listener by view id; ids not listed are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> login()
            R.id.tv_forget_password -> resetPassToPhonePage()
            R.id.iv_visible -> switchPassCanSee()
            R.id.iv_close -> navigator.backward()
        }
    }

    override fun pageReload() {
        super.pageReload()
        // Each reload drops the saved vendor id; the "mfaMessageBack" key clears the password, and
        // a "loginConfig" value, which must be a String because it is cast directly, is applied.
        BizUtils.removeLoginVenderId()
        if (!pageContextsParams.isNullOrEmpty() && pageContextsParams.containsKey("mfaMessageBack")) {
            binding.etPassword.setText("")
        }
        if (!pageContextsParams.isNullOrEmpty() && pageContextsParams.containsKey("loginConfig")) {
            setLoginConfig(pageContextsParams["loginConfig"] as String)
        }
    }


    override fun onPageDestroy() {
        super.onPageDestroy()
        // Stops the countdown so its callbacks no longer change the button, then cancels the
        // page's coroutine scope so pending launches stop.
        countDownTimer?.cancel()
        cancel()
    }

    override fun onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe()
        // Returning to this page reloads the checkbox state, which another page may have changed.
        resumeProtocolState()
    }

    override fun onPageWillBeHidden() {
        super.onPageWillBeHidden()
        errorRandomCodeVerify()
    }

    /**
     * Runs after a passed captcha: password mode logs in with the captcha info and no vendor,
     * while SMS-code mode requests the code, whose first callback resets the captcha state and
     * starts the 60-second countdown.
     */
    override fun verifySuccess(codeInfo: CaptchaInfo) {
        if (loginMode == ACCOUT_LOGIN) {
            mViewModel?.passWordLogin(codeInfo, binding.etAccount.text?.toString()?.trim().toString(),
                    binding.etPassword.text?.toString()?.trim().toString(),
                    "1", null, null, null) {
                errorRandomCodeVerify(it)
            }
        } else if (loginMode == CODE_LOGIN) {
            mViewModel?.getLoginVerifyCode(binding.etAccount.text.toString(), codeInfo, 0, {
                errorRandomCodeVerify()
                startCountDown()
            }) {
                errorRandomCodeVerify(it)
            }
        }
    }
}
