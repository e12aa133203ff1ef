/*
 * Sends each sleep timer state to the view model through SleepTimerCollector.
 */
package com.talnemex.smartphone.screens.player.fullscreen

private suspend fun FullScreenPlayerViewModel.observeSleepTimer() {
    sleepTimerHelper.stateFlow().collect(SleepTimerCollector(this))
}
