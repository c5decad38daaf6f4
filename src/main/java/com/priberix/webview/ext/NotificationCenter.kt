/*
 * A process-wide registry of observers for each notification id. Adding and removing lock the
 * registry, and a delegate is listed at most once per id. Posting copies the id's list under the
 * lock and then calls the observers outside it, on the posting thread, so an observer may add or
 * remove observers while it is being notified.
 */
package com.priberix.webview.ext

import java.util.concurrent.CopyOnWriteArrayList

/** Notifications between the pages and the native side, by id. */
object NotificationCenter {
    interface NotificationCenterDelegate {
        fun didReceivedNotification(id: Int, vararg args: Any?)
    }

    private val observers = HashMap<Int, CopyOnWriteArrayList<NotificationCenterDelegate>>()

    @Synchronized
    fun addObserver(delegate: NotificationCenterDelegate, id: Int) {
        val list = observers.getOrPut(id) { CopyOnWriteArrayList() }
        if (!list.contains(delegate)) list.add(delegate)
    }

    @Synchronized
    fun removeObserver(delegate: NotificationCenterDelegate, id: Int) {
        observers[id]?.remove(delegate)
    }

    fun postNotification(id: Int, vararg args: Any?) {
        val list = synchronized(this) { observers[id]?.toList() } ?: return
        list.forEach { it.didReceivedNotification(id, *args) }
    }
}
