package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Runs work once the whole process comes to the foreground, as ProcessLifecycleOwner reports it.
 */
object ProcessLifecycleOwnerHolder {

    /**
     * Runs [block] once, on the main thread: at once when the process is already started,
     * otherwise on its next ON_START. Must be called on the main thread.
     */
    @JvmStatic
    fun runOnForeground(block: () -> Unit) {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                block()
            }
        })
    }
}
