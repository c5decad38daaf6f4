/*
 * A RecyclerView adapter that shows each CommercialCard as a title, a prefix and a value split
 * into a main part and a suffix according to its format. For each entry in the card's rows it then
 * appends one inflated sub-row. Holders are recycled, so each bind first uses removeChild to strip
 * the rows that an earlier bind added, found by their "rowLayout" tag. A tap on any card forwards
 * the same mUrl through GANavigator.
 */
package com.priberix.partner.platform.page.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.model.CommercialCard
import com.priberix.partner.framework.util.DensityUtils
import com.priberix.partner.platform.R

class DataCardAdapter(
    context: Context,
    cardList: ArrayList<CommercialCard>?,
    url: String?
) :
    RecyclerView.Adapter<DataCardAdapter.DataTableHolder>() {
    /**
     * getItemCount dereferences this with !!, so it must be non-null before the RecyclerView asks
     * for a count.
     */
    var mCardList: ArrayList<CommercialCard>? = null
    var mContext: Context
    var mUrl: String? = null
    override fun onBindViewHolder(holder: DataTableHolder, position: Int) {
        val commercialCard = mCardList?.get(position)
        when (commercialCard?.format) {
            "money100" -> {
                // For example, "1234.5" shows "1234" and ".5"; a null value shows "0".
                val s = commercialCard.value
                val split = s?.split(".")
                holder.tvValue.text = split?.get(0) ?: "0"
                // A value without a fractional part shows ".00"
                holder.tvValueU.text = "." + (split?.getOrNull(1) ?: "00")
            }
            "percent", "percent_differ" -> {
                // For example, "12.5%" shows "12.5" with a separate "%".
                holder.tvValue.text = commercialCard.value?.replace("%", "")
                holder.tvValueU.text = "%"
            }
            else -> {
                holder.tvValue.text = commercialCard?.value
                holder.tvValueU.text = commercialCard?.unit
            }

        }

        holder.tvTitle.text = commercialCard?.title
        holder.tvPrefix.text = commercialCard?.prefix

        // Without this step, each rebind of a recycled holder would stack another set of rows
        // under the old ones.
        if (holder.itemView is ViewGroup) {
            removeChild(holder.itemView as ViewGroup)
        }
        val rows = commercialCard?.rows

        if(rows!=null&&rows.size>0){
            rows.forEachIndexed { index, subRow ->
                val item = View.inflate(mContext, R.layout.item_sub_data, null)
                val tvLabel = item.findViewById<TextView>(R.id.tv_label)
                val ivFlag = item.findViewById<View>(R.id.arrow)
                val tvNumber = item.findViewById<TextView>(R.id.tv_number)
                tvLabel.text = subRow.prefix
                tvNumber.text = subRow.value

                // Any other value leaves the row's default background from item_sub_data.
                when (subRow.abnormal) {
                    "raise" -> ivFlag.setBackgroundResource(R.drawable.ic_c_raise)
                    "down" -> ivFlag.setBackgroundResource(R.drawable.ic_c_down)
                }
                if(holder.itemView is ViewGroup){
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Only the first row gets a 10 dp top margin, which separates the rows from
                    // the card's value.
                    if (index == 0) {
                        params.topMargin = DensityUtils.dp2px(mContext, 10f)
                    }
                    // removeChild matches this exact tag on the next bind, so the two must change
                    // together.
                    item.tag = "rowLayout"
                    (holder.itemView as ViewGroup).addView(item, params)
                }

            }

        }


        // The URL is the same for every card and does not depend on position.
        holder.itemView.setOnClickListener { GANavigator.getInstance().forward(mUrl) }
    }

    // Recursively removes the row views tagged "rowLayout"
    fun removeChild(root: ViewGroup) {
        // The loop runs backwards so that removeViewAt does not shift the children still to be
        // visited. A tagged row is dropped whole and is not descended into.
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            if (null != child.tag && "rowLayout" == child.tag) root.removeViewAt(i) else {
                if(child is ViewGroup){
                    removeChild(child)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataTableHolder {
        val item = View.inflate(parent.context, R.layout.module_sub_data, null)
        var table = DataTableHolder(item)
        return table
    }

    override fun getItemCount(): Int {
        return mCardList!!.size
    }

    class DataTableHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvTitle: TextView = item.findViewById(R.id.tv_title)
        val tvPrefix: TextView = item.findViewById(R.id.tv_prefix)
        val tvValue: TextView = item.findViewById(R.id.tv_value)
        val tvValueU: TextView = item.findViewById(R.id.tv_value_u)

    }

    /**
     * The constructor arguments are copied into the mutable fields that the binding code reads.
     */
    init {
        mCardList = cardList
        mContext = context
        mUrl = url
    }
}
