/*
 * Keeps bridges in registration order. On registerHandlers it has each bridge attach its handlers
 * to the web view.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

import java.util.ArrayList;
import java.util.List;

public class BridgeRegister implements BridgeSubject {
    private List<BridgeObserver> observers = new ArrayList<>();

    /**
     * Returns the first CameraBridge in registration order, or null when none was registered.
     */
    public CameraBridge getCameraBridge() {
        for (BridgeObserver observer : observers) {
            if (observer instanceof CameraBridge) {
                return (CameraBridge) observer;
            }
        }
        return null;
    }

    @Override
    public void notifyObserver() {
        // Adding or removing an observer from inside registerHandler would change the list during
        // this loop and throw ConcurrentModificationException.
        for (BridgeObserver observer : observers) {
            observer.registerHandler();
        }
    }

    /**
     * 通知遍历bridge，调用观察者的registerHandler()
     */
    public void registerHandlers() {
        notifyObserver();
    }

    @Override
    public void registerObserver(BridgeObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(BridgeObserver observer) {
        observers.remove(observer);
    }
}
