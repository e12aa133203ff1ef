/*
 * Callbacks a player client implements for status changes, progress updates and a finished rewind.
 */
package com.talnemex.coroutineplayer.core

import com.talnemex.eventbasedplayer.state.VideoSize
import app.player.surface.SurfaceAdapter

interface PlaybackListener {
    fun onStatusChanged(videoSize: VideoSize)
    fun onProgressChanged(surface: SurfaceAdapter)
    fun onRewindFinished()
}
