/*
 * Turns container lifecycle events into calls on the page's script and forwards activity results
 * to the injector. Each event method sends one fixed name through dispatch; pageReload also asks
 * the container to reload from cache. Only classes in this package, such as PageImpl, can create
 * one, since the constructor is package-private.
 */
package com.priberix.web.blanquilla.common;

import android.content.Intent;

import com.priberix.v8.logic.JsCompatBridge;
import com.priberix.web.blanquilla.IBlanquillaReq;
import com.priberix.webview.webviewX5.DmWebViewX5;

/** The container's page events, handed to the page's script as _dm.onLifecycle(name). */
public class PageLifecycle {
    /**
     * Keys this page's listeners in LogicEngine; PageImpl reads them through it.
     */
    public final JsCompatBridge jsCompatBridge = new JsCompatBridge();
    private final DmWebViewX5 webView;
    private final IBlanquillaReq req;

    PageLifecycle(DmWebViewX5 webView, IBlanquillaReq req) {
        this.webView = webView;
        this.req = req;
    }

    private void dispatch(String name) {
        // The window._dm && _dm.onLifecycle guard makes the call do nothing on pages without the
        // bridge script. The name sits inside single quotes, which works because every caller
        // passes a fixed name.
        webView.webViewPage.evaluateJavascript("javascript:window._dm&&_dm.onLifecycle&&_dm.onLifecycle('" + name + "')");
    }

    public void onPageInit() { dispatch("onPageInit"); }
    public void onPageDidLoad() { dispatch("onPageDidLoad"); }
    public void onPageWillBeShown() { dispatch("onPageWillBeShown"); }
    public void onPageDidShown() { dispatch("onPageDidShown"); }
    public void onPageWillBeHidden() { dispatch("onPageWillBeHidden"); }
    public void onPageDidHidden() { dispatch("onPageDidHidden"); }
    public void onPageWillForwardToMe() { dispatch("onPageWillForwardToMe"); }
    public void onPageDidForwardToMe() { dispatch("onPageDidForwardToMe"); }
    public void onPageWillBackwardToMe() { dispatch("onPageWillBackwardToMe"); }
    public void onPageDidBackwardToMe() { dispatch("onPageDidBackwardToMe"); }
    public void onPageWillForwardFromMe() { dispatch("onPageWillForwardFromMe"); }
    public void onPageDidForwardFromMe() { dispatch("onPageDidForwardFromMe"); }
    public void onPageWillBackwardFromMe() { dispatch("onPageWillBackwardFromMe"); }
    public void onPageDidBackwardFromMe() { dispatch("onPageDidBackwardFromMe"); }
    public void onPageDestroy() { dispatch("onPageDestroy"); }

    public void pageReload() {
        dispatch("pageReload");
        // The script hears pageReload first; with no container the reload is skipped.
        if (req != null) req.requestReload(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.webViewPage.injector.onActivityResult(requestCode, resultCode, data);
    }
}
