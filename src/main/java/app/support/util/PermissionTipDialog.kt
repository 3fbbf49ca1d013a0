/*
 * Tracks activities from onActivityCreated until onActivityDestroyed, so the list holds the
 * screens that are not yet destroyed.
 */
package app.support.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app-exit helper: knows the app's open screens (registered by App); copyFile() closes them all. */
object PermissionTipDialog : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun getInstance() = this

    /**
     * Iterates over a copy so that removals from the destroy callback cannot disturb the loop;
     * finish() only asks each screen to close.
     */
    fun copyFile() = activities.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities += activity
    }

    /**
     * Without this removal, finished screens would stay referenced.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activities -= activity
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
