/*
 * Shows an NPS survey dialog built from the survey held by NPSEngine. initData sorts the survey
 * questions by npsType into a score question, a reason-tag question and a text question. It hides
 * the sections that have no matching question and sets the layout helper's expand height.
 * initListener wires the score picker to the tag list and input hint, keeps a character counter,
 * resizes a spacer view to follow the soft keyboard, and handles close and submit. Submit runs on
 * the engine's main scope: getAnswer builds the answer rows, and only a non-empty list is sent
 * through NetUtils, after which the dialog is dismissed and the engine's submit listener is
 * notified and cleared.
 */
package com.priberix.nps.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.KeyboardUtils
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.nps.NPSDialogLayoutHelper
import com.priberix.nps.NPSEngine
import com.priberix.nps.R
import com.priberix.nps.Utils
import com.priberix.nps.net.AnswerDetail
import com.priberix.nps.net.NetUtils
import com.priberix.nps.net.Question
import com.google.android.flexbox.FlexboxLayout

import kotlinx.coroutines.launch

import kotlin.math.abs

internal class NPSScoreDialog : BaseDialog() {
    private var root: ConstraintLayout? = null
    private var clContent: ConstraintLayout? = null
    private var tvSubject: TextView? = null
    private var tvTitle: TextView? = null
    private var tvSuggestion: TextView? = null
    private var tvDislike: TextView? = null
    private var tvLike: TextView? = null
    private var tvSubmit: TextView? = null
    private var scoreView: ScoreView? = null
    private var tvClose: TextView? = null
    private var tvInputNum: TextView? = null
    private var llFlex: LinearLayout? = null
    private var flexBoxLayout: FlexboxLayout? = null
    private var flexboxCalculateLayout: FlexboxLayout? = null
    private var layoutHelper: NPSDialogLayoutHelper? = null
    private var scrollView: NestedScrollView? = null

    private var etInput: EditText? = null
    private var vKeyboard: View? = null
    private var clScoreContent: ConstraintLayout? = null
    private var viewInputNum: View? = null

    /**
     * question1 holds the NPS question, question2 the SCORE_REASON question and question3 the TEXT
     * question; if several questions share a type, the last one in the list wins because forEach
     * overwrites the field.
     */
    private var question2: Question? = null
    private var question3: Question? = null
    private var question1: Question? = null
    /**
     * These strings are the npsType values that initData compares each question against.
     */
    private var NPS = "NPS"
    private var SCORE_REASON = "SCORE_REASON"
    private var TEXT = "TEXT"
    /**
     * Time of the last accepted submit tap, used for the 350 ms debounce in initListener.
     */
    private var lastClickTime = 0L
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newInstanceView = inflater.inflate(R.layout.priberix_nps_nps_dialog_score, container, false)
        root = newInstanceView.findViewById(R.id.root)
        clContent = newInstanceView.findViewById(R.id.cl_content)
        tvClose = newInstanceView.findViewById(R.id.tv_close)
        tvTitle = newInstanceView.findViewById(R.id.tv_title)
        tvSubject = newInstanceView.findViewById(R.id.tv_subject)
        tvSuggestion = newInstanceView.findViewById(R.id.tv_suggestion)
        tvDislike = newInstanceView.findViewById(R.id.tv_dislike)
        tvLike = newInstanceView.findViewById(R.id.tv_like)
        scoreView = newInstanceView.findViewById(R.id.score_view)
        llFlex = newInstanceView.findViewById(R.id.ll_flex)
        flexBoxLayout = newInstanceView.findViewById(R.id.flexbox_layout)
        scrollView = newInstanceView.findViewById(R.id.scroll_view)
        etInput = newInstanceView.findViewById(R.id.et_input)
        tvSubmit = newInstanceView.findViewById(R.id.tv_submit)
        viewInputNum = newInstanceView.findViewById(R.id.view_input_bg)
        tvInputNum = newInstanceView.findViewById(R.id.tv_input_num)
        vKeyboard = newInstanceView.findViewById(R.id.v_keyboard)
        clScoreContent = newInstanceView.findViewById(R.id.cl_score_content)
        flexboxCalculateLayout = newInstanceView.findViewById(R.id.flexbox_calculate_layout)

