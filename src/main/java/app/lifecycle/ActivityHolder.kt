/*
 * Keeps a weak reference to the activity most recently created, started or resumed, updated from
 * lifecycle callbacks that otherwise inherit empty bodies from EmptyActivityCallbacks. Every
 * accessor reads that one reference, so each returns null before the first callback or once the
 * activity has been collected.
 */
package app.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Single responsibility app component to track current *running* activity.
 */
@SuppressLint("StaticFieldLeak")
object ActivityHolder : EmptyActivityCallbacks() {

    /**
     * Weak, so being held here does not keep an activity alive; it starts empty, so readers get
     * null until a callback runs.
     */
    private var currentActivityRef = WeakReference<Activity?>(null)

    @JvmStatic
    val currentActivity get() = currentActivityRef.get()

    // The same current activity under the other names callers use.
    fun current() = currentActivity
    fun currentActivity() = currentActivity
    @JvmName("currentActivityOrNull") fun getCurrentActivity() = currentActivity
    @get:JvmName("activityValue") val activity get() = currentActivity
    @JvmStatic fun getActivity() = currentActivity

    private fun setCurrentActivity(activity: Activity) {
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) { setCurrentActivity(activity) }

    override fun onActivityResumed(activity: Activity) { setCurrentActivity(activity) }

    override fun onActivityStarted(activity: Activity) { setCurrentActivity(activity) }

}
