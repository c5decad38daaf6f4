/*
 * Subclasses implement bindView to capture the child views they need from the given row view.
 */
package com.priberix.galleon.env

import android.view.View

/** A row's view lookups, made once per row view (bindView) and handed to its model's bind. */
abstract class BaseHolder {
    abstract fun bindView(view: View)
}
