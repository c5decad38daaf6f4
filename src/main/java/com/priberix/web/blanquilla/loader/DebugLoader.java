/*
 * Decides whether a page is loaded from its server rather than from a package, and can force a
 * project into Debug mode.
 */
package com.priberix.web.blanquilla.loader;

import com.priberix.web.blanquilla.common.PageImpl;
import com.priberix.web.blanquilla.loader.utils.HNUtil;
import com.priberix.web.blanquilla.loader.utils.LoadHelper;
import com.priberix.webview.WebViewManager;

/**
 * Pages loaded straight from their server: projects set to Debug (here or in WebViewManager's
 * DebugConfig), and web pages whose project has no package on the device.
 */
public class DebugLoader {
    private final PageImpl page;

    public DebugLoader(PageImpl page) {
        this.page = page;
    }

    public boolean isDebug() {
        String url = page.getPageUrl();
        String name = HNUtil.getResNameByUrl(url);
        LoadHelper.Mode mode = LoadHelper.obtainModeByProjectName(name == null ? "" : name);
        // An explicit Debug mode or WebViewManager's debug config wins. Otherwise only a non-hn
        // URL whose project has no mode and no hn jump counts.
        if (mode == LoadHelper.Mode.Debug
                || (WebViewManager.Inst() != null && WebViewManager.Inst().getDebugConfig().isDebug(name))) {
            return true;
        }
        return url != null && !HNUtil.isHnRes(url) && mode == LoadHelper.Mode.Unknown
                && !HNUtil.extraJumpIsHNWithProName(page.getWebViewX5().getContext(), name);
    }

    public void init() {
        String name = HNUtil.getResNameByUrl(page.getPageUrl());
        // Only hn URLs with a project name are marked; this overrides any earlier mode, unlike
        // BlanLoader.init.
        if (name != null && HNUtil.isHnRes(page.getPageUrl())) {
            LoadHelper.INSTANCE.putModeByProjectName(name, LoadHelper.Mode.Debug);
        }
    }
}