        // The helper must be built before initData runs, because initData sets defaultExpandHeight
        // through layoutHelper?. and would silently skip it if the helper were still null.
        layoutHelper = NPSDialogLayoutHelper(
            requireContext(),
            flexboxCalculateLayout,
            flexBoxLayout,
            llFlex,
            clScoreContent,
            clContent
        )
        // initData runs first so the question fields are assigned before any listener reads them.
        initData()
        initListener()
        return newInstanceView
    }


    private fun initData() {
        val result = NPSEngine.instance?.surveyResult
        tvTitle?.text = Html.fromHtml(result?.data?.surveyTextTitle)
        val questions = result?.data?.questions
        // With no questions the method returns early, so no section is hidden and
        // defaultExpandHeight is left as the helper set it.
        if (questions == null || questions.size == 0) {
            return
        }

        questions.forEach {

            if (it.npsType == NPS) {
                tvSubject?.text = Utils.getTextByHtml(it.quName)
                scoreView?.updateScoreView(it.rangeBegin, it.rangeEnd)
                question1 = it
                tvDislike?.text = it.rangeBeginNote ?: ""
                tvLike?.text = it.rangeEndNote ?: ""
            }
            if (it.npsType == SCORE_REASON) {
                question2 = it
                tvSuggestion?.text = Utils.getTextByHtml(it.quName)


            }
            if (it.npsType == TEXT) {
                question3 = it
                // maxWords is used as a character cap, not a word count; with maxWords 200 the
                // filter stops typing past 200 characters and the counter starts at "0/200".
                val maxLength = it.maxWords
                val infilter = InputFilter.LengthFilter(maxLength)

                etInput?.filters = arrayOf(infilter)
                tvInputNum?.text = "0/$maxLength"

            }
        }


        // The four branches cover every combination of tag and text questions being present: both
        // give 200F, tags only give 57F, text only gives 143F, and neither gives 0F.
        if (question2 != null && question3 != null) {
            layoutHelper?.defaultExpandHeight = 200F
        }
        if (question2 != null && question3 == null) {
            viewInputNum?.visibility = View.GONE
            etInput?.visibility = View.GONE
            tvInputNum?.visibility = View.GONE
            layoutHelper?.defaultExpandHeight = 57F
        }
        if (question2 == null && question3 != null) {
            tvSuggestion?.visibility = View.GONE
            llFlex?.visibility = View.GONE
            layoutHelper?.defaultExpandHeight = 143F
        }

        if (question2 == null && question3 == null) {
            tvSuggestion?.visibility = View.GONE
            llFlex?.visibility = View.GONE
            viewInputNum?.visibility = View.GONE
            etInput?.visibility = View.GONE
            tvInputNum?.visibility = View.GONE
            layoutHelper?.defaultExpandHeight = 0F
        }
    }

    private fun initListener() {
        tvClose?.setOnClickListener {
            dialog?.window?.let { it1 -> KeyboardUtils.hideSoftInput(it1) }
            dismiss()
        }

        tvSubmit?.setOnClickListener {
            // A tap within 350 ms of the last accepted tap is dropped: with the last tap at 1000
            // ms, a tap at 1300 is ignored and a tap at 1400 is accepted. The timestamp is updated
            // even when getAnswer later rejects the answer.
            if (System.currentTimeMillis() - lastClickTime < 350L) {
                return@setOnClickListener
            } else {
                lastClickTime = System.currentTimeMillis()
            }

            // If the engine instance or its mainScope is null, the tap does nothing.
            NPSEngine.instance?.mainScope?.launch {
                val answer = getAnswer()
                // An empty list means a required-field check failed and a toast was already shown,
                // so nothing is sent and the dialog stays open.
                if (answer.isEmpty()) return@launch

                NPSEngine.instance?.submitListener?.onSubmit()//回调调用方,提交服务


                val submitAnswer = NetUtils().submitAnswer(answer)

                // The success toast appears only when submitAnswer returns true; dismiss and
                // onFinish run either way.
                if (submitAnswer) {
                    context?.let { Utils.showToast(it, "评价成功,谢谢反馈") }
                }
                dismiss()
                NPSEngine.instance?.submitListener?.onFinish()//回调调用方,提交结束
                // The listener is cleared after onFinish; onDestroy also clears it when the dialog
                // closes without a submit.
                NPSEngine.instance?.submitListener = null


            }
        }

        scoreView?.onScoreCheckedListener(object : ScoreView.ScoreCheckedListener {
            override fun onCheckedScore(score: Int) {
                // Submit becomes enabled only once a score has been checked.
                tvSubmit?.isEnabled = true
                layoutHelper?.setTextViewOption(question2, score)

                // A score below 6 (for example 0 to 5) gets the improvement prompt; 6 and above
                // get the request for more detail.
                etInput?.hint = if (score < 6) {
                    "我们如何改进?"
                } else {
                    "非常期待您更多详细说明和建议"
                }
            }
        })
        etInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(string: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // This falls back to 100 when there is no text question, the same default
                // getAnswer uses.
                val maxLength = question3?.maxWords ?: 100
                tvInputNum?.text = "${string?.length ?: 0}/$maxLength"
                // The counter turns red only when the length exceeds the limit: "101/100" is red,
                // while "100/100" stays grey.
                tvInputNum?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if ((string?.length ?: 0) > maxLength) android.R.color.holo_red_light else R.color.priberix_nps_color_999999
                    )
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        // The cursor is shown on touch down. Returning false lets the EditText still handle the
        // touch itself.
        etInput?.setOnTouchListener { view, motionEvent ->
            if (motionEvent == null) return@setOnTouchListener false
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                etInput?.isCursorVisible = true
            }
            return@setOnTouchListener false
        }


        dialog?.window?.let {
            KeyboardUtils.registerSoftInputChangedListener(
                it,
                KeyboardUtils.OnSoftInputChangedListener { height ->
                    Log.d("keyboardHeightInPx", "keyboardHeightInPx0===${height}")
                    // A height of 0 means the keyboard closed. The spacer snaps back to 8dp
                    // without animation, and hiding the cursor is posted so it runs after the
                    // current message.
                    if (height == 0) {
                        vKeyboard?.layoutParams?.let {
                            it.height = Utils.dp2px(8F).toInt()
                        }
                        vKeyboard?.requestLayout()
                        etInput?.post {
                            etInput?.isCursorVisible = false
                        }

                    } else {
                        // When the keyboard opens, the spacer animates from 8dp to the keyboard
                        // height at 0.2 ms per pixel; for example, 800 px takes 160 ms.
                        ValueAnimator.ofInt(
                            Utils.dp2px(8F).toInt(),
                            height
                        ).apply {
                            duration = (abs(height) * 0.2).toLong()
                            addUpdateListener {
                                vKeyboard?.layoutParams?.let { l ->
                                    l.height = it.animatedValue as Int
                                }
                                vKeyboard?.requestLayout()
                            }
                            start()
                        }
                    }

                })
        }
    }


    /**
     * The keyboard is hidden before super.onDestroy while the dialog window is still reachable.
     * The submit listener is then cleared so it is not kept after the dialog is gone.
     */
    override fun onDestroy() {
        dialog?.window?.let { KeyboardUtils.hideSoftInput(it) }
        super.onDestroy()
        NPSEngine.instance?.submitListener = null
    }

    /**
     * Returns an empty list after showing a toast if a required field is missing. Otherwise the
     * rows are ordered as the text answer (if question3 exists), then one row per checked tag,
     * then the score row last, so a built list is never empty.
     */
    private fun getAnswer(): ArrayList<AnswerDetail> {
        val arrayList = ArrayList<AnswerDetail>()

        // The tag check fails only when no tag is checked and question2 has isRequired equal to 1;
        // a null question or null flag counts as not required.
        if (layoutHelper?.checkTextViewList?.isEmpty() == true) {
            if ((question2?.isRequired ?: 0) == 1) {
                Utils.showToast(requireContext(), "请选择标签")
                return arrayList
            }
        }

        // Likewise, empty input is rejected only when question3 is required.
        if (etInput?.text?.length == 0) {
            if ((question3?.isRequired ?: 0) == 1) {
                Utils.showToast(requireContext(), "请输入您的建议")
                return arrayList
            }
        }

        // The score row is built here but appended after all other rows.
        val answerDetail = AnswerDetail(
            NPSEngine.instance?.surveyResult?.data?.id ?: 0,
            NPSEngine.instance?.surveyResult?.data?.surveyAnswerId ?: 0,
            question1?.isVerifyQuestionId ?: 0,
            question1?.id ?: 0,
            scoreView?.getScore(),
            null
        )

        val maxWords = question3?.maxWords ?: 100
        // Input longer than maxWords is cut before sending, which also rewrites the visible text
        // and moves the cursor to the end; for example, 120 characters with maxWords 100 keep the
        // first 100.
        if (etInput!!.text.length > maxWords) {
            val subSequence = etInput!!.text.subSequence(0, maxWords)
            etInput!!.setText(subSequence)
            etInput!!.setSelection(maxWords)
        }
        question3?.let {
            val answerDetail1 = AnswerDetail(
                NPSEngine.instance?.surveyResult?.data?.id ?: 0,
                NPSEngine.instance?.surveyResult?.data?.surveyAnswerId ?: 0,
                it.isVerifyQuestionId ?: 0,
                it.id ?: 0,
                null,
                etInput?.text.toString()
            )
            arrayList.add(answerDetail1)
        }
        try {
            // Each checked tag view's tag is parsed as an Int and sent as that row's score. A
            // non-numeric tag throws, which ends the loop: rows added before it are kept, later
            // tags are skipped, and the score row is still appended.
            if (layoutHelper?.checkTextViewList?.isNotEmpty() == true) {
                layoutHelper!!.checkTextViewList!!.forEach {
                    val answerDetail1 = AnswerDetail(
                        NPSEngine.instance?.surveyResult?.data?.id ?: 0,
                        NPSEngine.instance?.surveyResult?.data?.surveyAnswerId ?: 0,
                        question2?.isVerifyQuestionId ?: 0,
                        question2?.id ?: 0,
                        it.tag.toString().toInt(),
                        null
                    )
                    arrayList.add(answerDetail1)
                }
            }
        } catch (e: NumberFormatException) {
            CollectionTryCatchInfo.collectCatchException(e)
        }
        arrayList.add(answerDetail)

        return arrayList
    }

}
