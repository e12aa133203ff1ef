/*
 * Handles each screen state. It marks the fragment as having received state once playable info
 * first appears, and passes that info to the favorite as an audioshow identity.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import com.talnemex.common.content.ContentType
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState

internal class AudioshowScreenStateEffect(private val fragment: AudioshowDetailsFragment) {
    internal suspend fun onState(it: AudioshowDetailsScreenState) {
        if (it.playableInfo != null && !this.fragment.stateReceived) {
            this.fragment.stateReceived = true
        }
        // This runs for every state, even when playable info is null.
        this.fragment.getViewModel().audioshowFavorite.setParentOrContentIdentity(it.playableInfo, ContentType.AUDIOSHOWS)
    }
}
