package com.priberix.partner.framework.model

/**
 * Which of the pick, distribute and POP roles the user holds.
 */
data class PickDistributeState(var pickRol: Boolean = false, var distributeRole: Boolean = false, var popRol: Boolean = false)
