/*
 * Shows a row of score cells from a minimum to a maximum score and colors the chosen range with a
 * gradient. No cells exist until updateScoreView builds one weighted TextView per score. A click
 * stores the score in checkedScore, recolors every cell, then calls the listener.
 */
package com.priberix.nps.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.priberix.nps.Utils

/**
 * 评分的点击View
 *
 * @constructor
 * @param context Context
 * @param attrs AttributeSet?
 */
class ScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // 是否已经选中了某个分数，-1 表示尚未选中，初始值为-1
    private var checkedScore = -1

    // 最小分数
    private var minScore = 0

    // 最大分数
    private var maxScore = 10

    // 没有选中的字体颜色值
    private var unCheckedTextColor = 0xff191919.toInt()

    // 渐变开始颜色
    private var startColor = 0xffC3DEFF.toInt()

    // 渐变结束颜色
    private var endColor = 0xff0F62FE.toInt()

    // 没有选中的时候的背景颜色
    private var unCheckDrawable: PaintDrawable = getUnCheckDrawable()

    /**
     * 点击某个分数回调接口
     */
    interface ScoreCheckedListener {
        /**
         * 选中跟某个分数，
         *
         * @param score Int 选中的分数
         */
        fun onCheckedScore(score: Int)
    }

    // 选中的某个分数，回调接口
    private var listener: ScoreCheckedListener? = null

    /**
     * 获取已经选中的分数
     *
     * @return Int 已经选中的分数
     */
    fun getScore(): Int {
        // Stays -1 until a cell is clicked; updateScoreView does not reset it.
        return checkedScore
    }

    /**
     * 监听评分点击事件
     *
     * @param listener ScoreCheckedListener 供jave调用的接口
     */
    fun onScoreCheckedListener(listener: ScoreCheckedListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }

    /**
     * 更新全部的分数
     *
     * @param min 最小分数
     * @param max 最大分数
     */
    fun updateScoreView(min: Int, max: Int) {
        // Clearing first lets a later call rebuild the row instead of adding to it.
        removeAllViews()
        this.minScore = min
        this.maxScore = max
        val width: Float = Utils.getScreenWith() - Utils.dp2px(32f)
        val margin: Float = Utils.dp2px(5f)

        // 高度按11个分数时的宽度以19:13的比例计算
        val height: Float = (width - margin * (max - min)) / 11f * 19 / 13
        var index = min

        // 分数从左往右摆放
        while (index <= max) {
            val scoreTextView = TextView(context)
            // Zero width with weight 1 splits the row evenly among all cells.
            val params = LayoutParams(0, height.toInt())
            params.weight = 1.0f

            // 最小分数到最大分数逐个显示
            scoreTextView.text = index.toString()
            scoreTextView.textSize = 14f
            // 设置加粗
            scoreTextView.paint.isFakeBoldText = true
            // The click handler reads the score back from this tag.
            scoreTextView.tag = index
            // 没选中的时候的文字颜色
            scoreTextView.setTextColor(unCheckedTextColor)

            // 从0到max中间间隔一个margin，小于max的时候，除去右边
            if (index == max) {
                // The last cell has no end margin, so there are max - min gaps, which matches the
                // height formula.
                params.marginEnd = 0
            } else {
                params.marginEnd = margin.toInt()
            }
            scoreTextView.layoutParams = params
            scoreTextView.gravity = Gravity.CENTER
            // All unselected cells share this one drawable instance.
            scoreTextView.background = unCheckDrawable
            params.gravity = Gravity.CENTER
            // 去掉默认的上下padding。
            scoreTextView.includeFontPadding = false
            // 点击某个数字时
            scoreTextView.setOnClickListener { v: View ->
                val score = v.tag as Int
                // 更新为选中的分数
                checkedScore = score
                // Cells are recolored before the listener is told, so the listener sees the
                // updated row.
                updateTextViewStatus(checkedScore)
                listener?.onCheckedScore(score)
            }
            addView(scoreTextView)

            // 下一个
            index++
        }
    }

    /**
     * 获取选中状态的背景
     *
     * @return PaintDrawable
     */
    private fun getCheckedDrawable(index: Int): PaintDrawable {
        // A new drawable per call gives each selected cell its own gradient color.
        val argbEvaluator = ArgbEvaluator()
        val checkedDrawable = PaintDrawable()
        // 设置背景为矩形
        checkedDrawable.setShape(RectShape())
        checkedDrawable.setCornerRadius(Utils.dp2px(4f).toFloat())
        // 自定义渐变
        val gradientColor = argbEvaluator.evaluate((index + 1) / (maxScore - minScore + 1).toFloat(), startColor, endColor) as Int
        checkedDrawable.paint.color = gradientColor
        return checkedDrawable
    }

    /**
     * 获取未选中状态的背景
     *
     * @return PaintDrawable
     */
    private fun getUnCheckDrawable(): PaintDrawable {
        val unCheckedDrawable = PaintDrawable()
        // 设置背景为矩形
        unCheckedDrawable.setShape(RectShape())
        // 设置圆角
        unCheckedDrawable.setCornerRadius(Utils.dp2px(4f).toFloat())
        unCheckedDrawable.paint.color = Color.parseColor("#F3F5FA")
        return unCheckedDrawable
    }

    /**
     * 更新选中了某个分数的状态。
     *
     * @param selectNum Int 刚刚点击到的分数
     */
    private fun updateTextViewStatus(selectNum: Int) {
        // 小于当前已点击位分数从左到右改成选中渐变色。
        for (index in minScore..selectNum) {
            // 子View下标从0开始，对应最小分数
            val textView = getChildAt(index - minScore) as TextView
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            textView.background = getCheckedDrawable(index)
        }
        // 大于分数改为未选中
        for (index in selectNum + 1..maxScore) {
            val textView = getChildAt(index - minScore) as TextView
            textView.setTextColor(unCheckedTextColor)
            textView.background = unCheckDrawable
        }
    }
}
