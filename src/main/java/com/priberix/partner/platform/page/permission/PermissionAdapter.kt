/*
 * Binds each PermissionInfo to a row whose name, description and state strings are parsed as
 * compact HTML, so markup in them is shown styled. Tapping the state text asks MainActivity's
 * permission helper to open the app settings. The helper's callback calls action again, swaps in
 * the new list and redraws every row. If either getMainActivity or ensurePermission returns null,
 * the safe-call chain stops and the tap does nothing.
 */
package com.priberix.partner.platform.page.permission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.platform.R

/**
 * The action should return a list with current grant states, because it runs on construction and
 * after each return from settings.
 */
class PermissionAdapter(val action: () -> List<PermissionInfo>) :
    RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {
    /**
     * Built by action, and built again when the user comes back from the app settings.
     */
    internal var mutableList: List<PermissionInfo> = action()

    override fun getItemCount(): Int = mutableList.size

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val info = mutableList[position]
        holder.itemView.run {
            // Each bind looks up its child views with findViewById, since the holder keeps no view
            // references.
            findViewById<TextView>(R.id.permissionTvContent).text =
                HtmlCompat.fromHtml(info.pName, HtmlCompat.FROM_HTML_MODE_COMPACT)
            findViewById<TextView>(R.id.pDescTv).text =
                HtmlCompat.fromHtml(info.pDesc, HtmlCompat.FROM_HTML_MODE_COMPACT)
            findViewById<TextView>(R.id.permissionTvState).run {
                text = HtmlCompat.fromHtml(info.stateStr, HtmlCompat.FROM_HTML_MODE_COMPACT)
                // Open the system app settings so the user can grant the permission
                setOnClickListener {
                    MainActivity.getMainActivity()?.ensurePermission()?.openAppSetting {
                        mutableList = action()
                        // The whole list is replaced, so any row's state may differ; a full
                        // refresh redraws them all.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        return PermissionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.permission_item_layout, parent, false)
        )
    }

    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
