/*
 * Handles forward and backward navigation requests from page script through GANavigator, and makes
 * the back key on a registered view navigate backward. onCallback reads the JSON message twice,
 * once for its top-level method and once for its data object. It answers "true" and returns true
 * for the two known methods, and returns false without answering for any other. The back key is
 * only handled after inject has been called with the view.
 */
package com.priberix.partner.framework.page.web.dmweb.model

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.priberix.bridge.IBridgeCallback
import com.priberix.bridge.injector.BaseInjectModel
import com.priberix.bridge.utils.GsonUtils
import com.priberix.garouter.navigator.GANavigator
import com.google.gson.JsonParser

/**
 * 哒喵路由，前进、后退
 */
class RouterModel : BaseInjectModel(), View.OnKeyListener {

    override fun onCallback(value: String, result: IBridgeCallback.IResult): Boolean {
        val jsModel: RouterModel = GsonUtils.g.fromJson(JsonParser().parse(value).asJsonObject, RouterModel::class.java)
        // A missing data member gives null from Gson, which is replaced by an empty Data with
        // count 0.
        val data = GsonUtils.g.fromJson(JsonParser().parse(value).asJsonObject["data"], Data::class.java) ?: Data()
        when (jsModel.method) {
            METHOD_BACKWARD -> {
                val context = data.context
                val count = data.count
                val param = data.param
                // A context takes precedence over param, and a count of 0 selects the overload
                // without a count, so {"count":2,"param":"p"} calls backward(2, "p") while
                // {"param":"p"} calls backward("p").
                if (context != null) {
                    if (count != 0) {
                        GANavigator.getInstance().backward(count, param, context as Map<String, *>)
                    } else {
                        GANavigator.getInstance().backward(param, context as Map<String, *>)
                    }
                } else if (!TextUtils.isEmpty(param)){
                    if (count != 0) {
                        GANavigator.getInstance().backward(count, param)
                    } else {
                        GANavigator.getInstance().backward(param)
                    }
                } else {
                    // With no context and an empty or null param, count is ignored.
                    GANavigator.getInstance().backward()
                }
                result.onResult(true.toString())
                return true
            }
            METHOD_FORWARD -> {
                val context = data.context
                if (context != null) {
                    GANavigator.getInstance().forward(data.url, context as Map<String, *>)
                } else {
                    GANavigator.getInstance().forward(data.url)
                }
                result.onResult(true.toString())
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down event navigates; the matching key-up returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            GANavigator.getInstance().backward()
            return true
        }
        return false
    }

    fun inject(webView: View) {
        webView.run {
            setOnKeyListener(this@RouterModel)
        }
    }

    class Data {
        var url: String? = null
        /**
         * Zero stands for "not given", because a message without count leaves this default.
         */
        var count: Int = 0
        var context: HashMap<*, *>? = null
        var param: String? = null
    }

    companion object {

        /**
         * 前进
         */
        const val METHOD_FORWARD = "forward"

        /**
         * 后退
         */
        const val METHOD_BACKWARD = "backward"
    }
}
