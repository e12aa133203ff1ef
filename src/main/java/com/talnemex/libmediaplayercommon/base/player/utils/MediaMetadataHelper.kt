/*
 * Builds the media session metadata for one item and writes each text under two keys: the title as
 * title and display title, the subtitle as display subtitle and artist, and the image URL as album
 * art and display icon URI.
 */
package com.talnemex.libmediaplayercommon.base.player.utils

import android.support.v4.media.MediaMetadataCompat

/**
 * The media session's metadata of one playable item.
 */
object MediaMetadataHelper {
    /**
     * Returns the builder rather than finished metadata, so callers can add more keys before they
     * call build(); a null imageUrl is passed to putString as it is.
     */
    fun buildMediaMetadata(
        id: String,
        title: String,
        subtitle: String,
        imageUrl: String?,
        trackNumber: Long,
        trackCount: Long
    ): MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUrl)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, imageUrl)
        .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber)
        .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, trackCount)
}
