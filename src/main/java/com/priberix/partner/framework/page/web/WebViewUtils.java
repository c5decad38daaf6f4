/*
 * Sends answers from the web bridge back to a page. postCallJSByLoadUrl hands a script URL to the
 * web view on the UI thread. webActionShare parses the page's share JSON with the shared Gson and
 * opens the system chooser from the page's context.
 */
package com.priberix.partner.framework.page.web;

import android.content.Intent;
import com.tencent.smtt.sdk.WebView;

import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.partner.framework.page.BasePage;
import com.priberix.partner.framework.util.GsonUtil;
import com.priberix.partner.framework.util.share.ShareData;

/**
 * The web bridge's answers to the page: script run on the page's web view, and the page's share.
 */
public class WebViewUtils {

    /** Runs "javascript:..." on the web view, on the UI thread. */
    public static void postCallJSByLoadUrl(WebView webView, String js) {
        if (webView != null) {
            // The load is posted, so bridge or worker threads can call this. A null view drops the
            // script without any error.
            ThreadUtils.postOnUIThread(() -> webView.loadUrl(js));
        }
    }

    /** Shares the page's ShareData JSON through the system's share sheet. */
    public static void webActionShare(String shareStr, BasePage page) {
        ShareData data = GsonUtil.gson().fromJson(shareStr, ShareData.class);
        if (data == null || page == null) {
            return;
        }
        // The space is added only when text exists: text "Hi" and link "u" give "Hi u", no text
        // gives "u", and both null give an empty string.
        String text = data.getShareText() == null ? "" : data.getShareText() + " ";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, data.getShareTitle())
                .putExtra(Intent.EXTRA_TEXT, text + (data.getShareLink() == null ? "" : data.getShareLink()));
        // The new-task flag lets the chooser start even when the page's context is not an
        // activity.
        page.getContext().startActivity(Intent.createChooser(send, data.getShareTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
