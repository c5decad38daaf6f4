/*
 * Shares callback plumbing between the scan and camera controllers: results and errors from the
 * scanning side go to the registered IScanResult. A switched-in flag gates results and scan
 * errors; resume sets it and pause clears it. Subclasses override the lifecycle and flash hooks
 * and call super so the flag stays in step.
 */
package com.bradato.ui.control

import android.text.TextUtils
import android.view.MotionEvent

import com.priberix.gacommon.base.ThreadUtils
import com.priberix.gacommon.log.GALog
import com.bradato.ui.control.abs.IFlasher
import com.bradato.ui.control.callback.ICameraResult
import com.bradato.ui.control.callback.IScanResult

open class BaseController : IFlasher {
    var log: GALog = GALog(BaseController::class.java)
    protected var mScanResult: IScanResult? = null
    protected var mCameraResult: ICameraResult? = null
    /**
     * True only between resume and pause; while it is false, results and scan errors are dropped.
     */
    protected var mIsSwitchIn = false
    /** No flash here: the scan and camera controllers drive theirs. */
    override fun openFlash() {
    }

    override fun closeFlash() {
    }

    fun setCameraCallBack(call: ICameraResult) {
        mCameraResult = call
    }

    fun setScanCallBack(call: IScanResult) {
        mScanResult = call
    }

    /**
     * Camera errors are forwarded even while paused, unlike results and scan errors.
     */
    open fun onCameraError() {
        log.debug("打开相机出错")
        if (mScanResult != null) {
            mScanResult!!.handleCameraError()
        }
    }

    /**
     * This runs on the caller's thread, while onResult hops to the UI thread.
     */
    open fun onResultError(code: Int) {
        log.debug("handle result error")
        if (!mIsSwitchIn) {
            return
        }
        if (mScanResult != null) {
            mScanResult!!.scanError(code)
        }
    }

    /**
     * The switched-in check runs inside the posted block, so a pause that lands before the UI
     * thread runs it still drops the result; empty strings are dropped too.
     */
    open fun onResult(result: String) {
        ThreadUtils.postOnUIThread {
            log.debug("scan result : $result")
            if (!mIsSwitchIn) {
                return@postOnUIThread
            }
            // 内部宽容异常情况,只处理有用场景
            if (!TextUtils.isEmpty(result) && mScanResult != null) mScanResult?.scanResult(
                result
            )
        }
    }

    val isFocus: Boolean
        get() = mIsSwitchIn

    open fun init(minPixel: Int = 12000000, maxPixel: Int = 24000000) {
        log.debug("init....")
    }

    open fun resume() {
        log.debug("resume....")
        mIsSwitchIn = true
    }

    open fun pause() {
        log.debug("pause....")
        mIsSwitchIn = false
    }

    open fun onTouch(event: MotionEvent) {
        log.debug("onTouch....")
    }
}
