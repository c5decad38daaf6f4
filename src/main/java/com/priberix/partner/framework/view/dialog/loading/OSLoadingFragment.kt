/*
 * Loading dialog fragment that builds a small transparent dialog showing an animated GIF, taking
 * its cancelability from the arguments bundle. showAllowingStateLoss replaces any dialog already
 * added under the same tag and commits at once, passing any exception to CollectionTryCatchInfo
 * instead of throwing it.
 */
package com.priberix.partner.framework.view.dialog.loading

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.image.glide.GlideApp
import com.priberix.partner.framework.R
import com.priberix.partner.framework.util.AndroidUtil

class OSLoadingFragment : DialogFragment {

    constructor()

    constructor(arguments: Bundle) {
        this.arguments = arguments
    }

    private fun createDefaultDialog(): Dialog {
        val dialog = Dialog(context!!, R.style.LoadingDialog)
        // Without arguments, no content view is set and cancelability keeps the DialogFragment
        // default.
        arguments?.let {
            val cancelAble = it.getBoolean(TAG_DM_DIALOG_CANCEL_ABLE, false)
            val view = View.inflate(context, R.layout.layout_os_loading, null)
            view?.let {
                // The GIF is loaded only when the root of the inflated layout is itself an
                // ImageView.
                if (it is ImageView){
                    GlideApp.with(this).asGif().load(R.drawable.loading).into(it)
                }
                dialog.setContentView(it)
            }
            isCancelable = cancelAble
            dialog.setCanceledOnTouchOutside(cancelAble)
        }
        val window = dialog.window
        val window1 = window?.attributes
        // The window is fixed at 44 dp square, converted to pixels for the screen density.
        window1?.width = AndroidUtil.dp2px(context, 44)
        window1?.height = AndroidUtil.dp2px(context, 44)

        window?.attributes = window1
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createDefaultDialog()
    }

    fun showAllowingStateLoss(
        fragmentActivity: FragmentActivity,
        tag: String = TAG_DM_DIALOG
    ) {
        val fragMgr = fragmentActivity.supportFragmentManager
        try {
            val oldDialog = fragMgr.findFragmentByTag(tag)
            val ft = fragMgr.beginTransaction()
            // Removing the old fragment in the same transaction keeps a single loading dialog per
            // tag.
            if (oldDialog is DialogFragment) {
                ft.remove(oldDialog)

            }
            ft.add(this, tag)
            // commitNow runs synchronously, so a later findFragmentByTag sees this fragment, and
            // the state-loss variant does not throw after the activity has saved its state.
            ft.commitNowAllowingStateLoss()
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
        }
    }

    companion object {

        const val TAG_DM_DIALOG_CANCEL_ABLE = "DM_LOADING_DIALOG_CANCEL_ABLE"

        const val TAG_DM_DIALOG = "DM_LOADING_DIALOG_TAG"

    }
}
