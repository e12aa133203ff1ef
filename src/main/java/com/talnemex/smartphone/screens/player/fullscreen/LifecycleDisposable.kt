/*
 * Cleanup result for a Compose disposable effect: on dispose it detaches the observer from the
 * activity lifecycle, then passes false to the callback.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog

class LifecycleDisposable(
    private val activity: MainActivity,
    private val observer: LifecycleEventObserver,
    private val callback: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // Skips building the debug message when no log sink is registered.
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(Log.callerTag(), "DoOnPlayerLifecycle dispose")
        }
        activity.lifecycle.removeObserver(observer)
        callback(false)
    }
}
