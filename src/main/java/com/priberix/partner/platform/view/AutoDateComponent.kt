/*
 * Shows today's date and weekday next to the current vender and store name, and refreshes both on
 * attach, on size change and on a self-rescheduling main-thread timer. The constructor registers
 * the view with BizInfoManager and creates mHandler with this view as its callback. initNow does
 * all the refreshing: it writes the date fields directly, then fills the store label from the
 * storage callback. A message whose what is the loading constant makes handleMessage refresh and
 * schedule the same message again. Detaching from the window removes that pending message, which
 * ends the cycle.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.venderutil.VenderStoreInit
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading
import com.priberix.partner.platform.R
import com.priberix.partner.platform.page.home.datascreen.TaskLoadingComponent
import com.priberix.partner.platform.utils.DateUtils

class AutoDateComponent: FrameLayout, Handler.Callback {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflate = LayoutInflater.from(context)
        inflate.inflate(R.layout.task_auto_date_layout, this, true)
        // The handler runs on the main looper because handleMessage calls initNow, which writes to
        // views.
        mHandler = Handler(Looper.getMainLooper(), this)
        BizInfoManager.instance.addVenderStorageKey(this)
    }

    private fun initNow() {
        refreshTime()
        // When the store name is empty, the label text depends on the user's cmdVenderStore code.
        // Codes 4 and 3 show an error text and also make the label clickable. Any other code falls
        // back to the vender name. When the store name is present, the vender and store names are
        // joined with no separator.
        BizInfoManager.instance.getVenderStorage(this) { bizInfo, stores ->
            run {
                var result: String? = null
                if (stores?.storeName.isNullOrEmpty()) {
                    result = when (bizInfo?.userInfo?.cmdVenderStore) {
                        4 -> {
                            val resultString = resources.getString(R.string.net_error_store)
                            this.findViewById<TextView>(R.id.storeNameTv).setOnClickListener {
                                showLoading()
                                // On a retry result of 1, 3 or 4, the label shows the matching
                                // message. Any other result returns from the lambda and leaves the
                                // label text unchanged, though the loading dialog is already
                                // closed.
                                VenderStoreInit.initPost {
                                    closeLoading()
                                    val ids = when(it) {
                                        1 -> R.string.no_permission_vender
                                        3 -> R.string.no_permission_store
                                        4 -> R.string.net_error_store
                                        else -> return@initPost
                                    }
                                    this.findViewById<TextView>(R.id.storeNameTv).text = resources.getString(ids)
                                }
                            }
                            resultString
                        }
                        3 -> {
                            this.findViewById<TextView>(R.id.storeNameTv).setOnClickListener {
                                GANavigator.getInstance()?.forward("rn://personalcenter/personalcenter.jsbundle/PCStore?@animate=pushtop&barType=closeBar&changeVender=YES")
                            }
                            resources.getString(R.string.no_permission_vender)
                        }
                        else -> bizInfo?.userInfo?.venderName
                    }
                } else {
                    result = "${stores?.venderName}${stores?.storeName}"
                }

                findViewById<TextView>(R.id.storeNameTv).text = result
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Each handled tick re-runs initNow and posts the next tick, so one message sent to
        // mHandler starts a repeating refresh. Messages with any other what return false and are
        // left to other handling.
        if (msg.what == TaskLoadingComponent.STATUS_LOADING) {
            initNow()
            mHandler.sendEmptyMessageDelayed(TaskLoadingComponent.STATUS_LOADING, countTimeDelay)
            return true
        }
        return false
    }
    lateinit var mHandler: Handler


    companion object {
        /**
         * countTime equals the what that handleMessage reschedules, so removeMessages(countTime)
         * cancels the pending tick.
         */
        const val countTime = TaskLoadingComponent.STATUS_LOADING
        /**
         * 1000 ms × 60 × 30 = 1,800,000 ms, which is a 30-minute interval between refreshes.
         */
        const val countTimeDelay = 1000 * 60L * 30
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initNow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeMessages(countTime)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every size change triggers a full refresh, including another storage lookup.
        initNow()
    }

    fun refreshTime() {
        findViewById<TextView>(R.id.taskDateTv).text = DateUtils.getDisplayTimeInfo().mouthAndDay
        findViewById<TextView>(R.id.taskWeekTv).text = DateUtils.getDisplayTimeInfo().weekString
    }
}
