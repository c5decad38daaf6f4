/*
 * Empty view model that AllAppPage names through its VModel annotation.
 */
package com.priberix.partner.platform.page.home.allapp

import com.priberix.partner.framework.page.native_.BaseViewModel

class AllAppVModel : BaseViewModel()
