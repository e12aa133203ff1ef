/*
 * Gives every ActivityCallbacks method an empty body, so subclasses such as ActivityHolder
 * override only the callbacks they react to.
 */
package app.lifecycle

import android.app.Activity
import android.os.Bundle

/**
 * No-op base so subclasses override only the callbacks they need.
 */
open class EmptyActivityCallbacks : ActivityCallbacks {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    /**
     * The state Bundle is nullable here, so a non-null Bundle from CallbacksDelegate is accepted
     * as well.
     */
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle?
    ) {}

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
}
