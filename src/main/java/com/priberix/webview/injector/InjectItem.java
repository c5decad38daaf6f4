/*
 * Pairs a load point with either a fixed script or an injector. js(url) prefers the injector and
 * calls it for each URL; otherwise it returns the fixed text, which may be null.
 */
package com.priberix.webview.injector;

/** A script injected at one point of a page's load: given, or made by an injector. */
public class InjectItem {
    public final IInjector.TYPE type;
    private final String js;
    private final IInjector injector;

    public InjectItem(IInjector.TYPE type, String js) {
        this.type = type;
        this.js = js;
        this.injector = null;
    }

    public InjectItem(IInjector.TYPE type, IInjector injector) {
        this.type = type;
        this.js = null;
        this.injector = injector;
    }

    public String js(String url) {
        return injector != null ? injector.obtainJs(url) : js;
    }
}
