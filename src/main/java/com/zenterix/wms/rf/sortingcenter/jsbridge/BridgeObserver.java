/*
 * Callback through which each bridge attaches its JavaScript handlers to the web view.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

public interface BridgeObserver {

    void registerHandler();
}
