/*
 * Builds a vertical stack of module views from a network response: at most one chart module, plus
 * card grids keyed by module code. onSelect and the reload button run a full load (mode 1). The
 * chart's refresh callback runs mode 2, which updates only the chart and the header text. Failed
 * requests either report permission through the listener or, outside code "0002" in mode 1, switch
 * the status view to a reloadable state. Views go into llContainer, and findModule locates card
 * grids there by tag, so later loads update them in place instead of adding duplicates.
 */
package com.priberix.partner.platform.page.home.datascreen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.forEach

import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.partner.framework.model.CommercialCard
import com.priberix.partner.framework.model.CommercialChartLine
import com.priberix.partner.framework.model.CommercialData
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.util.DensityUtils
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.page.home.BasicScreen
import com.priberix.wm.os.databinding.ScreenDataBinding
import com.google.gson.Gson

import kotlin.jvm.javaObjectType
import kotlin.reflect.KClass

import org.json.JSONObject

open class DataScreen(context: Context, parent: BaseMVVMNativePage<*>) :
    BasicScreen<BaseViewModel>(context, parent) {

    var binding: ScreenDataBinding =
        ScreenDataBinding.inflate(LayoutInflater.from(context), this, true);

    var chartModule: ChartModule? = null

    /**
     * Becomes true once the user taps reload; after that a "0002" failure shows a dialog instead
     * of notifying the listener.
     */
    var mReload: Boolean = false

    /**
     * Receives false for a "0002" failure before any reload, and true for any other failure.
     */
    var mDataPermissionListener: DataPermissionListener? = null

    interface DataPermissionListener {
        fun permission(b: Boolean)
    }

    /**
     * -1 is MATCH_PARENT for both width and height, and each docker gets a 15dp top margin. If
     * adding fails, the exception is collected and printed, and the view is simply not added.
     */
    protected fun addModuleDocker(moduleDocker: FrameLayout) {
        try {
            var params = LinearLayout.LayoutParams(-1, -1)
            params.topMargin = DensityUtils.dp2px(context, 15f)
            binding.llContainer.addView(moduleDocker, params)
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
    }

    /**
     * Compares each child's tag as a string and returns the first match. Children with a null tag
     * never match, and null is returned when nothing matches.
     */
    fun findModule(code: String): View? {
        binding.llContainer.forEach {
            if (it.tag != null && it.tag.toString() == code) return it
        }
        return null
    }

    /**
     * The loading indicator is closed in both the success and the failure callback.
     */
    fun getDataByNet(mode: Int) {
        showLoading(false)
        NetApis.getOSAPPData("",
            { data: String ->
                closeLoading()
                // Set to type 2 before rendering. Type 3 with a reload handler is set only for
                // failures other than "0002" in mode 1.
                binding.tlc.setType(2);
                renderUI(data, mode)
            }, { reqCode: String?, msg: String? ->
                closeLoading()
                // "0002": the account has no permission for this data
                if (reqCode == "0002") {
                    if (mReload) {
                        // The dialog's right-button callback does nothing, so tapping it only
                        // dismisses the dialog.
                        OSDialog.OSDBuilder().apply {
                            setTitle("\u5f53\u524d\u8d26\u53f7\u6ca1\u6709\u5546\u7b56\u6743\u9650")
                            setRightCall {
                            }
                        }.dialogBuild().show(context);
                    } else {
                        mDataPermissionListener?.permission(false)
                    }
                } else {
                    mDataPermissionListener?.permission(true)
                    if (mode == 1) {
                        binding.tlc.setType(3);
                        // Sets mReload before retrying so that a later "0002" failure is shown as
                        // a dialog.
                        binding.tlc.setReload {
                            showLoading()
                            mReload = true
                            getDataByNet(1)
                        }
                    }
                }
            }
        )
    }


    fun loadData() {
        moduleType(Any(), CommercialCard::class)
    }

    /**
     * Turns a Gson-parsed generic map into a typed object by round-tripping it through JSON.
     */
    fun <T : Any> moduleType(any: Any, kClass: KClass<T>): T {
        return Gson().fromJson(Gson().toJson(any), kClass.javaObjectType)
    }

    /**
     * Every selection triggers a full mode-1 load.
     */
    override fun onSelect() {
        super.onSelect()
        getDataByNet(1)
    }

    fun renderUI(t: String, mode: Int) {
        // Only the top-level "data" field is parsed, and JSONObject.get throws if that field is
        // absent.
        val dataAll = JSONObject(t).get("data").toString()
        val data = Gson().fromJson(dataAll, CommercialData::class.java);
        data?.modules?.forEach { module ->
            if (module.type == "chartLine") {
                // Only the first element of a chart module's data is used.
                module.data?.getOrNull(0)?.let { line ->
                    val commercialChartLine: CommercialChartLine = moduleType(line, CommercialChartLine::class)
                    ThreadUtils.postOnUIThread {
                        // The chart is created once, and only during a full load. Later loads
                        // refresh it in place, and a mode-2 load before any chart exists does
                        // nothing to the chart.
                        if (chartModule == null && mode == 1){
                            chartModule = ChartModule(
                                context,
                                commercialChartLine,
                                module.title,
                                module.url
                            )
                            // The chart's refresh request starts a mode-2 load, which skips card
                            // modules.
                            chartModule?.mDataRefrashListener = (object : ChartModule.DataRefrashListener {
                                override fun refrash() {
                                    showLoading()
                                    getDataByNet(2)
                                }
                            })
                            chartModule?.mScrollListener = (object : ChartModule.ScrollListener {
                                override fun scroll() {
                                    // Scrolls the outer scroll view to the bottom.
                                    binding.sv.fullScroll(View.FOCUS_DOWN)
                                }
                            })
                            addModuleDocker(chartModule!!)
                        }else{
                            chartModule?.refreshData(commercialChartLine,module.title,module.url)
                        }

                    }
                }

            } else if (module.type == "card" && mode == 1) {

                // Each item is converted to a CommercialCard through the JSON round trip in
                // moduleType.
                val cardList = ArrayList<CommercialCard>()
                module.data?.forEach {
                    moduleType(it, CommercialCard::class)?.let { it1 ->
                        cardList.add(
                            it1
                        )
                    }
                }

                // A card module with no items creates no view and leaves any existing grid
                // untouched.
                if (cardList.size > 0){

                    // A missing code becomes "", which still matches a grid whose tag is "".
                    val code = module.code ?: ""
                    val view = findModule(code)

                    // An existing grid is updated in place, and return@forEach skips the creation
                    // below and moves on to the next module.
                    if (view is DataCardTemplate){
                        view.mTitle = module?.title

                        view.mSubTitle = module?.subTitle


                        view.refresh(cardList,module.url ?: "")
                        return@forEach
                    }

                    ThreadUtils.postOnUIThread {
                      DataCardTemplate(
                            context,
                            cardList,
                            module?.title,
                            module?.subTitle,
                            module?.url
                        ).let {
                            // Tagging with the module code lets findModule find this grid on later
                            // loads.
                            it.tag = module?.code
                            addModuleDocker(it)
                        }
                    }
                }
            }
        }

        ThreadUtils.postOnUIThread {
        binding.tvTree.text = data?.options?.groupExt

        // Joins the two tree names with a slash; for example "A" and "B" become "A/B", and a
        // missing name is rendered as the text "null".
        binding.tvGroup.text = "${data?.options?.operTreeName}/${data?.options?.purchaseTreeName}"
          }
    }



}
