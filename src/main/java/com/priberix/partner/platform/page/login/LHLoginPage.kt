/*
 * Login screen that signs in through a separate app. Tapping login requires the agreement checkbox
 * to be ticked, then sends an auth intent from the main activity with request code 100.
 * onActivityResult reads the returned "token" extra and passes it to the view model's lihuanLogin,
 * which calls the network and posts loginSuccess back to the UI thread. On initData the page sets
 * the privacy text and clears APM user info and the multi-nav cache. It then runs a version check,
 * or, when a lost-token message is held, shows that notice instead.
 */
package com.priberix.partner.platform.page.login

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.priberix.burycode.CollectionGalleonAction
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.manager.VersionManager
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.VModel
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.util.toastFailed
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.navigation.clearMultiNvCache
import com.priberix.partner.platform.R
import com.priberix.partner.platform.utils.privacy.Privacy
import com.priberix.sdk.holmes.biz.APMBizConfig
import com.priberix.wm.os.databinding.LhloginpageBinding

@VModel(LHLoginViewModel::class)
class LHLoginPage(context: Context) :BaseMVVMNativePage<LHLoginViewModel>(context),View.OnClickListener{

    private val tag = OSLoginPage::class.java.simpleName
    private val binding = LhloginpageBinding.inflate(LayoutInflater.from(context), this, true)

    private var btnLogin: Button? = null
    private var cbAgree: AppCompatCheckBox? = null
    private var tvProtocol: TextView? = null
    private var tvVersion: TextView? = null

    private var successUrl : String? = null
    private var lostTokenCode : String? = null
    private var lostTokenMsg : String? = null

    /**
     * If the checkbox is unticked, this shows the protocol tip and sends no intent. If no app
     * handles the action, or getMainActivity() returns null, the exception is caught, reported and
     * followed by a toast asking the user to install the app.
     */
    fun openLianHuaApp(){
        if (!binding.cbAgree.isChecked) {
            val string = context.getString(R.string.str_protocol_tips)
            toast(string)
            return
        }

        try {
            val intent:Intent =  Intent("cn.lianhua.mobileplatform.action.auth")
            intent.putExtra("appId","<APP_ID>")
            // Request code 100 must match the check in onActivityResult, or the returned token is
            // ignored.
            MainActivity.getMainActivity()!!.startActivityForResult(intent,100)
        } catch (e:Exception ) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            toast("请安装数字联华App")
        }
    }

    /**
     * The title falls back to the default kick-off text when no message is held, and the button
     * reads "ok" only for code "3021". Both fields are cleared after show(), so the notice appears
     * at most once per stored message.
     */
    private fun tokenDialogNotice(){
        DMLog.d("tokenLostCode:$lostTokenCode   tokenLostMsg:$lostTokenMsg")
        val sureText =if ("3021" == lostTokenCode) context.getString(R.string.ok) else context.getString(R.string.i_know)
        OSDialog.OSDBuilder().apply {
            setTitle(lostTokenMsg ?: context.getString(R.string.token_kick_off_notice))
            setRightTitle(sureText)
            setRightCall { }
        }.dialogBuild().show(context)

        //逻辑完成后，将原先存储的token相关信息清除
        lostTokenCode = null
        lostTokenMsg = null
    }

    /**
     * Only request 100 is handled, and resultCode is never checked. A non-null "token" extra is
     * the only success signal, and null data or a missing token gives the failure toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.login.LHLoginPage", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("lianhua","requestCode=$requestCode")
        if (requestCode==100){//双方约定的requestCode
            val token = data?.getStringExtra("token")
            if(token!=null){
                mViewModel?.lihuanLogin(token)
            }else{
                toastFailed("token为空，请检查联华App是否登录")
            }

        }
    }

    override fun initData() {
        super.initData()
        binding.tvProtocol?.let { Privacy.setCommonPrivacyText(context, it) }
        APMBizConfig.updateInfo("", "", "")  // 掌门埋点，登出清除用户信息
        clearMultiNvCache() //清除多端导航配置

        // A null or empty message leads to VersionManager.checkAPPVersion(3); otherwise the token
        // notice replaces the version check.
        if (lostTokenMsg.isNullOrEmpty()) (VersionManager.checkAPPVersion(3))
        else tokenDialogNotice()
    }

    override fun initView() {
        super.initView()
        binding.btnLogin?.setOnClickListener(this)
        binding.tvProtocol?.setOnClickListener(this)
    }

    /**
     * tvProtocol is also wired to this listener, but only btn_login has a branch here.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_login ->{openLianHuaApp()}
        }

    }
}
