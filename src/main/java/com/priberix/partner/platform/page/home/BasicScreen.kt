/*
 * Base for screens hosted as pages inside a parent native page: it keeps that parent reachable
 * through getParentPage and gives subclasses an empty onSelect hook to override.
 */
package com.priberix.partner.platform.page.home

import android.content.Context

import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.BaseViewModel

open class BasicScreen<VM : BaseViewModel>(context: Context, var parent: BaseMVVMNativePage<*>) : BaseMVVMNativePage<VM>(context) {
    open fun onSelect() {

    }

    fun getParentPage(): BaseMVVMNativePage<*> {
        return parent
    }
}
