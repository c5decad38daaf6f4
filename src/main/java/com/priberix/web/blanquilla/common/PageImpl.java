/*
 * Assembles one page: it creates the lifecycle, bridge modules and loaders, then wires them into
 * the web view. Module injection happens in the constructor, between the container's
 * onModuleLoadStart and onModuleLoaded calls, so the container is told before and after the
 * built-in modules go in. The getters only hand out these parts for the container and loaders to
 * drive.
 */
package com.priberix.web.blanquilla.common;

import com.priberix.gabridge.page.Page;
import com.priberix.proxy.AnchorNotificationModule;
import com.priberix.proxy.NetworkModule;
import com.priberix.web.blanquilla.Blanquilla;
import com.priberix.web.blanquilla.IBlanquillaReq;
import com.priberix.web.blanquilla.loader.BlanLoader;
import com.priberix.web.blanquilla.loader.DebugLoader;
import com.priberix.web.blanquilla.loader.PreviewLoader;
import com.priberix.web.blanquilla.module.GalleonAnchorModule;
import com.priberix.webview.ext.InjectJsModule;
import com.priberix.webview.injector.Injector;
import com.priberix.webview.webviewX5.DmWebViewX5;

/**
 * One web page of the SDK: its loaders (offline package, preview, developer's server), its bridge
 * modules (common module, network, anchor, notifications) in the web view's injector, the bridge
 * script, and its lifecycle.
 */
public class PageImpl {
    private final Page page;
    private final DmWebViewX5 webView;
    private final InjectJsModule webInjector = new InjectJsModule();
    private final PageLifecycle lifecycle;
    private final NetworkModule networkModule;
    private final GalleonAnchorModule galleonAnchorModule;
    private final AnchorNotificationModule anchorNotificationModule;
    private final BlanLoader loader;
    private final PreviewLoader previewLoader;
    private final DebugLoader debugLoader;

    public PageImpl(Blanquilla.Builder b) {
        page = b.page;
        webView = b.webView;
        IBlanquillaReq req = b.req;
        // Created before injection because the injector's extra models come from its
        // jsCompatBridge.
        lifecycle = new PageLifecycle(webView, req);
        networkModule = new NetworkModule(page, "blanquilla");
        galleonAnchorModule = new GalleonAnchorModule(page, webView);
        anchorNotificationModule = new AnchorNotificationModule(webView.webViewPage);
        // The loaders get this before construction ends; their constructors only store it.
        loader = new BlanLoader(this, b.blaner, b.outerDownload);
        previewLoader = new PreviewLoader(this, b.previewer);
        debugLoader = new DebugLoader(this);

        Injector injector = webView.webViewPage.injector;
        if (req != null) req.onModuleLoadStart(injector);
        // A method reference rather than a list, so each call returns LogicEngine's listeners for
        // this page's bridge as registered at that moment.
        injector.setExtraModels(lifecycle.jsCompatBridge::listeners);
        // The optional common module goes in first, then the network, anchor and notification
        // modules.
        if (b.commonModule != null) injector.injectObject(b.commonModule);
        injector.injectObject(networkModule);
        injector.injectObject(galleonAnchorModule);
        injector.injectObject(anchorNotificationModule);
        // Called after every built-in module is injected, so the container sees the full set.
        if (req != null) req.onModuleLoaded(injector);

        webView.addWebViewClientListener(webInjector);
        webView.webViewPage.addInterceptor(loader);
        // The Page object itself is exposed to the page's script under the name DMAnchor.
        webView.addJavascriptInterface(page, "DMAnchor");
    }

    public String getPageUrl() {
        return page.getPageUrl();
    }

    public InjectJsModule getWebInjector() {
        return webInjector;
    }

    public PageLifecycle getLifecycle() {
        return lifecycle;
    }

    public NetworkModule getNetworkModule() {
        return networkModule;
    }

    public GalleonAnchorModule getGalleonAnchorModule() {
        return galleonAnchorModule;
    }

    public AnchorNotificationModule getAnchorNotificationModule() {
        return anchorNotificationModule;
    }

    public BlanLoader getLoader() {
        return loader;
    }

    public PreviewLoader getPreviewLoader() {
        return previewLoader;
    }

    public DebugLoader getDebugLoader() {
        return debugLoader;
    }

    public DmWebViewX5 getWebViewX5() {
        return webView;
    }
}
