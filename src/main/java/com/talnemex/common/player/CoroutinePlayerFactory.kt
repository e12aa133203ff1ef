package com.talnemex.common.player

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import player.holder.PlayerProvider

/**
 * Creates the media player used by [PlayerController].
 */
internal object CoroutinePlayerFactory : () -> ProxyMediaPlayer {
    /**
     * Each call builds a new player from PlayerProvider; nothing here caches or reuses it.
     */
    override operator fun invoke() = PlayerProvider.createPlayer()
}
