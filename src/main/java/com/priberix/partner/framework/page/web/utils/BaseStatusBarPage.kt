/*
 * Gives the page's first child a top padding equal to the status bar height, keeping its other
 * padding, so content starts below the status bar.
 */
package com.priberix.partner.framework.page.web.utils

import android.content.Context
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.util.AndroidUtil

open class BaseStatusBarPage : BasePage{
    constructor(context:Context):super(context){
        getChildAt(0)?.let {
            it.setPadding(it.paddingLeft,AndroidUtil.getStatusBarHeight(context),it.paddingRight,it.paddingBottom)
        }
    }
}
