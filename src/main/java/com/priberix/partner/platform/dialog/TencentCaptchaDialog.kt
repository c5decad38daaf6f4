/*
 * Shows a full-screen dialog that the user cannot cancel, holding a WebView that loads a local
 * slider-puzzle page and exposes this fragment to the page's JavaScript. The page reports its
 * outcome as JSON through postSlideMessage, which parses it into SliderData, picks a result code
 * and passes both to slideResult. slideResult always dismisses the dialog, and only on success
 * hands the ticket and randstr to the listener. The listener must be set before the page posts its
 * result. show adds one instance under TAG, and onDestroy detaches the WebView, destroys it and
 * clears the listener.
 */
package com.priberix.partner.platform.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.model.SliderData
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.Constants
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.isNetworkAvailable
import com.priberix.partner.framework.util.toastMain
import com.priberix.partner.platform.R
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 腾讯验证码-拼图验证
 */
class TencentCaptchaDialog : DialogFragment() {


    /**
     * Cleared in onDestroy, so results that arrive after destruction reach no one.
     */
    private var listener: TencentCaptchaListener? = null

    /* 验证成功 */
    val VERIFY_SUCCESS = 0

    /* 解析json数据异常 */
    val PARSE_DATA_ERROR = 1

    /* 返回Ticket为空 */
    val TICKET_DATA_EMPTY = 2

    /* 数据验证失败 */
    val RESULT_RET_ERROR = 3

    /* 用户关闭滑块 */
    val USER_CLOSE_SLIDER = 4

    /* 其他异常 */
    val OTHER_EXCEPTION = 5

    /**
     * Fragment tag that show uses to find an instance that is already added.
     */
    private val TAG: String = "TencentCaptchaDialog"

    /**
     * 验证码回调接口
     */
    interface TencentCaptchaListener {

        fun onVerifyFinish(captchaInfo: CaptchaInfo)

    }

    fun setTencentCaptchaListener(listener: TencentCaptchaListener) {
        this.listener = listener
    }

    /**
     * Name under which the page's JavaScript reaches the annotated methods below; onDestroy
     * removes it again.
     */
    private val JS_BRIDGE_NAME: String = "SliderJSBridge"
    private val SLIDE_LOCAL_URL: String = "file:///android_asset/OSVerificationCodeAlertView.html"
    private var slideWebView: WebView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With back press and outside touches ignored, the dialog closes only through slideResult.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater?.inflate(R.layout.dialog_tencent_captcha, container)
        slideWebView = view?.findViewById(R.id.slideWebView)
        // Runs before the view is returned, so the WebView's layout params can be sized here.
        initSlideWebView()

