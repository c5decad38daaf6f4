/*
 * Drives the login screens. It sends account-password, SMS-code and MFA login requests, and turns
 * each response code into navigation, dialogs, toasts or LiveData updates. It also fetches
 * verification codes and vendor lists. Each login entry builds a request map on the IO dispatcher,
 * returns to the main thread, closes loading and hands the BaseData to dealLoginResult, which
 * routes by code to helpers such as loginSuccess, goMFACodePage or dealMultiVendor. Screens
 * observe three LiveData fields for the captcha state, a switch to code login and the vendor
 * choices. Network calls pass TAG, so onCleared can cancel the ones registered under it.
 */
package com.priberix.partner.platform.page.login

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.ganetwork.GAHttpClient
import com.priberix.garouter.navigator.GANavigator
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.Main
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.model.BaseData
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.model.JumpCodeInfo
import com.priberix.partner.framework.model.JumpMessageData
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.model.VendorBean
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.network.bizrequest.UserAccount
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.util.getMD5
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.NavigationURL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Open so subclasses can reuse the protected handlers dealLoginResult, handErrorStatus,
 * loginSuccess and showTipDialog.
 */
open class LoginViewModel : BaseViewModel() {

    /**
     * Holds the last checkTxVerify result: the Boolean from the server, or null when the request
     * failed or its data was not a Boolean.
     */
    var txVerifyUse = MutableLiveData<Boolean>()

    //验证码登录切换liveData
    var codeLoginLiveData = MutableLiveData<Boolean>()

    //供应商选择列表
    var vendorListLiveData = MutableLiveData<List<VendorBean>>()

    /**
     * Posting true lets an observing screen switch to code login; the right button of the private
     * codeLogin dialog calls this.
     */
    internal fun switchCodeLogin() {
        codeLoginLiveData.postValue(true)
    }

    /**
     * Must run in a coroutine. Loading is shown and closed on the caller's dispatcher, and only
     * the request runs on IO. The same value is posted to txVerifyUse and also returned, so
     * callers can use either one.
     */
    suspend fun checkTxVerify(): Boolean? {
        var resultBean: Boolean? = null
        showLoading(true)
        withContext(Dispatchers.IO) {
            val data = NetApis.checkTxVerify(TAG)
            // Only a "0000" code with Boolean data counts; a null response, any other code or
            // non-Boolean data yields null.
            resultBean = if (data != null && data.code == "0000" && data.data is Boolean) {
                data.data as Boolean
            } else null
        }
        closeLoading()
        txVerifyUse.postValue(resultBean)
        return resultBean
    }

    //倒计时信息校验
    fun codeCountDownInfoCheck(key: String): JumpCodeInfo {
        val codeInfo = JumpCodeInfo()
        DMLog.d("CountDown KeyCode:$key")
        // Elapsed milliseconds since the code time stored for this key; a code sent 20000 ms ago
        // gives 20000.
        val duration = System.currentTimeMillis() - BizInfoManager.getInstance().getPreLoginCodeTime(key)
        // Inside the 60 s window the caller can skip sending a new code: 20000 ms elapsed leaves a
        // duration of 40000 ms. A stored time later than now makes the elapsed time negative and
        // the remaining time above 60000, which goMFACodePage caps.
        if (duration < 60 * 1000L) {
            codeInfo.directTo = true
            codeInfo.duration = (60 * 1000L - duration)
        } else {
            codeInfo.directTo = false
        }
        return codeInfo
    }

    //手机验证码登录
    fun codeLogin(
        phone: String, code: String,
        error: (String) -> Unit
    ) {
        // Runs on Main so that loading and dealLoginResult touch the UI there; only the map
        // building and the request move to IO.
        viewModelScope.launch(Dispatchers.Main) {
            showLoading(false)
            val responsePayment = withContext(Dispatchers.IO) {
                val data = HashMap<String, Any>()
                data.put("userName", phone)
                // The SMS code goes in the password field unhashed, while passWordLogin sends an
                // MD5.
                data.put("password", code)
                data.put("loginTime", System.currentTimeMillis())
                // The vendor id comes from BizUtils when stored "user" data is non-empty;
                // otherwise it is the stored login vendor id, with an empty string as fallback.
                val venderInfo = GAStorage.getInstance().get("user")
                val venderId = if (venderInfo.isNotEmpty()) {
                    BizUtils.getVenderId()
                } else GAStorage.getInstance().get("loginVenderId") ?: ""
                venderId?.let {
                    data.put("venderId", it)
                }
                // Identify type "2" is fixed for this path; passWordLogin takes it from its
                // caller.
                NetApis.mfaLogin(TAG, "2", data)
            }
            closeLoading()
            // No MFA action and mfaVerify false: 3021 and 3510021 answers are handled normally,
            // but the button of a 4002 dialog navigates nowhere.
            dealLoginResult(phone, responsePayment, null, false, error)
        }
    }

