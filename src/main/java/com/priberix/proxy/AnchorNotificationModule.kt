/*
 * The @BridgeClass and @BridgeMethod annotations expose postNotification to the web page's script
 * under the name anchorNotification. Incoming maps go to NotificationCenter under
 * ANCHOR_NOTIFICATION. The opposite direction needs no bridge: native code calls
 * callNotificationFunction with a JSON object, which is written into the page as a script call.
 */
package com.priberix.proxy

import com.priberix.bridge.injector.BaseInjectModel
import com.priberix.bridge.injector.BridgeClass
import com.priberix.bridge.injector.BridgeMethod
import com.priberix.webview.ext.NotificationCenter
import com.priberix.webview.webview.IWebViewPage
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Messages between the page's script and the native side: anchorNotification.postNotification
 * ({name, urls, content}) reaches the observers of ANCHOR_NOTIFICATION; callNotificationFunction
 * hands a native message to the script's _dm.onNotification.
 */
@BridgeClass(name = "anchorNotification")
class AnchorNotificationModule(@Transient private val page: IWebViewPage) : BaseInjectModel() {

    @BridgeMethod
    fun postNotification(data: String?): Any? {
        // The script's JSON object is parsed into a HashMap of its top-level keys.
        val map = Gson().fromJson(data, HashMap::class.java) as HashMap<String, Any?>
        (map["content"] as? Map<*, *>)?.let { map["content"] = HashMap(it) }
        NotificationCenter.postNotification(ANCHOR_NOTIFICATION, map)
        // The script always receives true once the notification has been posted.
        return true
    }

    fun callNotificationFunction(params: JSONObject) {
        // The JSON text is inserted as a literal argument, and the && guards skip the call when
        // _dm or its onNotification is not defined.
        page.evaluateJavascript("javascript:window._dm&&_dm.onNotification&&_dm.onNotification($params)")
    }

    companion object {
        val ANCHOR_NOTIFICATION = 0x1001
    }
}
