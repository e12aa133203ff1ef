/*
 * Composable for the info variant of the collapsing toolbar content: a full-width column showing
 * the fragment's title above the item's details info.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem

internal class AudioshowCollapsingToolbarContentWithInfo(private val fragment: AudioshowDetailsFragment, private val item: AudioshowDetailsItem) {
    @Composable
    operator fun invoke(scope: f_2) {
        // wrapContentHeight keeps the column only as tall as its two children, unlike the
        // downloads variant, which fills the whole size.
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight(), horizontalAlignment = Alignment.CenterHorizontally) {
            fragment.Title()
            fragment.DetailsInfo(item.info)
        }
    }

}
