package com.priberix.partner.framework.view.navigation

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.model.OSPageConfig
import com.priberix.partner.framework.page.BasePage
import com.priberix.partner.framework.util.share.ShareData
import com.priberix.partner.framework.util.unReadInfo.PullUnReadInfoMessage

/**
 * The container pages' title bar: back (or the left menu's text), the title, the menu button
 * (with the unread message count) and, in a module's container, the close button. Shown when the
 * page's URL says dmShowTitleBar=true; styled by its dmOSPageConfig.
 */
class OSTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val density = resources.displayMetrics.density
    val backView = item("‹")
    val titleView = TextView(context).apply { gravity = Gravity.CENTER; textSize = 17f; setTextColor(Color.BLACK) }
    val moreView = item("···")
    val closeView = item("✕")
    private var config: OSPageConfig? = null
    private var shareData: ShareData? = null
    private var reloadCall: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (44 * density).toInt()
        setBackgroundColor(Color.WHITE)
        addView(backView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(moreView)
        addView(closeView)
    }

    private fun item(label: String) = TextView(context).apply {
        text = label
        textSize = 17f
        setTextColor(Color.BLACK)
        val pad = (12 * density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
    }

    /** Sets the bar up for page: back runs backCall, the menu's reload runs reloadCall. */
    fun osTitleConfig(page: BasePage, dmShowTitleBar: String?, dmOSPageConfig: String?, backCall: () -> Unit, reloadCall: () -> Unit) {
        this.reloadCall = reloadCall
        visibility = if ("true" == dmShowTitleBar) VISIBLE else GONE
        config = dmOSPageConfig?.let { runCatching { Gson().fromJson(it, OSPageConfig::class.java) }.getOrNull() } ?: OSPageConfig()
        backView.setOnClickListener { backCall() }
        moreView.setOnClickListener { page.containerMoreAction() }
        closeView.setOnClickListener { page.containerCloseAction() }
        closeView.visibility = if (isRootNavigator(page.navigator)) GONE else VISIBLE
        if (titleView.text.isNullOrEmpty()) titleView.text = page.pageName
        styleUpdate(config!!)
        updateMsg()
    }

    fun getOSPageConfig(): OSPageConfig? = config

    fun styleUpdate(config: OSPageConfig) {
        this.config = config
        val bar = config.titleBar ?: return
        bar.title?.text?.let { titleView.text = it }
        bar.title?.color?.let { runCatching { titleView.setTextColor(Color.parseColor(it)) } }
        bar.backgroundColor?.let { runCatching { setBackgroundColor(Color.parseColor(it)) } }
        backView.text = bar.leftMenu?.text ?: "‹"
    }

    fun setTitleText(text: String?) {
        titleView.text = text
    }

    /** The unread message count on the menu button. */
    fun updateMsg() {
        val num = PullUnReadInfoMessage.unReadNum
        moreView.text = if (num > 0) "··· $num" else "···"
    }

    fun updateShareContent(shareData: ShareData?) {
        this.shareData = shareData
    }

    /** The menu: reload the page, and share it when the page gave something to share. */
    fun showBottomMenu() {
        val share = shareData
        val items = if (share != null) arrayOf("刷新", "分享") else arrayOf("刷新")
        AlertDialog.Builder(context).setItems(items) { dialog, which ->
            dialog.dismiss()
            if (which == 0) {
                reloadCall?.invoke()
            } else if (share != null) {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, share.shareTitle)
                    .putExtra(Intent.EXTRA_TEXT, listOfNotNull(share.shareText, share.shareLink).joinToString("\n"))
                context.startActivity(Intent.createChooser(send, share.shareTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }.setNegativeButton("取消", null).show()
    }

    /** The first time a title bar shows its menu button, a tip points at it. */
    fun showTitleAboutGuide() {
        if (visibility != VISIBLE || GAStorage.getInstance().get(GUIDE_KEY) == "1") return
        GAStorage.getInstance().set(GUIDE_KEY, "1")
        Toast.makeText(context, "点击右上角「···」可刷新、分享", Toast.LENGTH_SHORT).show()
    }

    private companion object {
        const val GUIDE_KEY = "com.priberix.sss.title_guide_shown"
    }
}
