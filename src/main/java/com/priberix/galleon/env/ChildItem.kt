/*
 * Row model for one PriberixEnv. It shows the name and label joined by "-" (for example "a" and
 * "b" give "a-b"), shows a checked or unchecked box from the selection flag, and passes the
 * environment to itemClick when the row is tapped.
 */
package com.priberix.galleon.env

class ChildItem(val priberixEnv: PriberixEnv,private val itemClick: ((PriberixEnv) -> Unit)) : BaseModel<ChildItemHolder>() {

    override fun bind(holder: ChildItemHolder) {
        holder.binding.tvName.text = priberixEnv.name +"-"+priberixEnv.label
        holder.binding.layItem.setOnClickListener {
            itemClick(priberixEnv)
        }

        if (priberixEnv.isSelected()) {
            holder.binding.image.setImageResource(R.drawable.icon_check_box_checked)
        } else {
            holder.binding.image.setImageResource(R.drawable.icon_check_box_normal)
        }
    }

    override fun createNewHolder(): ChildItemHolder =ChildItemHolder()

    override val layout: Int
        get() = R.layout.item_env_child
}
