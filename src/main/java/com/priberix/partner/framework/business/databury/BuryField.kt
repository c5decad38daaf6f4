/*
 * Holds the fixed click-tracking registry: each element id maps to the id and display name its
 * click event carries. element() builds every entry, and each key is written again as its
 * element_id, so the two must be kept equal by hand.
 */
package com.priberix.partner.framework.business.databury

/** The platform's tracked elements: each key's attributes name the element in its click event. */
object BuryField {
    private fun element(id: String, name: String) = hashMapOf("element_id" to id, "element_name" to name)

    /**
     * A mutable HashMap, so any caller can add or change entries at run time, and every reader
     * sees the change.
     */
    val mElementClickReg: HashMap<String, HashMap<String, String>> = hashMapOf(
        "os_app_all_application_edit" to element("os_app_all_application_edit", "编辑应用"),
        "os_app_home_scan" to element("os_app_home_scan", "扫一扫"),
        "os_app_home_personalcenter" to element("os_app_home_personalcenter", "个人中心"),
        "os_app_home_search" to element("os_app_home_search", "搜索"),
        "os_app_userinfo" to element("os_app_userinfo", "个人信息"),
        "os_app_storechange" to element("os_app_storechange", "切换门店"),
        "os_app_judge" to element("os_app_judge", "评价"),
        "os_app_achieve" to element("os_app_achieve", "业绩"),
        "os_app_help" to element("os_app_help", "帮助中心"),
        "os_app_setting" to element("os_app_setting", "设置"),
        "os_app_code" to element("os_app_code", "我的二维码"),
        "os_app_mine_earnings" to element("os_app_mine_earnings", "我的收益"),
        "os_app_head" to element("os_app_head", "头像"),
        "os_app_banner" to element("os_app_banner", "轮播图")
    )
}
