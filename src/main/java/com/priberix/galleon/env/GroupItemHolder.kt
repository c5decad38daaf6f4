/*
 * Holds the group item binding, which bindView creates from a view that already exists.
 */
package com.priberix.galleon.env

import android.view.View
import com.priberix.galleon.env.databinding.ItemEnvGroupBinding

class GroupItemHolder : BaseHolder() {

    lateinit var binding: ItemEnvGroupBinding

    override fun bindView(view: View) {
        binding = ItemEnvGroupBinding.bind(view)
    }
}
