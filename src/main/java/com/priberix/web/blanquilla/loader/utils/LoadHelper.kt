/*
 * Keeps a thread-safe map from project name to load mode. A later put replaces the earlier mode,
 * and a name that was never put reads back as Unknown.
 */
package com.priberix.web.blanquilla.loader.utils

import java.util.concurrent.ConcurrentHashMap

/** How each web project loads: its offline package (Release), a preview package, or its developer's server (Debug). */
object LoadHelper {
    enum class Mode { Release, Preview, Debug, Unknown }

    private val modes = ConcurrentHashMap<String, Mode>()

    fun putModeByProjectName(name: String, mode: Mode) {
        modes[name] = mode
    }

    @JvmStatic
    fun obtainModeByProjectName(name: String): Mode = modes[name] ?: Mode.Unknown
}
