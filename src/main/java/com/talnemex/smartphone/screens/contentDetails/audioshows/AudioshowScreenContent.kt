/*
 * Composable wrapper that draws the fragment's screen content for the state fixed at construction,
 * callable as a plain invoke.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.runtime.Composable
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState

internal class AudioshowScreenContent(private val fragment: AudioshowDetailsFragment, private val content: AudioshowDetailsScreenState) {
    @Composable
    operator fun invoke() {
        this.fragment.ScreenContent(this.content)
    }

}
