/*
 * Pages annotated with VModel get their ViewModel from the page's own store during construction;
 * the page then moves its lifecycle straight to STARTED.
 */
package com.priberix.partner.framework.page.native_

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * 使用
 * @PageConfig(description = "首页")
 * @PageBindData(key = "indexData")
 * @VModel(DemoViewModel::class)
 * class DemoNativePage(context: Context) : BaseMVVMNativePage<DemoViewModel>(context){
 *
 *     }
 */

open class BaseMVVMNativePage<VM : BaseViewModel>(context: Context) : BaseNativePage(context) {

    /**
     * Built before the init block below runs, while the lifecycle is still INITIALIZED; null when
     * the class has no VModel annotation.
     */
    val mViewModel: VM? = getViewModel()

    init {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    /**
     * 实例化ViewModel
     */
    private fun getViewModel(): VM? {
        if (injectViewModel<VM>(this) != null) {
            return ViewModelProvider(this).get((injectViewModel<VM>(this) as KClass<VM>).java)
        } else {
            return null
        }
    }

    /**
     * 注入ViewModel
     */
    fun <VM : BaseViewModel> injectViewModel(page: BaseMVVMNativePage<*>): KClass<VM>? {
        // Reads the runtime class, so the subclass's annotation counts.
        return page.javaClass.getAnnotation(VModel::class.java)?.value?.let {
            return it as KClass<VM>
        }
    }
}
