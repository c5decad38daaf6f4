/*
 * A line-chart highlight popup. On each highlight it rebuilds its content: a bold heading from the
 * entry's x, then one row per series that has a value at that x index. Each row inflates
 * cc_pop_item and fills in the dot color, the series title and the value. super.refreshContent
 * runs last, so it works with the new rows.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.priberix.partner.framework.model.CommercialChartLine
import com.priberix.partner.platform.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/**
 * description:
 * 线图 点击标签view
 */
class MyMarkerView(context: Context, layoutResource: Int, private val mChartData: CommercialChartLine?) : MarkerView(context, layoutResource) {

    /**
     * tv_pop_label is detached by removeAllViews and re-added as the first child on every refresh.
     */
    private val llPopContainer: LinearLayout = findViewById(R.id.ll_pop_container)
    private val tvPopLabel: TextView = findViewById(R.id.tv_pop_label)

    override fun getOffset(): MPPointF {
        // Moves the popup 300px left and a full height up, so its bottom edge sits at the point.
        // The x shift is fixed in px and is not scaled by density.
        return MPPointF(-300f, -height.toFloat())
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {

        //根据x轴来设置数据

        llPopContainer.removeAllViews()
        tvPopLabel.paint.isFakeBoldText = true
        // x is truncated, for example 13.7 gives 13. The same integer picks the value index below.
        tvPopLabel.text = "${e.x.toInt()}时数据对比"
        llPopContainer.addView(tvPopLabel)

        //各个分类数据
        mChartData?.run {
            // Checks every value of each line and adds a row only where index equals x. For x 2,
            // values[2] is shown, and a line with fewer than 3 values gets no row.
            lines?.forEach { line ->
                line.values?.forEachIndexed { index, d ->
                    if (e.x.toInt() == index) {
                        val root: View = View.inflate(context, R.layout.cc_pop_item, null)
                        val cv: CircleView = root.findViewById(R.id.cv)
                        val tvTitle = root.findViewById<TextView>(R.id.tv_title)
                        val tvNum  = root.findViewById<TextView>(R.id.tv_num)
                        cv.mColor = line.color
                        tvTitle.text = line.title
                        tvNum.text = d.toString()
                        llPopContainer.addView(root)
                    }

                }
            }
        }

        super.refreshContent(e, highlight)
    }
}
