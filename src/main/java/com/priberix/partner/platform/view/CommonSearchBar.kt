/*
 * Inflates common_search_bar into this FrameLayout and exposes its search field and cancel text,
 * so callers can attach behavior. The layout must contain edit_search as a ClearableEditText and
 * tv_cancel as a TextView.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.priberix.partner.platform.R

/**
 * Search bar with a clearable input field and a cancel button.
 */
class CommonSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :  FrameLayout(context, attrs) {

    var editText: ClearableEditText
    var tvCancel: TextView

    /**
     * Property initializers and init run in declaration order, so inflation happens before the
     * lookups below.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.common_search_bar, this, true)

    init {
        editText = view.findViewById(R.id.edit_search)
        tvCancel = view.findViewById(R.id.tv_cancel)
    }
}
