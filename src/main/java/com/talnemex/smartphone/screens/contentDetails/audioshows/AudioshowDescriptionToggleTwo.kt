/*
 * Same toggle as AudioshowDescriptionToggleOne: it inverts the shared collapsed flag, so two calls
 * restore the original value.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.runtime.MutableState

internal class AudioshowDescriptionToggleTwo(private val descriptionCollapsed: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        this.descriptionCollapsed.value = !this.descriptionCollapsed.value
    }

}
