/*
 * Registration and notification contract that BridgeRegister implements for bridge observers.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

public interface BridgeSubject {
    void notifyObserver();

    void registerObserver(BridgeObserver observer);

    void removeObserver(BridgeObserver observer);

}
