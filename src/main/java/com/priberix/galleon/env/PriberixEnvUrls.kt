/*
 * Holds the address from which the view model fetches environment groups, with an optional
 * override.
 */
package com.priberix.galleon.env

/**
 * 获取envLabel的url配置管理
 */
object PriberixEnvUrls {
    val HOST = "https://tracker.envcenter.example/"
    val URL = HOST + "api/layer/deploy_config/getEnvGroup"

    private var customUrl: String? = null

    val url: String
        get() {
            // A null custom URL falls back to the default.
            return customUrl ?: URL
        }

    /**
     * 设置自定义Url
     */
    fun setCustomUrl(url: String?) {
        customUrl = url
    }
}
