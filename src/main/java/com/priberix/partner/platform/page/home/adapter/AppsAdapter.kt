/*
 * A RecyclerView adapter that shows each HomeModule in appList as an icon, a name and an edit
 * badge picked by localStatus. Tapping an item does one of four things by that same status: it
 * passes the item to editAppListener (1), removes the item after an explosion animation (2), does
 * nothing (3), or navigates with naviForwardByModuleInfo (any other value). All holders share
 * removeAnim and explosionField through startRemoveAnim, so only one removal can run at a time.
 * The explosion layer is attached on the first removal and cleared by clean().
 */
package com.priberix.partner.platform.page.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberix.image.glide.GlideApp
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.model.HomeModule
import com.priberix.partner.framework.view.navigation.naviForwardByModuleInfo
import com.priberix.partner.platform.R
import com.priberix.wm.os.databinding.ItemAllFrequentlyAppsBinding
import tyrantgit.explosionfield.ExplosionField

open class AppsAdapter : RecyclerView.Adapter<AppsAdapter.ViewHolder>() {
    /**
     * getItemCount and bind read this list directly, and the removal path changes it, so a caller
     * that replaces it must notify the adapter.
     */
    var appList: ArrayList<HomeModule> = ArrayList()

    var editAppListener: EditAppListener? = null
    /**
     * Set while a removal is pending, so taps on any item are ignored for the 500 ms delay.
     */
    var removeAnim = false
    var explosionField: ExplosionField? = null
    override fun getItemCount(): Int {
        return appList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var binding = ItemAllFrequentlyAppsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    /**
     * Does nothing until a removal has created explosionField.
     */
    fun clean() {
        explosionField?.clear()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(appList[position], position)
    }

    inner class ViewHolder constructor(val binding: ItemAllFrequentlyAppsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("CheckResult", "SetTextI18n")
        fun bind(data: HomeModule, position: Int) {

            // Any value other than -99 is used as a local image resource; otherwise the icon loads
            // from moduleIcon.
            if (data.localModuleIcon != -99) {
                binding.ivAppIcon.setImageRes(data.localModuleIcon)
            } else {
                // The request is sized to the icon view's current width and height.
                GlideApp.with(binding.ivAppIcon).asDrawable().load(data.moduleIcon)
                    .override(binding.ivAppIcon.width, binding.ivAppIcon.height)
                    .into(binding.ivAppIcon)
            }
            binding.tvName.text = data.moduleName
            // A recycled holder must reset the badge, so the else branch clears the image and
            // hides the view.
            when (data.localStatus) {
                1 -> {
                    binding.ivEdit.setImageResource(R.drawable.ic_app_add)
                    binding.ivEdit.visibility = View.VISIBLE
                }
                2 -> {
                    binding.ivEdit.setImageResource(R.drawable.ic_app_sub)
                    binding.ivEdit.visibility = View.VISIBLE
                }
                3 -> {
                    binding.ivEdit.setImageResource(R.drawable.ic_app_added)
                    binding.ivEdit.visibility = View.VISIBLE
                }
                else -> {
                    binding.ivEdit.setImageDrawable(null)
                    binding.ivEdit.visibility = View.GONE
                }
            }
            binding.root.setOnClickListener {
                when (data.localStatus) {
                    1 -> {
                        editAppListener?.editApp(data)
                    }
                    2 -> {
                        // The position was captured at bind time; after the animation that item is
                        // removed, the whole list is refreshed, and the listener receives the
                        // removed module.
                        startRemoveAnim(itemView) {
                            appList.removeAt(position)
                            this@AppsAdapter.notifyDataSetChanged()
                            editAppListener?.editApp(data)
                        }
                    }
                    3 -> {

                    }
                    else -> {
                        naviForwardByModuleInfo(data)

                    }


                }
            }

        }

    }

    /**
     * Gets the tapped module for status 1, and the removed module after a status 2 removal.
     */
    interface EditAppListener {
        fun editApp(data: HomeModule)
    }

    fun startRemoveAnim(view: View, finish: () -> Unit) {
        if (removeAnim) return
        if (explosionField == null) {
            explosionField = ExplosionField.attach2Window(MainActivity.mContext as Activity)
        }
        removeAnim = true
        explosionField?.explode(view)
        // After 500 ms the flag is reset, finish runs, and the view's scale and alpha go back to 1
        // over 100 ms so the recycled view is visible again.
        view.postDelayed({
            removeAnim = false
            finish()
            view.animate().setDuration(100).scaleX(1f).scaleY(1f).alpha(1f).start()
        }, 500)
    }
}
