/*
 * Sends volume factors to PlayerController, and can be used either as a VolumeHelper or as a plain
 * (Float) -> Unit function.
 */
package com.talnemex.common.player

import com.talnemex.libmediaplayercommon.base.player.utils.VolumeHelper

internal object PlayerControllerVolumeHelper : (Float) -> Unit, VolumeHelper {
    override fun setVolume(factor: Float) {
        PlayerController.setVolume(factor)
    }

    override fun invoke(volume: Float) {
        setVolume(volume)
    }
}
