/*
 * The two kinds of app for which a version check can be made.
 */
package com.priberix.gaappupdate

/** Which app asks for its version: the maker's store app or the partner platform. */
enum class APPType {
    GALIKE, SUPER
}
