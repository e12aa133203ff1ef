/*
 * Models the audioshow details screen as either a single shared Loading object or Content, which
 * carries the item, availability, part and vote callbacks, an optional overlay and the currently
 * playing id.
 */
package com.talnemex.common.content.audioshow.item

sealed class AudioshowDetailsState {
    object Loading : AudioshowDetailsState()
    class Content(
        val item: AudioshowDetailsItem,
        val availability: Availability,
        val onPartPlayClick: (AudioshowDetailsItem.Part) -> Unit,
        val onPartDownloadClick: (AudioshowDetailsItem.Part) -> Unit,
        val onPartClick: (AudioshowDetailsItem.Part) -> Unit,
        val onPartPauseClick: (AudioshowDetailsItem.Part) -> Unit,
        val onDownloadAllClick: () -> Unit,
        val onVoteUp: () -> Unit,
        val onVoteDown: () -> Unit,
        val overlay: Overlay?,
        val canDownloadAllParts: Boolean,
        val playingItemId: String?
    ) : AudioshowDetailsState()
}
