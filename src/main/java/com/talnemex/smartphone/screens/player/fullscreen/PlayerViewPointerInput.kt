/*
 * Outside PIP status, awaits exactly one pointer event and, if it is a press, sets each change's
 * down-consumed flag to false; in PIP it returns at once without awaiting anything.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import player.overlay.PlayerOverlayScreenState

internal suspend fun AwaitPointerEventScope.consumeDownChangesUnlessPip(
    playerState: PlayerOverlayScreenState
) {
    if (playerState.screenStatus != PlayerScreenStatus.PIP) {
        awaitPointerEvent().let { event ->
            if (event.type == PointerEventType.Press) {
                event.changes.forEach { it.consumed.downChange = false }
            }
        }
    }
}
