/*
 * Hosts an embedded web page on a home screen: each value from BizInfoManager's scmPathLiveData is
 * passed to openHN, which builds one DmComWebPage, adds it as a child view, sets its URL and runs
 * its startup callbacks.
 */
package com.priberix.partner.platform.page.home.datascreen

import android.content.Context
import android.view.View

import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.page.native_.BaseMVVMNativePage
import com.priberix.partner.framework.page.native_.BaseViewModel
import com.priberix.partner.framework.page.web.DmComWebPage
import com.priberix.partner.framework.util.biz.BizInfoManager
import com.priberix.partner.platform.page.home.BasicScreen

/**
 * @className：HNScreen
 */
class HNScreen(context: Context,parent: BaseMVVMNativePage<*>): BasicScreen<BaseViewModel>(context, parent) {


    var mModulePath : String? = null
    var mHNPage:DmComWebPage? = null;

    init {

        BizInfoManager.getInstance().scmPathLiveData.observe(this){
            openHN(it)
        }

    }

    fun openHN(hnUrl: String?){
        if (hnUrl.isNullOrBlank())return

        // Only the first non-blank URL creates a page; later values are ignored, so a new path
        // does not reload the page already shown.
        if (mHNPage != null) return
        mHNPage = DmComWebPage(context);
        mHNPage?.pageName = DmComWebPage::class.simpleName;
        mHNPage?.navigator = GANavigator.getInstance();
        addView(mHNPage);
        mHNPage?.pageUrl = hnUrl;
        // Binding the layout views comes first, then init, resume, forward and shown run in
        // sequence.
        mHNPage?.onXMLViewLoaded(); //绑定xml布局上的控件
        mHNPage?.onPageInit();
        mHNPage?.onResume()
        mHNPage?.onPageDidForwardToMe();
        mHNPage?.onPageDidShown();
        mHNPage?.osTitle?.visibility = View.GONE

    }

}
