/*
 * Uses itself as the key into LogicEngine; it has no equals or hashCode, so each instance is a
 * separate page entry.
 */
package com.priberix.v8.logic;

import java.util.List;

/** One page's place in the logic engine: the callback listeners (bridge models) it registered. */
public class JsCompatBridge {
    public List<Object> listeners() {
        return LogicEngine.INSTANCE.listeners(this);
    }
}
