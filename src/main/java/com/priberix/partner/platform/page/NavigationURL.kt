package com.priberix.partner.platform.page

import com.priberix.apmlog.pages.ApmLogPage as OSApmLogPage
import com.priberix.garouter.navigator.GANavigator
import com.priberix.partner.framework.page.web.DmComWebPage
import com.priberix.partner.platform.page.home.OSHomePage
import com.priberix.partner.platform.page.home.allapp.AllAppPage
import com.priberix.partner.platform.page.login.LHLoginPage
import com.priberix.partner.platform.page.login.OSAccountListPage
import com.priberix.partner.platform.page.login.OSInputPhonePage
import com.priberix.partner.platform.page.login.OSLoginPage
import com.priberix.partner.platform.page.login.OSMFALoginPage
import com.priberix.partner.platform.page.login.OSMessageReceivePage
import com.priberix.partner.platform.page.login.OSResetPassPage
import com.priberix.partner.platform.page.login.SetCompanyIdPage
import com.priberix.partner.platform.page.permission.OSPermissionList
import com.priberix.partner.platform.page.personal.OSPersonalCenterPage
import com.priberix.partner.platform.page.personal.OSPersonalInfoPage
import com.priberix.partner.platform.page.search.OSSearchEntryPage
import com.priberix.partner.platform.page.search.OSSearchResultPage

/**
 * Holds only derived constants and one registration method, with no mutable state, so every caller
 * sees the same values.
 */
object NavigationURL {
    private const val APP_PROTOCOL = "app://"
    private const val JUMP = "@jump=true"
    val oSPermissionList = APP_PROTOCOL + OSPermissionList::class.java.simpleName

    val personCenterUrl = APP_PROTOCOL + OSPersonalCenterPage::class.java.simpleName
    val APP_ALL_URL = APP_PROTOCOL + AllAppPage::class.java.simpleName

    // 系统URL
    val homePageUrl = APP_PROTOCOL + OSHomePage::class.java.simpleName
    val loginUrl = APP_PROTOCOL + OSLoginPage::class.java.simpleName
    val inputPhoneUrl = APP_PROTOCOL + OSInputPhonePage::class.java.simpleName
    val messageReceiveUrl = APP_PROTOCOL + OSMessageReceivePage::class.java.simpleName
    val searchPageUrl = APP_PROTOCOL + OSSearchEntryPage::class.java.simpleName
    val searchResultUrL = APP_PROTOCOL + OSSearchResultPage::class.java.simpleName
    val resetPassUrl = APP_PROTOCOL + OSResetPassPage::class.java.simpleName

    val personalInfoUrl = APP_PROTOCOL + OSPersonalInfoPage::class.java.simpleName

    val osLaunchUrl = APP_PROTOCOL + OSLaunchPage::class.java.simpleName

    val apmLogPage = APP_PROTOCOL+ OSApmLogPage::class.java.simpleName

    val mfaLoginPage = APP_PROTOCOL + OSMFALoginPage::class.java.simpleName
    val AccountListPage = APP_PROTOCOL + OSAccountListPage::class.java.simpleName

    val setCompanyIdPage = APP_PROTOCOL + SetCompanyIdPage::class.java.simpleName

    val lhLoginPage = APP_PROTOCOL+ LHLoginPage::class.java.simpleName


    /**
     * Registers eighteen page classes in a fixed sequence. A route added above without a matching
     * registration here leaves that page class unknown to GANavigator.
     */
    fun regist() {
        GANavigator.registAppPage(OSHomePage::class.java)
        GANavigator.registAppPage(OSLoginPage::class.java)
        GANavigator.registAppPage(OSInputPhonePage::class.java)
        GANavigator.registAppPage(OSMessageReceivePage::class.java)
        GANavigator.registAppPage(OSSearchEntryPage::class.java)
        GANavigator.registAppPage(OSSearchResultPage::class.java)
        GANavigator.registAppPage(OSResetPassPage::class.java)
        GANavigator.registAppPage(OSPersonalCenterPage::class.java)
        GANavigator.registAppPage(OSPersonalInfoPage::class.java)
        GANavigator.registAppPage(AllAppPage::class.java)
        GANavigator.registAppPage(OSLaunchPage::class.java)
        // DmComWebPage is registered even though this object defines no route string for it.
        GANavigator.registAppPage(DmComWebPage::class.java)
        GANavigator.registAppPage(OSApmLogPage::class.java)
        GANavigator.registAppPage(OSPermissionList::class.java)
        GANavigator.registAppPage(OSMFALoginPage::class.java)
        GANavigator.registAppPage(OSAccountListPage::class.java)
        GANavigator.registAppPage(SetCompanyIdPage::class.java)
        GANavigator.registAppPage(LHLoginPage::class.java)

    }


}
