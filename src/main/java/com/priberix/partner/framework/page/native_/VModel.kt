package com.priberix.partner.framework.page.native_

import kotlin.reflect.KClass

/** Names the view model class that BaseMVVMNativePage makes for the annotated page. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class VModel(val value: KClass<*>)
