/*
 * Checks a password-reset form and, when it passes, sends the reset request with a loading
 * indicator shown. On success it saves the phone as the login account and forwards to the login
 * page with the phone and new password for automatic login. Any other result is handed to
 * handErrorStatus. checkParams must pass before anything is shown or sent.
 */
package com.priberix.partner.platform.page.login

import com.priberix.garouter.navigator.GANavigator
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.Main
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.util.isPassFormat
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResetPwdViewModel :CodeLoginViewModel() {

    /**
     * Checks run in a fixed order and only the first failure is reported: empty password,
     * mismatch, format, then empty phone or code. For example, empty passwords plus an empty phone
     * show only the password notice. A format failure opens a dialog with no left button instead
     * of a toast.
     */
    private fun checkParams(
        phone: String,
        code: String,
        fistInputPwd: String,
        secondInputPwd: String
    ): Boolean {
        return if (fistInputPwd.isEmpty() || secondInputPwd.isEmpty()) {
            Main.getInstance().context.getString(R.string.input_right_pwd_notice).toast()
            false
        } else if (fistInputPwd != secondInputPwd) {
            Main.getInstance().context.getString(R.string.twice_pass_not_same).toast()
            false
        }else if(!isPassFormat(fistInputPwd)){
            OSDialog.OSDBuilder().apply {
                setTitle(
                    Main.getInstance().context.getString(R.string.tip_notice_title)
                )
                setShowLeft(false)
                setContent(Main.getInstance().context.getString(R.string.pass_tip))
            }.dialogBuild().show(Main.getInstance().context)
            false
        } else if (phone.isEmpty() || code.isEmpty()) {
            Main.getInstance().context.getString(R.string.unknown_exception).toast()
            false
        }else{
            true
        }
    }


    fun resetPwd(
        phone: String,
        code: String,
        fistInputPwd: String,
        secondInputPwd: String
    ) {
        // Returning here means invalid input never shows the loading indicator or sends a request.
        if (!checkParams(phone, code, fistInputPwd, secondInputPwd)) {
            return
        }
        showLoading(false)
        // The request runs on IO without holding the calling thread; its result becomes
        // `it` below, handled back on the main thread.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // A non-empty stored "user" means the vender id comes from BizUtils. Otherwise the
                // stored "loginVenderId" is used, or an empty string when that is null.
                val venderId = if(GAStorage.getInstance().get("user").isNotEmpty()){
                    BizUtils.getVenderId()
                }else GAStorage.getInstance().get("loginVenderId")?:""

                // Only the second password is sent, which checkParams has already proven equal to
                // the first.
                NetApis.resetPwd(TAG, phone, code, venderId, secondInputPwd)
            }.let {
            // The indicator is closed before branching, so success and error both dismiss it.
            closeLoading()
            // "0000" is the success code, and the server's message is shown as given.
            if (it.code == "0000") {
                it.message.toast()
                // 保存登陆账号
                BizInfoManager.getInstance().saveLoginAccount(phone)
                // 登陆页自动登陆
                GANavigator.getInstance().forward(
                    Config.PC_LOGIN_WITH_JUMP, mapOf(
                        "phone" to phone,
                        "pass" to secondInputPwd
                    )
                )
            } else {
                handErrorStatus(it)
            }
        }
        }
    }
}
