/*
 * Marks a page's project as Release and, as a load interceptor, passes failed hn loads to IBlaner.
 */
package com.priberix.web.blanquilla.loader;

import com.priberix.bridge.IValueCallback;
import com.priberix.web.blanquilla.common.PageImpl;
import com.priberix.web.blanquilla.loader.utils.HNUtil;
import com.priberix.web.blanquilla.loader.utils.IBlaner;
import com.priberix.web.blanquilla.loader.utils.LoadHelper;
import com.priberix.webview.webview.IWebViewExport;

/**
 * Loads a page from its offline package (Release). It sits behind JsNative, so an hn:// load that
 * reaches it has no file on the device: the container is told (onLoadHNUrlFail).
 */
public class BlanLoader implements IWebViewExport {
    private final PageImpl page;
    private final IBlaner blaner;
    private final boolean outerDownload;

    public BlanLoader(PageImpl page, IBlaner blaner, boolean outerDownload) {
        this.page = page;
        this.blaner = blaner;
        this.outerDownload = outerDownload;
    }

    public boolean isOuterDownload() {
        return outerDownload;
    }

    /**
     * Sets Release only when no mode is recorded yet, so a project already in Debug or Preview
     * keeps that mode; a URL with no project name is ignored.
     */
    public void init() {
        String name = HNUtil.getResNameByUrl(page.getPageUrl());
        if (name != null && LoadHelper.obtainModeByProjectName(name) == LoadHelper.Mode.Unknown) {
            LoadHelper.INSTANCE.putModeByProjectName(name, LoadHelper.Mode.Release);
        }
    }

    @Override
    public boolean dLoadUrl(String url) {
        // Returns true only for an hn resource when an IBlaner exists and its onLoadHNUrlFail
        // returns true; every other URL gets false.
        return HNUtil.isHnRes(url) && blaner != null && blaner.onLoadHNUrlFail(url, this);
    }

    @Override
    public boolean dEvaluateJavascript(String javascript, IValueCallback resultCallback) {
        // Script evaluation is never intercepted.
        return false;
    }
}
