package app.lifecycle

import android.app.Activity
import android.os.Bundle

/**
 * The activity lifecycle callbacks that InitializerRegistry registers through CallbacksDelegate;
 * like Application.ActivityLifecycleCallbacks, with a nullable outState.
 */
interface ActivityCallbacks {
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
    fun onActivityDestroyed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityResumed(activity: Activity)
    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?)
    fun onActivityStarted(activity: Activity)
    fun onActivityStopped(activity: Activity)
}
