/*
 * Callback contract for JS bundle checks: the two-argument load call forwards to the one-argument
 * one, discarding the SourceModel.
 */
package com.priberix.partner.framework.page

import com.priberix.gawatchtower.model.SourceModel

interface BundleCheckCallback {
    fun callLoadJsBundle(msg: String)

    //做这兼容
    fun callLoadJsBundle(msg: String,sourceModel: SourceModel?) {
        callLoadJsBundle(msg)
    }
    fun callShowLoading(sourceModel: SourceModel?,msg: String)
    fun callShowError(code: Int,msg: String)
}
