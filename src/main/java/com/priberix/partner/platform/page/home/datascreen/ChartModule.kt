/*
 * Shows one commercial metric as a card: a headline amount split into integer and decimal parts, a
 * title and subtitle, a smoothed multi-line chart, and a detail panel listing each line's value at
 * one x index. The constructor and refreshData both store the data, title and URL and then run
 * chartModuleInit. That method fills the text views, computes the y-axis maximum, configures the
 * chart, builds one data set per line and selects the last index for the panel. Tapping a chart
 * point redraws the panel for that index and notifies the scroll listener. Tapping the title
 * forwards the stored URL to GANavigator, and tapping refresh spins the icon and calls the refresh
 * listener; new data reaches the view only through refreshData.
 */
package com.priberix.partner.platform.page.home.datascreen

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.model.CommercialChartLine
import com.priberix.partner.platform.R
import com.priberix.partner.platform.view.CircleView
import com.priberix.wm.os.databinding.ModuleChartBinding
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.Utils
import java.text.DecimalFormat

/**
 * Implements OnChartValueSelectedListener itself so initChart can register this view as the
 * chart's selection listener.
 */
class ChartModule(context: Context, data: CommercialChartLine?, title: String?, url: String?) :
    FrameLayout(context), OnChartValueSelectedListener {

    /**
     * Declared before the init block, so the binding is inflated and attached to this layout by
     * the time chartModuleInit reads its views.
     */
    var binding: ModuleChartBinding = ModuleChartBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set by the owner; invoked after every chart selection, once the detail panel has been
     * redrawn.
     */
    var mScrollListener: ScrollListener? = null
    /**
     * Set by the owner; invoked on each refresh tap, right after the icon animation starts.
     */
    var mDataRefrashListener: DataRefrashListener? = null
    /**
     * Top of the left axis. calculateMax only raises it and nothing lowers it, so after
     * refreshData it holds the largest max seen across all data given to this view.
     */
    private var maxY = 0.0
    private var mChartData: CommercialChartLine? = null
    private var mUrl: String? = null
    private var mTitle: String? = null
    /**
     * Created on the first refresh tap and then reused, so it keeps animating the view it was
     * first built for.
     */
    var refreshAnimator: ObjectAnimator? = null

    init {
        mChartData = data
        mUrl = url
        mTitle = title
        chartModuleInit()
    }

    /**
     * Builds one LineDataSet per line and replaces the chart's whole data object. Each value's
     * index becomes its x, so x is a position rather than a time; for example values [3, 7] become
     * entries (0, 3) and (1, 7).
     */
    private fun buildLines() {
        val dataSets: ArrayList<ILineDataSet> = arrayListOf()
        mChartData?.lines?.forEach {
            val values = ArrayList<Entry>()
            it.values?.forEachIndexed { index, value ->
                val entry = Entry(index.toFloat(), value.toFloat())
                values.add(entry)
            }
            val set1 = LineDataSet(values, null)
            set1.setDrawIcons(false)
            // 不显示折线数字
            set1.setDrawValues(false)
            // A zero space length makes the dashed path draw as a continuous line.
            set1.enableDashedLine(10f, 0f, 0f)
            set1.color = Color.parseColor(it.color)
            set1.setCircleColor(Color.parseColor(it.color))
            set1.lineWidth = 1f
            set1.circleRadius = 3f
            set1.setDrawCircleHole(true)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.valueTextSize = 9f
            set1.enableDashedHighlightLine(10f, 5f, 0f)
            set1.setDrawFilled(true)
            // The fill reaches down to the left axis minimum, read when the fill is drawn;
            // initChart sets that minimum to 0.
            set1.fillFormatter = IFillFormatter { _, _ -> binding.chart.axisLeft.axisMinimum }
            if (Utils.getSDKInt() >= 18) {
                // gradient from the line color with added alpha prefixes
                val startColor: StringBuffer? = it.color?.let { it1 -> StringBuffer(it1) }
                val endColor: StringBuffer? = it.color?.let { it1 -> StringBuffer(it1) }
                startColor?.insert(1, "1A")
                endColor?.insert(1, "03")
                set1.fillDrawable = generateDrawable(
                    startColor.toString(),
                    endColor.toString()
                )
            }
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            dataSets.add(set1)
        }
        val data = LineData(dataSets)
        binding.chart.data = data
    }

    /**
     * Each line is expected to carry a max; the largest wins. For example, maxes 80 and 120 leave
     * maxY at 120 unless it was already higher.
     */
    private fun calculateMax() {
        mChartData?.lines?.forEach {
            if (it.max!! > maxY) {
                maxY = it.max!!
            }
        }
    }

    private fun chartModuleInit() {
        binding.tvPrefix.text = mChartData?.unit
        binding.tvMoney.text = mChartData?.value
        val arr = mChartData?.value?.split(".")
        // For example, "12345.67" shows "12345" in tvMoney and ".67" in tvDecimal. Without a dot,
        // tvDecimal is left empty.
        binding.tvMoney.text = arr?.get(0) ?: "0"
        binding.tvDecimal.text = arr?.getOrNull(1)?.let { "." + it } ?: ""
        binding.tvTitle.text = mTitle
        binding.tvSubTitle.text =
            mChartData?.time?.title + mChartData?.time?.value
        // Must run before initChart, which copies maxY into the left axis maximum.
        calculateMax()
        initChart()
        // The detail panel starts at the last index of the first line. Without lines it gets null,
        // and with empty values -1, which matches no index; either leaves the panel empty.
        showDetailData(mChartData?.lines?.getOrNull(0)?.values?.let { it.size - 1 })
        // Listeners are set again on every call; setOnClickListener replaces the previous one, so
        // repeated refreshes do not stack handlers.
        binding.llTitle?.setOnClickListener { //点击跳转页面
            GANavigator.getInstance()?.forward(mUrl)
        }
        binding.flRefresh.setOnClickListener {
            //刷新当前图表
            var viewImage: View? = binding.ivRefresh
            startRefreshAnimator(viewImage!!)
            mDataRefrashListener?.refrash()
        }
    }

    /**
     * Parses both strings as colors. If either fails, the exception is reported and the drawable
     * is returned with no colors set, so buildLines still receives a drawable.
     */
    private fun generateDrawable(startColor: String, endColor: String): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        try {
            val colors = IntArray(2)
            colors[0] = Color.parseColor(startColor)
            colors[1] = Color.parseColor(endColor)
            gradientDrawable.colors = colors
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        return gradientDrawable
    }

    /**
     * x is the entry index assigned in buildLines, so truncating it to Int picks the same position
     * in every line's values.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        showDetailData(e?.x?.toInt())
        mScrollListener?.scroll()
    }

    override fun onNothingSelected() {

    }

    /**
     * Runs inside chartModuleInit after calculateMax. Axis bounds are set before buildLines, so
     * the fill formatter and the first draw see them.
     */
    private fun initChart() {
        binding.chart.setBackgroundColor(Color.WHITE)
        //隐藏图表描述
        binding.chart.description.isEnabled = false

        // enable touch gestures
        binding.chart.setTouchEnabled(true)

        // disable scaling and dragging
        binding.chart.isDragEnabled = false
        binding.chart.setScaleEnabled(false)
        binding.chart.setDoubleTapToZoomEnabled(false)

        binding.chart.setOnChartValueSelectedListener(this)
        binding.chart.setDrawGridBackground(false)
        val xAxis = binding.chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        //展示网格虚线
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        val leftAxis = binding.chart.axisLeft
        val rightAxis: YAxis = binding.chart.axisRight
        rightAxis.isEnabled = false
        //展示网格虚线
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.axisMaximum = maxY.toFloat()
        leftAxis.axisMinimum = 0f

        buildLines()

        // animate calls invalidate()...
        binding.chart.animateX(1500)

        //图列
        val l: Legend = binding.chart.legend
        l.form = Legend.LegendForm.NONE //不显示图例

    }

    private fun setData(count: Int, range: Float) {
        val values = ArrayList<Entry>()
        for (i in 0 until count) {
            val `val` = (Math.random() * range).toFloat()
            values.add(Entry(i.toFloat(), `val`, resources.getDrawable((R.drawable.star))))
        }
        val set1: LineDataSet
        if (binding.chart.data != null && (binding.chart.data as LineData).dataSetCount > 0) {
            set1 = (binding.chart.data as LineData).getDataSetByIndex(0) as LineDataSet
            set1.setValues(values)
            set1.notifyDataSetChanged()
            (binding.chart.data as LineData).notifyDataChanged()
            binding.chart.notifyDataSetChanged()
        } else { // create a dataset and give it a type
            set1 = LineDataSet(values, null)
            set1.setDrawIcons(false)
            // 不显示折线数字
            set1.setDrawValues(false)
            set1.enableDashedLine(10f, 0f, 0f)
            set1.color = Color.parseColor("#00DC8B")
            set1.setCircleColor(Color.parseColor("#00DC8B"))
            set1.lineWidth = 1f
            set1.circleRadius = 3f
            set1.setDrawCircleHole(true)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.valueTextSize = 9f
            set1.enableDashedHighlightLine(10f, 5f, 0f)
            set1.setDrawFilled(true)
            set1.fillFormatter = IFillFormatter { dataSet: ILineDataSet?, dataProvider: LineDataProvider? -> binding.chart.axisLeft.axisMinimum }
            if (Utils.getSDKInt() >= 18) { // fill drawable only supported on api level 18 and above
                val drawable: Drawable? = context?.let { ContextCompat.getDrawable(it, R.drawable.fade_red) }
                set1.fillDrawable = drawable
            } else {
                set1.fillColor = Color.BLACK
            }
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER

            val dataSets: ArrayList<ILineDataSet> = arrayListOf()
            dataSets.add(set1) // add the data sets
            // create a data object with the data sets
            val data = LineData(dataSets)
            binding.chart.data = data
        }
    }

    /**
     * Rebuilds the panel from scratch. For the given index it adds one row per line that has a
     * value there, showing the line's color, title and locale-formatted value. For example, time 5
     * with two lines of 24 values gives two rows, while an index no line reaches leaves only the
     * label.
     */
    private fun showDetailData(time: Int?) {
        binding.llPopContainer.removeAllViews()
        binding.tvPopLabel.text = time.toString() + "时数据对比"
        mChartData?.lines?.forEach { line ->
            line.values?.forEachIndexed { index, value ->
                if (time == index) {
                    val view: View = View.inflate(context, R.layout.cc_pop_item, null)
                    val cv: CircleView = view.findViewById(R.id.cv) as CircleView
                    val tvTitle: TextView = view.findViewById(R.id.tv_title) as TextView
                    val tvNum: TextView = view.findViewById(R.id.tv_num) as TextView
                    cv.mColor = line.color
                    tvTitle.text = line.title
                    tvNum.text = DecimalFormat.getNumberInstance().format(value)
                    binding.llPopContainer.addView(view)
                }

            }
        }

    }

    /**
     * Spins three full turns per 2000 ms cycle at linear speed. The repeat count is unbounded, so
     * the delayed stop after 2000 ms is what ends it, after about one cycle. A tap within that
     * window restarts the spin, and the earlier scheduled stop still fires at its own time.
     */
    private fun startRefreshAnimator(image: View) {
        if (refreshAnimator == null) {
            refreshAnimator = ObjectAnimator.ofFloat(image, "rotation", 0f, 360f * 3)
        }
        refreshAnimator?.repeatCount = -1
        refreshAnimator?.duration = 2000
        refreshAnimator?.interpolator = LinearInterpolator()
        refreshAnimator?.start()
        postDelayed({ stopRefreshAnimator() }, 2000)
    }

    private fun stopRefreshAnimator() {
        // cancel leaves the rotation at its current angle instead of jumping to the end value.
        refreshAnimator?.cancel()
    }

    /**
     * Reruns the full initialization with the new values, so texts, data sets, listeners and the x
     * animation are all rebuilt.
     */
    fun refreshData(data: CommercialChartLine?, title: String?, url: String?) {
        mChartData = data
        mUrl = url
        mTitle = title
        chartModuleInit()
    }

    /**
     * Single-method callback invoked by onValueSelected.
     */
    interface ScrollListener {
        fun scroll()
    }

    /**
     * Single-method callback invoked by the refresh tap handler.
     */
    interface DataRefrashListener {
        fun refrash()
    }
}
