/*
 * Bridges page script calls into HTTP requests and multipart file uploads, reporting each outcome
 * through the supplied IBridgeCallback.IResult. Each public entry takes a JSON string, parses it
 * into Data and hands it to a private worker that picks the client call. Responses are read from
 * their text as JSON into a Map and passed to success. Client errors go to failed with the
 * client's own code and message, while local rejections use an empty code and a message built by
 * packageErrorResult.
 */
package com.priberix.partner.framework.page.web.dmweb.model

import com.priberix.bridge.IBridgeCallback
import com.priberix.bridge.injector.BridgeClass
import com.priberix.bridge.injector.BridgeMethod
import com.priberix.bridge.utils.GsonUtils
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.respone.GAHttpListener
import com.priberix.ganetwork.http.respone.GARawHttpListener
import com.priberix.webview.injector.JsMethod

import java.io.File
import java.io.Serializable

/**
 * http网络请求
 */
@BridgeClass(name = "")
class HttpRequestModel : AuthInjectModel() {

    /**
     * 业务参数
     */
    var data: Data? = null

    @BridgeMethod(isAsync = true)
    @JsMethod(injectJs = false)
    fun request(value: String?, result: IBridgeCallback.IResult) {
        // JSON keys must match Data's property names; any absent key leaves that property null.
        val data: Data = GsonUtils.g.fromJson(value, Data::class.java)
        request(data, result)
    }

    @BridgeMethod(isAsync = true)
    @JsMethod(injectJs = false)
    fun uploadFile(value: String?, result: IBridgeCallback.IResult) {
        val data: Data = GsonUtils.g.fromJson(value, Data::class.java)
        uploadFile(data, result)
    }

    private fun uploadFile(model: Data, result: IBridgeCallback.IResult) {
        // Each DataFile's fileName is used as a file path; a null files list yields null here, and
        // the upload is refused below.
        val fileList: List<File>? = model.files?.map {
            File(it.fileName)
        }
        if (fileList != null) {
            // Only the first entry's mimeType and fileName are passed as the upload's type and
            // name, alongside the whole file array.
            GAHttpClient.getHttpClient().uploadFiles(model.url,
                    model.headers,
                    model.params,
                    model.files?.get(0)?.mimeType,
                    model.files?.get(0)?.fileName,
                    fileList.toTypedArray(), object : GAHttpListener<Any>() {
                override fun onSuccess(o: Any?) {
                    // The response text must be a JSON object, since it is read as a Map before it
                    // reaches the caller.
                    success(result, GsonUtils.g.fromJson(o.toString(), Map::class.java))
                }

                override fun onError(code: String, msg: String) {
                    failed(result, code, msg)
                }

                override fun onLoading() {

                }

            })
        } else {
            failed(result, "", packageErrorResult("no files"))
        }
    }

    private fun request(data: Data, result: IBridgeCallback.IResult) {
        // Copying into a fresh map means a null params still sends an empty parameter map.
        val params = HashMap<String, String>()
        data.params?.let {
            params.putAll(it)
        }
        // The match is case-sensitive, so "get" or "PUT" fall through to the unsupported branch.
        when (data.method) {
            "GET" -> {
                GAHttpClient.getHttpClient().get(data.url, data.headers, params, object : GARawHttpListener() {
                    override fun onSuccess(o: Any?) {
                        success(result, GsonUtils.g.fromJson(o.toString(), Map::class.java))
                    }

                    override fun onError(code: String, msg: String) {
                        failed(result, code, msg)
                    }

                    override fun onLoading() {
                    }

                })
            }
            "POST" -> {
                GAHttpClient.getHttpClient().post(data.url, data.headers,
                        params, object : GARawHttpListener() {
                    override fun onSuccess(o: Any?) {
                        success(result, GsonUtils.g.fromJson(o.toString(), Map::class.java))
                    }

                    override fun onError(code: String, msg: String) {
                        failed(result, code, msg)
                    }

                    override fun onLoading() {
                    }

                })
            }
            else -> {
                // For method "PUT" the caller receives code "" and message "error:unsupported
                // method: PUT".
                failed(result, "", packageErrorResult("unsupported method: ${data.method}"))
            }
        }
    }

    private fun packageErrorResult(error: String): String {
        // For "no files" this returns "error:no files".
        return "error:$error"
    }


    data class DataFile(
            val fileName: String = "",
            val mimeType: String = "image/*",
            val name: String = "name"
    )

    class Data : Serializable {
        var headers: HashMap<String, String>? = null
        var url: String? = null
        var method: String? = null
        var params: HashMap<String, String>? = null
        var files: List<DataFile>? = null
        var formData: String? = null
    }
}
