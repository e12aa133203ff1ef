package com.talnemex.mvp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Stores the context of the received broadcast in a static variable.
 */
class AppInstance : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Replaced on every broadcast; only the last context received is kept.
        AppInstance.context = context
    }

    companion object {
        private var context: Context? = null
    }
}
