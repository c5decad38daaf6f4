package com.priberix.partner.platform.page.permission

/** One row of the permission list: what is asked, why, and whether it is held. */
data class PermissionInfo(val pName: String, val pDesc: String, val granted: Boolean) {
    /** The row's state, as HTML. */
    val stateStr: String
        get() = if (granted) "已开启" else "<font color='#0F62FE'>去设置</font>"
}
