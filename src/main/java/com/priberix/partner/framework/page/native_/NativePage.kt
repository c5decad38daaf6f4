/*
 * Native page base that skips the parent's view auto-loading and can pad its first child below the
 * status bar.
 */
package com.priberix.partner.framework.page.native_

import android.content.Context
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.util.AndroidUtil

/**
 * 默认不加载父类view
 * 是否自动填充statusBar镀空间
 */
open class NativePage(context: Context) : BasePage(context) {


    override fun isAutoLoadView(): Boolean {
        return false
    }

    //添加状态栏占位（需在父类加载完子view之后执行）
    fun setPaddingStatusBar() {
        // Overwrites only the top padding; with no child nothing changes.
        getChildAt(0)?.run {
            setPadding(paddingLeft, AndroidUtil.getStatusBarHeight(this@NativePage.context), paddingRight, paddingBottom)
        }
    }
}
