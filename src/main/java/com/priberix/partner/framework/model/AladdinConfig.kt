/*
 * All fields default to null, so readers must treat a missing cashModule or showIncome as not set.
 */
package com.priberix.partner.framework.model

/**
 * The user's personal-center settings (/market/sys/setting): cashModule.showIncome is "true" to show income.
 */
data class AladdinConfig(var cashModule: CashModule? = null) {
    data class CashModule(var showIncome: String? = null)
}
