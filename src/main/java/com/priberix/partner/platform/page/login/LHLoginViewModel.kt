package com.priberix.partner.platform.page.login

import com.priberix.gacommon.base.ThreadUtils
import com.priberix.partner.framework.network.NetApis
import com.priberix.partner.framework.util.toast
import com.priberix.partner.framework.view.dialog.loading.closeLoading
import com.priberix.partner.framework.view.dialog.loading.showLoading

class LHLoginViewModel : LoginViewModel() {


    /**
     * Loading stays visible until one of the two callbacks runs; both close it before reporting
     * the result.
     */
    public fun lihuanLogin(token:String){
        showLoading(true);
        NetApis.LhLogin(TAG, token, { userData ->
            closeLoading();
            // the answer comes on the network thread; the page changes on the main one
            ThreadUtils.postOnUIThread { loginSuccess(userData, "") }
        }, {
            closeLoading()
            toast(it)
        })
    }
}
