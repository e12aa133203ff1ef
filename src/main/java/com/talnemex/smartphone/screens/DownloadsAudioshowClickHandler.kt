/*
 * Turns a click on a downloaded audio show into navigation to the audio show details destination,
 * keyed only by the item's id.
 */
package com.talnemex.smartphone.screens

import resources.ViewIds
import com.talnemex.smartphone.screens.contentDetails.audioshows.AudioshowDetailsFragmentArgs
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import com.talnemex.smartphone.screens.main.Router

internal class DownloadsAudioshowClickHandler(
    private val router: Router
) : (DownloadListItem.Audioshow) -> Unit {
    override operator fun invoke(item: DownloadListItem.Audioshow) = openAudioShow(item)

    private fun openAudioShow(audioshow: DownloadListItem.Audioshow) {
        // Navigation runs on the router's NavController at the moment of the click, and the id
        // travels only inside the AudioshowDetailsFragmentArgs bundle, so the destination id and
        // the argument type must stay paired.
        router.navController.navigate(
            ViewIds.audioshowDetails,
            AudioshowDetailsFragmentArgs(
                audioshow.id
            ).toBundle()
        )
    }
}
