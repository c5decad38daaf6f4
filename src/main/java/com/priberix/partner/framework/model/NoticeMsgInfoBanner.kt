/*
 * localRes prefers pictureBg and falls back to customIcon only when pictureBg is 0; both 0 yields
 * 0.
 */
package com.priberix.partner.framework.model

/**
 * A banner's picture, kept as JSON in NoticeMsgInfo.reserve: type -1 is a local picture
 * (localRes), 1 and 2 are the picture at url.
 */
data class NoticeMsgInfoBanner(
    var id: Int = 0,
    var type: Int = -1,
    var url: String? = null,
    var pictureBg: Int = 0,
    var customIcon: Int = 0
) {
    val localRes: Int
        get() = if (pictureBg != 0) pictureBg else customIcon
}
