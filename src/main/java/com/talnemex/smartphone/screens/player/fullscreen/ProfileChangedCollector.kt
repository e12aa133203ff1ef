/*
 * Closes the player each time the shared profile-changed event emits; invoke stays suspended for
 * as long as that flow is collected.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.common.api.UserInfo
import kotlinx.coroutines.flow.collectLatest

private class ProfileChangedCollector (private val model: FullScreenPlayerViewModel) {
    suspend operator fun invoke() {
        UserInfo.profileChangedEvent.collectLatest { model.closePlayer() }
    }
}
