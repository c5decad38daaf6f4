/*
 * Lets a native page own an AndroidX lifecycle, ViewModel store and saved-state registry so
 * ViewModels can be scoped to it. Construction pads for the status bar, creates the registry and
 * controller, then registers an observer that clears the store on ON_DESTROY. Page callbacks are
 * reported to CollectionGalleonAction and mapped to lifecycle events: shown and resumed give
 * ON_RESUME, hidden gives ON_PAUSE, destroyed gives ON_DESTROY.
 */
package com.priberix.partner.framework.page.native_

import android.content.Context
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import com.priberix.burycode.CollectionGalleonAction
import com.priberix.gacommon.base.AndroidUtils
import com.priberix.partner.framework.MainActivity

/**
 * @Description:  默认添加statusBar空白, 且不会自加载布局
 */
open class BaseNativePage(context: Context) : NativePage(context), ViewModelStoreOwner, LifecycleOwner,
    HasDefaultViewModelProviderFactory, SavedStateRegistryOwner {

    private var mDefaultFactory: ViewModelProvider.Factory? = null
    /**
     * Set by initializeLifecycleRegistry; reading lifecycle before that throws.
     */
    lateinit var mLifecycleRegistry: LifecycleRegistry
    private var mSavedStateRegistryController: SavedStateRegistryController? = null
    private var mViewModelStore: ViewModelStore? = null

    /**
     * Runs from the base init block, so an override cannot rely on its own class's fields yet; it
     * must also create the controller or savedStateRegistry throws.
     */
    protected open fun initializeLifecycleRegistry() {
        mLifecycleRegistry = LifecycleRegistry(this)
        mSavedStateRegistryController = SavedStateRegistryController.create(this)
    }

    init {
        if (autoFillStatusBar()) {
            setPaddingStatusBar()
        }
        // Must precede lifeCycleListener, which reads lifecycle.
        initializeLifecycleRegistry()
        lifeCycleListener()
    }


    //是否自动填充statusBar空间，避免页面和状态栏重叠
    open fun autoFillStatusBar(): Boolean {
        //默认添加
        return true
    }

    open fun initView() {

    }

    open fun initData() {

    }

    override fun onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.native.BaseNativePage", "onPageInit")
        super.onPageInit()
        // Views are set up before data so initData can use them.
        initView()
        initData()
    }

    /**
     * 按页面模式路由处理
     */
    override fun isAutowareByTag(): Boolean {
        return false
    }

    open fun ensureViewModelStore() {
        if (mViewModelStore == null) {
            mViewModelStore = ViewModelStore()
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Throws IllegalStateException while no Application is available.
        check(AndroidUtils.getApplication() != null) {
            ("Your activity is not yet attached to the " +
                    "Application instance. You can't request ViewModel before onCreate call.")
        }
        if (mDefaultFactory == null) {
            // Made once and cached; default arguments come from the main activity's intent extras,
            // or null with no activity, not from anything page-specific.
            mDefaultFactory = SavedStateViewModelFactory(
                AndroidUtils.getApplication(),
                this,
                MainActivity.getMainActivity()?.intent?.extras
            )
        }
        return mDefaultFactory as ViewModelProvider.Factory
    }

    override val lifecycle: Lifecycle get() {
        return mLifecycleRegistry
    }

    override val savedStateRegistry: SavedStateRegistry get() {
        return mSavedStateRegistryController?.savedStateRegistry!!
    }

    override val viewModelStore: ViewModelStore get() {
        ensureViewModelStore()
        return mViewModelStore!!
    }

    fun lifeCycleListener() {
        if (lifecycle == null) {
            return
        }
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Calls onCleared on every stored ViewModel; the store itself stays and is empty
                // afterwards.
                mViewModelStore?.clear()
            }
        })
    }

    override fun onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.native.BaseNativePage", "onPageDestroy")
        super.onPageDestroy()
        // Dispatched after the parent's teardown; moves the registry to DESTROYED and fires the
        // clearing observer.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onPageDidHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.native.BaseNativePage", "onPageDidHidden")
        super.onPageDidHidden()
        // Only ON_PAUSE is sent, so a hidden page sits in STARTED, never STOPPED.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)

    }

    override fun onResume() {
        super.onResume()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

    }

    override fun onPageWillBeShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.native.BaseNativePage", "onPageWillBeShown")
        super.onPageWillBeShown()
        // Also sent by onResume; a repeat while already RESUMED leaves the state unchanged.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

    }
}
