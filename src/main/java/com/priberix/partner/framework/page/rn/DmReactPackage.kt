/*
 * Lists the native modules that every React Native instance built by RnModuleManager gets: a task
 * module, a print module and the scan camera module, with no custom view managers. Each call
 * builds new module objects bound to the given context.
 */
package com.priberix.partner.framework.page.rn

import com.priberix.partner.framework.page.rn.ESPTouch.PrintRNModule
import com.facebook.react.ReactPackage
import com.priberix.partner.framework.page.scan.ScanCameraRNModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's native modules that the RN pages' JS calls. */
class DmReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNTaskModule(reactContext), PrintRNModule(reactContext), ScanCameraRNModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
