/*
 * Turns a Config that a caller's block fills into a GAHttpClient call, in a fixed order: the block
 * sets the service and parameters, initRequestConfig builds the URL, headers, form fields and
 * client from them, and only then is the request sent. post sends asynchronously and hands the
 * parsed data or the error to the caller's lambdas on the main thread. postSync blocks on the IO
 * dispatcher and checks the answer's code itself. upload builds its own multipart okhttp request
 * against the file service URL.
 */
package com.priberix.partner.framework.network

import com.google.gson.reflect.TypeToken
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.respone.GAHttpListener
import com.priberix.partner.framework.model.BaseData
import com.priberix.partner.framework.model.FileFormat
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.biz.BizUtils
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.lang.reflect.Type

/**
 * The platform's request DSL over GAHttpClient: a Config names the service (bizUrl with a path bizPrefix, or
 * the open gateway's bizCode) and the parameters; post answers through onSuccess/onFailed, postSync returns
 * the answer's data or throws NetException, upload posts files to the file service.
 */
object OSNetWork {

    enum class RequestType { POST, GET }

    class Config<T> {
        /**
         * POST unless the block chooses GET; send and sendAsync switch on it.
         */
        var bizType: RequestType = RequestType.POST
        var bizUrl: String = ""
        var bizPrefix: String = ""
        /**
         * When set, it replaces bizPrefix in the URL: bizUrl "A" with bizCode "B" gives "AB", and
         * bizPrefix is then ignored.
         */
        var bizCode: String? = null
        var bizMapParams: HashMap<String, Any>? = null
        var onSuccess: ((T?) -> Unit)? = null
        /**
         * Receives the error code and message; post's callback turns a null code into "-1" and a
         * null message into "".
         */
        var onFailed: ((String, String) -> Unit)? = null

        /**
         * Null until initRequestConfig runs, so that call must come before send or sendAsync: send
         * would throw on the !! and sendAsync would send nothing.
         */
        var gaClient: GAHttpClient? = null
        var requestUrl: String = ""
        var requestHeader: HashMap<String, String> = HashMap()
        var requestParams: HashMap<String, String> = HashMap()
        var gaCallback: GAHttpListener<T>? = null

        /** The URL (bizUrl + bizCode or bizPrefix), the common headers and the form field "param". */
        fun initRequestConfig() {
            requestUrl = bizUrl + (bizCode ?: bizPrefix)
            requestHeader = NetApis.getHeader(requestUrl, bizCode, null)
            val params = NetApis.getCommonParams()
            // The caller's parameters go in after the common ones, so a key present in both takes
            // the caller's value.
            bizMapParams?.let { params.putAll(it) }
            requestParams = NetApis.buildReqParam(params)
            gaClient = GAHttpClient.getHttpClient()
        }

        /** A callback that reads the answer's data as [type] into onSuccess, or its code and message into onFailed, on the main thread (the callers touch their views). */
        fun buildGACallback(type: Type) {
            gaCallback = object : GAHttpListener<T>() {
                init {
                    // post passes a TypeToken of its reified T here, so a generic T such as a list
                    // keeps its element type.
                    genericityType = type
                }

                override fun onLoading() {
                }

                override fun onSuccess(data: T) {
                    ThreadUtils.postOnUIThread { onSuccess?.invoke(data) }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    ThreadUtils.postOnUIThread { onFailed?.invoke(errorCode ?: "-1", errorMsg ?: "") }
                }
            }
        }

        /**
         * Blocks and returns the raw body text on the calling thread, which is why postSync runs
         * it inside withContext(Dispatchers.IO).
         */
        @PublishedApi internal fun send(): String = when (bizType) {
            RequestType.POST -> gaClient!!.post(requestUrl, requestHeader, requestParams)
            RequestType.GET -> gaClient!!.get(requestUrl, requestHeader, requestParams)
        }

        /**
         * Returns at once; the answer arrives through gaCallback, which post builds before it
         * calls this.
         */
        @PublishedApi internal fun sendAsync() {
            when (bizType) {
                RequestType.POST -> gaClient?.post(requestUrl, requestHeader, requestParams, gaCallback)
                RequestType.GET -> gaClient?.get(requestUrl, requestHeader, requestParams, gaCallback)
            }
        }
    }

    /** The upload's answer: where the file now is. */
    data class FileResult(var url: String?)

