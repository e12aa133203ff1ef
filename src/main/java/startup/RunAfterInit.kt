package startup

import android.os.Handler
import android.os.Looper

/**
 * Runs [block] on the main thread after the work now running there (the application start-up)
 * has finished, so a manager created during start-up does not start its jobs too early.
 */
fun runAfterInit(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
