/*
 * Runs a camera scan page that hosts a ZBarScannerView and returns either the decoded text or text
 * typed into an input dialog to the previous page through GANavigator.backward. onPageInit starts
 * the camera after the camera permission check. onPause and onPageDestroy stop it, and onResume
 * starts it again. isFlashOn records the torch state, which only the direction-less toggleFlash
 * can change. The page params pageFlashSwitch and pageBtnTextSwitch default to "1" and show or
 * hide the flash and manual-input controls.
 */
package com.priberix.partner.framework.page.scan

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.R
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.permission.PagePermissionInterceptor
import com.priberix.partner.framework.permission.PermissionGroup
import com.priberix.partner.framework.scan.zbar.Result
import com.priberix.partner.framework.scan.zbar.ZBarScannerView
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.AppLog
import com.priberix.partner.framework.view.dialog.CommonInputDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommonZBarScanPage(context: Context) : BasePage(context), ZBarScannerView.ResultHandler {
    /**
     * toggleFlash takes no on/off argument, so this flag decides when a toggle is needed and
     * drives the icon's selected state and the button label.
     */
    internal var isFlashOn: Boolean = false//是否开启了闪光灯

    private var mInputDialog: CommonInputDialog? = null

    // Named getTag_2 on the JVM so it does not clash with View.getTag()
    @get:JvmName("getTag_2")
    val Tag: String = "CommonZBarScanPage"

    internal val mZBarScannerView = ZBarScannerView(context)

    internal var mScanMode: Int = SCAN_MODE_ONE_SHOT//扫描模式

    private val mPermissions = PermissionGroup.CAMERA

    /**
     * These run as property initializers before init and are typed non-null, so each id must
     * already be in the page's view tree or construction fails.
     */
    internal val mIvFlash: ImageView = findViewById(R.id.iv_flash)
    internal val mTvFlash: TextView = findViewById(R.id.tv_flash)
    private val mLayFlash: View = findViewById(R.id.lay_flash)
    private val mLayInput: View = findViewById(R.id.lay_input)

    init {
        // The handler is registered before the scanner view is attached, so any result it delivers
        // reaches handleResult.
        mZBarScannerView.setResultHandler(this)
        findViewById<ViewGroup>(R.id.lay_container).addView(mZBarScannerView)

        val titlePanel = findViewById<FrameLayout>(R.id.lay_title_container)
        // The status bar height is added as top padding so the title content sits below the status
        // bar while the other paddings stay unchanged.
        titlePanel.setPadding(titlePanel.paddingLeft, AndroidUtil.getStatusBarHeight(context), titlePanel.paddingRight, titlePanel.paddingBottom)

        findViewById<View>(R.id.btn_back).setOnClickListener {
            GANavigator.getInstance().backward()
        }

        mLayFlash.setOnClickListener {
            // Tapping does nothing without camera permission. Both branches call toggleFlash and
            // differ only in the flag value, which then sets the icon and label.
            PagePermissionInterceptor.hasAllPermission(this.mPermissions) {
                if (this@CommonZBarScanPage.isFlashOn) {
                    this@CommonZBarScanPage.mZBarScannerView.toggleFlash()
                    this@CommonZBarScanPage.isFlashOn = false
                } else {
                    this@CommonZBarScanPage.mZBarScannerView.toggleFlash()
                    this@CommonZBarScanPage.isFlashOn = true
                }
                this@CommonZBarScanPage.mIvFlash.isSelected = this@CommonZBarScanPage.isFlashOn
                this@CommonZBarScanPage.mTvFlash.text = if (this@CommonZBarScanPage.isFlashOn) "关灯" else "开灯"

            }
        }

        mLayInput.setOnClickListener {
            showInputDialog()
        }

    }

    /**
     * A null result is ignored. Navigation is posted to Dispatchers.Main, so it runs on the UI
     * thread whatever thread delivered the result.
     */
    override fun handleResult(rawResult: Result?) {

        rawResult ?: return

        AppLog.d(Tag) { "scan result ${rawResult.contents}" }

        GlobalScope.launch(Dispatchers.Main) {
            handleScanResult(rawResult.contents)
        }

    }

    /**
     * Scans and manual input share this path. For example, "ABC123" pops the page with the result
     * {"scanMessage": "ABC123"}.
     */
    internal fun handleScanResult(content: String) {
        val result = LinkedHashMap<String, Any>()
        result["scanMessage"] = content
        GANavigator.getInstance().backward(null, result)
    }


    /**
     * The preview restarts only if camera permission is already held, and this page is passed so
     * results still reach handleResult.
     */
    internal fun restartScan() {
        PagePermissionInterceptor.hasAllPermission(mPermissions) {
            mZBarScannerView.startCameraPreview(this@CommonZBarScanPage)
        }
    }

    private fun showInputDialog() {
        // Each tap builds a new dialog and overwrites the field, so onPageDestroy dismisses only
        // the most recent one.
        mInputDialog = CommonInputDialog(context)
        mInputDialog?.setListener { text: String ->
            handleScanResult(text)
        }
        mInputDialog?.show()
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonZBarScanPage", "onPageDestroy")
        super.onPageDestroy()
        AppLog.d(Tag) { "onPageDestroy" }
        stopCamera()
        mInputDialog?.dismiss()
    }

    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonZBarScanPage", "onPageInit")
        super.onPageInit()
        MainActivity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        AppLog.d(Tag) { "onPageInit" }
        // Starting the camera and setting control visibility both wait on this callback, so
        // without permission the controls keep their layout visibility.
        PagePermissionInterceptor.checkPermissions(mPermissions) {
            mZBarScannerView.startCamera()

            // A missing key counts as "1", which makes the control visible, while "0" hides it. A
            // non-String value makes the cast throw.
            val pageFlashSwitch = (pageParams?.get("pageFlashSwitch") ?: "1") as String
            val pageBtnTextSwitch = (pageParams?.get("pageBtnTextSwitch") ?: "1") as String
            mLayInput.visibility = if (pageBtnTextSwitch == "1") View.VISIBLE else View.GONE
            mLayFlash.visibility = if (pageFlashSwitch == "1") View.VISIBLE else View.GONE
        }
    }

    override fun onPause() {
        AppLog.d(Tag) { "onPause" }
        super.onPause()
        stopCamera()
    }


    override fun onResume() {
        super.onResume()
        AppLog.d(Tag) { "onResume" }
        //重新打开相机
        PagePermissionInterceptor.hasAllPermission(mPermissions) {
            mZBarScannerView.startCamera()
            //是否还需要打开flash
            if (isFlashOn) {
                GlobalScope.launch(Dispatchers.Main) {
                    // The torch is toggled back on 300 ms after startCamera, and isFlashOn is
                    // checked again because a tap may have cleared it during the wait.
                    delay(300)
                    if (isFlashOn) {
                        mZBarScannerView.toggleFlash()
                    }
                }
            }
        }
    }

    /**
     * The torch is toggled off before stopping, but isFlashOn is left true so that onResume can
     * turn it back on.
     */
    private fun stopCamera() {
        PagePermissionInterceptor.hasAllPermission(mPermissions) {
            if (isFlashOn) {
                mZBarScannerView.toggleFlash()
            }
            mZBarScannerView.stopCamera()
        }
    }

    companion object {
        const val SCAN_MODE_ONE_SHOT: Int = 1//单次

        const val SCAN_MODE_CONTINUE: Int = 2//连扫
    }

}
