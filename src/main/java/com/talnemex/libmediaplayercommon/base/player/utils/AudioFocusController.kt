/*
 * Requests and abandons media audio focus for a player and turns the system's focus changes into
 * player callbacks. One request, built once with media usage and movie content attributes, serves
 * both requesting and abandoning focus. setPlaying(true) asks for focus only while hasFocus is
 * false, and release abandons it only while hasFocus is true. A permanent loss clears hasFocus, so
 * the next setPlaying(true) asks again. When no AudioManager is available, every call returns at
 * once.
 */
package com.talnemex.libmediaplayercommon.base.player.utils

import android.content.Context
import android.media.AudioManager
import androidx.core.content.getSystemService
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import base.AppContextHolder

/**
 * Holds the audio focus while the player plays: a lost focus pauses ([onAudioFocusLossTransient],
 * when [shouldBePausedOnAudioFocusLoss]) or hands over to [onAudioFocusLoss]; a focus that comes
 * back restores full volume.
 */
class AudioFocusController(
    private val volumeHelper: VolumeHelper,
    private val shouldBePausedOnAudioFocusLoss: () -> Boolean,
    private val onAudioFocusLoss: () -> Unit,
    private val onAudioFocusLossTransient: () -> Unit,
    private val onAudioFocusLossTransientCanDuck: () -> Unit
) {
    /**
     * Null when the system gives no AudioManager; in that case setPlaying and release do nothing.
     */
    private val audioManager: AudioManager? =
        AppContextHolder.getContext().applicationContext.getSystemService<AudioManager>()

    /**
     * True only from a granted request until release or a permanent loss. Transient losses leave
     * it set, so setPlaying does not ask for focus again after them.
     */
    private var hasFocus = false

    private val request = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
                .build()
        )
        .setOnAudioFocusChangeListener { change ->
            when (change) {
                AudioManager.AUDIOFOCUS_GAIN -> volumeHelper.setVolume(1f)
                AudioManager.AUDIOFOCUS_LOSS -> {
                    hasFocus = false
                    onAudioFocusLoss()
                }
                // If the predicate declines a transient loss, the loss is ignored; hasFocus stays
                // true in both cases.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                    if (shouldBePausedOnAudioFocusLoss()) onAudioFocusLossTransient()
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> onAudioFocusLossTransientCanDuck()
            }
        }
        .build()

    /**
     * Playing asks for the focus once; it is kept until [release].
     */
    fun setPlaying(isPlaying: Boolean) {
        val audioManager = audioManager ?: return
        if (isPlaying && !hasFocus) {
            // A delayed or failed request leaves hasFocus false, so the next setPlaying(true) asks
            // again.
            hasFocus = AudioManagerCompat.requestAudioFocus(audioManager, request) ==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
    }

    fun release() {
        val audioManager = audioManager ?: return
        if (hasFocus) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, request)
            hasFocus = false
        }
    }
}
