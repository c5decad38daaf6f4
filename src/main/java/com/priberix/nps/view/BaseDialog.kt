/*
 * Styles the dialog window in onStart, once the dialog exists: a transparent background, a bottom
 * enter and exit animation style, bottom gravity and full-screen width and height.
 */
package com.priberix.nps.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager.LayoutParams
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.priberix.nps.R

/**
 * desc: 所有Dialog的基类
 */
open class BaseDialog : DialogFragment() {

    /**
     * 初始化弹窗属性
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // With no dialog or no window there is nothing to style, so the whole block is skipped.
        if (window != null) {
            // 去掉系统默认的背景色
            window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))

            // 外部设置一些常用属性。建议不要在外面更改属性，属性都可以在这儿统一设置
            val params = window.attributes

            // 设置动画，底部出现，底部退出效果
            params.windowAnimations = R.style.priberix_nps_nps_dialog_theme

            // 位置居底部
            params.gravity = Gravity.BOTTOM

            window.setSoftInputMode(-1)

            // 宽高设置为全屏
            params.width = LayoutParams.MATCH_PARENT
            params.height = LayoutParams.MATCH_PARENT
            // The edited params take effect only once they are assigned back to the window.
            window.attributes = params
        }
    }
}
