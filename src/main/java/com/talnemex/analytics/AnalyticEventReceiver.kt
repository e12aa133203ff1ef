/*
 * Base broadcast receiver that takes the AnalyticEvent from the "event" extra and hands it to
 * handleEvent, which each subclass implements.
 */
package com.talnemex.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class AnalyticEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context, a null intent or a missing extra ends the call quietly.
        context ?: return
        val event = intent?.getParcelableExtra<AnalyticEvent>("event") ?: return
        handleEvent(context, event)
    }

    abstract fun handleEvent(context: Context, event: AnalyticEvent)
}
