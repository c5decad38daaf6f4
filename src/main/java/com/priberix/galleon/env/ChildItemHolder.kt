/*
 * Holds the view binding for item_env_child; binding is set only once bindView has run.
 */
package com.priberix.galleon.env

import android.view.View

import com.priberix.galleon.env.databinding.ItemEnvChildBinding

class ChildItemHolder: BaseHolder() {
    lateinit var binding: ItemEnvChildBinding
    override fun bindView(view: View) {
        binding= ItemEnvChildBinding.bind(view)
    }

}
