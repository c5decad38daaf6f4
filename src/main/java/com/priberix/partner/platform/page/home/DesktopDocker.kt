/*
 * Subclasses supply a layout, or a ready view, plus two setup hooks. The base class builds the
 * screen only when the page framework reports the page loaded, and then always in the same order.
 */
package com.priberix.partner.platform.page.home

import android.content.Context
import android.view.View
import com.priberix.partner.framework.page.native_.NativePage
import java.util.Observable
import java.util.Observer

/**
 * A screen of the older home, opened as a page: once the navigator has set its fields, it adds the
 * view acquireViewContainer() gives (by default the layout acquireLayoutRes()), then runs
 * execute() and loadData().
 */
abstract class DesktopDocker(context: Context) : NativePage(context), Observer {

    abstract fun acquireLayoutRes(): Int

    open fun acquireViewContainer(): View = inflate(context, acquireLayoutRes(), null)

    abstract fun execute()

    abstract fun loadData()

    /** Data handed down by the page that holds this screen. */
    open fun updateDataByPage(param: Any?) {}

    override fun update(observable: Observable?, any: Any?) {}

    override fun onPageDidLoad() {
        super.onPageDidLoad()
        // Order matters here: execute() and loadData() both run with the container already added,
        // and loadData() always follows execute().
        addView(acquireViewContainer())
        execute()
        loadData()
    }
}
