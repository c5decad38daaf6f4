/*
 * Extension on LogicEngine that hooks a RouterModule, built around the page view, into the
 * engine's callbacks for the given bridge.
 */
package com.priberix.web.blanquilla.module

import android.view.View
import com.priberix.proxy.RouterModule
import com.priberix.v8.logic.JsCompatBridge
import com.priberix.v8.logic.LogicEngine

/** Registers the base modules every page's script may call (navigation) under the page's bridge. */
fun LogicEngine.injectAllBaseJsEngineCallbacksListener(page: View, bridge: JsCompatBridge) {
    addJsEngineCallbacksListener(bridge, RouterModule(page))
}
