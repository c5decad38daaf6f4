/*
 * Offers three ways to post a version check through GAHttpClient. V2 posts to any URL with the
 * caller's headers and puts the parameters, serialized by Gson, into one form field. V1 is V2
 * aimed at the environment's host. The old call sends its data only in headers built by getHeader,
 * with an empty body.
 */
package com.priberix.gaappupdate

import com.google.gson.Gson
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.respone.GAHttpListener

/** The version requests: V2 to the configured host, V1 and the old one to the update host of an environment. */
object UpdateNetService {

    /**
     * Any env other than "test" or "dev" selects the third host.
     */
    private fun host(env: String): String = when (env) {
        "test" -> "http://testopen.update.example"
        "dev" -> "http://devopen.update.example"
        else -> "http://open.update.example"
    }

    /** Posts the parameters as the form field "param" (JSON). */
    fun requestVersionInfoV2(url: String, headers: HashMap<String, String>, params: Map<String, Any?>, listener: GAHttpListener<*>) {
        GAHttpClient.getHttpClient().post(url, headers, hashMapOf("param" to Gson().toJson(params)), listener)
    }

    fun requestVersionInfoV1(env: String, headers: HashMap<String, String>, params: Map<String, Any?>, listener: GAHttpListener<*>) {
        requestVersionInfoV2(host(env) + "/appInfo/isNeedUpdate", headers, params, listener)
    }

    fun requestVersionInfoOld(env: String, appTypeEnum: String, versionCode: String, storeId: String, venderId: String,
                              listener: GAHttpListener<*>) {
        GAHttpClient.getHttpClient().post(host(env) + "/app/appVersion", getHeader(appTypeEnum, versionCode, storeId, venderId),
            HashMap<String, String>(), listener)
    }

    /**
     * The platform value here is always "ANDROID", whatever the caller sends.
     */
    fun getHeader(appTypeEnum: String, versionCode: String, storeId: String, venderId: String): HashMap<String, String> =
        hashMapOf("appTypeEnum" to appTypeEnum, "versionCode" to versionCode, "storeId" to storeId,
            "venderId" to venderId, "platform" to "ANDROID")
}
