/*
 * The caller's choice of how much of a check's outcome is shown as dialogs.
 */
package com.priberix.gaappupdate.model

/**
 * How a check ends: Update_Install shows the forced and the suggested update dialogs, Update_Only only hands
 * the answer to the caller, Update_No_Tip shows only a forced update.
 */
enum class UpdateType {
    Update_Install, Update_Only, Update_No_Tip
}
