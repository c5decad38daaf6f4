/*
 * Describes one list row: the layout to inflate, a view type that defaults to that layout id, a
 * fresh holder, and how data is bound into that holder.
 */
package com.priberix.galleon.env

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

abstract class BaseModel<T: BaseHolder> {

    open fun buildView(parent: ViewGroup): View =  LayoutInflater.from(parent.context).inflate(layout, parent, false)

    @get:LayoutRes
    abstract val layout: Int

    @CallSuper
    open fun getViewType(): Int = layout

    abstract fun bind(holder: T)

    abstract fun createNewHolder():T
}
