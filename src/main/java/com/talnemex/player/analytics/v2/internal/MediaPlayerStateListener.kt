package com.talnemex.player.analytics.v2.internal

import android.media.MediaPlayer
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import player.PlayerService
import rx.subjects.BehaviorSubject

open class MediaPlayerStateListener : PlayerService() {

    /**
     * Starts in IDLE, so new subscribers get IDLE until the first callback fires.
     */
    val stateSubject = BehaviorSubject.create(PlayerState.IDLE)

    enum class PlayerState {
        IDLE, INITIALIZATION, PLAYING, PAUSED, BUFFERING
    }

    override fun onInfo(what: Int, extra: Int) {
        // Only buffering start and end change state; every other info code is ignored.
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> stateSubject.onNext(PlayerState.BUFFERING)
            // Buffering end always reports PLAYING, even if playback was paused before buffering
            // began.
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> stateSubject.onNext(PlayerState.PLAYING)
        }
    }

    override fun onStop() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onStart() {
        stateSubject.onNext(PlayerState.PLAYING)
    }

    override fun onCompletion() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onPause() {
        stateSubject.onNext(PlayerState.PAUSED)
    }

    /**
     * Errors, stop, release, reset, completion and destroy all collapse into IDLE.
     */
    override fun onError(what: Int, extra: Int) {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onRelease(mediaPlayer: IMediaPlayer) {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onReset() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onPrepare() {
        stateSubject.onNext(PlayerState.INITIALIZATION)
    }

    override fun onDestroy() {
        stateSubject.onNext(PlayerState.IDLE)
    }

}
