/*
 * Builds the NPS dialog's reason labels for a chosen score and animates the dialog to make room
 * for them. setTextViewOption turns the score's option ids into TextViews and passes them to
 * expandView. expandView lays them out in a hidden measuring flexbox, reads its height after a
 * layout pass, and animates a container to that height. On the animation's final frame the same
 * views are laid out again in the visible flexbox, with click listeners that toggle selection.
 * checkTextViewList holds the currently selected labels and is emptied every time labels are laid
 * out.
 */
package com.priberix.nps

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.nps.net.Question
import com.google.android.flexbox.FlexboxLayout
import org.json.JSONObject
import kotlin.math.abs

//封装一些对话框不同状态下的布局变化
internal class NPSDialogLayoutHelper(
    var context: Context,
    var flexboxCalculateLayout: FlexboxLayout?,
    var flexBoxLayout: FlexboxLayout?,
    var llFlex: LinearLayout?,
    var clScoreContent: ConstraintLayout?,
    var clContent: ConstraintLayout?
) {
    /**
     * Selected labels in tap order; every call to preSetLabels empties it, so choosing another
     * score drops earlier choices.
     */
    var checkTextViewList: ArrayList<TextView> = ArrayList()
    /**
     * True until the first expansion, which grows the whole score area; later expansions resize
     * only the label row.
     */
    private var isFirst = true
    var flexHeight = 57f
    var keyBoardHeight = 0
    var inputHeight = 143f
    /**
     * Extra height in dp that is added to the label height on the first expansion only.
     */
    var defaultExpandHeight = 0f
    fun expandLayout(list: List<TextView>, view: View, heightFrom: Int, heightTo: Int) {
        val startHeight: Int = clContent?.measuredHeight ?: 0
        val valueAnimator =
            ValueAnimator.ofInt(heightFrom, heightTo)
        //这里设置动画时间值，heightTo、heightFrom差值越大动画越长
        valueAnimator.duration = ((abs(heightTo - heightFrom)) * 0.4).toLong()
        valueAnimator.addUpdateListener { animation ->
            val value = (animation?.animatedValue ?: 0) as Int
            val layoutParams = view.layoutParams
            layoutParams?.height = value
            view.requestLayout()
            // The labels are placed in the visible flexbox only on the final frame, after the
            // container has reached its full height.
            if (value == heightTo) {
                preSetLabels(list, flexBoxLayout!!, true, call = {

                })
            }
        }
        valueAnimator.start()
    }

    private fun expandView(list: List<TextView>) {
        if (!isFirst) {
            // Later expansions animate the label row from the visible flexbox's current height to
            // the newly measured one.
            val startHeight = flexBoxLayout?.measuredHeight ?: 0
            preSetLabels(list, flexboxCalculateLayout!!, false, call = { height ->
                flexboxCalculateLayout?.removeAllViews()
                llFlex?.let {
                    expandLayout(list, it, startHeight, height)
                }
                clScoreContent?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            })
        } else {
            isFirst = false
            // The first expansion animates the whole score area from its measured height (1 if
            // absent) to defaultExpandHeight plus the label height.
            val startHeight = clScoreContent?.measuredHeight ?: 1
            val finalHeight = Utils.dp2px(defaultExpandHeight)
            preSetLabels(list, flexboxCalculateLayout!!, false, call = { height ->
                val heightWithInputLayout = (finalHeight + height).toInt()
                flexboxCalculateLayout?.removeAllViews()
                clScoreContent?.let {
                    expandLayout(list, it, startHeight, heightWithInputLayout)
                }
            })
        }
    }


    private fun preSetLabels(
        list: List<TextView>,
        view: FlexboxLayout,
        isSetListener: Boolean,
        call: (height: Int) -> Unit
    ) {
        // Clearing first removes labels left from a previous score, since the same TextView
        // instances move between both flexboxes.
        view.removeAllViews()
        checkTextViewList.clear()
        // One params object is shared by every label: 5 dp above and below, and 8 dp to the right.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, Utils.dp2px(5f).toInt(), Utils.dp2px(8f).toInt(), Utils.dp2px(5f).toInt())
        for (i in list.indices) {
            val textView: TextView = list[i]
            textView.setPadding(
                Utils.dp2px(8f).toInt(),
                Utils.dp2px(5f).toInt(),
                Utils.dp2px(8f).toInt(),
                Utils.dp2px(5f).toInt()
            )
            textView.setSingleLine()
            textView.setBackgroundResource(R.drawable.priberix_nps_label_unselect_bg)
            textView.setTextColor(ContextCompat.getColor(context, R.color.priberix_nps_color_191919))
            textView.layoutParams = params
            textView.textSize = 12F
            view.addView(textView)
            if (isSetListener) {
                // A tap toggles the label between the selected and unselected styles and keeps
                // checkTextViewList in step.
                textView.setOnClickListener { v: View? ->
                    if (checkTextViewList.contains(v)) {
                        textView.setBackgroundResource(R.drawable.priberix_nps_label_unselect_bg)
                        textView.setTextColor(ContextCompat.getColor(context, R.color.priberix_nps_color_191919))
                        checkTextViewList.remove(v)
                    } else {
                        textView.setBackgroundResource(R.drawable.priberix_nps_label_select_bg)
                        textView.setTextColor(ContextCompat.getColor(context, R.color.priberix_nps_color_0F62FE))
                        checkTextViewList.add(v as TextView)
                    }
                }
            }
        }
        // Posting defers the height read until the added views have been measured and laid out.
        view.post {
            call.invoke(view.getMeasuredHeight())
        }
    }

    //对图标上标签的自定义
    fun setTextViewOption(question: Question?, npsScoreNum: Int) {
        val data = ArrayList<TextView>()
        try {
            // npsScoreShow is a JSON object keyed by score; for example, key "9" maps to the array
            // of option front ids shown for a score of 9.
            val jsonArray = JSONObject(question?.npsScoreShow).getJSONArray(npsScoreNum.toString())
            val size = jsonArray?.length() ?: 0
            for (i in 0 until size) {
                val string = jsonArray?.getString(i)
                // Each id takes the first option with a matching frontId; an id with no match
                // produces no label.
                for (questionOptionsBean in question?.questionOptions!!) {
                    if (string == questionOptionsBean.frontId) {
                        val textView = TextView(context)
                        textView.text = Utils.getTextByHtml(questionOptionsBean.quOptionName)
                        // The tag carries the option id for this label.
                        textView.tag = questionOptionsBean.id
                        data.add(textView)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
        expandView(data)
    }
}
