/*
 * Drives a six-digit code entry screen for code login, second-step (MFA) login and password reset,
 * with the behaviour for each chosen by the codeAction string. onPageInit sets up the title, click
 * listeners and the notice text, and onPageDidLoad opens the keyboard and starts the resend
 * countdown. A completed input goes through inputComplete to the view model, which verifies the
 * code or logs in. Tapping resend either requests a code directly (MFA) or first runs a captcha
 * check, whose dialog calls back into verifySuccess. leftDelayTime is shared by the countdown
 * code, and onPageDestroy cancels both the timer and the coroutine scope.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.extensionkit.fillColorIndex
import com.priberix.partner.framework.util.hideKeyBoard
import com.priberix.partner.framework.util.showKeyBoard
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import com.priberix.wm.os.databinding.OsmessagereceivepageBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * @description {用于展示获取登录或者重置密码的验证码}
 */

@VModel(CodeLoginViewModel::class)
class OSMessageReceivePage(context: Context) : BaseVerifyPage<CodeLoginViewModel>(context),
    View.OnClickListener, CoroutineScope by MainScope() {

    private val tag = "OSMessageReceivePage"

    /**
     * Holds the running resend timer so that onPageDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Milliseconds left before resend is allowed; 0 at load means no countdown has been set yet,
     * and onFinish puts it back to 60000.
     */
    private var leftDelayTime = 0L

    // 用于区分，接收验证码的具体用途（登录、获取验证码、忘记密码）
    private var codeAction: String? = null
    /**
     * Sent as the phone number in every request and used as the key for storing the send time;
     * when null, requests get "" and storage uses a default key.
     */
    private var mobile: String? = null


    private var loginType = 0

    /**
     * Sent only with the MFA login request.
     */
    private var mfaPrivateKey: String? = null

    /**
     * Shown in the notice instead of mobile whenever it is non-empty.
     */
    private var mfaUserSecretInfo: String? = null

    private val binding: OsmessagereceivepageBinding = OsmessagereceivepageBinding.inflate(
        LayoutInflater.from(context), this@OSMessageReceivePage, true
    )

    /**
     * {还原（登录、获取验证码、忘记密码）的验证码界面 UI}
     */
    private fun uiActionState() = when (codeAction) {
        "message_login", "forgot_pass" ->
            binding.ivTopBg.setBackgroundResource(R.mipmap.ic_login_top_bg)
        "mfa_message_login" -> {
            // Only the MFA screen replaces the title; the other actions keep the title from the
            // layout.
            binding.messageBigTitle.text = "二次验证登录"
            binding.ivTopBg.setBackgroundResource(R.mipmap.ic_login_top_bg)
        }
        else -> {
        }
    }

    private fun initClickListener() {
        binding.tvReMessage.setOnClickListener(this@OSMessageReceivePage)
        binding.rlBack.setOnClickListener(this@OSMessageReceivePage)
        // The listener fires once all digits are entered and passes the whole code string.
        binding.inputCode.apply {
            //输入完成回调
            setOnCompleteListener { str ->
                inputComplete(str)
            }
        }
    }

    private fun initGetMessageNotice() {
        // For example, with mfaUserSecretInfo null or "", the notice shows mobile.
        val mobileText = if (mfaUserSecretInfo.isNullOrEmpty()) mobile else mfaUserSecretInfo
        val noticeText =
            "请输入发送至\"$mobileText" + "\"的6位验证码，有效期5分钟。如未收到，请尝试重新获取验证码"
        //对指定的文字设置颜色
        mobileText?.let {
            // Only the quoted target inside the sentence is recoloured to #1A1A1A; if both sources
            // are null, the notice text is never set.
            binding.tvMessageNotice.fillColorIndex("#1A1A1A", "\"$mobileText\"", noticeText)
        }
    }

    private fun inputComplete(loginCode: String) {
        when (codeAction) {
            "forgot_pass" -> {
                //重置密码 回调
                mViewModel?.let {
                    val resetCode = loginCode
                    val resetMobile = mobile
                    // On success the input is cleared and the reset page opens with the query
                    // "?mobile=<mobile>&resetCode=<code>"; on failure only the input is cleared so
                    // the user can type again.
                    it.verifyResetPwdVerCode(resetCode, resetMobile ?: "", {
                        binding.inputCode.clean()
                        GANavigator.getInstance()
                            .forward(NavigationURL.resetPassUrl + "?mobile=" + mobile + "&resetCode=" + resetCode)
                    }, {
                        binding.inputCode.clean()
                    })
                }
            }
            "message_login" -> {
                //验证码登陆 回调
                codeLogin(loginCode, loginType)
            }
            "mfa_message_login" -> {
                //二次确认登陆
                codeLogin(loginCode, loginType)
            }
            else -> {
                //codeAction不知道是什么
            }
        }
    }

    private fun codeLogin(loginCode: String, loginType: Int) {
        // The input is cleared when the view model runs the error callback.
        if (codeAction == "mfa_message_login") {
            // The MFA variant also sends mfaPrivateKey.
            mViewModel?.mfaCodeLogin(mobile ?: "", loginCode, mfaPrivateKey) {
                binding.inputCode.clean()
            }
        } else {
            mViewModel?.codeLogin(mobile ?: "", loginCode) {
                binding.inputCode.clean()
            }
        }
    }

    private fun mfaBackNotice() {
        val content = context?.getString(R.string.mfa_back_notice)
        val title = context?.getString(R.string.tips)
        // The left button just closes the dialog; the right one goes back one page with
        // mfaMessageBack=1, so the previous page can tell that the user left the MFA code step.
        val dialog = OSDialog.OSDBuilder().run {
            setTitle(title)
            setContent(content)
            setShowLeft(true)
            setRightCall {
                val data = hashMapOf("mfaMessageBack" to "1")
                navigator.backward(1, null, data)
            }
            dialogBuild()
        }
        dialog.show(context)
    }

    /**
     * On success it clears any captcha error, restarts the countdown and shows a toast; on failure
     * it hands the error to errorRandomCodeVerify.
     */
    private fun getResetCode(codeInfo: CaptchaInfo? = null) {
        //重新获取验证码
        mViewModel?.getResetPwdVerCode(mobile ?: "", codeInfo, {
            errorRandomCodeVerify()
            //验证码获取成功
            countDownTime()
            toast(context.getString(R.string.get_code_success))
        }, {
            //重新获取验证码失败
            errorRandomCodeVerify(it)
        })
    }

    /**
     * {登录验证码获取}
     */
    private fun getMessageCode(codeInfo: CaptchaInfo?) {
        showLoading(false)
        // Sends 0 for message_login and 1 for every other action (MFA on this path).
        val needSuccess = if (codeAction == "message_login") false else true
        // If mobile is null, no request is made.
        mobile?.let {
            mViewModel?.getLoginVerifyCode(it, codeInfo, if (needSuccess) 1 else 0, {
                errorRandomCodeVerify()
                countDownTime()
                toast(context.getString(R.string.get_code_success))
            }, {
                //重新获取验证码失败
                errorRandomCodeVerify(it)
            })
        }
    }

    private fun countDownTime(innerCount: Boolean = true) {
        // Anything under one second counts as finished. For example, 999 ms shows the resend link
        // at once and starts no timer.
        if (leftDelayTime < 1000) {
            //倒计时结束
            binding.tvCountdown.visibility = View.INVISIBLE
            binding.tvReMessage.visibility = View.VISIBLE
            return
        }
        binding.tvReMessage.visibility = View.INVISIBLE
        // innerCount is false only when onPageDidLoad resumes a countdown that was already set, so
        // the stored send time is not overwritten.
        if (innerCount) {
            //内置的倒计时
            when (codeAction) {
                "message_login", "mfa_message_login" -> {
                    BizInfoManager.getInstance()
                        .saveGetLoginCodeTime(mobile ?: "def_login_code_count_key")
                }
                "forgot_pass" -> {
                    BizInfoManager.getInstance()
                        .saveGetResetCodeTime(mobile ?: "def_reset_code_count_key")
                }
                else -> {
                }
            }
        }

        // Ticks once per second. onTick shows whole seconds, so 59999 ms displays "59秒后重新获取验证码".
        countDownTimer = object : CountDownTimer(leftDelayTime, 1000) {
            override fun onFinish() {
                //倒计时结束
                binding.tvCountdown.visibility = View.INVISIBLE
                binding.tvReMessage.visibility = View.VISIBLE
                // Restoring a full minute means the next successful send counts down 60 seconds
                // again.
                leftDelayTime = 60000L
            }

            override fun onTick(millisUntilFinished: Long) {
                binding.tvCountdown.visibility = View.VISIBLE
                // This local holds seconds and shadows the field, which onTick never changes.
                val leftDelayTime = millisUntilFinished / 1000
                binding.tvCountdown.text = leftDelayTime.toString() + "秒后重新获取验证码"
            }
        }
        countDownTimer?.start()
    }

    override fun onEnableBackPressed(): Boolean {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSMessageReceivePage", "onEnableBackPressed"
        )
        //验证码登录返回之后，留在 二次验证页面
        if (codeAction == "mfa_message_login") {
            mfaBackNotice()
            return false
        }
        return super.onEnableBackPressed()
    }

    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSMessageReceivePage", "onPageInit"
        )
        super.onPageInit()

        //UI变换（登录、获取验证码、忘记密码）
        uiActionState()

        initClickListener()
        initGetMessageNotice()
    }

    override fun onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSMessageReceivePage", "onPageDidLoad"
        )
        super.onPageDidLoad()
        context.showKeyBoard(binding.inputCode.editText)

        // A positive value means a countdown was already set before load, so it resumes without
        // saving a new send time; otherwise a full 60000 ms starts and the time is saved.
        if (leftDelayTime > 0) {
            countDownTime(false)
        } else {
            leftDelayTime = 60000L
            countDownTime()
        }
    }

    override fun onPageWillBeHidden() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSMessageReceivePage", "onPageWillBeHidden"
        )
        super.onPageWillBeHidden()
        context.hideKeyBoard(binding.inputCode)
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle(
            "com.priberix.partner.platform.page.login.OSMessageReceivePage", "onPageDestroy"
        )
        super.onPageDestroy()
        countDownTimer?.cancel()
        // Cancels the MainScope this page delegates to, which stops any pending checkTxVerify
        // coroutine.
        cancel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_re_message -> {
                //获取验证码（登录、忘记密码）
                when (codeAction) {
                    "mfa_message_login" -> {
                        context.hideKeyBoard(binding.inputCode)
                        // The MFA resend asks for a code straight away, with no captcha.
                        getMessageCode(null)
                    }
                    "message_login", "forgot_pass" -> {
                        //收起软键盘
                        context.hideKeyBoard(binding.inputCode)
                        //检测是否满足观察条件
                        launch {
                            mViewModel?.checkTxVerify()?.let {
                                showVerifyDialog(it)
                            }
                        }
                    }
                }
            }
            R.id.rl_back -> {
                if (codeAction == "mfa_message_login") {
                    mfaBackNotice()
                } else {
                    navigator.backward()
                }
            }
            else -> {
                //不处理
            }
        }
    }

    /**
     * Called after the captcha dialog passes, and it forwards the captcha result to the request
     * for the matching action. mfa_message_login is not handled here because its resend path never
     * opens the dialog.
     */
    override fun verifySuccess(codeInfo: CaptchaInfo) {
        DMLog.d("finalCodeInfo:$codeInfo")
        when (codeAction) {
            "forgot_pass" -> {
                //重新获取验证码
                getResetCode(codeInfo)
            }
            "message_login" -> {
                //验证码登陆
                getMessageCode(codeInfo)
            }
        }
    }
}
