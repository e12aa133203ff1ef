/*
 * A one-argument callback that hands the chosen timer unchanged to the view model's selectTimer.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.features.player.timer.TimerInfo

private class SelectTimerRef (private val model: FullScreenPlayerViewModel) : (TimerInfo) -> Unit {
    override operator fun invoke(timer: TimerInfo) {
        model.selectTimer(timer)
    }
}
