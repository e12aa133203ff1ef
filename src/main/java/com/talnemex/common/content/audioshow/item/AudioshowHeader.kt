/*
 * Header row data whose id is taken from info.id, so a diffing list can match the row across
 * updates.
 */
package com.talnemex.common.content.audioshow.item

import com.talnemex.common.content.votes.VoteItem
import com.talnemex.difflist.Identifiable

data class AudioshowHeader(
    val info: AudioshowDetailsItem.Info,
    val availability: Availability,
    val canDownloadAllParts: Boolean,
    val isPlaying: Boolean,
    val vote: VoteItem?
) : Identifiable {
    override val id: String = info.id
}
