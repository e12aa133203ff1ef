/*
 * Adapts an ActivityCallbacks to the platform's Application.ActivityLifecycleCallbacks by
 * forwarding each of the seven lifecycle calls, with the same arguments, to the wrapped instance.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Delegates callbacks of Application.ActivityLifecycleCallbacks to an instance of ActivityCallbacks
 */
class CallbacksDelegate(mCallbacks: ActivityCallbacks) : Application.ActivityLifecycleCallbacks {

    private val delegate = mCallbacks

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) { delegate.onActivityCreated(activity, savedInstanceState) }

    override fun onActivityDestroyed(activity: Activity) { delegate.onActivityDestroyed(activity) }

    override fun onActivityPaused(activity: Activity) { delegate.onActivityPaused(activity) }

    override fun onActivityResumed(activity: Activity) { delegate.onActivityResumed(activity) }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) { delegate.onActivitySaveInstanceState(activity, outState) }

    override fun onActivityStarted(activity: Activity) { delegate.onActivityStarted(activity) }

    override fun onActivityStopped(activity: Activity) { delegate.onActivityStopped(activity) }

    /**
     * Equal to another wrapper whose delegate is equal, or to any object the delegate itself
     * equals, so a new wrapper around the same callbacks matches this one; hashCode uses the
     * delegate's hash to stay consistent with this.
     */
    override fun equals(other: Any?) =
        this === other || delegate == (if (other is CallbacksDelegate) other.delegate else other)

    override fun hashCode() = delegate.hashCode()

}
