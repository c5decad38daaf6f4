package com.priberix.partner.framework.view.navigation

/** The title bar's left button: its text, or the back arrow when text is null. */
data class LeftMenu(var text: String?)
