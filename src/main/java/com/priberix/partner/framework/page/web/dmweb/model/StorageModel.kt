/*
 * Exposes a key/value store to web bridge calls, backed by the GAStorage singleton. Each request
 * is a JSON object string whose "key" field, plus "value" for writes, selects the entry. The Sync
 * methods return or throw directly, while the async ones answer through success or failed with
 * code 6001 for empty input, 6002 for invalid JSON and 6003 for a missing or JSON-null field.
 * isModel decides whether a bridge class name is routed here.
 */
package com.priberix.partner.framework.page.web.dmweb.model

import android.text.TextUtils
import com.priberix.bridge.IBridgeCallback
import com.priberix.bridge.injector.BridgeClass
import com.priberix.bridge.injector.BridgeMethod
import com.priberix.gastorage.GAStorage
import com.priberix.partner.framework.util.StringUtil
import com.priberix.webview.injector.JsMethod
import com.google.gson.JsonParser

/**
 * 本地存储
 */
@BridgeClass(name = "")
class StorageModel : AuthInjectModel() {

    override fun isModel(className: String?, method: String?): Boolean {
        val cAnno = javaClass.getAnnotation(BridgeClass::class.java)
        // "storage" matches exactly and case-sensitively; a null className fails this test and
        // falls through.
        return if (className.equals("storage")) {
            true
        } else if (cAnno != null && !cAnno.name.equals("empty_name", true)) {
            // The name declared on this class is empty, so names other than "storage" are settled
            // by the superclass check.
            if (TextUtils.isEmpty(cAnno.name)) {
                super.isModel(className, method)
            } else {
                className.equals(cAnno.name, true)
            }
        } else {
            super.isModel(className, method)
        }
    }

    /**
     * get/set/remove 的同步形式
     */

    @BridgeMethod
    @JsMethod(injectJs = false)
    fun getSync(data: String?): String? {
        try {
            // A parse failure or non-object input lands in the catch below, so the caller gets
            // null instead of an error.
            val dataJo = JsonParser().parse(data).asJsonObject

            dataJo.get("key")?.let {
                if (!it.isJsonNull) {
                    return GAStorage.getInstance().get(it.asString)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also reached when "key" is absent or JSON null.
        return null
    }

    @BridgeMethod
    @JsMethod(injectJs = false)
    fun setSync(data: String?): Any? {
        // Nothing is caught here, so malformed JSON propagates to the bridge caller as a Gson
        // exception.
        val dataJo = JsonParser().parse(data).asJsonObject

        dataJo.get("key")?.let { key ->
            if (!key.isJsonNull) {
                dataJo.get("value")?.let { value ->
                    if (!value.isJsonNull) {
                        // Values are stored through asString, so {"key":"n","value":5} stores the
                        // text "5".
                        GAStorage.getInstance().set(key.asString, value.asString)
                        return null
                    }
                }
                // Reached only when key is present but value is absent or JSON null, e.g.
                // {"key":"a"}.
                throw Exception(String.format("方法参数key:%1\$s不存在", "value"))
            }
        }
        // Reached when key is absent or JSON null.
        throw Exception(String.format("方法参数key:%1\$s不存在", "key"))
    }


    @BridgeMethod
    @JsMethod(injectJs = false)
    fun removeSync(data: String?): Any? {
        // Unlike getSync, input is checked before parsing, so empty or invalid JSON yields a
        // descriptive exception.
        if (StringUtil.isEmpty(data)) {
            throw Exception("参数不能为空")
        } else if (!StringUtil.isValidateJson(data)) {
            throw Exception("参数是无效json")
        }

        JsonParser().parse(data).asJsonObject.get("key")?.let { key ->
            if (!key.isJsonNull) {
                GAStorage.getInstance().remove(key.asString)
                return null
            }
        }
        throw Exception(String.format("方法参数key:%1\$s不存在", "key"))
    }


    /**
     * 获取本地存储值
     */
    @BridgeMethod(isAsync = true)
    @JsMethod(injectJs = false)
    fun get(data: String?, bridgeResult: IBridgeCallback.IResult?) {
        // Emptiness is tested before JSON validity, so an empty string yields 6001 rather than
        // 6002.
        if (StringUtil.isEmpty(data)) {
            failed(bridgeResult, "6001", "参数不能为空")
            return
        } else if (!StringUtil.isValidateJson(data)) {
            failed(bridgeResult, "6002", "参数是无效json")
            return
        }

        JsonParser().parse(data).asJsonObject.get("key")?.let { key ->
            if (!key.isJsonNull) {
                // The stored value is handed to success unchanged.
                success(bridgeResult, GAStorage.getInstance().get(key.asString))
                return
            }
        }
        failed(
            bridgeResult,
            "6003",
            String.format("方法参数key:%1\$s不存在", "key")
        )

    }

    /**
     * 设置本地存储值
     */
    @BridgeMethod(isAsync = true)
    @JsMethod(injectJs = false)
    fun set(data: String?, bridgeResult: IBridgeCallback.IResult?) {
        if (StringUtil.isEmpty(data)) {
            failed(bridgeResult, "6001", "参数不能为空")
            return
        } else if (!StringUtil.isValidateJson(data)) {
            failed(bridgeResult, "6002", "参数是无效json")
            return
        }

        val dataJo = JsonParser().parse(data).asJsonObject
        dataJo.get("key")?.let { key ->
            if (!key.isJsonNull) {
                dataJo.get("value")?.let { value ->
                    if (!value.isJsonNull) {
                        GAStorage.getInstance().set(key.asString, value.asString)
                        // success carries no payload; the caller only learns that the write
                        // finished.
                        success(bridgeResult, null)
                        return
                    }
                }
                // Uses the same 6003 code as a missing key; only the message names which field is
                // missing.
                failed(
                    bridgeResult,
                    "6003",
                    String.format("方法参数key:%1\$s不存在", "value")
                )
                return
            }
        }
        failed(
            bridgeResult,
            "6003",
            String.format("方法参数key:%1\$s不存在", "key")
        )
    }

    /**
     * 删除本地存储值
     */
    @BridgeMethod(isAsync = true)
    @JsMethod(injectJs = false)
    fun remove(data: String?, bridgeResult: IBridgeCallback.IResult?) {
        if (StringUtil.isEmpty(data)) {
            failed(bridgeResult, "6001", "参数不能为空")
            return
        } else if (!StringUtil.isValidateJson(data)) {
            failed(bridgeResult, "6002", "参数是无效json")
            return
        }

        // An absent key and a JSON-null key both fall through to the 6003 failure.
        JsonParser().parse(data).asJsonObject.get("key")?.let { key ->
            if (!key.isJsonNull) {
                GAStorage.getInstance().remove(key.asString)
                success(bridgeResult, null)
                return
            }
        }
        failed(
            bridgeResult,
            "6003",
            String.format("方法参数key:%1\$s不存在", "key")
        )
    }
}
