/*
 * Turns playback callbacks into a stream of coarse player states held in a BehaviorSubject, which
 * starts at IDLE and replays the latest state to each new subscriber.
 */
package com.talnemex.player.analytics.v2.internal

import android.media.MediaPlayer
import playback.PlaybackService
import rx.subjects.BehaviorSubject

open class MediaPlayerStateListener : PlaybackService {

    val stateSubject = BehaviorSubject.create(PlayerState.IDLE)

    enum class PlayerState {
        IDLE, INITIALIZATION, PLAYING, PAUSED, BUFFERING
    }

    override fun onInfo(what: Int, extra: Int) {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> stateSubject.onNext(PlayerState.BUFFERING)
            // Buffering end always maps to PLAYING, even if the player was paused before buffering
            // began; other info codes emit nothing.
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> stateSubject.onNext(PlayerState.PLAYING)
        }
    }

    override fun onStop() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onPlay() {
        stateSubject.onNext(PlayerState.PLAYING)
    }

    override fun onEnded() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onPause() {
        stateSubject.onNext(PlayerState.PAUSED)
    }

    /**
     * Errors, like stop, end, release, reset and destroy, all collapse to IDLE, so subscribers
     * can't tell these causes apart.
     */
    override fun onError(what: Int, extra: Int) {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onReleased() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onReset() {
        stateSubject.onNext(PlayerState.IDLE)
    }

    override fun onPrepareAsync() {
        stateSubject.onNext(PlayerState.INITIALIZATION)
    }

    open fun onDestroy() {
        stateSubject.onNext(PlayerState.IDLE)
    }

}
