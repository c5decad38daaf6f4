/*
 * Page base that paints a yellow background and adds the status bar height to its top padding, but
 * only when the inherited layout has exactly one child.
 */
package com.priberix.partner.platform.page.common

import android.content.Context
import androidx.core.content.ContextCompat
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.platform.R

/**
 * * 原生页面，设置page背景为黄色，顶部间距加上statusBar高度。
 */
open class NativePage(context: Context) : BasePage(context) {
    init {
        if (childCount == 1) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.yellow))
            setPadding(paddingLeft, paddingTop + AndroidUtil.getStatusBarHeight(context), paddingRight, paddingBottom)
        }
    }
}
