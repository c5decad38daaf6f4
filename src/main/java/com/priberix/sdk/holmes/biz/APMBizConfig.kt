/*
 * Keeps app and user identity in plain static fields for Java callers. updateInfo replaces all
 * three user fields at once, including with null.
 */
package com.priberix.sdk.holmes.biz

import com.priberix.wm.os.BuildConfig

/** Who is using the app, as the log recorder's uploads name them. */
object APMBizConfig {
    @JvmField var appId: String = BuildConfig.APPLICATION_ID
    @JvmField var appName: String = "OSApp"
    @JvmField var mUserId: String? = ""
    @JvmField var mUserName: String? = ""
    @JvmField var mUserPhone: String? = ""

    @JvmStatic
    fun updateInfo(userId: String?, userName: String?, userPhone: String?) {
        mUserId = userId
        mUserName = userName
        mUserPhone = userPhone
    }
}
