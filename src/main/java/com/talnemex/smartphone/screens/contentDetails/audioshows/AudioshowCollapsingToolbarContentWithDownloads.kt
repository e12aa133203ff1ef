/*
 * Composable for the collapsing toolbar's content when downloads are shown. It stacks download
 * buttons, description and parts list in a full-size, horizontally centred column. All three are
 * drawn by the fragment's own composables, and this class only keeps the arguments they need,
 * fixed at construction.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState
import com.talnemex.common.dialog.DownloadDialogHolder

internal class AudioshowCollapsingToolbarContentWithDownloads(private val fragment: AudioshowDetailsFragment, private val item: AudioshowDetailsItem, private val downloadDialogHolder: DownloadDialogHolder, private val screenState: AudioshowDetailsScreenState) {
    @Composable
    operator fun invoke(scope: f_2) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The download buttons and the parts list share the same dialog holder.
            fragment.DownloadButtons(item, downloadDialogHolder)
            fragment.Description(item)
            // The playing part id comes from the state given at construction, so a newer playing
            // part shows only when a new instance is built.
            fragment.PartsList(item, screenState.playingPartId, downloadDialogHolder)
        }
    }

}
