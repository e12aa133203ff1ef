package com.talnemex.common.utils

import android.app.Activity
import android.media.AudioManager

/**
 * The window settings every screen of the app shares: the hardware volume keys change the media
 * volume (the player's) even while nothing plays.
 */
fun applyActivitySettings(activity: Activity) {
    activity.volumeControlStream = AudioManager.STREAM_MUSIC
}
