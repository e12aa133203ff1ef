/*
 * Each received broadcast calls ConnectionStateProvider.register, adding a fresh network callback
 * every time.
 */
package com.talnemex.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import base.AppContextHolder

class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ConnectionStateProvider.register(AppContextHolder.application())
    }
}
