package com.priberix.partner.framework.business.databury

/** One level of a clicked module's chain: the module, its level (1 = root) and its parent. */
data class ModuleLev(val id: Int, val moduleName: String, val lev: Int, val parentId: Int, val resourceId: Int)
