/*
 * Lists log files with a checkbox each and keeps track of which are selected across list
 * refreshes. set replaces the rows but keeps only the selections still present. selectModel
 * returns the selected rows in list order, not in the order they were tapped.
 */
package com.priberix.apmlog.pages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.apmlog.R

/** The log files, each with a box: a tap on the row selects or unselects it. */
class ApmLogAdapter : RecyclerView.Adapter<ApmLogAdapter.Holder>() {
    private val models = mutableListOf<ApmLogModel>()
    private val selected = linkedSetOf<ApmLogModel>()

    val selectModel: List<ApmLogModel> get() = models.filter { it in selected }

    fun set(list: List<ApmLogModel>) {
        models.clear()
        models.addAll(list)
        // Data-class equality means a file that comes back with the same name and size stays
        // selected, while one whose size changed drops out.
        selected.retainAll(list.toSet())
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.apmItemName)
        val size: TextView = view.findViewById(R.id.apmItemSize)
        val check: CheckBox = view.findViewById(R.id.apmItemCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.apm_log_item, parent, false))

    override fun getItemCount() = models.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = models[position]
        holder.name.text = model.name
        // The size is shown in whole KB: 1023 shows as 1023 B and 1500 as 1 KB.
        holder.size.text = if (model.size < 1024) "${model.size} B" else "${model.size / 1024} KB"
        holder.check.isChecked = model in selected
        holder.itemView.setOnClickListener {
            // remove returns false when the model was not selected, so each tap toggles it.
            if (!selected.remove(model)) selected.add(model)
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
