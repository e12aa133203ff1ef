package com.talnemex.smartphone.screens.player.fullscreen

import android.app.Activity
import android.content.Intent

/**
 * Offers [text] (the shared content's link) to the apps that take plain text.
 */
internal fun showShareChooser(activity: Activity, text: String) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    activity.startActivity(Intent.createChooser(send, null))
}
