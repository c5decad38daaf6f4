package com.priberix.gaappupdate.model

/** The old API's version: forcedUpdate 1 is forced, 2 suggested. */
class VersionInfo(
    var forcedUpdate: Int = 0,
    var versionName: String = "",
    var info: String = "",
    var downloadPath: String = ""
)
