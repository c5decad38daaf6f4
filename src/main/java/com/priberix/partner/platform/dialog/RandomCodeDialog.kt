/*
 * Shows a picture captcha in a non-cancelable DialogFragment and hands the typed answer back with
 * the key of the image it answers. onCreateView binds the views, installs listeners and loads a
 * first image. Each refresh clears the input, draws a new randomKey and loads
 * NetMethod.PicRandom.url plus that key. When the trimmed input reaches four characters, a
 * CaptchaInfo with that code, the current randomKey and isPic = true goes to the listener set by
 * setRandomCodeListener. show adds the fragment under TAG unless one is already there, and close
 * and onDestroy drop the listener.
 */
package com.priberix.partner.platform.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.image.base.ImageCornerType
import com.priberix.image.base.ImageLoaderOptions
import com.priberix.image.main.GAImageView
import com.priberix.partner.framework.model.CaptchaInfo
import com.priberix.partner.framework.network.NetMethod
import com.priberix.partner.framework.util.numberRandom
import com.priberix.partner.platform.R

/**
 * 展示图形验证码弹出框
 */
class RandomCodeDialog : DialogFragment() {
    private lateinit var ivRandom: GAImageView
    private lateinit var etCode: EditText
    private lateinit var llCenter: LinearLayout
    private lateinit var ivClose: ImageView
    private lateinit var llRefresh: LinearLayout
    /**
     * Key of the image on screen; each freshRandomCode replaces it, so an answer is paired with
     * the current image.
     */
    private var randomKey: String = ""
    private var listener: RandomCodeListener? = null

    private fun initListener() {
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        llRefresh.setOnClickListener {
            freshRandomCode()
        }
        etCode.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field rather than s and trims it, so leading or trailing spaces do not
                // count toward the four.
                val inputString = etCode.getText().trim().toString()
                // 输入满4位后回调
                if (!inputString.isNullOrEmpty() && inputString.length == 4) {

                    // Fires on every change that leaves exactly 4 characters: typing "ab12" fires
                    // once, and deleting a fifth character back to 4 fires again.
                    val captchaInfo = CaptchaInfo(code = inputString,
                        key = randomKey, isPic = true)
                    listener?.onInputFinish(captchaInfo)
                }
            }
        })
    }


    fun close() {
        dismissAllowingStateLoss()
        // The listener is cleared after the dismiss call, so no later onInputFinish reaches the
        // caller.
        listener = null
    }


    fun freshRandomCode() {
        // Clearing triggers onTextChanged with empty text, which does not fire the callback, so no
        // stale answer is sent for the new key.
        etCode.setText("")
        randomKey = numberRandom(5)
        // The URL is NetMethod.PicRandom.url with the new key appended; corners are rounded with
        // radius 8, and placeholder and error drawables cover loading and failure.
        val customAdonChangeListener = ImageLoaderOptions.Builder(ivRandom, NetMethod.PicRandom.url + randomKey)
            .radius(8, ImageCornerType.LEFT2RADIUS)
            .holderDrawable(R.drawable.random_load_ing)
            .errorDrawable(R.drawable.random_load_failed)
            .setOnImageLoaderListener(null)
            .build()
        ivRandom.setImageUrl(customAdonChangeListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancelable false, back presses and outside taps do not dismiss it; only explicit
        // dismiss calls, such as the close icon or close(), remove it.
        setCancelable(false)
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pic_random_code_layout, container)
        ivClose = view.findViewById<ImageView>(R.id.iv_random_close)
        llCenter = view.findViewById<LinearLayout>(R.id.ll_center_pic)
        ivRandom = view.findViewById<GAImageView>(R.id.iv_random_pic)
        llRefresh = view.findViewById<LinearLayout>(R.id.ll_random_refresh)
        // All views are bound before initListener and freshRandomCode run, because both use these
        // lateinit fields.
        etCode = view.findViewById<EditText>(R.id.et_random_code)
        initListener()
        freshRandomCode()
        return view
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // Stretches the window to full width with wrapped height; this is done in onStart
            // because the dialog window exists by then.
            dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setRandomCodeListener(listener: RandomCodeListener) {
        this.listener = listener

    }

    interface RandomCodeListener{
        fun onInputFinish(captchaInfo: CaptchaInfo)
    }

    /**
     * Adds the fragment argument, not this. A context that is not a FragmentActivity throws
     * ClassCastException, which is caught and collected.
     */
    fun show(context: Context, fragment: RandomCodeDialog) {
        try {
            val manager: FragmentManager = (context as FragmentActivity).supportFragmentManager

            // A fragment already present under TAG makes this return without adding, so a second
            // captcha dialog is not stacked.
            if (manager.findFragmentByTag(TAG) != null) {
                return
            }
            manager.beginTransaction().run {
                add(fragment, TAG)
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // has been saved.
                commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e)
            e.printStackTrace()
        }
    }

    companion object{
        /**
         * The same tag is used both to detect an existing dialog and to add a new one.
         */
        val TAG = "RandomCodeDialog"
    }
}
