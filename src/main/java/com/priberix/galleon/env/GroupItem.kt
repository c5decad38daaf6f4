/*
 * Header row that writes an environment group's name into the holder's name text view when bound.
 */
package com.priberix.galleon.env

class GroupItem(val name: String) : BaseModel<GroupItemHolder>() {

    override val layout get() = R.layout.item_env_group

    override fun createNewHolder() = GroupItemHolder()

    override fun bind(holder: GroupItemHolder) {
        holder.binding.tvName.text = name
    }

}
