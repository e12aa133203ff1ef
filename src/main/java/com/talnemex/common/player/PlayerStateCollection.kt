package com.talnemex.common.player

import kotlinx.coroutines.delay

internal suspend fun collectPlayerStates() {

    // Short delay before the content states are observed.
    delay(300)

    // Suspends for as long as the observer flow stays active, passing every state to
    // PlayerStateCollector.
    PlayerController.contentObserver.invoke().collect(PlayerStateCollector)
}
