package com.talnemex.kotlin.extensions.view

import android.os.SystemClock
import android.view.View
import com.talnemex.utils.Log

/**
 * Click listener that drops repeat clicks within 400 ms of the last handled one; a failure in
 * the action is only logged, so a click never crashes.
 */
fun View.setOnClickWithDoubleCheck(action: () -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
            return@setOnClickListener
        }
        // Stamped before the action, so a second tap while it runs is dropped even if it throws.
        lastClickTime = SystemClock.elapsedRealtime()
        try {
            action()
        } catch (e: Throwable) {
            Log.logMessage { e.message }
        }
    }
}
