/*
 * Keeps each bridge's listener list in a HashMap guarded by the object's lock. Lists are created
 * on the first add and accept duplicates. Removal drops a bridge's whole list, and reads return a
 * copy.
 */
package com.priberix.v8.logic

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The JS logic engine's native side: the callback listeners (bridge models) each page registers
 * under its bridge, which the page's calls reach. The V8 engine itself is not run here.
 */
object LogicEngine {
    private val listeners = HashMap<JsCompatBridge, CopyOnWriteArrayList<Any>>()

    @Synchronized
    fun addJsEngineCallbacksListener(bridge: JsCompatBridge, listener: Any) {
        listeners.getOrPut(bridge) { CopyOnWriteArrayList() }.add(listener)
    }

    @Synchronized
    fun removeJsEngineCallbacksListener(bridge: JsCompatBridge) {
        listeners.remove(bridge)
    }

    @Synchronized
    fun listeners(bridge: JsCompatBridge): List<Any> = listeners[bridge]?.toList() ?: emptyList()
}