        return view

    }

    override fun onDestroy() {
        listener = null
        slideWebView?.let { webView ->
            val parent = webView.parent
            (parent as ViewGroup).removeView(webView)
            // The WebView is removed from its parent before it is destroyed; the cast expects it
            // to still sit in a ViewGroup.
            webView.removeJavascriptInterface(JS_BRIDGE_NAME)
            webView.destroy()
            slideWebView = null
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The !! requires the dialog to have a window.
            val window: Window = it.window!!
            val wlp: WindowManager.LayoutParams = window.attributes
            wlp.gravity = Gravity.CENTER
            window.attributes = wlp
            // Wrap the content in both directions
            val params = ViewGroup.LayoutParams.WRAP_CONTENT
            // WRAP_CONTENT lets the window fit the square WebView size set in initSlideWebView.
            window.setLayout(params, params)
            slideWebView?.let { webView -> webView.visibility = View.VISIBLE }
        }
    }

    fun initSlideWebView() {
        slideWebView?.let { webView ->
            val screenWidth = AndroidUtil.getScreenWidth(context)
            // WebView 宽高均为 （屏幕宽度-100px）
            val webViewLayoutParamsSize = screenWidth - 100
            val webViewLayoutParams = webView.layoutParams
            webViewLayoutParams.height = webViewLayoutParamsSize
            webViewLayoutParams.width = webViewLayoutParamsSize
            val settings = webView.settings
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.webViewClient = object : WebViewClient() {
                // Every navigation is loaded inside this WebView instead of going to another app.
                override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
                    p0?.loadUrl(p1)
                    return true
                }
            }
            settings.javaScriptEnabled = true
            // A transparent background means only the page's own content is visible.
            webView.setBackgroundColor(0)
            webView.background.alpha = 0
            // Registers this fragment itself, so the page can call postSlideMessage, txVerifyReady
            // and getTxAppIdByOSVersion.
            webView.addJavascriptInterface(this, JS_BRIDGE_NAME)
            webView.loadUrl(SLIDE_LOCAL_URL)
        }
    }

    /**
     * Calls from the JavaScript bridge do not arrive on the UI thread, so the final results are
     * posted there.
     */
    @JavascriptInterface
    fun postSlideMessage(result: String) {
        DMLog.d("滑块验证", result)
        var slideData: SliderData? = null
        try {
            slideData = GsonUtil.gson().fromJson(result, SliderData::class.java)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
            slideResult(SliderData(), PARSE_DATA_ERROR)
        }

        if (slideData == null) {
            slideResult(SliderData(), OTHER_EXCEPTION)
            return
        }

        val ticket = slideData.ticket
        // A ticket counts only when it is non-null and non-empty.
        val hasTicket: Boolean = ticket?.let { it.isNotEmpty() } ?: false
        // Any error code from the page takes precedence over ret and ticket.
        if (!slideData.errorCode.isNullOrEmpty()) {
            slideResult(SliderData(), OTHER_EXCEPTION)
            return
        }
        // The checks run in order. ret 2 means the user closed the slider, whatever the ticket.
        // ret 0 with ticket "abc" and success true gives VERIFY_SUCCESS, while ret 1 with a ticket
        // gives RESULT_RET_ERROR.
        if (slideData.ret == 2) ThreadUtils.postOnUIThread { slideResult(slideData, USER_CLOSE_SLIDER) }
        else if (!hasTicket) ThreadUtils.postOnUIThread { slideResult(slideData, TICKET_DATA_EMPTY) }
        else if (slideData.ret != 0) ThreadUtils.postOnUIThread { slideResult(slideData, RESULT_RET_ERROR) }
        else ThreadUtils.postOnUIThread(if (slideData.success) Runnable { slideResult(slideData, VERIFY_SUCCESS) } else Runnable { slideResult(slideData, OTHER_EXCEPTION) })
    }

    /**
     * Dismissing with state loss allowed still works after the activity has saved its state.
     */
    fun slideResult(data: SliderData, code: Int = VERIFY_SUCCESS) {
        if (code == USER_CLOSE_SLIDER) dismissAllowingStateLoss()
        else if (code == VERIFY_SUCCESS) {
            dismissAllowingStateLoss()
            // The !! assertions require both ticket and randstr to be non-null.
            listener?.onVerifyFinish(CaptchaInfo(data.ticket!!, data.randstr!!))
        } else if (code == PARSE_DATA_ERROR || code == TICKET_DATA_EMPTY || code == RESULT_RET_ERROR || code == OTHER_EXCEPTION) {
            dismissAllowingStateLoss()
            // The toast appears only when the device is offline; otherwise a failure closes the
            // dialog without any message.
            if (!isNetworkAvailable()) "网络异常，请稍后重试。".toastMain()
        }
    }

    @JavascriptInterface
    fun txVerifyReady(width: Int = 1, height: Int = 1) {
        DMLog.d("onReady: $width   $height")
    }

    @JavascriptInterface
    fun getTxAppIdByOSVersion(): String = Constants.CAPTCH_APP_ID


    /**
     * The fragment to add is passed in as a parameter. A context that is not a FragmentActivity
     * fails the cast, and that exception is reported and swallowed.
     */
    fun show(context: Context, fragment: TencentCaptchaDialog) {
        try {
            val fragmentManager: FragmentManager = (context as FragmentActivity).supportFragmentManager
            // Returns early when a fragment with TAG already exists, so repeated calls show only
            // one dialog.
            fragmentManager.findFragmentByTag(TAG)?.run { return }
            fragmentManager.beginTransaction().apply {

                add(fragment, TAG)
                commitAllowingStateLoss()
            }

        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
    }

}