    class UploadConfig {
        /**
         * Set by the setters in the caller's block; either may stay null, and upload then drops
         * that outcome.
         */
        internal var fileSuccess: ((FileResult?) -> Unit)? = null
        internal var failed: ((String, String) -> Unit)? = null

        fun setOnFileSuccess(call: (FileResult?) -> Unit) {
            fileSuccess = call
        }

        fun setOnFailed(call: (String, String) -> Unit) {
            failed = call
        }
    }

    /**
     * Inline and reified so the TypeToken below captures the caller's real T; the block runs first
     * because initRequestConfig reads what it set.
     */
    inline fun <reified T> post(block: Config<T>.() -> Unit) {
        Config<T>().apply {
            block()
            initRequestConfig()
            buildGACallback(object : TypeToken<T>() {}.type)
        }.sendAsync()
    }

    /** The answer's data as T (a BaseData gets the whole answer); a failed request or code throws NetException. */
    suspend inline fun <reified T> postSync(crossinline block: Config<T>.() -> Unit): T = withContext(Dispatchers.IO) {
        // The block also runs on the IO dispatcher, since it is inlined into this lambda; no
        // callback is built, and the answer is read here.
        val config = Config<T>().apply {
            block()
            initRequestConfig()
        }
        // Any transport exception becomes NetException with code "-1", the exception's message
        // when it has one, and the original exception as cause.
        val body = try {
            config.send()
        } catch (e: Exception) {
            throw NetException("-1", e.message ?: "网络异常", e)
        }
        val gson = GsonUtil.gson()
        // For BaseData the whole body is parsed and the code is not checked, so the caller reads
        // the code and message itself.
        if (T::class.java == BaseData::class.java) {
            return@withContext gson.fromJson(body, T::class.java)
        }
        val answer = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: Exception) {
            throw NetException("-1", "数据异常", e)
        }
        // A missing or JSON-null code counts as "-1", which then fails the check below.
        val code = answer.get("code")?.takeIf { !it.isJsonNull }?.asString ?: "-1"
        if (code != "0000") {
            // The first non-empty of result, msg and message becomes the message:
            // {"code":"1001","result":"","msg":"no stock"} throws NetException("1001","no stock").
            // With none of them present, the message is empty.
            val msg = listOf("result", "msg", "message").firstNotNullOfOrNull { k ->
                answer.get(k)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
            } ?: ""
            throw NetException(code, msg)
        }
        // Parsed with a TypeToken of the reified T so generics survive; a missing or null data
        // gives null here and so throws NetException with the success code "0000".
        gson.fromJson<T>(answer.get("data"), object : TypeToken<T>() {}.type)
            ?: throw NetException(code, "数据为空")
    }

    /** Posts the files as multipart form fields formKey (file name formValue) to the file service. */
    fun upload(file: FileFormat, block: UploadConfig.() -> Unit) {
        val config = UploadConfig().apply(block)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Every file goes in under the same field name formKey with the same file name formValue,
        // as octet-stream; with an empty file list, build() below throws, because okhttp needs at
        // least one part.
        for (f in file.files) {
            body.addFormDataPart(file.formKey, file.formValue, RequestBody.create(MediaType.parse("application/octet-stream"), f))
        }
        val url = NetMethod.OpenFile.getUrl()
        val request = Request.Builder().url(url).post(body.build())
        // The headers come from NetApis for the file URL with no bizCode; request.header replaces
        // any earlier value of the same name.
        NetApis.getHeader(url, null, null).forEach { (k, v) -> request.header(k, v) }
        GAHttpClient.getHttpClient().okhttp3Client.newCall(request.build()).enqueue(object : GAHttpListener<FileResult>() {
            override fun onLoading() {
            }

            // Unlike post's callbacks, these run on whatever thread the listener calls them from,
            // without being posted to the main thread.
            override fun onSuccess(data: FileResult?) {
                config.fileSuccess?.invoke(data)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                config.failed?.invoke(errorCode ?: "-1", errorMsg ?: "")
            }
        })
    }
}

/** A request that failed or whose answer's code is not success. */
class NetException(val code: String, message: String, cause: Throwable? = null) : Exception(message, cause)

/** The common request values (the headers of BizUtils) as a map, e.g. for a web page's cookie parameter. */
fun generateCommonTypes(): HashMap<String, String> = BizUtils.getHeader()
