package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.r_2
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog

class LifecycleDisposable(
    private val activity: MainActivity,
    private val observer: r_2,
    private val callback: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(Log.callerTag(), "DoOnPlayerLifecycle dispose")
        }
        // Unregisters the observer before the callback runs, so the false reported below cannot be
        // followed by another lifecycle event from it.
        activity.a().d(observer)
        callback(false)
    }
}
