/*
 * Each call wraps the given ActivityCallbacks in a new CallbacksDelegate and registers it with the
 * application.
 */
package app.lifecycle

import android.app.Application

object InitializerRegistry {

    private val callbacks = ArrayList<ActivityCallbacks>()

    @JvmStatic
    fun register(
        application: Application,
        callback: ActivityCallbacks
    ) { application.registerActivityLifecycleCallbacks(CallbacksDelegate(callback)) }
}
