/*
 * ANDROID is ordinal 0 and IOS is 1, so reordering the values changes what is sent.
 */
package com.priberix.gaappupdate.model

/** Sent and answered as the ordinal. */
enum class UpdatePlatform {
    ANDROID, IOS
}
