/*
 * Hosts a scan layout (view id scan_layout) and runs it either as a barcode scanner or as a
 * photo/video camera, chosen by scanCameraType and camera. onPageInit builds the layout through
 * initMMCameraType, registers this page as its result handler, applies the title and custom-view
 * hooks, and closes the PDA hardware scanner, which onPageDestroy reopens. The show, hide, back,
 * resume and pause callbacks switch the layout in and out, and mIsNeedSwithIn records that a
 * switchOut happened so the next visible callback switches back in. Public methods forward mode,
 * torch, flash, lens and scan commands to the layout's mScanManager, while the result callbacks
 * here only log and are meant to be overridden.
 */
package com.priberix.partner.platform.page.search

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.page.scan.scanview.DMCommonScanLayout
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.PdaControlKtHelper
import com.priberix.partner.platform.R
import com.bradato.ui.`as`.tool.HandleCameraResult

open class OSBaseCamera(context: Context?): BasePage(context), HandleCameraResult {

    private val tag = "OSCameraPage"

    /**
     * Fallback resolution range for the external camera, used when minPixel or maxPixel is unset
     * or inverted.
     */
    private val defMaxPixel: Int = 24000000
    private val defMinPixel: Int = 12000000
    /**
     * Starts true so that the first onPageDidShown or onResume performs the initial switchIn.
     */
    private var mIsNeedSwithIn = true

    /**
     * 扫描类型
     * 0：普通扫码
     * 1：扩展拍照
     * 3：扩展录像
     * */
    open var scanCameraType = 0

    /**
     * 扩展摄像头参数
     * 最大和最小分辨率
     * */
    open var camera: Int = 0
    /**
     * Resolution bounds passed to initExtraCamera only when camera is 1; 0 counts as unset.
     */
    open var minPixel = 0
    open var maxPixel = 0

    /**
     * Subclass hooks: a null or empty result leaves the layout's own title text unchanged.
     */
    open fun resetTitle(): String? {
        return null
    }
    open fun resetSubTitle(): String? {
        return null
    }
    /**
     * Only used in scan type 0, where the returned view is laid over the layout's
     * flScanCustomLayout.
     */
    open fun scanCustomAddView(): View? {
        return null
    }

    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.search.OSBaseCamera", "onPageInit")
        super.onPageInit()

        // If scan_layout is missing, this only closes the PDA scanner and no camera mode is set
        // up.
        initMMCameraType()

