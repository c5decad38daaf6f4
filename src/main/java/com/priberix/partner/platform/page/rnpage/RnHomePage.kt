/*
 * Set-up runs in two steps. createPage decodes the URL and builds the view. attachTo then gives it
 * the host page's navigator and starts the bundle check, whose results come back through the
 * BundleCheckCallback overrides. Both the load-now path and the download-finished path end in
 * loadJsBundle, which leads to startModulePage. Host messages reach the module as events on the
 * shared React context.
 */
package com.priberix.partner.platform.page.rnpage

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.facebook.react.bridge.Arguments
import com.priberix.gacommon.base.UrlDecoder
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.page.BaseRNPage
import com.priberix.partner.framework.page.BundleCheckCallback
import com.priberix.partner.framework.view.common.IndicatorProgressbar

/**
 * The home page's RN module (the personal center's PCHome bundle), run inside the home page
 * without a screen of its own: it gets the home's global messages and PDA scans. createPage sets
 * it up from its rn:// URL as the navigator sets up a page; attachTo starts it.
 */
class RnHomePage(context: Context) : BaseRNPage(context), BundleCheckCallback {
    private var mIndicatorProgressBar: IndicatorProgressbar? = null
    private var load_failed_bt_layout: RelativeLayout? = null

    companion object {
        @JvmStatic
        fun createPage(context: Context, url: String): RnHomePage {
            // Fills the same fields the navigator fills for a page, and in the same order, before
            // loadView. pageParams is a new HashMap built from the decoded params.
            val info = UrlDecoder.decodeUrl(url)
            return RnHomePage(context).apply {
                pageUrl = url
                pageName = info.pageName
                pageParams = HashMap<String, Any>(info.params)
                pageContextsParams = HashMap()
                loadView()
            }
        }
    }

    /** Joins page's navigator, hidden inside it, and checks and loads the bundle. */
    fun attachTo(page: BasePage) {
        // The navigator must be set before onPageInit, and the callback must be registered before
        // checkOrLoadJsBundle, or the check's results would reach no one.
        navigator = page.navigator
        visibility = View.GONE
        // The parent check lets attachTo be called again without adding the view twice; Android's
        // addView throws for a view that already has a parent.
        if (parent == null) page.addView(this)
        onPageInit()
        setRnBundleCheckCallback(this)
        checkOrLoadJsBundle()
    }

    /**
     * With no root view to start it, the loaded bundle's module is started through the manager, once: the
     * manager is shared per bundle (RnModuleManager) and a reload after an update comes here again.
     */
    override fun startModulePage() {
        super.startModulePage()
        // The context is created in the background only if the shared manager has not begun
        // creating it. A reload, or a second page on the same bundle, leaves an existing context
        // alone.
        mReactInstanceManager?.takeUnless { it.hasStartedCreatingInitialContext() }?.createReactContextInBackground()
    }

    /** A PDA scan reaches the module as the scan message. */
    override fun PDAscan(scanCode: String) {
        super.PDAscan(scanCode)
        // The scan goes out on the "galleon" event, with the message name and the scanned code as
        // its content.
        managerContextSendEvent("galleon", Arguments.createMap().apply {
            putString("name", "priberix.scan.message")
            putString("content", scanCode)
        })
    }

    override fun callLoadJsBundle(msg: String) {
        // A bundle that is already usable is loaded at once.
        loadJsBundle()
    }

    override fun callShowLoading(sourceModel: com.priberix.gawatchtower.model.SourceModel?, msg: String) {
        mIndicatorProgressBar?.updateProgress(0)
    }

    override fun callShowError(code: Int, msg: String) {
        load_failed_bt_layout?.visibility = View.VISIBLE
    }

    /** The bundle downloaded at start (or updated) is loaded as a stored one is. */
    override fun onDownloadSuccessAndUnzipSuccess(event: com.priberix.gawatchtower.event.RnpageUpdatedEvent?) {
        loadJsBundle()
    }

    override fun resProgressUpdate(precentSize: Long) {
        super.resProgressUpdate(precentSize)
        mIndicatorProgressBar?.updateProgress(precentSize.toInt())
    }

    /**
     * Hides the error layout and repeats the whole check, which may download again.
     */
    fun onclickLoadFailedJumpoverBtn() {
        load_failed_bt_layout?.visibility = View.GONE
        checkOrLoadJsBundle()
    }
}
