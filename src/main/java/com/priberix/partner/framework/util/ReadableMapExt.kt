/*
 * Lenient readers for React Native maps. They never throw on a missing key or a wrong type and
 * give null or the default instead.
 */
package com.priberix.partner.framework.util

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/** The string under key, or null when it is absent or not a string. */
fun ReadableMap.getStringSafely(key: String): String? =
    if (hasKey(key) && getType(key) == ReadableType.String) getString(key) else null

/** The number under key (or a numeric string), else def. */
fun ReadableMap.getIntSafely(key: String, def: Int): Int = when {
    !hasKey(key) -> def
    getType(key) == ReadableType.Number -> getInt(key)
    // Numeric strings are accepted: "42" gives 42, while "4.2" or "abc" fall back to def.
    getType(key) == ReadableType.String -> getString(key)?.toIntOrNull() ?: def
    else -> def
}

/** The strings of the array under key, or null when it is absent or not an array. */
fun ReadableMap.getStringArraySafely(key: String): List<String>? {
    if (!hasKey(key) || getType(key) != ReadableType.Array) return null
    val array = getArray(key) ?: return null
    // Entries that are not strings are skipped, not turned into null: ["a", 1, "b"] gives [a, b].
    return (0 until array.size()).filter { array.getType(it) == ReadableType.String }.map { array.getString(it) }
}
