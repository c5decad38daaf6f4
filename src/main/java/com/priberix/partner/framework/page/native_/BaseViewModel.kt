package com.priberix.partner.framework.page.native_

import androidx.lifecycle.ViewModel

/**
 * 使用
 * class DemoViewModel : BaseViewModel() {
 * val indexData = MutableLiveData<RingYeIndexBean>()
 *     }
 */

open class BaseViewModel : ViewModel() {
    /**
     * The hashCode gives each instance of the same class its own tag.
     */
    var TAG: String = "${javaClass.simpleName}${this.hashCode()}"
    override fun onCleared() {
        super.onCleared()
    }
}
