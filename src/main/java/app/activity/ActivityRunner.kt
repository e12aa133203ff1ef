package app.activity

import android.app.Activity
import app.lifecycle.FirstInitializer

// Runs the block right away, or on the next foreground callback while the app is in the background.
fun runWhenActivityReady(block: () -> Unit) {
    if (FirstInitializer.isInBackground()) {
        FirstInitializer.addListener(object : FirstInitializer.ForegroundListenerAdapter() {
            override fun onForeground(activity: Activity) {
                // The listener is removed before running, so the block runs once, not on every
                // later foreground.
                FirstInitializer.removeListener(this)
                block()
            }
        })
    } else {
        block()
    }
}
