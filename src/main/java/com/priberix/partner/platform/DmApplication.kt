/*
 * Records the process start time and publishes the instance through the companion before the
 * framework's onCreate runs, so page registration and everything the framework starts can already
 * read DmApplication.application.
 */
package com.priberix.partner.platform

import com.priberix.partner.framework.SuperApplication
import com.priberix.partner.platform.page.NavigationURL

/** The platform's Application: registers the platform's pages, then starts the framework. */
class DmApplication : SuperApplication() {
    var startTime = 0L

    override fun onCreate() {
        startTime = System.currentTimeMillis()
        application = this
        NavigationURL.regist()
        super.onCreate()
    }

    companion object {
        lateinit var application: DmApplication
    }
}
