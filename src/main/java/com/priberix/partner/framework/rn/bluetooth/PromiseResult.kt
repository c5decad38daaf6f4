/*
 * Builds a {success, message} map and always resolves the React Native promise, never rejects it,
 * so JS reads a failure from success=false.
 */
package com.priberix.partner.framework.rn.bluetooth

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise

/** Resolves the JS promise with {success, message}. */
fun resolveResult(promise: Promise, success: Boolean, message: String) {
    val result = Arguments.createMap()
    result.putBoolean("success", success)
    result.putString("message", message)
    promise.resolve(result)
}
