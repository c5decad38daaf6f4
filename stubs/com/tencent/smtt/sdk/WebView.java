/*
 * Stand-in for Tencent's X5 (TBS) WebView: its browser core is a native download that can't run here.
 * It is the platform's own WebView under the X5 name; called members only.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