        findViewById<ImageView>(R.id.iv_camera_back).setOnClickListener {
            navigator.backward(1,  "@animate=null")
        }
    }

    override fun onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.search.OSBaseCamera", "onPageDidLoad")
        super.onPageDidLoad()
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.search.OSBaseCamera", "onPageDestroy")
        super.onPageDestroy()
        // Reopens the hardware scanner that initMMCameraType closed.
        PdaControlKtHelper.openPdaScanner()
    }

    override fun onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.search.OSBaseCamera", "onPageDidShown")
        super.onPageDidShown()
        // The external camera is never switched in here; clearing the flag stops onResume from
        // switching in a second time.
        if (!useExtraCamera() && mIsNeedSwithIn) {
            //开启扫描
            findViewById<DMCommonScanLayout>(R.id.scan_layout)?.switchIn()
            mIsNeedSwithIn = false
        }
    }

    override fun onPageWillBackwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.search.OSBaseCamera", "onPageWillBackwardToMe")
        super.onPageWillBackwardToMe()
        if (!useExtraCamera()) {
            //开启扫描
            var scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
            // Switches in again only when the layout already reports isSwithIn as true.
            if (scanLayout != null && scanLayout.isSwithIn) {
                findViewById<DMCommonScanLayout>(R.id.scan_layout)?.switchIn()
                mIsNeedSwithIn = false
            }
        }
    }

    override fun onPageWillBeHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.search.OSBaseCamera", "onPageWillBeHidden")
        super.onPageWillBeHidden()
        if (!useExtraCamera()) {
            var scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
            // The flag is set before switchOut so that the next onPageDidShown or onResume
            // restores the layout.
            if (scanLayout != null && scanLayout.isSwithIn) {
                mIsNeedSwithIn = true
                //关闭扫描
                findViewById<DMCommonScanLayout>(R.id.scan_layout)?.switchOut()
            }
        }
    }

    /**
     * Picks the layout initialisation from scanCameraType. For example, type 1 with camera 1,
     * minPixel 8000000 and maxPixel 4000000 fails the maxPixel < minPixel check, so the defaults
     * 12000000..24000000 are used. Values other than 0, 1 and 3 match no branch, so the layout
     * gets only the handler and titles.
     */
    private fun initMMCameraType() {
        val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
        if (scanLayout != null) {
            scanLayout.setHandleScanResult(this)
            DMLog.d(tag, "scanCameraType: ${scanCameraType}")
            baseTitleInit()
            when (scanCameraType) {
                0 -> {
                    DMLog.d("tag", "initScan")
                    scanLayout.initScan()
                    baseScanCustomAddView()
                }

                1, 3 -> {
                    if (useExtraCamera()) {
                        DMLog.d(tag, "onPageInit InitExtraCamera: ${minPixel.toString()}  ${maxPixel.toString()}")
                        if (minPixel == 0 || maxPixel == 0 || maxPixel < minPixel) {
                            scanLayout.initExtraCamera(defMinPixel, defMaxPixel)
                        } else {
                            scanLayout.initExtraCamera(minPixel, maxPixel)
                        }
                    } else {
                        scanLayout.initOldCamera()
                    }
                }
            }
        }
        // Runs even when scan_layout is missing, so the hardware scanner is always closed while
        // this page exists.
        PdaControlKtHelper.closePdaScanner()
    }

    // 参照OSCameraPage 重写自定义扫描界面
    private fun baseTitleInit() {
        // A title is written only when it is non-null and non-empty.
        var title = resetTitle()
        if (title.isNullOrEmpty().not()) {
            var titleT = findViewById<TextView>(R.id.tv_title)
            titleT.text = title
        }
        var subTitle = resetSubTitle()
        if (subTitle.isNullOrEmpty().not()) {
            var subTitleT = findViewById<TextView>(R.id.tv_sub_title)
            subTitleT.text = subTitle
        }
    }

    /**
     * Adds the custom view at MATCH_PARENT in both directions; it is skipped when the hook returns
     * null or the layout is absent.
     */
    private fun baseScanCustomAddView(){
        val customBottomView = scanCustomAddView()
        customBottomView?.let {
            val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
            scanLayout?.let {
                scanLayout.flScanCustomLayout.addView(customBottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * Unlike onPageDidShown, this also switches in for the external camera. After that,
     * photo/video modes are set up again: the external camera through initBaseExtra, and the
     * built-in camera by hiding the top tool view and closing code scanning.
     */
    override fun onResume() {
        super.onResume()
        if (mIsNeedSwithIn) {
            findViewById<DMCommonScanLayout>(R.id.scan_layout)?.switchIn()
            mIsNeedSwithIn = false
            if (scanCameraType == 1 || scanCameraType == 3) {
                if (useExtraCamera()) {
                    findViewById<DMCommonScanLayout>(R.id.scan_layout)?.initBaseExtra()
                } else {
                    findViewById<DMCommonScanLayout>(R.id.scan_layout)?.mToolScanTopView
                        ?.visibility = View.GONE
                    if (findViewById<DMCommonScanLayout>(R.id.scan_layout).mScanManager != null) {
                        findViewById<DMCommonScanLayout>(R.id.scan_layout)?.mScanManager?.colosedScan()
                    }
                }

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onPageWillBeHidden, so whichever of pause or hide runs first sets the pending
        // flag.
        if (!useExtraCamera() && findViewById<DMCommonScanLayout>(R.id.scan_layout) != null && findViewById<DMCommonScanLayout>(R.id.scan_layout)!!.isSwithIn) {
            mIsNeedSwithIn = true
            //关闭扫描
            findViewById<DMCommonScanLayout>(R.id.scan_layout)?.switchOut()
        }
    }

    // 返回 0:扫码 1:拍照/录像
    private fun getCameraType(): Int {
        // Returns 1 when the layout is visible but its top tool view is not, which is the state
        // changeCameraToType leaves for photo/video on the built-in camera. For example, after
        // changeCameraToType(1) without the external camera, the top view is GONE, this returns 1,
        // and scan() does nothing.
        return if (findViewById<DMCommonScanLayout>(R.id.scan_layout) != null && findViewById<DMCommonScanLayout>(R.id.scan_layout).mToolScanTopView != null && findViewById<DMCommonScanLayout>(R.id.scan_layout).visibility == View.VISIBLE && findViewById<DMCommonScanLayout>(R.id.scan_layout).mToolScanTopView.visibility != View.VISIBLE) 1 else 0
    }

    /**
     * 切换pda相机类型
     * 0:扫码 1:extra拍照 3:录像
     */
    fun changeCameraToType(type: Int) {
        // Posted to the UI thread so that it can be called from any thread. With the external
        // camera, scanning is closed for every type, including 0. On the built-in camera, 3 is
        // stored as 1, and 0 shows the top view and restarts scanning.
        ThreadUtils.postOnUIThread {
            val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
            if (scanLayout != null) {
                if (useExtraCamera()){
                    if (type == 3) {
                        DMLog.d(tag, "initExtraRecord")
                        scanCameraType = 3
                        scanLayout.initExtraRecord()
                    }
                    if (type == 1) {
                        scanCameraType = 1
                        scanLayout.initBaseExtra()
                    }
                    scanLayout.mScanManager.colosedScan()
                }else{
                    when (type) {
                        1, 3 -> {
                            scanLayout.mToolScanTopView.visibility = View.GONE
                            scanLayout.mScanManager.colosedScan()
                            scanCameraType = 1
                        }
                        0 -> {
                            scanLayout.mToolScanTopView.visibility = View.VISIBLE
                            scanLayout.mScanManager.restartScan()
                            scanCameraType = 0
                        }
                    }

                }

            }
        }
    }


    /**
     * 扫码
     */
    fun scan() {
        // The mode is checked on the caller's thread, while the restart is posted to the UI
        // thread.
        if (getCameraType() == 0) {
            ThreadUtils.postOnUIThread {
                val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
                scanLayout?.mScanManager?.restartScan()
            }
        }
    }

    /**
     * 手电筒
     */
    fun lightOn(isOn: Boolean) {
        // Runs on the caller's thread directly, unlike scan and changeCameraToType.
        val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
        scanLayout?.mScanManager?.setTorchOn(isOn)
    }

    /**
     * 切换闪光模式
     */
    fun flashMode(isOn: Boolean) {
        val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
        // Maps true to flash mode 1 and false to 0.
        scanLayout?.mScanManager?.setflashMode(if (isOn) 1 else 0)
    }

    /**
     * 切换摄像头 true:后置
     */
    fun useBackDevice(isUseBack: Boolean) {
        // false makes no call; true calls switchFrontOrBackCamera.
        if (isUseBack) {
            val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
            scanLayout?.mScanManager?.switchFrontOrBackCamera()
        }
    }

    /**
     * 启动扫码
     */
    fun startScan() {
        // Restarts scanning without the mode check that scan() does.
        val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
        scanLayout?.mScanManager?.restartScan()
    }

    /**
     * 关闭扫码
     */
    fun stopScan() {
        val scanLayout = findViewById<DMCommonScanLayout>(R.id.scan_layout)
        scanLayout?.mScanManager?.realStopPreview()
    }

    /**
     * Only camera value 1 selects the external camera; every other value uses the built-in path.
     */
    private fun useExtraCamera(): Boolean {
        return camera == 1
    }

    //region handleCallback

    /**
     * 接收拍照图片回调
     */
    override fun handleResultPictureUrl(url: String?) {
        // The handler callbacks below only log; subclasses override them to act on results.
        DMLog.d(tag, "handleResultPictureUrl:$url")
    }

    /**
     * 拍照图片转Base64
     */
    override fun handleResultBase64(base64: String?) {
        // Logs only whether the data is null or empty, never the Base64 content.
        DMLog.d(tag, "handleResultBase64: ${base64.isNullOrEmpty()}")
    }

    /**
     * 接收扫描结果回调
     */
    override fun handleResult(result: String?) {
        DMLog.d(tag, "handleResult: $result")
    }

    override fun handleResultPictureError(errorInfo: String?) {
        DMLog.d(tag, "handleResultPictureError: $errorInfo")
    }

    override fun handleResultError() {
        DMLog.d(tag, "handleResultError")
    }

    override fun handleResultPictureUrlAndCode(url: String?, code: String?) {
        DMLog.d(tag, "handleResultPictureUrlAndCode: $url, code: $code")
    }

    override fun handleCameraError() {
        DMLog.d(tag, "handleCameraError")
    }

    /**
     * 录制视频路径
     */
    override fun takeVideoSuccess(videoPath: String?) {
        DMLog.d(tag, "takeVideoSuccess: $videoPath")
    }

    override fun takeVideoError(errorInfo: String?) {
        DMLog.d(tag, "takeVideoError: $errorInfo")
    }

    override fun touch(event: MotionEvent?) {
        // Forwards touch events from the layout to the scan manager.
        findViewById<DMCommonScanLayout>(R.id.scan_layout)?.mScanManager?.setTouch(event)
    }

    //endregion

}
