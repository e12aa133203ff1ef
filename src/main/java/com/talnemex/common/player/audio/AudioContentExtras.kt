/*
 * Defines a nested Type enum with four content kinds: RADIO, TV_CHANNEL, VOD and AOD.
 */
package com.talnemex.common.player.audio

class AudioContentExtras {
    enum class Type {
        RADIO,
        TV_CHANNEL,
        VOD,
        AOD,
    }
}
