/*
 * Chooses where one page's back key goes. The bridge method register sets a flag when the page's
 * script calls it, and back then sends the key to the script instead of the native page. Nothing
 * in this class clears the flag, so after registering, every back press goes to the script.
 */
package com.priberix.web.blanquilla.module;

import com.priberix.bridge.injector.BaseInjectModel;
import com.priberix.bridge.injector.BridgeClass;
import com.priberix.bridge.injector.BridgeMethod;
import com.priberix.gabridge.page.Page;
import com.priberix.webview.webviewX5.DmWebViewX5;

/**
 * The back key of a web page: a script that registered its anchor (anchor.register) handles it
 * (_dm.anchor.back); else the page goes back natively.
 */
@BridgeClass(name = "anchor")
public class GalleonAnchorModule extends BaseInjectModel {
    private final transient Page page;
    private final transient DmWebViewX5 webView;
    private transient volatile boolean registered;

    public GalleonAnchorModule(Page page, DmWebViewX5 webView) {
        this.page = page;
        this.webView = webView;
    }

    @BridgeMethod
    public Object register(String data) {
        registered = true;
        return true;
    }

    public void back() {
        if (registered) {
            // The guarded expression does nothing when the page has no _dm.anchor.back.
            webView.webViewPage.evaluateJavascript("javascript:_dm.anchor&&_dm.anchor.back&&_dm.anchor.back()");
        } else {
            page.anchorBack();
        }
    }
}
