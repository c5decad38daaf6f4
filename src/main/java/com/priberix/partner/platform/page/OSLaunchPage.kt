/*
 * Drives the launch screen. It inflates a layout, applies the stored login configuration and plays
 * a timed logo and title animation. It then chains a privacy dialog, a permission-tips dialog and
 * a runtime permission check before forwarding to the next page. onPageInit starts the chain and
 * pageReload re-enters it at showPrivacy. userInfo, read during init, decides in delayJump whether
 * a non-debug build goes to home or to login.
 */
package com.priberix.partner.platform.page

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.priberix.burycode.CollectionGalleonAction
import com.priberix.gacommon.util.AppUtils
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.Config
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.model.LoginConfig
import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.network.versionconfirm.VersionConfirm
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.permission.PermissionGroup
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.Constants
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.FavorParams
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.extensionkit.alphaAppear
import com.priberix.partner.platform.DmApplication
import com.priberix.partner.platform.R
import com.priberix.partner.platform.utils.privacy.Privacy

class OSLaunchPage(context: Context) : BasePage(context) {

    /**
     * Null means no user info was available at init, which sends delayJump to the login route
     * instead of home.
     */
    var userInfo: UserInfo? = null

    private val logoDuration = 1500L
    private val titleDuration = 500L
    private val titleDelay = 500L
    private lateinit var root: View

    /**
     * The two string literals differ, so as written the comparison is false and oslaunchview is
     * the layout inflated. The same test in onPageInit picks the matching branch, whose view ids
     * exist only in that layout.
     */
    init {
        // build-time flavor check
        root = if ("1161" == "1") {
            View.inflate(context, R.layout.wmlaunchview, this)
        } else {
            View.inflate(context, R.layout.oslaunchview, this)
        }
    }

    override fun onPageInit() {

        CollectionGalleonAction.collectionPageLifecycle(this::class.java.name, "onPageInit")
        super.onPageInit()
        // Runs first, so the domain and captcha id are already set when the privacy and navigation
        // steps follow.
        setLoginConfig()
        userInfo = BizInfoManager.getInstance().userInfo
        var nextAction = Runnable {
            showPrivacy()
        }
        if ("1161" == "1") {
            val textView =
                root.findViewById<TextView>(R.id.tv_priberix_title)
            textView?.text = AppUtils.getAppName(context)
        } else {
            val newLog =
                root.findViewById<ImageView>(R.id.iv_new_log)
            val screenHeight = AndroidUtil.getScreenHeight(context)
            val layoutParams = newLog.layoutParams as RelativeLayout.LayoutParams
            // Places the logo above centre. On a 1920-pixel screen the bottom margin is 960 - 320
            // = 640 pixels.
            layoutParams.bottomMargin = screenHeight / 2 - screenHeight / 6
            newLog.layoutParams = layoutParams
            // Replaces the default action. After the 1500 ms logo delay, both title images fade in
            // over 500 ms. showPrivacy runs 500 ms after the title fade ends, about 2500 ms after
            // init.
            nextAction = Runnable {
                val iv_priberix_os =
                    root.findViewById<ImageView>(R.id.iv_priberix_os)

                iv_priberix_os.alphaAppear(titleDuration)

                val iv_priberix_title =
                    root.findViewById<ImageView>(R.id.iv_priberix_title)

                iv_priberix_title.alphaAppear(titleDuration) {

                    postDelayed({
                        showPrivacy()
                    }, titleDelay)
                }
            }
        }
        // Every path from init to the privacy dialog goes through this 1500 ms delay.
        postDelayed(nextAction, logoDuration)
    }

    override fun pageReload() {
        super.pageReload()
        // Restarts the chain at the privacy dialog without replaying the animation or reapplying
        // the login config.
        showPrivacy()
    }

    /**
     * 延迟跳转，确保权限被打开
     */
    internal fun checkPermission(nextAction: () -> Unit) {
        // Without a MainActivity instance the callback never runs, so no navigation happens from
        // this page.
        val mainActivity = MainActivity.getMainActivity() ?: return
        mainActivity.ensurePermission().checkPermission(
            PermissionGroup.PHONE + PermissionGroup.STORAGE, true
        ) {
            nextAction()
        }

    }


    internal fun delayJump() {
        // Debug builds always take the debug route regardless of login state. Other builds choose
        // home or login by userInfo.
        if (!Config.isDebug()) {
            if (userInfo != null) {
                navigator.forward(Config.PC_HOME_WITH_JUMP)
            } else {
                navigator.forward(Config.PC_LOGIN_WITH_JUMP)
            }
        } else {
            navigator.forward(Config.DEBUG_WITH_JUMP)
        }
        DMLog.d("app lanuch time end : ${System.currentTimeMillis()}")
        // Measures from the application's recorded startTime to this moment, after forward() has
        // been called.
        DMLog.d("app lanuch time duration : ${System.currentTimeMillis() - DmApplication.application.startTime}")
    }

    private fun setLoginConfig() {
        // The stored value is used directly as a string, and length 0 means no configuration has
        // been saved.
        val responseBodyString = GAStorage.getInstance().get("login_config")
        val length = responseBodyString.length
        if (length == 0) {
            // Writes an empty string back, so later launches take this same branch until a real
            // config is stored.
            GAStorage.getInstance().set("login_config", "")
            // Takes the domain from FavorParams. Unlike the stored-config branch, this branch does
            // not call NetMethod.updateUrl.
            NetMethod.DEF_BASE_DOMAIN = FavorParams.getDomain()
            Constants.CAPTCH_APP_ID = "YOUR_CAPTCHA_APP_ID"
        } else {
            var loginConfig =
                GsonUtil.gson().fromJson(responseBodyString, LoginConfig::class.java)
            NetMethod.DEF_BASE_DOMAIN = loginConfig.domain
            // A null or empty captchaAppId in the stored config falls back to the same default as
            // the empty-storage case.
            if (loginConfig.captchaAppId?.isNotEmpty() == true){
                Constants.CAPTCH_APP_ID = loginConfig.captchaAppId
            }else{
                Constants.CAPTCH_APP_ID = "YOUR_CAPTCHA_APP_ID"
            }
            NetMethod.updateUrl()
        }

        // Runs on both branches, after the base domain has been chosen.
        VersionConfirm.initUpdateConfig(context)
    }

    /**
     * 权限账号协议确认
     */
    internal fun showPrivacy() {
        // Each callback starts the next step: privacy dialog, then permission tips, then runtime
        // permissions, then delayJump. delayJump is reached only if every earlier step invokes its
        // callback.
        Privacy.showPrivacyDialog(context) {
            Privacy.permissionDialogTips(context) {
                checkPermission {
                    delayJump()
                }
            }
        }
    }
}
