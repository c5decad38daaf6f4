/*
 * Keeps at most one in-app notification view. pushBziNotify removes the previous view, adds the
 * new one to Main's notify group and shows the group. hideBizNotify removes whichever view is
 * current.
 */
package com.priberix.partner.framework.push

import android.view.View
import android.view.ViewGroup
import com.priberix.partner.framework.Main

/** The in-app notification bar: one business view at a time, shown in Main's notify group. */
object OSNotify {
    private var current: View? = null

    @JvmStatic
    fun pushBziNotify(bizView: View) {
        val group = Main.getInstance()?.getOSNotifyGroup() ?: return
        // Hiding first keeps the one-view rule. The group itself stays visible after hiding.
        hideBizNotify()
        (bizView.parent as? ViewGroup)?.removeView(bizView)
        // The view was detached from any earlier parent first, because addView rejects a view that
        // already has one.
        group.addView(bizView)
        group.visibility = View.VISIBLE
        current = bizView
    }

    @JvmStatic
    fun hideBizNotify() {
        val view = current ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        current = null
    }
}
