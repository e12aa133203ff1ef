/*
 * Inverts the shared description-collapsed flag on each call; writing the Compose state recomposes
 * anything reading it.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.runtime.MutableState

internal class AudioshowDescriptionToggleOne(private val descriptionCollapsed: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        this.descriptionCollapsed.value = !this.descriptionCollapsed.value
    }

}
