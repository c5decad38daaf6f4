/*
 * Immutable holder that exposes its constructor arguments under other names: netHostUrl,
 * netMethod, packageName and netParams.
 */
package com.priberix.gaappupdate

/**
 * Where and how ApkVersionManager asks for the version: host + path, the app's package (its FileProvider is
 * "<package>.fileprovider"), the headers, and the request parameters, built anew for each request.
 */
class ParamsConfig(
    baseUrl: String,
    updatePath: String,
    appPackageName: String,
    headerParams: HeaderParams,
    val requestParams: () -> Map<String, Any>
) {
    val netHostUrl: String = baseUrl
    val netMethod: String = updatePath
    val packageName: String = appPackageName
    val netParams: HeaderParams = headerParams
}
