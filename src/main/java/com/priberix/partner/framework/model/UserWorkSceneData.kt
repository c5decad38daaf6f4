package com.priberix.partner.framework.model

/**
 * The user's work scenes: cashierWork is the cash register right.
 */
data class UserWorkSceneData(var cashierWork: Int = 0)
