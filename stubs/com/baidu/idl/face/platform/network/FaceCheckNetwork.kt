// Stand-in for Baidu face SDK's face search request (see FaceSDKManager). The search needs a face
// image taken by the licensed SDK; the licence check stays in force, so without it the request is
// refused and the callback told so.
package com.baidu.idl.face.platform.network

import com.baidu.idl.face.platform.FaceCheckSDK
import com.baidu.idl.face.platform.FaceLivenessExpActivity
import com.baidu.idl.face.platform.FaceSDKManager

object FaceCheckNetwork {
    private var url: String = ""

    fun setSettingUrl(url: String) {
        this.url = url
    }

    fun postFaceCheck(env: Evn, appKey: String, sceneKey: String?, vendorId: String?, storeId: String?, personType: String?,
                      personId: String?, image: String?, bizUserId: String?, headers: HashMap<String, String>?,
                      callback: FaceCheckSDK.FaceCheckCallback) {
        if (!FaceSDKManager.getInstance().isLicensed) {
            callback.fail(FaceLivenessExpActivity.LICENCE_REFUSED)
        }
    }
}
