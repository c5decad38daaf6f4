package com.priberix.partner.platform.page.home

import com.priberix.partner.framework.model.UserInfo
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.framework.util.biz.BizUtils
import com.priberix.partner.framework.util.toastMain

/**
 * Runs the two network calls used by the home page and pushes their results to callbacks or to
 * shared business info.
 */
class OSHomeViewModel : BaseViewModel() {
    fun getOSAPPData(success: () -> Unit, error: () -> Unit) {
        // Only failure code "0002" calls error; success and every other failure code call success.
        NetApis.getOSAPPData(
                TAG,
                { s: String ->
                    success();
                },
                { code: String, msg: String ->
                    if (code == "0002"){
                        error()
                    }else{
                        success()
                    }
                })
    }
    fun getUserInfo() {
        // On success it stores the user, refreshes cookies with LOGIN_UPDATE and posts the user to
        // the LiveData; on failure it shows the message as a toast.
        NetApis.getUserInfo(TAG, { it: UserInfo ->
            BizInfoManager.getInstance().setUserInfo(it)
            BizInfoManager.getInstance().updateCookies(BizUtils.UpdateLightType.LOGIN_UPDATE)
            // postValue delivers the value to observers on the main thread.
            BizInfoManager.getInstance().userInfoLiveData.postValue(it)
        }) { msg ->
            msg.toastMain()
        }
    }
}
