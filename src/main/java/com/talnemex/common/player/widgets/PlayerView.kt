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

    /** Banners listen for the first frame / stop, playable cards for playback started / stopped: both pairs are told. */
    interface PlayerListener {
        fun onFirstFrameDisplayed() {}
        fun onPlayerStopped() {}
        fun onPlaybackStarted() {}
        fun onPlaybackStopped() {}
        /** The details screen's trailer preview: buffering hides the poster, playing shows it again. */
        fun onStartBuffering() {}
        fun onStartPlaying() {}
    }

    private var listener: PlayerListener? = null
    private var player: ExoPlayer? = null
    private var volume = 1f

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
                    listener?.onPlaybackStarted()
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    setVideoSize(videoSize.width, videoSize.height)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_BUFFERING) listener?.onStartBuffering()
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) listener?.onStartPlaying()
                }

                override fun onPlayerError(error: PlaybackException) {
                    stop()
                }
            })
            volume = this@PlayerView.volume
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
        listener?.onPlaybackStopped()
    }

    /** Plays the item's stream from [startPositionMs] (the details screen's trailer preview). */
    fun play(item: PreviewItem, startPositionMs: Int, autoPlay: Boolean) {
        play(item, autoPlay)
        player?.seekTo(startPositionMs.toLong())
    }

    /** The preview's volume, 0 (muted) to 1; kept for the next stream. */
    fun setVolume(value: Float) {
        volume = value
        player?.volume = value
    }

    fun pause() {
        player?.pause()
    }

    /** A card's preview: plays at once. */
    fun startPreview(item: PreviewItem) {
        play(item, autoPlay = true)
    }

    fun stopPreview() {
        stop()
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
