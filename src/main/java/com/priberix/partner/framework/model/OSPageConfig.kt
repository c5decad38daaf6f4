/*
 * Parses a page's title-bar config. titleBar defaults to an empty TitleBar and the flags to false,
 * so a config with no keys still gives a usable object.
 */
package com.priberix.partner.framework.model

import com.priberix.partner.framework.view.navigation.LeftMenu

/**
 * A page's title-bar settings, as given in the `dmOSPageConfig` URL parameter or by the web page's
 * setPageConfig, e.g. `{titleBar: {title: {text: 地推}, changeType: 0}, dmOSIsInnerNav: false, openContainer: true}`.
 */
data class OSPageConfig(
    var titleBar: TitleBar? = TitleBar(),
    var dmOSIsInnerNav: Boolean = false,
    var openContainer: Boolean = false
) {
    /**
     * Every field except changeType defaults to null, so each must be checked before use.
     */
    data class TitleBar(
        var title: Title? = null,
        /** Bar colour, e.g. "#FFFFFF". */
        var backgroundColor: String? = null,
        var changeType: Int = 0,
        var leftMenu: LeftMenu? = null
    )

    data class Title(var text: String? = null, var color: String? = null)
}
