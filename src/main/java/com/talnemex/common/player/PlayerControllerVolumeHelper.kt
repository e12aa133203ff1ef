package com.talnemex.common.player

internal object PlayerControllerVolumeHelper : (Float) -> Unit {
    fun setVolume(factor: Float) {
        PlayerController.coroutinePlayer.setVolume(factor)
    }

    /**
     * Lets this object be passed wherever a (Float) -> Unit volume callback is expected.
     */
    override fun invoke(volume: Float) {
        setVolume(volume)
    }
}
