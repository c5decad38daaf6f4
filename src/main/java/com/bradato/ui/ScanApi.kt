/*
 * Hands out scan and camera views as IView through one lazily created shared instance, and each
 * create call builds a new view on the given Context.
 */
package com.bradato.ui

import android.content.Context
import com.bradato.ui.view.CommonCameraView
import com.bradato.ui.view.CommonScanView
import com.bradato.ui.view.IView

class ScanApi {
    companion object {
        val INSTANCE by lazy {
            ScanApi()
        }
    }

    fun createScanView(cxt: Context) : IView {
        return CommonScanView(cxt)
    }

    fun createCameraView(cxt: Context) : IView {
        return CommonCameraView(cxt)
    }
}
