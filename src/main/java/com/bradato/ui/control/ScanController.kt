/*
 * Adapts a ScanView and a scan-mode object to the base controller. init routes the view's results
 * and errors into the base handlers, and the lifecycle methods forward to both. After each scan
 * error a restart is scheduled on the view 3500 ms later. mPaused and mRestartPending hold a
 * restart requested while paused until resume, and pause or destroy cancel a posted one.
 */
package com.bradato.ui.control

import com.bradato.ui.control.abs.IScanner
import com.bradato.ui.control.callback.IScanResult
import com.bradato.ui.view.callback.IScanModer
import com.bradato.ui.widget.ScanView

class ScanController(var mScanLayout: ScanView, var mScanModer: IScanModer) : BaseController(),
    IScanner {
    private var mPaused = false
    private var mRestartPending = false
    /**
     * Clearing the pending flag before reStart matters. reStart ends in resume, which would
     * otherwise post this task again and keep restarting.
     */
    private val mRestartTask = Runnable {
        mRestartPending = false
        reStart()
    }
    /**
     * Results and errors from the view reach onResult, onResultError and onCameraError only
     * through the listener set here.
     */
    override fun init(minPixel: Int, maxPixel: Int) {
        super.init(minPixel, maxPixel)
        mScanLayout.setScanResult(object : IScanResult {
            override fun scanResult(result: String) {
                log.debug("setScanResult$result")
                onResult(result)
            }

            override fun scanError(code: Int) {
                log.debug("scanError")
                onResultError(code)
            }

            override fun handleCameraError() {
                log.debug("handleCameraError")
                onCameraError()
            }
        })
    }

    override fun start() {
        log.debug("start....")
        mScanLayout.onStart()
        mScanModer.start()
    }

    override fun resume() {
        log.debug("resume....")
        super.resume()
        mScanLayout.onResume()
        mPaused = false
        if (mRestartPending) {
            mScanLayout.postDelayed(mRestartTask, 3500)
        }
    }

    override fun pause() {
        log.debug("pause....")
        super.pause()
        mScanLayout.onPause()
        mPaused = true
        mScanLayout.removeCallbacks(mRestartTask)
    }

    override fun stop() {
        log.debug("stop....")
        mScanLayout.onStop()
        mScanModer.stop()
    }

    override fun destroy() {
        log.debug("destroy....")
        mScanLayout.removeCallbacks(mRestartTask)
        mRestartPending = false
        mPaused = true
        mScanLayout.onPause()
        mScanLayout.onStop()
        mScanLayout.onDestroy()
    }

    /**
     * Runs the full pause, stop, start, resume cycle. Its pause step also cancels any queued
     * restart task.
     */
    override fun reStart() {
        log.debug("reStart....")
        pause()
        stop()
        start()
        resume()
    }

    /**
     * Nothing happens when the scanner or its status is null. The switch fires only from the off
     * state, so repeated calls do not toggle the light back.
     */
    override fun lightOn() {
        val isLightOn = mScanLayout.getScanner()?.getLightStatus()
        // 仅在灯关闭时切换
        if (isLightOn != null && !isLightOn) {
            mScanLayout.getScanner()?.switchLight()
        }
    }

    override fun lightOff() {
        val isLightOn = mScanLayout.getScanner()?.getLightStatus()
        // 仅在灯打开时切换
        if (isLightOn != null && isLightOn) {
            mScanLayout.getScanner()?.switchLight()
        }
    }

    override fun openFlash() = lightOn()

    override fun closeFlash() = lightOff()

    override fun onResult(result: String) {
        super.onResult(result)
    }

    /**
     * A restart is scheduled even when the base drops the error because the controller is paused;
     * it then waits for resume.
     */
    override fun onResultError(code: Int) {
        super.onResultError(code)
        restartScan(false)
    }

    override fun onCameraError() {
        super.onCameraError()
    }

    /**
     * 重新启动扫码
     */
    private fun restartScan(isImmediate: Boolean) {
        if (isImmediate) {
            reStart()
        } else {
            mRestartPending = true
            mScanLayout.removeCallbacks(mRestartTask)
            if (!mPaused) {
                mScanLayout.postDelayed(mRestartTask, 3500)
            }
        }
    }

}
