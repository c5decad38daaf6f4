/*
 * A FrameLayout whose SurfaceView shows the camera preview. One-shot preview callbacks deliver one
 * frame at a time. A frame without a code asks for the next. A found code is posted to the handler
 * on the main thread, and frames then stop until startCameraPreview asks again. startCamera and
 * stopCamera open and release the camera, and surfaceCreated attaches the preview once the surface
 * exists.
 */
package com.priberix.partner.framework.scan.zbar

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Camera scanner view: shows the back camera's preview and decodes its frames (zxing's readers stand
 * in for the ZBar native decoder). The first code found goes to the ResultHandler, then decoding
 * pauses until startCameraPreview is called again.
 */
@Suppress("DEPRECATION")
class ZBarScannerView(context: Context) : FrameLayout(context), Camera.PreviewCallback, SurfaceHolder.Callback {

    fun interface ResultHandler {
        fun handleResult(rawResult: Result?)
    }

    private val surface = SurfaceView(context)
    /**
     * One reader serves every frame and is reset after each decode.
     */
    private val reader = MultiFormatReader()
    private val main = Handler(Looper.getMainLooper())
    private var camera: Camera? = null
    private var handler: ResultHandler? = null
    private var flashOn = false

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(this)
    }

    fun setResultHandler(handler: ResultHandler?) {
        this.handler = handler
    }

    fun startCamera() {
        if (camera != null) return
        // Camera.open throws when the camera is busy or absent. The view then has no camera, and a
        // later startCameraPreview tries again.
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        camera?.let {
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (surface.holder.surface?.isValid == true) it.setPreviewDisplay(surface.holder)
            it.startPreview()
            // One-shot means exactly one frame arrives; onPreviewFrame re-arms it when needed.
            it.setOneShotPreviewCallback(this)
        }
    }

    /** Resumes decoding after a result, handing the next one to handler. */
    fun startCameraPreview(handler: ResultHandler?) {
        this.handler = handler
        // Re-arms the single-frame callback, or opens the camera when it was stopped or never
        // opened.
        camera?.setOneShotPreviewCallback(this) ?: startCamera()
    }

    fun stopCamera() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
        // The flag follows the camera, so a newly opened camera starts with flashOn false.
        flashOn = false
    }

    fun toggleFlash() {
        val cam = camera ?: return
        val params = cam.parameters
        // Devices without torch mode leave both the flash and the flag unchanged.
        if (params.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) != true) return
        flashOn = !flashOn
        params.flashMode = if (flashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        cam.parameters = params
    }

    /** Decodes one NV21 frame; no code found asks for the next frame. */
    override fun onPreviewFrame(data: ByteArray?, cam: Camera?) {
        // The preview size gives the frame's width and height. NV21 stores the full-size luminance
        // plane first, and that plane is all the decoder reads.
        val size = cam?.parameters?.previewSize
        val text = if (data != null && size != null) decode(data, size.width, size.height) else null
        if (text == null) {
            camera?.setOneShotPreviewCallback(this)
        } else {
            // No new frame is requested here, so decoding pauses until startCameraPreview re-arms
            // it.
            main.post { handler?.handleResult(Result(text)) }
        }
    }

    fun decode(data: ByteArray, width: Int, height: Int): String? = try {
        // The crop is the whole frame, starting at 0,0 and unmirrored; a 1280x720 frame means
        // reading its first 921,600 luminance bytes.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: NotFoundException) {
        null
    } finally {
        // Reset in finally, so state from this frame, found or not, never carries into the next
        // decode.
        reader.reset()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Attaches the preview when the surface arrives after startCamera. Before that the camera
        // is null and nothing happens.
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
