/*
 * Lists the entries reported by Logan.getAllFilesInfo in a pull-to-refresh list, switches between
 * that list with its submit area and an empty view, and passes the entries selected in the adapter
 * to ApmProcessDialog. onPageInit wires the listeners and starts the first load. Every load goes
 * through refreshLocalLogs, which reads entries with loadLocalLogs and chooses which views to
 * show. Loads run as coroutines on the page's MainScope, which onPageDestroy cancels.
 */
package com.priberix.apmlog.pages

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priberix.apmlog.R
import com.priberix.apmlog.utils.Utils
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.garouter.navigator.GANavigator
import com.priberix.gabridge.page.Page
import com.priberix.sdk.holmes.Logan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ApmLogPage(context: Context) : Page(context), CoroutineScope by MainScope() {

    private var apmBack: View? = null
    private var apmTitle: TextView? = null

    private var apmSubmitLayout: View? = null
    private var apmEmptyLayout: View? = null
    private var apmEmptyBtn: View? = null

    private var rnContentRefresh: SwipeRefreshLayout? = null
    private var apmRvContent: RecyclerView? = null
    private val apmLogAdapter by lazy {
        ApmLogAdapter()
    }
    private var apmSubmit: View? = null

    init {
        getChildAt(0)?.apply {
            // Keeps the existing side and bottom padding but moves content below the status bar.
            setPadding(paddingLeft, Utils.getStatusHeight(context), paddingRight, paddingBottom)
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        }
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.apmlog.pages.ApmLogPage", "onPageDestroy")
        super.onPageDestroy()
        // Cancelling the scope stops any refresh coroutine still queued from touching the views
        // after the page is gone.
        cancel()
    }

    private fun showEmpty() {
        apmEmptyLayout?.isVisible = true
        rnContentRefresh?.isVisible = false
        apmSubmitLayout?.isVisible = false
    }

    private fun showRNContent() {
        apmEmptyLayout?.isVisible = false
        rnContentRefresh?.isVisible = true
        apmSubmitLayout?.isVisible = true
    }

    /**
     * Builds one model per map key, then reverses the list, so a map ordered a, b, c is shown as
     * c, b, a.
     */
    private fun loadLocalLogs(): List<ApmLogModel> {
        val listModel = mutableListOf<ApmLogModel>()
        val fileInfo = Logan.getAllFilesInfo()
        val keys = fileInfo.keys
        keys.forEach {
            // A key whose lookup yields null gets 0 as its value.
            listModel.add(ApmLogModel(it, fileInfo[it] ?: 0L))
        }
        return listModel.reversed()
    }

    private fun refreshLocalLogs() {
        val listModel = loadLocalLogs()
        // With no entries the adapter is not updated, so it keeps its previous list behind the
        // empty view.
        if (listModel.size > 0) {
            showRNContent()
            apmLogAdapter.set(listModel)
        } else {
            showEmpty()
        }
    }

    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.apmlog.pages.ApmLogPage", "onPageInit")
        super.onPageInit()
        //标题
        apmBack?.setOnClickListener {
            GANavigator.getInstance()?.backward()
        }
        apmTitle?.text = context.getString(R.string.apm_string_title)

        // The empty view's button reloads on the main scope.
        apmEmptyBtn?.setOnClickListener { launch { refreshLocalLogs() } }

        apmSubmit?.setOnClickListener {
            val models = apmLogAdapter.selectModel
            if (models.isNotEmpty()) {
                // The selection is cast to a mutable list because ApmProcessDialog takes that
                // type.
                val dialog = ApmProcessDialog(models as MutableList<ApmLogModel>)
                dialog.show(context)
            } else {
                Utils.showNotify(context, "请选择文件上传")
            }
        }
        apmRvContent?.apply {
            adapter = apmLogAdapter
            layoutManager = LinearLayoutManager(this@ApmLogPage.context)
        }
        rnContentRefresh?.apply {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.apm_color_0f62))
            setOnRefreshListener {
                launch {
                    refreshLocalLogs()
                    // refreshLocalLogs has no suspension point, so the spinner stops only once the
                    // list has been updated.
                    rnContentRefresh?.isRefreshing = false
                }
            }
        }
        launch { refreshLocalLogs() }
    }
}
