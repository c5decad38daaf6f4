/*
 * Holds a list row's radio button, phone text and delete text, each looked up by id once when the
 * holder is created.
 */
package com.priberix.partner.platform.page.login

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.partner.platform.R

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rb: RadioButton = itemView.findViewById(R.id.rb)
    var tvPhone: TextView = itemView.findViewById(R.id.tv_phone)
    var tvDelete: TextView = itemView.findViewById(R.id.tv_delete)
}
