/*
 * Runs the privacy consent flow and shows links to the policy documents. showPrivacyDialog first
 * checks a stored agreement flag. If the user has not agreed, it builds HTML from string resources
 * and a list of links, turns it into clickable spans, and shows it in an OSDialog. Declining opens
 * a second dialog: its exit button finishes the main activity, and its other button goes through a
 * phone-permission tips dialog before reaching the caller's callback. The shared privacyDialog
 * field blocks a second consent dialog while one exists, and TextClick and both consent buttons
 * clear it.
 */
package com.priberix.partner.platform.utils.privacy

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.priberix.gacommon.util.AppUtils
import com.priberix.garouter.navigator.GANavigator
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.framework.permission.PermissionGroup
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.less24hours
import com.priberix.partner.framework.view.dialog.OSDialog
import com.priberix.partner.platform.R
import com.priberix.wms.permission.hasAllPermission

object Privacy {

    var privacyDialog: OSDialog? = null // 作防重复点击

    /**
     * Replaces each URLSpan that Html.fromHtml creates, so a tap sends the href to the app's root
     * navigator instead of the default URL handling. It then dismisses and clears the consent
     * dialog, which lets showPrivacyDialog build a new one later.
     */
    class TextClick(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val navigator = GANavigator.rootNavigator
            navigator?.forward(url)
            privacyDialog?.dismiss()
            privacyDialog = null
        }

        /**
         * super runs first so the rest of ClickableSpan's paint state is kept; only the colour and
         * underline are overridden.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#0F62FE")
            ds.isUnderlineText = false
        }
    }

    /**
     * Returns a new instance on every call. Setting the same span object twice on one Spannable
     * only moves it, so each subtitle needs its own span.
     */
    private fun createTextAppearanceSpan(): TextAppearanceSpan {
        return TextAppearanceSpan(SuperApplication.getContext(), R.style.textStyle16)
    }

