/*
 * PageImpl calls onModuleLoadStart before injecting its bridge modules and onModuleLoaded after,
 * with the same injector.
 */
package com.priberix.web.blanquilla;

import com.priberix.webview.injector.Injector;

/** What the web SDK asks of its container. */
public interface IBlanquillaReq {
    void onModuleLoadStart(Injector injector);

    void onModuleLoaded(Injector injector);

    /** The page should load again (on pageReload). */
    void requestReload(boolean isCache);
}
