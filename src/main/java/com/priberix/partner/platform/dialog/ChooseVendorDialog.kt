/*
 * Shows a list of vendors in a centred OSDialog and reports the tapped vendor through onItemClick.
 * show inflates the layout and wires a RecyclerView with VendorAdapter, whose row taps call
 * onItemClick and then dismiss the dialog; the close button dismisses without a callback. The
 * companion show sets onItemClick before calling the instance show, so the callback is in place
 * from the first tap. The dialog field holds the shown OSDialog, and dismiss() closes and clears
 * it.
 */
package com.priberix.partner.platform.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.framework.model.VendorBean
import com.priberix.partner.framework.view.common.NetImageView
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.platform.R

class ChooseVendorDialog {
    /**
     * Set by show and cleared only by dismiss(); the row and close handlers dismiss through it
     * without clearing it.
     */
    private var dialog: OSDialog? = null

    /**
     * Read at tap time, so it can be assigned before or after show; when it is null a row tap only
     * dismisses.
     */
    var onItemClick: ((VendorBean) -> Unit)? = null

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun show(
        context: Context,
        vendors: List<VendorBean>,
    ){
        val view = LayoutInflater.from(context).inflate(R.layout.user_vserion_vender_choose, null)
        val rcv = view.findViewById<RecyclerView>(R.id.rcv_merchant)
        rcv.layoutManager = LinearLayoutManager(context)
        // The callback gets the vendor of the tapped row first, and the dialog is dismissed after
        // it returns.
        rcv.adapter = VendorAdapter(vendors){
            onItemClick?.invoke(it)
            dialog?.dismiss()
        }

        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dialog?.dismiss()
        }

        // Built and shown in one chain, so dialog refers to the instance that was shown.
        dialog = OSDialog.OSDBuilder().apply {
            setCustomWholeView(view)
            setAppearStyle(OSDialog.AppearStyle.MIDDLE)
            setOutCancel(false)
        }.dialogBuild().apply {
            show(context)
        }
    }

    /**
     * Vendor Dialog列表适配器
     */
    private class VendorAdapter(
        private val vendors: List<VendorBean>,
        private val onClick: (VendorBean) -> Unit
    ) : RecyclerView.Adapter<VendorAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.user_vendor_choose_item_layout, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return vendors.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val vendor = vendors[position]
            holder.nameText.text = vendor.venderName
            // Passes the view's current width and height, which are 0 before the first layout;
            // icon_vender_defult is the fallback drawable.
            holder.ivIcon.setImageUrl(vendor.venderLogo, holder.ivIcon.width, holder.ivIcon.height,
                R.drawable.icon_vender_defult, false)
            // The listener is replaced on every bind, so a recycled row reports the vendor now at
            // its position.
            holder.container.setOnClickListener {
                onClick(vendor)
            }
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameText: TextView = view.findViewById<TextView>(R.id.tv_vendor)
            var ivIcon: NetImageView = view.findViewById<NetImageView>(R.id.iv_icon)
            val container: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_click)
        }
    }

    companion object {
        fun show(
            context: Context, vendors: List<VendorBean>, onItemClick: (VendorBean) -> Unit,
        ): ChooseVendorDialog {
            val vendorDialog = ChooseVendorDialog()
            vendorDialog.onItemClick = onItemClick
            vendorDialog.show(context, vendors)

            return vendorDialog
        }
    }
}
