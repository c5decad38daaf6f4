/*
 * Environment entry with a label, a name, an owning group that must be assigned before it is read,
 * and a selection flag that starts false.
 */
package com.priberix.galleon.env

class PriberixEnv(val label: String, val name: String) {

    lateinit var envGroup: PriberixEnvGroup

    private var isSelected: Boolean = false

    fun isSelected(): Boolean {
        return isSelected
    }
    
    fun setSelected(selected: Boolean) {
        isSelected = selected
    }
}
