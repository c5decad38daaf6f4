package com.priberix.partner.framework.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures a generic type: `object : TypeLiteral<List<X>>() {}.type`.
 */
abstract class TypeLiteral<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
