package com.talnemex.libmediaplayercommon.base.player.utils

/**
 * Sets the playing player's volume, 0 muted and 1 full.
 */
interface VolumeHelper {
    fun setVolume(factor: Float)
}
