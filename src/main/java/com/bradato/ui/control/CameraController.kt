/*
 * Drives one of two camera back ends, chosen by checkCamera. The new path builds a CameraHelper on
 * the SurfaceView and a RecordHelper on that helper's camera. The old path builds a
 * DMCameraManager on the texture view. Capture, recording and flash calls branch on isNewCamera or
 * on which helper exists. checkCamera must therefore run first, and init before it, because the
 * helper takes the pixel bounds as they stand at creation. Lifecycle and touch calls reach only
 * the old-path manager.
 */
package com.bradato.ui.control

import android.app.Activity
import android.hardware.Camera
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceView

import com.bradato.ui.camera.DMCameraManager
import com.bradato.ui.control.abs.ICamerar
import com.bradato.ui.control.callback.ICameraResult
import com.bradato.ui.extra.CameraHelper
import com.bradato.ui.extra.RecordHelper
import com.bradato.ui.tool.bitmaputils.BitmapUtil
import com.bradato.ui.widget.APTextureView
import com.bradato.ui.widget.ScanModeView

class CameraController(
    var activity: Activity?,
    var surface: SurfaceView?,
    var textTure: APTextureView?,
    private val modeView: ScanModeView?
) : BaseController(), ICamerar {
    private var cameraManager: DMCameraManager? = null
    private var recordHelper: RecordHelper? = null
    private var cameraHelper: CameraHelper? = null
    var isNewCamera = false
    var minPixel = 0 // 相机像素最小值
    var maxPixel = 0 // 相机像素最大值
    /**
     * The override keeps the base defaults, 12000000 and 24000000. A negative value in either
     * argument leaves both stored bounds unchanged, and they stay 0 until a valid call.
     */
    override fun init(minPixel: Int, maxPixel: Int) {
        super.init(minPixel, maxPixel)
        if (minPixel < 0 || maxPixel < 0) {
            return
        }
        this.minPixel = minPixel
        this.maxPixel = maxPixel
    }

    /**
     * Each helper is created only once. Later calls just set isNewCamera and, on the old path,
     * restart preview, so switching paths keeps helpers already built.
     */
    fun checkCamera(isNewCamera: Boolean) {
        this.isNewCamera = isNewCamera
        if (isNewCamera) {
            if (cameraHelper == null) {
                cameraHelper = CameraHelper(activity, surface, minPixel, maxPixel)
            }
            if (recordHelper == null) {
                // The recorder is built on the same camera object the helper returned.
                val camera = cameraHelper!!.getCamera()
                val oritationMatrix = BitmapUtil.mphoneOritation
                recordHelper = RecordHelper(activity, camera, oritationMatrix, surface)
            }
        } else {
            if (cameraManager == null) {
                cameraManager = DMCameraManager(false)
                cameraManager!!.onCreat(textTure, modeView, activity)
            }
            if (null != cameraManager) {
                val camera = cameraManager!!.camera
                camera?.startPreview()
            }
        }
    }

    override fun switchCameraFrontOrBackground() {
        if (cameraManager != null) {
            cameraManager!!.switchFrontOrBackCamera()
        }
    }

    override fun takePictureNewCamera(
        maxSize: Int,
        returnType: Int,
        dir: String?,
        pictureName: String?,
        handleCameraResult: ICameraResult?
    ) {
        if (cameraHelper != null) {
            Log.d("DMCommonScanLayout", "takePicture")
            cameraHelper!!.takePicture(maxSize, returnType, dir, pictureName, handleCameraResult)
        }
    }

    override fun takePictureOldCamera(
        maxSize: Int,
        minRes: Int,
        maxRes: Int,
        returnType: Int,
        dir: String?,
        pictureName: String?,
        takePictureResult: ICameraResult?
    ) {
        // Any exception from the manager is printed and swallowed instead of reaching the caller.
        try {
            if (cameraManager != null) {
                cameraManager!!.takePicture(
                    maxSize,
                    minRes,
                    maxRes,
                    returnType,
                    dir,
                    pictureName,
                    takePictureResult
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On the old path the callback is not passed on. On the new path the manager serves as a
     * fallback when no recorder was built.
     */
    override fun startRecord(duration: Int, dir: String?, handleCameraResult: ICameraResult?) {
        if (!isNewCamera) {
            if (cameraManager != null) {
                cameraManager!!.takeRecordVideo(dir, duration)
            }
        } else {
            if (recordHelper != null) {
                Log.d("DMCommonScanLayout", "startRecord")
                recordHelper!!.startRecord(dir, duration, handleCameraResult)
            } else {
                if (cameraManager != null) {
                    cameraManager!!.takeRecordVideo(dir, duration)
                }
            }
        }
    }

    /**
     * Mirrors the branching in startRecord, so stop reaches the same recorder that start used, as
     * long as isNewCamera and the helpers have not changed in between.
     */
    override fun stopVideo(handleCameraResult: ICameraResult?) {
        if (!isNewCamera) {
            if (cameraManager != null) {
                cameraManager!!.stopRecordVideo()
            }
        } else {
            if (recordHelper != null) {
                Log.d("DMCommonScanLayout", "stopVideo")
                recordHelper!!.stopRecord(handleCameraResult)
            } else {
                if (cameraManager != null) {
                    cameraManager!!.stopRecordVideo()
                }
            }
        }
    }

    /** The photo flash: on the old path through the manager, on the new one on the helper's camera. */
    override fun openFlash() = setFlashMode(1)

    override fun closeFlash() = setFlashMode(0)

    /**
     * The old path hands the mode to the manager as is. The new path maps 1 to FLASH_MODE_ON and
     * any other value to FLASH_MODE_OFF, so closeFlash passing 0 asks for OFF. A missing helper
     * leaves the parameters untouched.
     */
    private fun setFlashMode(mode: Int) {
        if (!isNewCamera) {
            cameraManager?.setflashMode(mode)
            return
        }
        val camera = cameraHelper?.getCamera() ?: return
        val params = camera.parameters
        val flash = if (mode == 1) Camera.Parameters.FLASH_MODE_ON else Camera.Parameters.FLASH_MODE_OFF
        // A null supported list counts as unsupported, so no parameters are written.
        if (params.supportedFlashModes?.contains(flash) != true) return
        params.flashMode = flash
        camera.parameters = params
    }

    /**
     * Only the old-path manager is resumed and its preview restarted; on the new path only the
     * switched-in flag changes.
     */
    override fun resume() {
        super.resume()
        if (cameraManager != null) {
            cameraManager!!.onResume()
        }
        if (cameraManager != null) {
            val camera = cameraManager!!.camera
            camera?.startPreview()
        }
    }

    override fun pause() {
        super.pause()
        if (cameraManager != null) {
            cameraManager!!.onPause()
        }
    }

    /**
     * Touch events reach only the old-path manager.
     */
    override fun onTouch(event: MotionEvent) {
        super.onTouch(event)
        if (cameraManager != null) {
            cameraManager!!.setTouch(event)
        }
    }
}
