/*
 * Builds the dialog in one chain and returns it already showing. The caller holds the AlertDialog.
 */
package com.priberix.partner.platform.page.search

import android.app.AlertDialog
import android.widget.EditText
import androidx.fragment.app.FragmentActivity

/** The camera page's edit button: a dialog for typing the query by hand instead of scanning it. */
object SearchDialog {
    @JvmStatic
    fun showSearchDialog(activity: FragmentActivity): AlertDialog {
        val input = EditText(activity)
        // Single line, so pressing Enter does not add a newline to the query.
        input.isSingleLine = true
        return AlertDialog.Builder(activity)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
