/*
 * Pairs whether the user may watch something with its current content status and optional playable
 * info, and derives display values from them. isFavorite and previewImage read from the status
 * only when it is a loaded variant carrying that value, and otherwise give null or fall back to
 * the playable info.
 */
package com.talnemex.common.player.states

import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.images.Image

class ContentWithAvailabilityState(
    val watchAvailability: WatchAvailabilityState,
    val contentStatus: ContentStatus?,
    val playableContentInfo: PlayableContentInfo? = null
) {
    /**
     * Only Movie, Series, Channel and Audioshow carry a favorite flag; any other variant, a
     * non-loaded status or a null status gives null rather than false.
     */
    val isFavorite: Boolean?
        get() = when (contentStatus) {
            is ContentStatus.Available.Movie -> contentStatus.item.isFavorite
            is ContentStatus.Available.Series -> contentStatus.item.isFavorite
            is ContentStatus.Available.Channel -> contentStatus.item.isFavorite
            is ContentStatus.Available.Audioshow -> contentStatus.item.isFavorite
            else -> null
        }

    /**
     * A Match prefers its banner and falls back to its event's preview; every other case,
     * including a null status, uses the playableContentInfo preview, which is null when that info
     * is absent.
     */
    val previewImage: Image?
        get() = when (contentStatus) {
            is ContentStatus.Available.Channel -> contentStatus.item.info.preview
            is ContentStatus.Available.Event -> contentStatus.item.info.preview
            is ContentStatus.Available.Match -> contentStatus.item.info.banner ?: contentStatus.item.event?.preview
            is ContentStatus.Available.News -> contentStatus.item.header
            else -> playableContentInfo?.content?.preview
        }

    companion object {
        /**
         * Builds a state with no content status and no playable info, so isFavorite is null and
         * previewImage is null.
         */
        fun createUnavailable() = ContentWithAvailabilityState(
            WatchAvailabilityState.Unavailable(), contentStatus = null
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentWithAvailabilityState) return false

        if (watchAvailability != other.watchAvailability) return false
        if (contentStatus != other.contentStatus) return false
        if (playableContentInfo != other.playableContentInfo) return false

        return true
    }

    /**
     * Null properties hash as 0, consistent with equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = watchAvailability.hashCode()
        result = 31 * result + (contentStatus?.hashCode() ?: 0)
        result = 31 * result + (playableContentInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentWithAvailabilityState(watchAvailability=$watchAvailability, contentStatus=$contentStatus, playableContentInfo=$playableContentInfo)"
    }
}
