/*
 * Sign-in calls registerPush and sign-out calls unBindPush. They only set boundUserId, which
 * others may read. receivePushMessage builds a plain TextView from the message map and hands it to
 * OSNotify.
 */
package com.priberix.partner.platform.push

import android.graphics.Color
import android.widget.TextView
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.push.OSNotify
import com.priberix.partner.framework.util.biz.BizUtils

/**
 * Binds the signed-in user to push (no push service here: the binding is the user id it names)
 * and shows a pushed message as the in-app notice.
 */
object PushMessageHelper {
    var boundUserId: String? = null
        private set

    fun registerPush() {
        // The user id is read at call time, so register again after the user changes.
        boundUserId = BizUtils.getUserId()
    }

    fun unBindPush() {
        boundUserId = null
    }

    /** The message's title and content in the notice bar; a tap hides it. */
    fun receivePushMessage(message: HashMap<String, Any?>) {
        // With no MainActivity context the message is dropped and nothing is shown.
        val context = MainActivity.mContext ?: return
        // A missing title or content is skipped, so there is no blank line: title "A" with content
        // "B" gives "A\nB", and content "B" alone gives "B".
        val text = listOfNotNull(message["title"], message["content"]).joinToString("\n")
        OSNotify.pushBziNotify(TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC333333"))
            setPadding(32, 24, 32, 24)
            setOnClickListener { OSNotify.hideBizNotify() }
        })
    }
}