    /**
     * mfa 登录
     * 手机号登录和密码登录底层使用同一接口
     */
    fun passWordLogin(
        codeInfo: CaptchaInfo? = null,
        account: String,
        password: String,
        identifyType: String,
        confirmToken: String? = null,
        venderId: String? = null,
        mfaKey: String? = null,
        error: (String) -> Unit
    ) {
        // Both values must be non-empty; otherwise only a toast is shown and no request is made.
        if (account.isNotEmpty() && password.isNotEmpty()) {
            // Loading is shown before the coroutine starts, on the calling thread.
            showLoading(false)
            viewModelScope.launch(Dispatchers.Main) {
                val responsePayment = withContext(Dispatchers.IO) {
                    val data = HashMap<String, Any>()
                    // Optional values are added only when non-null, so absent keys are left out of
                    // the request rather than sent as nulls.
                    codeInfo?.let {
                        data.put("codeInfo", it)
                    }
                    data.put("userName", account)
                    // Only the MD5 of the password is sent.
                    data.put("password", getMD5(password))
                    data.put("loginTime", System.currentTimeMillis())
                    confirmToken?.let {
                        data.put("confirmToken", it)
                    }
                    venderId?.let {
                        data.put("venderId", it)
                    }
                    mfaKey?.let {
                        // The MFA key is nested as mfaInfo.confirmKey, not sent at the top level.
                        val mfaInfo = HashMap<String, String>().apply {
                            put("confirmKey", it)
                        }
                        data.put("mfaInfo", mfaInfo)
                    }
                    NetApis.mfaLogin(TAG, identifyType, data)
                }
                closeLoading()
                // A non-empty mfaKey marks the MFA step, which makes dealLoginResult skip the
                // password-expired dialog and the SMS-login prompt.
                val mfaVerify = !mfaKey.isNullOrEmpty()
                dealLoginResult(account, responsePayment, "mfa_account_login", mfaVerify, error)
            }
        } else {
            toast(Main.getInstance().context.getString(R.string.account_or_pass_empty))
        }
    }

    /**
     * Routes a login response by its code. A null response is dropped silently, since the caller
     * has already closed loading. Codes not listed get a toast of the server message and are
     * passed to the error callback; listed codes never reach that callback.
     */
    protected fun dealLoginResult(
        account: String, responsePayment: BaseData?,
        mfaAction: String? = null,
        mfaVerify: Boolean,
        error: (String) -> Unit
    ) {
        if (responsePayment == null) return
        when (responsePayment.code) {
            "0000", "GW1018" -> {
                // "0000" and "GW1018" both complete the login.
                loginSuccess(responsePayment, account)
            }
            "3015" -> {
                //账号已被冻结
                accountFreeze(responsePayment.message)
            }
            "3018" -> {
                //账号已被冻结
                accountFreeze(responsePayment.message)
            }
            "3021" -> {
                //密码过期
                passFail(responsePayment.message, mfaVerify)
            }
            "4000" -> {
                // 4000 leads to the SMS-code MFA step and 4001 to the MFA login page; both read
                // UserInfo from the response data.
                goMFACodePage(account, responsePayment)
            }
            "4001" -> {
                goMFALoginPage(account, responsePayment)
            }
            "4002" -> {
                //设备状态过期
                mfaLoginExpired(responsePayment.message, mfaAction)
            }

            "3510021" -> {
                // Calls the private two-argument overload, not the public phone-and-code login.
                codeLogin(mfaVerify, responsePayment)
            }
            "B0016" -> {
                //供应商选择
                dealMultiVendor(responsePayment)
            }
            else -> {
                toast(responsePayment.message)
                error(responsePayment.code)
            }
        }
    }

    private fun goCodeLoginPage(mobile: String? = null, loginNo: String? = null) {
        GANavigator.getInstance()
            .forward(
                "${Config.PC_INPUT_PHONE}?codeAction=message_login&mobile=$mobile&loginNo=$loginNo&loginRequest=1"
            )
    }

