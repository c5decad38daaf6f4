/*
 * Fills OSBaseCamera's hooks with a concrete page: fixed title strings and an inflated bottom
 * layout whose torch, edit and three query controls all send clicks to this page's onClick.
 * scanCameraType stays 0, so the base class runs initScan and attaches this view. Clicks on the
 * query controls store MORSE, WARE or ORDER in queryType, the edit control opens SearchDialog, and
 * the torch control only shows a toast.
 */
package com.priberix.partner.platform.page.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.partner.framework.util.DMLog
import com.priberix.partner.framework.util.toast
import com.priberix.partner.platform.R

class OSCameraPage(context: Context?): OSBaseCamera(context), View.OnClickListener {

    private val tag = "OSCameraPage"

    /**
     * Set in scanCustomAddView, so these stay null until the base class calls it in scan type 0.
     */
    private var baseScanView: View? = null
    private var ivTouch: ImageView? = null
    private var ivEdit: ImageView? = null
    private var llMorse: LinearLayout? = null
    private var llWare: LinearLayout? = null
    private var llOrder: LinearLayout? = null
    enum class QueryType{
        MORSE,
        WARE,
        ORDER
    }

    private var queryType: QueryType = QueryType.MORSE
    /**
     * Keeps the defaults: scan mode with the built-in camera.
     */
    override var scanCameraType: Int = 0
    override var camera: Int = 0
    override var minPixel = 0
    override var maxPixel = 0

    override fun resetTitle(): String? {
        return "自定义标题"
    }

    override fun resetSubTitle(): String? {
        return "自定义子标题"
    }

    override fun scanCustomAddView(): View? {
        // Inflated with no parent; the base class adds it to the scan layout with MATCH_PARENT
        // sizing.
        baseScanView = LayoutInflater.from(context)
            .inflate(R.layout.base_scan_layout, null)
        ivTouch = baseScanView?.findViewById(R.id.iv_torch)
        ivEdit = baseScanView?.findViewById(R.id.iv_edit)
        llMorse = baseScanView?.findViewById(R.id.ll_morse)
        llWare = baseScanView?.findViewById(R.id.ll_ware)
        llOrder = baseScanView?.findViewById(R.id.ll_order)
        ivTouch?.let {
            it.setOnClickListener(this)
        }
        ivEdit?.let {
            it.setOnClickListener(this)
        }
        llMorse?.let {
            it.setOnClickListener(this)
        }
        llWare?.let {
            it.setOnClickListener(this)
        }
        llOrder?.let {
            it.setOnClickListener(this)
        }
        return baseScanView
    }

    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.platform.page.search.OSCameraPage", "onPageInit")
        super.onPageInit()
        DMLog.d(tag, "scanCameraType>: ${scanCameraType}")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_torch -> {
                toast("ivTorch")
            }
            R.id.iv_edit -> {
                toast("ivEdit")
                // Needs the page context to be a FragmentActivity; any other context makes the
                // cast throw.
                SearchDialog.showSearchDialog(context as FragmentActivity)
            }
            R.id.ll_morse -> {
                toast("llMorse")
                queryType = QueryType.MORSE
            }
            R.id.ll_ware -> {
                toast("llWare")
                queryType = QueryType.WARE
            }
            R.id.ll_order -> {
                toast("llOrder")
                queryType = QueryType.ORDER
            }
        }
    }
}
