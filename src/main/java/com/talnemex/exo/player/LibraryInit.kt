/*
 * A broadcast receiver that, on any broadcast it gets, registers the ExoMediaPlayer class with the
 * native media player library.
 */
package com.talnemex.exo.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.libtvmediaplayer.TalneMexMediaPlayerNative
import com.talnemex.utils.Log

internal class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.v { "[np] ExoPlayer.init" }
        TalneMexMediaPlayerNative.setExoPlayerClass(ExoMediaPlayer::class.java)
    }
}
