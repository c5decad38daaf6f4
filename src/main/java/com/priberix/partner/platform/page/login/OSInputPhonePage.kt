/*
 * Lets the user enter a phone number and request an SMS code for code login, password reset or
 * changing the bound phone, with the mode chosen by codeAction. The Get Code button runs
 * sendMsgCode. That method either checks the number and starts the Tencent captcha, or calls
 * messageLogin, which opens the code-receiving page when the countdown check allows it and
 * otherwise shows the verify dialog. A passed captcha comes back through verifySuccess to
 * nextStep, which requests the code and records the send time. getCodeBeforeCheck must run first
 * on each path, because it stores mobile and rebuilds the per-phone countdown keys that later
 * steps read.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.priberix.gacommon.util.AppUtils
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.model.JumpCodeInfo
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.hideKeyBoard
import com.priberix.partner.framework.util.isPhoneNum
import com.priberix.partner.framework.util.showKeyBoard
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import com.priberix.partner.platform.dialog.ChooseVendorDialog
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.partner.platform.utils.privacy.Privacy
import com.priberix.partner.platform.view.ClearableEditText
import com.priberix.wm.os.databinding.OsinputphonepageBinding
import kotlinx.coroutines.launch

@VModel(CodeLoginViewModel::class)
class OSInputPhonePage(context: Context) : BaseVerifyPage<CodeLoginViewModel>(context), View.OnClickListener {

    private val tag = "OSInputPhonePage"
    /**
     * Both keys keep these defaults until getCodeBeforeCheck rewrites them as mobile_venderId, so
     * phone P with vendor V gives P_V. The countdown check and the saved send time then share one
     * key per phone and vendor.
     */
    private var loginTimeKey = "def_login_code_count_key"
    private var resetTimeKey = "def_reset_code_count_key"
    /**
     * The number the flow works with: set from checked input in getCodeBeforeCheck or from loginNo
     * in fillDefPhone, and sent to the receive page in its URL.
     */
    private var mobile: String? = null
    private var codeAction: String? = null
    private var loginNo: String? = null
    private var loginRequest: String = ""

    /**
     * Only forwarded as a query parameter by jumpToReceiveCodePage.
     */
    private var loginType: Int = 0

    private val binding =
        OsinputphonepageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 获取验证码按钮是否可用
     */
    private fun btnEnable() {
        // Button state depends only on whether the field is empty; length and protocol are checked
        // later in getCodeBeforeCheck and sendMsgCode.
        if (binding.etPhone.text?.toString().isNullOrEmpty()) {
            binding.tvGetVerifyCode.setBackgroundResource(R.drawable.bg_blue_disable_radius_4dp)
            binding.tvGetVerifyCode.isEnabled = false
        } else {
            binding.tvGetVerifyCode.setBackgroundResource(R.drawable.bg_login_btn)
            binding.tvGetVerifyCode.isEnabled = true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_verify_code -> {
                sendMsgCode()
            }
            // The account-login link and the title back button both just return to the previous
            // page.
            R.id.tv_account_login,
            R.id.ll_title_back -> {
                navigator.backward()
            }
        }
    }

    /**
     * 验证码登陆倒计时检测
     */
    private fun directToMessageLogin(): JumpCodeInfo {
        // Picks the countdown check that matches codeAction; any other action, such as
        // change_phone, gets a default JumpCodeInfo. The keys must already be rebuilt by
        // getCodeBeforeCheck.
        return when (codeAction) {
            "message_login" -> {
                codeCountDownInfoCheck(loginTimeKey)
            }
            "forgot_pass" -> {
                resetCountDownInfoCheck(resetTimeKey)
            }
            else -> {
                JumpCodeInfo()
            }
        }
    }

    /**
     * 填充默认手机号
     */
    private fun fillDefPhone() {
        when {
            // An existing mobile wins over loginNo; loginNo is used only when it passes
            // isPhoneNum, and it is then copied into mobile. The cursor is placed after the filled
            // text.
            !mobile.isNullOrEmpty() -> {
                binding.etPhone.setText(mobile)
                binding.etPhone.setSelection(mobile!!.length)
            }
            loginNo?.isPhoneNum() == true -> {
                binding.etPhone.setText(loginNo)
                mobile = loginNo
                binding.etPhone.setSelection(loginNo!!.length)
            }
        }
    }

    /**
     * 校验手机号后跳转接收验证码页面，或弹出图形验证
     */
    fun messageLogin() {
        if (!getCodeBeforeCheck()) {
            return
        }
        //隐藏键盘
        hideKeyBoard(context, binding.etPhone)
        // When isDirect is true, leftDelayTime is passed on as the remaining countdown; otherwise
        // the captcha dialog must be passed first, which leads to verifySuccess.
        val (leftDelayTime, isDirect) = directToMessageLogin()
        if (isDirect) {
            jumpToReceiveCodePage(leftDelayTime)
        } else {
            showVerifyDialog()
        }
    }

    /**
     * 验证码获取前检测
     */
    private fun getCodeBeforeCheck(): Boolean {
        val phone = binding.etPhone.text?.toString()
        when {
            // An empty number and a number whose length is not 11 show the same toast and call
            // errorRandomCodeVerify; the unchecked-protocol case only shows a toast, and only for
            // message_login.
            phone.isNullOrEmpty() -> {
                toast(context.getString(R.string.input_right_phone))
                errorRandomCodeVerify()
                return false
            }
            phone.length != 11 -> {
                toast(context.getString(R.string.input_right_phone))
                errorRandomCodeVerify()
                return false
            }
            codeAction == "message_login" && !binding.ivSelector.isChecked -> {
                toast(context.getString(R.string.str_protocol_tips))
                return false
            }
            else -> {

            }
        }
        // Only a number that passed every check becomes mobile. Both keys are built from it and
        // the current global vendor id, so a different number or vendor gives a new key.
        mobile = phone
        val venderId = NetMethod.getGlobalVenderId()
        DMLog.d("globalVendorId:$venderId")
        loginTimeKey = mobile + "_" + venderId
        resetTimeKey = mobile + "_" + venderId
        return true
    }

    private fun uiActionState() {
        DMLog.d(tag, "codeAction: $codeAction")
        // Each action adjusts the layout once at init; any other codeAction leaves the layout as
        // inflated.
        when (codeAction) {
            "message_login" -> { //验证码登录页面 没有标题栏，有LOGO
                binding.topLayout.rlTitle.visibility = View.GONE
                binding.ivLogo.visibility = View.VISIBLE
                binding.ivLoginTopBg.setBackgroundResource(R.mipmap.ic_login_top_bg)
                binding.ivLogo.setBackgroundResource(R.mipmap.icon)
                binding.tvAppName.visibility = View.VISIBLE
                // On low-resolution screens the logo is hidden again after being made visible
                // above.
                if (AndroidUtil.isLowResolution(context)) {
                    binding.ivLogo.visibility = View.GONE
                } else {
                    binding.ivLogo.setBackgroundResource(R.mipmap.icon)
                }
            }
            "forgot_pass" -> { //忘记密码页面 有标题栏，没有LOGO
                binding.ivLoginTopBg.setBackgroundResource(R.mipmap.ic_login_top_bg)
                binding.ivLogo.visibility = View.GONE
                binding.tvAppName.visibility = View.GONE
                binding.llProtocol.visibility = View.INVISIBLE
                binding.tvAccountLogin.visibility = View.GONE
                binding.tvTitle.text = context.getString(R.string.reset_pwd_title)
                binding.tvTitle.visibility = View.VISIBLE
            }
            "change_phone" -> { //修改绑定手机号 只有标题栏，没有LOGO
                binding.ivLogo.visibility = View.GONE
                binding.llProtocol.visibility = View.INVISIBLE
                binding.tvAccountLogin.visibility = View.GONE
                binding.etPhone.hint = context.getString(R.string.input_new_phone)
                binding.topLayout.tvTitleName.text =
                    context.getString(R.string.change_phone)
            }
        }
    }

    override fun onPageInit() {
        super.onPageInit()
        uiActionState()
        initListener()
        fillDefPhone()
        Privacy.setCommonPrivacyText(context, binding.tvProtocol)
        binding.tvAppName.text = AppUtils.getAppName(context)
        // With exactly one vendor, that vendor is chosen directly; any other size, including an
        // empty list, opens ChooseVendorDialog. In both cases the chosen vendor id is stored
        // before tencentVerify runs.
        mViewModel?.vendorListLiveData?.observe(this, Observer {
            if (it.size == 1) {
                val vendor = it[0]
                BizUtils.setLoginVenderId(vendor.venderId)
                tencentVerify()
                return@Observer
            }
            ChooseVendorDialog.show(context, it) {
                BizUtils.setLoginVenderId(it.venderId)
                tencentVerify()
            }
        })
    }

    /**
     * nextStep runs getCodeBeforeCheck again, so a number edited during the captcha is checked and
     * its keys are rebuilt before the request.
     */
    override fun verifySuccess(codeInfo: CaptchaInfo) {
        DMLog.d("finalCodeInfo:$codeInfo")
        nextStep(codeInfo)
    }

    private fun initListener() {
        binding.tvAccountLogin.setOnClickListener(this)
        binding.tvGetVerifyCode.setOnClickListener(this)
        binding.topLayout.llTitleBack.setOnClickListener(this)
        binding.etPhone.setOnTextChangedListener(object : ClearableEditText.OnTextChangedListener {
            override fun afterTextChanged(editable: Editable?) {
                btnEnable()
            }
        })

        //协议相关
        launch {
            binding.ivSelector.isChecked = BizUtils.isProtocolSelected()
        }

        binding.ivSelector.setOnCheckedChangeListener { _, isChecked ->
            launch {
                val mobile = binding.etPhone.text.toString()
                BizUtils.protocolSelected(isChecked)
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private fun sendMsgCode() {
        // When the previous page is not the personal-center password page, the number and protocol
        // are checked here and the captcha path is taken. Coming from that page, the flow goes
        // through messageLogin and its countdown check instead.
        if (!prePageUrl.contains("rn://personalcenter/personalcenter.jsbundle/PCPassword")) {
            val phone = binding.etPhone.text?.toString()
            if (phone.isNullOrEmpty() || phone.length != 11) {
                toast(context.getString(R.string.input_right_phone))
                return
            }
            if (codeAction == "message_login" && !binding.ivSelector.isChecked) {
                toast(context.getString(R.string.str_protocol_tips))
                return
            }
            // With a non-empty stored "user" value the captcha starts at once; otherwise the phone
            // goes to queryUserRouteInfo and this method returns.
            val userStr = GAStorage.getInstance().get("user")
            if (userStr.isNotEmpty()) {
                tencentVerify()
                return
            }
            mViewModel?.queryUserRouteInfo(phone)
            return
        }
        messageLogin()
    }

    /**
     *@param leftDelayTime：剩余倒计时，最长 60 秒
     */
    private fun jumpToReceiveCodePage(leftDelayTime: Long = 60000L) {
        // Only the upper bound is capped: 90000 becomes 60000, while 25000 stays 25000. nextStep
        // calls this with no argument, so a freshly sent code gives the full 60000.
        val delaySendTime = if (leftDelayTime > 60000L) 60000L else leftDelayTime
        navigator.forward("${NavigationURL.messageReceiveUrl}?codeAction=$codeAction&mobile=" +
                "${mobile}&leftDelayTime=${delaySendTime}&loginType=${loginType}")
    }

    override fun onPageDidLoad() {
        super.onPageDidLoad()
        // The keyboard opens once the page has loaded and closes when the page is about to be
        // hidden.
        showKeyBoard(context, binding.etPhone)
    }

    override fun onPageWillBeHidden() {
        super.onPageWillBeHidden()
        hideKeyBoard(context, binding.etPhone)
    }

    /**
     * 登录协议选中和未选中状态实际改变
     */
    fun protocolControl(input: String) {
        // Brings the checkbox in line with the stored protocol flag in either direction; when the
        // two already agree, nothing changes.
        launch {
            val protocolStatus = BizUtils.isProtocolSelected()

            if (binding.ivSelector.isChecked && !protocolStatus) {
                binding.ivSelector.isChecked = false
            } else if (protocolStatus && !binding.ivSelector.isChecked) {
                binding.ivSelector.isChecked = true
            }
        }
    }

    fun tencentVerify() {
        launch {
            // A null result from checkTxVerify, or a null view model, shows no dialog and ends the
            // flow here.
            val result = mViewModel?.checkTxVerify()
            result?.let {
                showVerifyDialog(it)
            }
        }
    }

    /**
     * 获取验证码
     *@param codeInfo 如果验证码验证不需要验证，那么此项为null
     */
    private fun nextStep(codeInfo: CaptchaInfo? = null) {
        if (!getCodeBeforeCheck()) {
            return
        }
        // Only message_login and forgot_pass request a code; for any other action nothing is sent.
        when (codeAction) {
            "message_login" -> {
                DMLog.d("loginMobile:${mobile}")
                // On success the send time is saved under loginTimeKey for the next countdown
                // check, and then the receive page opens. On failure the error goes to
                // errorRandomCodeVerify. No loading dialog is shown on this path.
                mViewModel?.getLoginVerifyCode(mobile ?: "", codeInfo, success = {
                    errorRandomCodeVerify()
                    BizInfoManager.getInstance().saveGetLoginCodeTime(loginTimeKey)
                    jumpToReceiveCodePage()
                }) {
                    errorRandomCodeVerify(it)
                }
            }
            "forgot_pass" -> {
                DMLog.d("resetMobile:${mobile}")
                // Loading is shown before the request and closed first in both callbacks, before
                // the rest of each callback runs.
                showLoading(true)
                mViewModel?.getResetPwdVerCode(mobile ?: "", codeInfo, {
                    closeLoading()
                    errorRandomCodeVerify()
                    BizInfoManager.getInstance().saveGetResetCodeTime(resetTimeKey)
                    jumpToReceiveCodePage()
                }) {
                    closeLoading()
                    errorRandomCodeVerify(it)
                }
            }
        }
    }
}
