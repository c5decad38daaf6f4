/*
 * Mutable data record for a module with a click callback and local state; its identity rests only
 * on id.
 */
package com.priberix.partner.framework.model

data class HomeModule(
    var priorityNum: Int = -99,
    var resourceId: Int = -99,
    var created: Long = 0,
    var moduleName: String = "",
    var type: Int = -99,
    var parentId: Int = -99,
    var modulePath: String? = "",
    var resourceCode: String = "",
    var busiScene: Int = -99,
    var moduleIcon: String = "",
    var busiSceneName: String = "",
    var modified: Long = 0,
    var id: Int = -99,
    var moduleId: Int = -99,
    var localModuleIcon: Int = -99,
    var localStatus: Int = 0,
    var clickAction: ((Int) -> Unit?)? = null,
    var notifyNum: Int = 0,
    var cacheApp: Boolean = false,
    var title: String = "",
    var sort: Int = 0
) : Cloneable {

    /**
     * Shallow copy: clickAction and other references stay shared with the original.
     */
    public override fun clone(): HomeModule = copy()

    /**
     * Equal ids mean equal modules whatever the other fields hold; hashCode returns id to match.
     */
    override fun equals(other: Any?) = other is HomeModule && other.id == id

    override fun hashCode(): Int {
        return id
    }
}
