package com.talnemex.common.player.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.talnemex.common.content.stream.PreviewItem

/**
 * Plays the preview stream of an item (banners, playable cards) on the surface of the container. The listener
 * hears when the first frame is shown and when the playback stops.
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoSurfaceContainer(context, attrs, defStyleAttr) {

    interface PlayerListener {
        fun onFirstFrameDisplayed()
        fun onPlayerStopped()
    }

    private var listener: PlayerListener? = null
    private var player: ExoPlayer? = null

    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    /** Stops what plays now, then plays the item's stream; autoPlay false only prepares it. */
    fun play(item: PreviewItem, autoPlay: Boolean = true) {
        stop()
        ensureSurfaceAdapter()
        player = ExoPlayer.Builder(context).build().apply {
            setVideoSurfaceView(surfaceAdapter?.view as? SurfaceView)
            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    listener?.onFirstFrameDisplayed()
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    setVideoSize(videoSize.width, videoSize.height)
                }

                override fun onPlayerError(error: PlaybackException) {
                    stop()
                }
            })
            setMediaItem(MediaItem.fromUri(item.getStream().url))
            playWhenReady = autoPlay
            prepare()
        }
    }

    /** Releases the player; the listener hears onPlayerStopped only when something was playing. */
    fun stop() {
        val current = player ?: return
        player = null
        current.release()
        listener?.onPlayerStopped()
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
