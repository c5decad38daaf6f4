/*
 * Tracks the resumed activity through the application's lifecycle callbacks. The activity is held
 * weakly, so a finished activity can still be collected. register must run before any lookup.
 * Calling it again with the same application only updates the front activity, so the callbacks are
 * never registered twice.
 */
package com.priberix.gaappupdate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the activity in front, for the update dialogs. */
object ActivityCompat {
    private var current: WeakReference<Activity>? = null
    private var application: Application? = null

    /** Follows the application's activities from now on; [inFront] is the one already resumed, if known. */
    fun register(app: Application, inFront: Activity? = null) {
        if (inFront != null) current = WeakReference(inFront)
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only when the destroyed activity is the one held, because a newer
                // activity may already have resumed.
                if (current?.get() === activity) current = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun getCurrentActivity(): Activity? = current?.get()
}
