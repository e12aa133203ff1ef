/*
 * Wraps a channel with its optional events and selected position, and copies the channel's id once
 * at construction.
 */
package app.tvguide

import com.talnemex.difflist.Identifiable

data class TvGuideChannel<TChannel : Identifiable,
        TEvent>(val channel: TChannel, val events: List<TEvent>?, val selectedPosition: Int?)
    : Identifiable {
    override val id: String = channel.id
}
