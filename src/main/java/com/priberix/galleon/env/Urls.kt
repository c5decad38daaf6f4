/*
 * Holds the API host and the full endpoint URL built by appending a path to it.
 */
package com.priberix.galleon.env

object Urls {
    val HOST = "http://cmdb-api.example/"
    val URL = HOST + "api/layer/deploy_config/getEnvGroup"
}
