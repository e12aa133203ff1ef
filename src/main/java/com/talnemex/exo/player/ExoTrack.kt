/*
 * Links player track info to its media3 TrackGroup and the format's index within it.
 */
package com.talnemex.exo.player

import androidx.media3.common.TrackGroup
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo

internal data class ExoTrack(val trackInfo: PlayerTrackInfo, val trackGroup: TrackGroup, val index: Int)
