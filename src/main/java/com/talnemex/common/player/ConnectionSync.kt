/*
 * Keeps the media service connection in step with whether the player controller is idle.
 */
package com.talnemex.common.player

import com.talnemex.common.player.session.MediaBrowserHelper
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/*
The handling of received states is implemented by IdleChangeCollector.
 */
internal suspend fun syncConnectionWith(mediaServiceConnection: MediaBrowserHelper) {
    // Repeated idle values are dropped before the check, and transformLatest cancels a check still
    // running when the idle value flips.
    PlayerController.getPlayerStateFlow().map {
        it is PlayerControllerState.Idle
    }.distinctUntilChanged().transformLatest { value ->
        emitAll(asFlow {
            // The Boolean this check yields, not the raw idle flag, is what decides connect or
            // disconnect downstream.
            IdleDelayCheck(value)()
        })
    }.distinctUntilChanged().collect(IdleChangeCollector(mediaServiceConnection))
}
