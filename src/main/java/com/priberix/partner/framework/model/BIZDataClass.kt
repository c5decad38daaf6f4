/*
 * Deep-copies a data class by reflection: it reads the same-named property for each
 * primary-constructor parameter, copies data-class-typed values recursively and calls the
 * constructor with them.
 */
package com.priberix.partner.framework.model

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

/**
 * 数据class深度copy
 */

@Suppress("UNCHECKED_CAST")
fun <T : Any> T.deepCopy(): T {
    // Objects that are not data classes come back as the same instance, so they stay shared.
    if (!this::class.isData) {
        return this
    }

    val deepConstructor = this::class.primaryConstructor!!
    val argsMap =
        deepConstructor.parameters.map { parameter ->
            val property =
                this::class.memberProperties.first { it.name == parameter.name }
            val value = (property as KProperty1<T, *>).get(this)

            val parameterType = parameter.type.classifier
            parameter to
                    when {
                        // Only the parameter's declared type decides recursion, so a list of data
                        // objects is passed by reference.
                        parameterType is KClass<*> && parameterType.isData -> {
                            value?.deepCopy()
                        } else -> value
                    }
        }.toMap()

    return deepConstructor.callBy(argsMap)

}
