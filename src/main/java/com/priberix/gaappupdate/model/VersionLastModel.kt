/*
 * The old API's answer: whether an update exists, plus its details.
 */
package com.priberix.gaappupdate.model

class VersionLastModel(
    var hasUpdate: Boolean = false,
    var versionInfo: VersionInfo = VersionInfo()
)
