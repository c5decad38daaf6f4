/*
 * Builds an AlertDialog from a Bundle of keyed settings and reports button presses and
 * cancellation through lambdas passed to the constructor. The Bundle becomes the fragment's
 * arguments, and onCreateDialog reads it to set the title, message, buttons and cancelability. The
 * companion keys are the only keys the builder looks for.
 */
package com.priberix.partner.platform.utils.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class DMDialogFragment(
    arguments: Bundle = Bundle(),
    val positiveButtonListener: (DialogInterface) -> Unit = {},
    val negativeButtonListener: (DialogInterface) -> Unit = {},
    val dismissListener: (DialogInterface) -> Unit = {}
) : DialogFragment() {

    // The settings are kept as Fragment arguments, so onCreateDialog can read them later.
    init {
        this.arguments = arguments
    }

    private fun createDefaultDialog(): Dialog {
        val builder = AlertDialog.Builder(context)
        val arguments = this.arguments
        if (arguments != null) {
            // The title is read as a string resource id even when the key is absent, in which case
            // getInt returns 0.
            builder.setTitle(arguments.getInt(ARG_TITLE))
            if (arguments.containsKey(ARG_MESSAGE)) {
                // The message is plain text, while the title and button labels are resource ids.
                builder.setMessage(arguments.getString(ARG_MESSAGE, ""))
            }
            if (arguments.containsKey(ARG_BUTTON_POSITIVE)) {
                builder.setPositiveButton(arguments.getInt(ARG_BUTTON_POSITIVE)) { dialog, _ ->
                    positiveButtonListener(dialog)
                }
            }
            if (arguments.containsKey(ARG_CANCEL)) {
                // This sets cancelability on the fragment, not on the builder.
                isCancelable = arguments.getBoolean(ARG_CANCEL)
            }
            if (arguments.containsKey(ARG_BUTTON_NEGATIVE)) {
                builder.setNegativeButton(arguments.getInt(ARG_BUTTON_NEGATIVE)) { dialog, _ ->
                    negativeButtonListener(dialog)
                }
            }
            builder.setOnCancelListener { dialog ->
                dismissListener(dialog)
            }
        }
        return builder.create()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDefaultDialog()
    }

    // Cancelling, for example with back or an outside touch, reaches dismissListener. Dismissing
    // through a button does not.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener(dialog)
    }

    // The add is committed even after state has been saved, so the dialog may not come back after
    // a restore.
    fun showAllowingStateLoss(fragmentManager: FragmentManager, tag: String = TAG_DM_DIALOG) {
        with(fragmentManager) {
            beginTransaction().run {
                add(this@DMDialogFragment, tag)
                commitAllowingStateLoss()
            }
        }
    }

    companion object {
        const val ARG_CANCEL = "cancel"
        const val ARG_TITLE = "title"
        const val ARG_MESSAGE = "message"
        const val ARG_BUTTON_POSITIVE = "button_positive"
        const val ARG_BUTTON_NEGATIVE = "button_negative"
        const val ARG_BUTTON_NEUTRAL = "button_neutral"
        const val TAG_DM_DIALOG = "DM_DIALOG_TAG"
    }
}
