/*
 * Logs a screen view named by the fragment of the broadcast's data URI; broadcasts without data or
 * fragment are ignored.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.data
        if (null != data) {
            data.fragment?.let { FireBase.tracker?.logScreen(it) }
        }
    }
}
