/*
 * Lists the player overlay states the controls can be in, one at a time.
 */
package com.talnemex.smartphone.features.player

enum class ControlsMode {
    HIDDEN, TUTORIAL, MAIN_CONTROLS, RELATED, OPTIONS, BANDWIDTH_SELECTION, AUDIO_LANGUAGE_SELECTION, SUBTITLE_LANGUAGE_SELECTION, SLEEP_TIMER_SELECTION, SCREEN_LOCKED, VOLUME, BRIGHTNESS
}