    /**
     * data may already be a JSONObject; anything else is serialised with Gson and parsed again, so
     * both forms are read the same way.
     */
    private fun dealMultiVendor(responsePayment: BaseData) {
        responsePayment.data?.let {
            try {
                val dataObject = it as? JSONObject ?: JSONObject(GsonUtil.gson().toJson(it))
                // One confirmToken from the response is copied into every vendor, so whichever
                // vendor is chosen carries it.
                val confirmToken = dataObject.optString("confirmToken") ?: ""
                dataObject.optJSONArray("venderList")?.let { vendorArray ->
                    val vendorList = arrayListOf<VendorBean>()
                    val length = vendorArray.length()
                    for (index in 0 until length) {
                        // Array entries that are not objects are skipped; missing fields become
                        // empty strings through optString.
                        vendorArray.optJSONObject(index)?.let { vendorItem ->
                            val vendorBean = VendorBean()
                            vendorBean.setVenderId(vendorItem.optString("venderId"))
                            vendorBean.setConfirmToken(confirmToken)
                            vendorBean.setVenderName(vendorItem.optString("venderName"))
                            vendorBean.setVenderLogo(vendorItem.optString("venderLogo"))
                            vendorList.add(vendorBean)
                        }
                    }
                    // An empty list posts nothing, so observers see no change.
                    if (vendorList.isNotEmpty()) {
                        vendorListLiveData.postValue(vendorList)
                    }
                }
            } catch (e: Exception) {
                // Parse failures are reported and swallowed without a user message.
                CollectionTryCatchInfo.collectCatchException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * The dialog has no cancel button and cannot be dismissed by tapping outside; its only action
     * forwards to the login-with-jump page.
     */
    private fun accountFreeze(errorMsg: String) {
        showTipDialog(errorMsg, false, "我知道了") {
            GANavigator.getInstance().forward(Config.PC_LOGIN_WITH_JUMP)
        }
    }

    /**
     * Offers SMS login after a 3510021 answer, and returns at once during the MFA step.
     */
    private fun codeLogin(mfaVerify: Boolean, responsePayment: BaseData?) {
        val context = MainActivity.mContext
        if (mfaVerify) {
            DMLog.d("mfa:message login ignore")
            return
        }
        // A Gson round trip converts the untyped data into JumpMessageData; any failure yields
        // null.
        val messageData = try {
            val dataJson = GsonUtil.gson().toJson(responsePayment?.data)
            GsonUtil.gson().fromJson(dataJson, JumpMessageData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            null
        }
        if (messageData == null) {
            toast("数据异常")
        }
        // A null parse result also passes this check, so that path ends here as well, after both
        // toasts.
        if (messageData?.mobile.isNullOrEmpty()) {
            closeLoading()
            toast(context.getString(R.string.account_unbind_phone))
            return
        }
        messageData?.let { data ->
            val (loginNo, _, mobile) = data
            // The dialog title is the server message; its right button switches the screen to code
            // login through codeLoginLiveData.
            OSDialog.OSDBuilder().apply {
                title = responsePayment?.message
                leftTitle = context.getString(R.string.negative)
                rightTitle = context.getString(R.string.message_code_login)
                showLeft = true
                outCancel = true
                rightCall = {
                    if (mobile.isEmpty()) {
                        toast(context.getString(R.string.account_unbind_phone))
                    } else {
                        switchCodeLogin()
                    }
                }
            }.dialogBuild().show(context)
            DMLog.d("message login notice" + loginNo + "," + mobile)
        }
    }

    /**
     * The account doubles as the countdown key, so the 60 s window is kept per account.
     */
    private fun goMFACodePage(account: String, responsePayment: BaseData?) {
        val userInfo = try {
            GsonUtil.gson().fromJson(
                GsonUtil.gson().toJson(responsePayment?.data ?: ""), UserInfo::class.java
            )
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            null
        }

        if (userInfo == null) {
            toast("数据异常")
            return
        }
        val keyCode = account
        val countInfo = codeCountDownInfoCheck(keyCode)
        var duration = countInfo.duration
        // Caps the wait at 60000 ms, which only matters when the stored send time is later than
        // now.
        if (duration > 60 * 1000L) {
            duration = 60 * 1000L
        }
        // Within the window the code page opens at once with the remaining delay. Otherwise a new
        // code is requested with type 1, and the page opens only on success.
        if (countInfo.directTo == true) {
            GANavigator.getInstance().forward(
                NavigationURL.messageReceiveUrl +
                        "?codeAction=mfa_message_login&mobile=" + account + "&mfaUserSecretInfo=" +
                        (userInfo.mfaUserSecretInfo ?: "") +
                        "&leftDelayTime=$duration&mfaPrivateKey=${userInfo.confirmKey ?: ""}"
            )
        } else {
            // The error callback can stay empty because getLoginVerifyCode shows the failure
            // itself.
            getLoginVerifyCode(account, null, 1, {
                GANavigator.getInstance().forward(
                    NavigationURL.messageReceiveUrl +
                            "?codeAction=mfa_message_login&mobile=" + account + "&mfaUserSecretInfo=" +
                            (userInfo.mfaUserSecretInfo ?: "") +
                            "&leftDelayTime=$duration&mfaPrivateKey=${userInfo.confirmKey ?: ""}"
                )
            }, {})
        }
    }

    /**
     * Opens the MFA login page with the confirm key, the account and the secret info from the
     * response.
     */
    private fun goMFALoginPage(account: String, responsePayment: BaseData?) {
        val userInfo = try {
            GsonUtil.gson().fromJson(
                GsonUtil.gson().toJson(responsePayment?.data ?: ""), UserInfo::class.java
            )
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            null
        }
        if (userInfo == null) {
            toast("数据异常")
            return
        }
        GANavigator.getInstance().forward(
            NavigationURL.mfaLoginPage +
                    "?mfaPrivateKey=" + userInfo.confirmKey + "&account=" + account +
                    "&mfaUserSecretInfo=" + (userInfo.mfaUserSecretInfo ?: "")
        )
    }

    /**
     * The message falls back to a default notice when empty. The button goes back one page with
     * mfaMessageBack=1 for the SMS MFA flow, two pages for the account MFA flow, and nowhere for
     * any other action.
     */
    private fun mfaLoginExpired(msg: String, mfaAction: String?) {
        val context = MainActivity.mContext
        OSDialog.OSDBuilder().apply {
            title = context.getString(R.string.tips)
            rightTitle = context.getString(R.string.i_know)
            content = if (msg.isEmpty()) context.getString(R.string.mfa_login_expired_notice) else msg
            showLeft = false
            outCancel = false
            rightCall = {
                if (mfaAction == "mfa_message_login") {
                    GANavigator.getInstance().backward(1, null, hashMapOf("mfaMessageBack" to "1"))
                } else if (mfaAction == "mfa_account_login") {
                    GANavigator.getInstance().backward(2, null)
                }
            }
        }.dialogBuild().show(context)
    }

    /**
     * Expiry is ignored during the MFA step; otherwise a cancellable dialog leads to the
     * reset-password page.
     */
    private fun passFail(errorMsg: String, mfaVerify: Boolean) {
        val context = MainActivity.mContext
        if (mfaVerify) {
            DMLog.d("mfa:password expired ignore")
            return
        }
        showTipDialog(errorMsg, true, context.getString(R.string.pass_edit_now)) {
            goResetPassPage()
        }
    }

    //删除某一个账号
    fun deleteAccount(userInfo: UserInfo) {
        // Logs the account out with an empty page tag, so onCleared's cancellation by TAG does not
        // cover this call; results are ignored.
        NetApis.logOut("", userInfo, {}, {

        })
    }

    //删除所有账号
    fun deleteAllAccount() {
        // Each stored account is logged out, then the stored account-list key is removed.
        val accountList = BizUtils.getAccountList()
        for (accountTemp in accountList) {
            NetApis.logOut("", accountTemp, {}, {

            })
        }
        GAStorage.getInstance().remove("com.priberix.sss.accountList")
    }

    //获取登录验证码
    fun getLoginVerifyCode(
        phone: String,
        codeInfo: CaptchaInfo? = null,
        type: Int = 0,
        success: () -> Unit,
        error: (String) -> Unit
    ) {
        // Loading is shown before the launch, on the calling thread.
        showLoading(true)
        viewModelScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) {
                // The vendor id is chosen the same way as in codeLogin.
                val venderInfo = GAStorage.getInstance().get("user")
                val venderId = if (venderInfo.isNotEmpty()) {
                    BizUtils.getVenderId()
                } else GAStorage.getInstance().get("loginVenderId") ?: ""
                NetApis.getLoginVerifyCode(TAG, phone, venderId, codeInfo, type)
            }
            closeLoading()
            // On failure the error callback runs first, then handErrorStatus, then a toast of the
            // server message.
            if (response.code == "0000") {
                success()
            } else {
                error(response.code)
                handErrorStatus(response)
                toast(response.message)
            }
        }
    }

    //密码修改界面
    fun goResetPassPage() {
        GANavigator.getInstance().forward("${Config.PC_INPUT_PHONE}?codeAction=forgot_pass")
    }

    /**
     * Maps failure codes to follow-up UI. NS200101 offers to change the password, 3021 shows a
     * reset dialog, and 3015 shows a dialog whose button does nothing further. Other codes are
     * toasted.
     */
    protected fun handErrorStatus(responsePayment: BaseData) {
        when (responsePayment.code) {
            "NS200101" -> {
                OSDialog.OSDBuilder().apply {
                    title = responsePayment.message
                    this.showLeft = true
                    rightTitle = Main.getInstance().context.getString(R.string.edit_now)
                    leftTitle = Main.getInstance().context.getString(R.string.ignore)
                    rightCall = {
                        DMLog.d("jumpToChange")
                        GANavigator.getInstance()
                            .forward("${Config.PC_INPUT_PHONE}?codeAction=forgot_pass")
                    }
                    leftCall = {
                    }
                }.dialogBuild().show(Main.getInstance().context)
            }
            "3021" -> {
                //密码过期
                showTipDialog(
                    responsePayment.message, false,
                    Main.getInstance().context.getString(R.string.pass_edit_now)
                ) {
                    goResetPassPage()
                }
            }

            "3015" -> {
                //账号已被冻结
                showTipDialog(responsePayment.message, false, "我知道了") {

                }
            }
            else -> toast(responsePayment.message)
        }
    }

    /**
     * Parses UserInfo from the data; on failure it toasts and stops before any stored state
     * changes.
     */
    protected fun loginSuccess(it: BaseData?, account: String) {
        val userInfo = try {
            GsonUtil.gson().fromJson(
                GsonUtil.gson().toJson(it?.data ?: ""), UserInfo::class.java
            )
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            null
        }
        if (userInfo == null) {
            toast("数据异常")
            return
        }
        //清除上一个账号的登录信息
        UserAccount.deleteOldData()
        //保存此次登录账号到本地
        BizInfoManager.getInstance().saveLoginAccount(account)
        // Runs after the old data is cleared and the account is saved; the home page opens only
        // after all three steps.
        UserAccount.loginSuccessLogic(userInfo, account)
        //跳转首页
        GANavigator.getInstance()
            .forward("${Config.PC_HOME_PAGE}?" + Config.WITH_FADEIN_ANIMATE + "&" + Config.WITH_JUMP_TAG)
    }

    /**
     * Cancels every HTTP call registered under this TAG, then empties that collection.
     */
    override fun onCleared() {
        Log.d(TAG, "onCleared")
        super.onCleared()
        val calls = GAHttpClient.getCallsByPageTag(TAG)
        calls?.run {
            for (call in this) {
                call.cancel()
            }
            this.clear()
        }
    }

    /**
     * Looks up vendors for a phone number and posts them to vendorListLiveData, the same field
     * dealMultiVendor feeds.
     */
    fun queryUserRouteInfo(mobile: String) {
        // viewModelScope uses the main dispatcher by default, so only the query moves to IO.
        viewModelScope.launch {
            try {
                showLoading(true)
                val arrayList = withContext(Dispatchers.IO) {
                    NetApis.synQueryRouterInfo(mobile)
                }
                // Empty results are not posted.
                if (arrayList.isNotEmpty()) {
                    vendorListLiveData.postValue(arrayList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Loading is closed here even when the query throws.
                closeLoading()
            }
        }
    }

    /**
     * Shared tip dialog: the title is the tips string, tapping outside does not dismiss it, and
     * the right button runs call.
     */
    protected fun showTipDialog(
        msg: String,
        showLeft: Boolean,
        rightTitle: String = "确认",
        call: () -> Unit
    ) {
        val context = MainActivity.mContext
        OSDialog.OSDBuilder().apply {
            title = context.getString(R.string.tips)
            this.rightTitle = context.getString(R.string.i_know)
            content = msg
            this.showLeft = showLeft
            outCancel = false
            // This assignment overrides the i_know label set above, so the label is always the
            // rightTitle argument.
            this.rightTitle = rightTitle
            rightCall = {
                call()
            }
        }.dialogBuild().show(context)
    }


}
