/*
 * Runs three network flows on viewModelScope on top of LoginViewModel: requesting a password-reset
 * verification code, logging in with an MFA code, and checking a reset code. Each flow reads a
 * vender id from GAStorage, calls NetApis off the main thread, then handles the result on the main
 * thread, where a response code of "0000" means success. The loading display is opened before each
 * request and closed after it.
 */
package com.priberix.partner.platform.page.login

import androidx.lifecycle.viewModelScope
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CodeLoginViewModel 
    : LoginViewModel() {

    fun getResetPwdVerCode(
        phone: String,
        codeInfo: CaptchaInfo? = null, success: () -> Unit, error: (String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading(true)
            // Uses BizUtils.getVenderId() when a non-empty "user" value is stored; otherwise uses
            // the stored "loginVenderId", or an empty string when that is absent.
            val venderId = if (GAStorage.getInstance().get("user").isNotEmpty()) BizUtils.getVenderId()
            else GAStorage.getInstance().get("loginVenderId")
                .orEmpty()
            val baseData = NetApis.getResetPwdVerCode(TAG, phone, venderId, codeInfo)
            withContext(Dispatchers.Main) {
                if (baseData.code == "0000") {
                    success.invoke()
                } else {
                    // The caller gets the raw response code before handErrorStatus runs.
                    error.invoke(baseData.code)
                    handErrorStatus(baseData)
                }
            }
            closeLoading()
        }
    }

    // mfa验证码登录
    fun mfaCodeLogin(phone: String, code: String, mfaPrivateKey: String?, error: (String) -> Unit) {
        // Unlike the other two flows, the loading display is opened before the coroutine starts
        // rather than inside it.
        showLoading(false)
        viewModelScope.launch(Dispatchers.IO) {
            val formData = HashMap<String, Any>()
            formData["userName"] = phone
            formData["password"] = code
            formData["loginTime"] = System.currentTimeMillis()
            formData["mfaInfo"] = hashMapOf("confirmKey" to mfaPrivateKey)
            val venderId = GAStorage.getInstance().get("loginVenderId").orEmpty()
            // An empty vender id leaves the "venderId" field out of the request entirely.
            if (venderId.isNotEmpty()) {
                formData["venderId"] = venderId
            }
            val baseData = NetApis.mfaLogin(TAG, "1", formData)
            withContext(Dispatchers.Main) {
                dealLoginResult(phone, baseData, "mfa_message_login", true, error)
            }
            closeLoading()
        }
    }

    fun verifyResetPwdVerCode(code: String, phone: String, success: () -> Unit, error: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            showLoading(true)
            val venderId = if (GAStorage.getInstance().get("user").isNotEmpty()) BizUtils.getVenderId()
            else GAStorage.getInstance().get("loginVenderId")
                .orEmpty()
            // Only the request runs on IO; the coroutine resumes on Main, so closeLoading and the
            // callbacks run there.
            val baseData = withContext(Dispatchers.IO) {
                NetApis.verifyResetPwdVerCode(TAG, code, phone, venderId)
            }
            closeLoading()
            if (baseData.code == "0000")  success.invoke() else {
                // This error callback takes no arguments, so the caller does not receive the
                // failing code.
                error.invoke()
                handErrorStatus(baseData)
            }
        }
    }

}