    /**
     * Parses in legacy mode on API 24 and above and with the older overload below that. It then
     * swaps every URLSpan for a TextClick over the same range, keeping the href.
     */
    private fun coverSpan(string: String): SpannableStringBuilder {
        val html = if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(string)
        }
        val spannableStringBuilder = SpannableStringBuilder(html)
        val urlSpans = spannableStringBuilder.getSpans(
            0,
            spannableStringBuilder.length,
            URLSpan::class.java
        )
        for (urlSpan in urlSpans) {
            // Start and end are read before removeSpan because a removed span no longer has a
            // position in the builder.
            val start = spannableStringBuilder.getSpanStart(urlSpan)
            val end = spannableStringBuilder.getSpanEnd(urlSpan)
            spannableStringBuilder.removeSpan(urlSpan)
            spannableStringBuilder.setSpan(TextClick(urlSpan.url), start, end, 0)
        }
        return spannableStringBuilder
    }

    /**
     * Builds five anchors separated by "、", and the first two titles include the app name. The
     * output is raw HTML that becomes clickable only after it passes through coverSpan.
     */
    private fun privacyString(ctx: Context): String {
        val sb: StringBuilder = StringBuilder()
        sb.append("<a href='https://a.store.example/act/cWK7AT5Hour.html?nopos=0&tpc=a_65872&hc=all&dmShowShare=false'>")
            .append("《").append(AppUtils.getAppName(ctx)).append("用户协议》").append("</a>")
            .append("、")
            .append("<a href='https://a.store.example/act/COHEfv6Qk1wrgq8.html?nopos=0&tpc=a_151591&hc=all'>").append("《")
            .append(AppUtils.getAppName(ctx))
            .append("隐私政策》").append("</a>")
            .append("、")
            .append("<a href='https://a.store.example/act/X6H2RuATZNv1cs.html?nopos=0&tpc=a_768401&hc=all&dmShowShare=fals'>" + "《应用权限说明》</a>")
            .append("、")
            .append("<a href='https://a.store.example/act/HqD7Otu8CXWPVZs.html?nopos=0&tpc=a_768481&hc=all&dmShowShare=fals'>《第三方数据共享清单》</a>")
            .append("、")
            .append("<a href='https://apppublish.store.example/dhc/file/AppAndroid-OpenSourceSoftwareNotice.txt'>" + "《开源协议声明》</a>")
        return sb.toString()
    }

    /**
     * The styled range runs from the old length to the new one and includes the newline. For
     * example, on an empty builder a four-character title gets a span over 0..5.
     * SPAN_EXCLUSIVE_EXCLUSIVE stops the description appended next from taking on that style.
     */
    private fun appendSubTitle(spannableSb: SpannableStringBuilder, title: String, desc: String) {
        val length: Int = spannableSb.length
        spannableSb.append("$title\n")
        spannableSb.setSpan(
            createTextAppearanceSpan(),
            length,
            spannableSb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableSb.append("$desc\n\n")
    }

    /**
     * Shows the tips dialog only when the PHONE group is not fully granted and less24hours()
     * returns false. In every other case nextAction runs at once. Inside the dialog, nextAction
     * runs only from the right button.
     */
    fun permissionDialogTips(
        ctx: Context,
        nextAction: () -> Unit = {}
    ) {
        val phonePermission = PermissionGroup.PHONE
        val hasPhonePermission = hasAllPermission(ctx, phonePermission)
        if (!hasPhonePermission && !less24hours()) {
            val permissionView = LayoutInflater.from(ctx).inflate(
                R.layout.tips_permission_content_layout,
                null
            )
            val permissionContent = permissionView.findViewById<TextView>(R.id.permission_content)
            val afterString = SpannableStringBuilder()
            afterString.append("为了您的正常使用，${AppUtils.getAppName(ctx)}客向您申请以下权限：\n\n")
            if (!hasPhonePermission) {
                appendSubTitle(afterString, "设备信息", "用于快速诊断设备问题")
            }
            permissionContent.run {
                text = afterString
                movementMethod = LinkMovementMethod.getInstance()
            }
            val dialogBuild = OSDialog.OSDBuilder().apply {
                setCustomMidView(permissionView)
                setRightTitle(ctx.getString(R.string.positive))
                setRightCall({
                    nextAction.invoke()
                })
            }.dialogBuild()
            dialogBuild.show(ctx)
        } else {
            nextAction.invoke()
        }
    }

    /**
     * Overload with an empty continuation, for callers that need only the dialog.
     */
    fun permissionDialogTips(ctx: Context) {
        permissionDialogTips(ctx, nextAction = {})
    }

    /**
     * Second-chance dialog after a decline. The left button finishes the main activity if there is
     * one. The right button shows the permission tips, then sends a back press to ctx if it is an
     * Activity that is not finishing, then calls rightCall. This path never stores agreement, so
     * the next showPrivacyDialog call asks again.
     */
    internal fun showAgainPrivacyDialog(ctx: Context, rightCall: (() -> Unit)? = null) {
        val dialog = OSDialog.OSDBuilder().apply {
            setTitle(ctx.getString(R.string.privacy_notice_again_title))
            setContent(ctx.getString(R.string.privacy_notice_again_content))
            setLeftTitle(ctx.getString(R.string.title_exit))
            setRightTitle(ctx.getString(R.string.think_again))
            setShowLeft(true)
            setLeftCall({
                MainActivity.getMainActivity()?.finish()
            })
            setRightCall({
                permissionDialogTips(ctx) {
                    if (ctx is Activity && !ctx.isFinishing) {
                        ctx.onBackPressed()
                    }
                    rightCall?.invoke()
                }
            })
        }.dialogBuild()
        dialog.show(ctx)
    }

    fun showPrivacyDialog(ctx: Context, rightCall: (() -> Unit)? = null) {
        // While a consent dialog exists, this call does nothing, and rightCall is not invoked
        // either.
        if (privacyDialog != null) return
        val privacyAgree = GAStorage.getInstance()
            .get("app.privacy.agree.status")
        // Only the exact stored value "agree" counts as consent; any other value, or none, shows
        // the dialog.
        if (privacyAgree == "agree") {
            rightCall?.invoke()
            return
        }
        val privacyView = LayoutInflater.from(ctx).inflate(R.layout.privacy_content_layout, null)
        val privacyScroll = privacyView.findViewById<ScrollView>(R.id.privacy_scroll)
        val privacyContent = privacyView.findViewById<TextView>(R.id.privacy_content)
        // Joins content_1 and the link list with contents 3, 6, 7 and 8, separated by <br>, so
        // that Html.fromHtml puts each part on its own line.
        val content1: StringBuffer = StringBuffer(ctx.resources.getString(R.string.privacy_content_1))
        content1.run {
            append(
                (privacyString(ctx)).toString().plus(
                    "<br>" + (ctx.resources.getString(R.string.privacy_content_3)).toString().plus(
                        "<br>" + (ctx.resources.getString(R.string.privacy_content_6)).toString().plus(
                            "<br>" + (ctx.resources.getString(R.string.privacy_content_7)).toString().plus(
                                "<br>" + (ctx.resources.getString(R.string.privacy_content_8)).toString()
                            )
                        )
                    )
                )
            )
        }
        // Fixes the scroll area at a third of the screen height, so a 2400 px screen gives 800 px.
        // Assigning layoutParams back makes the view apply the new height.
        privacyScroll?.apply {
            val layoutParams = layoutParams
            val maxHeight = (
                    AndroidUtil.getScreenHeight(
                        ctx
                    ) / 3
                    )
            val lastHeight = layoutParams.height
            layoutParams.height = maxHeight
            this.layoutParams = layoutParams
        }
        privacyContent.run {
            text = coverSpan(content1.toString())
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Stored before show so the guard above and TextClick can see it. Both buttons clear it
        // before their follow-up, so that the follow-up or a later call can show the dialog again.
        privacyDialog = OSDialog.OSDBuilder().apply {
            setCustomMidView(privacyView)
            setShowLeft(true)
            setLeftTitle(ctx.getString(R.string.privacy_not_agree))
            setRightTitle(ctx.getString(R.string.privacy_agree))
            setLeftCall({
                privacyDialog = null
                showAgainPrivacyDialog(ctx, rightCall)
            })
            setRightCall({
                // Agreement is saved before rightCall runs, so any showPrivacyDialog call made
                // from rightCall takes the already-agreed path.
                GAStorage.getInstance().put("app.privacy.agree.status", "agree")
                privacyDialog = null
                rightCall?.invoke()
            })
        }.dialogBuild()
        privacyDialog?.show(ctx)
    }

    /**
     * Fills any TextView with the privacy_conent_4 text followed by the same links. Tapping a link
     * also goes through TextClick, so an open consent dialog is dismissed and cleared.
     */
    fun setCommonPrivacyText(ctx: Context, text: TextView) {
        val privacy : StringBuffer = StringBuffer(ctx.resources.getString(R.string.privacy_conent_4))
        privacy.run {
            append(privacyString(ctx).toString())
        }
        text.run {
            this.text = coverSpan(privacy.toString())
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
