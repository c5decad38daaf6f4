/*
 * Shows captcha dialogs and tracks resend countdowns for login-flow pages. showVerifyDialog opens
 * either the Tencent captcha or the traditional random-code dialog, and both hand their
 * CaptchaInfo to verifySuccess, which subclasses implement. The chosen mode is kept in
 * tencentAvailable so errorRandomCodeVerify can refresh or close the random-code dialog after a
 * failed check. The countdown helpers turn timestamps stored in BizInfoManager into the time left
 * of a 60-second wait. The page is a MainScope CoroutineScope, and onPageDestroy cancels it.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.priberix.burycode.CollectionGalleonAction
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.model.JumpCodeInfo
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.platform.dialog.RandomCodeDialog
import com.priberix.partner.platform.dialog.TencentCaptchaDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseVerifyPage<VM : BaseViewModel>(context: Context) : BaseMVVMNativePage<VM>(context), CoroutineScope by MainScope() {


    /**
     * showVerifyDialog writes this and errorRandomCodeVerify reads it. While it is true, the
     * random-code dialog is never touched.
     */
    var tencentAvailable = false

    abstract fun verifySuccess(codeInfo: CaptchaInfo)

    /**
     * tencentAvailable 为 true 时展示腾讯验证码，否则展示传统验证码
     */
    fun showVerifyDialog(tencentAvailable: Boolean = false) {
        this.tencentAvailable = tencentAvailable
        if (tencentAvailable) {
            showTencentCaptchaDialog()
        } else {
            showRandomCodeDialog()
        }
    }


    /**
     * 展示传统验证码弹窗
     */
    private fun showRandomCodeDialog() {
        val dialog = RandomCodeDialog().apply {
            setRandomCodeListener(object : RandomCodeDialog.RandomCodeListener {
                override fun onInputFinish(captchaInfo: CaptchaInfo) {
                    verifySuccess(captchaInfo)
                }
            })
        }
        dialog.show(context, dialog)
    }

    /**
     * 腾讯云验证码
     */
    private fun showTencentCaptchaDialog() {
        val dialog = TencentCaptchaDialog().apply {
            setTencentCaptchaListener(object : TencentCaptchaDialog.TencentCaptchaListener {
                override fun onVerifyFinish(captchaInfo: CaptchaInfo) {
                    verifySuccess(captchaInfo)
                }
            })
        }
        dialog.show(context, dialog)

    }



    /**
     * 验证码 60s 倒计时检查
     */
    fun codeCountDownInfoCheck(key: String): JumpCodeInfo {
        // For example, a stored time 20000 ms ago gives second = 20000, which is under 60000, so
        // directTo is true and duration is 40000. At 60000 or more, directTo is false and duration
        // keeps its default.
        val duration = JumpCodeInfo()
        DMLog.d("CountDown KeyCode:$key")
        val second =
            System.currentTimeMillis() - BizInfoManager.instance.getPreLoginCodeTime(key)
        if (second < 60 * 1000) {
            duration.directTo = true
            duration.duration = 60 * 1000 - second
        } else {
            duration.directTo = false
        }
        return duration
    }

    /**
     * The dialog is found by its tag, which needs the context to be a FragmentActivity. Code
     * "B0012" loads a new code and keeps the dialog open. Any other code, including the default
     * "0", dismisses it. If no dialog is found, nothing happens.
     */
    fun errorRandomCodeVerify(code: String = "0") {
        // 如果是强制走腾讯验证码，则不做该操作
        if (tencentAvailable) return
        val fragmentByTag = (context as FragmentActivity).supportFragmentManager.findFragmentByTag(RandomCodeDialog.TAG)
        val randomCodeDialog = fragmentByTag as? RandomCodeDialog
        if (code == "B0012") {
            randomCodeDialog?.freshRandomCode()
            return
        }
        randomCodeDialog?.dismissAllowingStateLoss()
    }

    /**
     * 布局调整
     */
    protected fun resetLayoutWithResolution(ivLog: ImageView, bigTitle: TextView) {
        // On low-resolution screens the logo is hidden and the title's top margin becomes 30dp.
        // The cast requires the title to sit in a RelativeLayout.
        if (AndroidUtil.isLowResolution(context)) {
            ivLog.visibility = View.GONE
            var params = bigTitle.layoutParams
            params = params as RelativeLayout.LayoutParams
            params.topMargin = AndroidUtil.dip2px(context, 30)
            bigTitle.layoutParams = params
        }
    }


    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle(BaseVerifyPage::class.java.name, "onPageDestroy")
        super.onPageDestroy()
        // Cancelling the MainScope stops any coroutines this page launched once the base teardown
        // has run.
        cancel()
    }

    /**
     * 忘记密码倒计时检查
     */
    fun resetCountDownInfoCheck(key: String): JumpCodeInfo {
        // Works like codeCountDownInfoCheck but reads the stored time of the password-reset code.
        val duration = JumpCodeInfo()
        DMLog.d("resetMobile:$key")
        val second =
            System.currentTimeMillis() - BizInfoManager.instance.getPreRestCodeTime(key)
        if (second < 60 * 1000) {
            duration.directTo = true
            duration.duration = 60 * 1000 - second
        } else {
            duration.directTo = false
        }
        return duration
    }

}
