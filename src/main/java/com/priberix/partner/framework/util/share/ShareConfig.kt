/*
 * Holds sharing platform app IDs as compile-time string constants.
 */
package com.priberix.partner.framework.util.share

object ShareConfig {

    /**
     *微信AppID
     */
    const val WX_APP_ID = "YOUR_WX_APP_ID"

    /**
     * FS分享平台ID
     */
    const val FS_APP_ID = "null"
}
