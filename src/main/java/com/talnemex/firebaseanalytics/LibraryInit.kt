/*
 * Registers the analytics receivers with the current LocalBroadcastManager instance each time it
 * receives a broadcast. Each receiver has its own boolean resource flag and one intent action. The
 * volatile registeredWith field remembers which manager instance already holds the receivers. A
 * repeat delivery with the same instance does nothing, while a new instance gets a fresh set.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.utils.LocalBroadcastManager
import analyticsconfig.BoolResIds
import base.AppContextHolder

class LibraryInit : BroadcastReceiver() {
    companion object {
        // The broadcast manager that the receivers are registered with
        @Volatile
        private var registeredWith: LocalBroadcastManager? = null
    }

    /**
     * The receivers are registered once per broadcast manager; a later delivery registers none.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val resources = AppContextHolder.context.resources
        val sender = LocalBroadcastManager.requireInstance()
        // The check compares identity, so only the very same manager instance is skipped.
        if (sender === registeredWith) return
        registeredWith = sender

        // This filter also needs the data scheme, so only intents whose data URI uses that scheme
        // reach ScreenReceiver.
        if (resources.getBoolean(BoolResIds.viewEnabled)) {
            sender.registerReceiver(
                ScreenReceiver(), IntentFilter("if_analytics_view").apply {
                    addDataScheme("SCHEME_viewname")
                }
            )
        }
        if (resources.getBoolean(BoolResIds.eventEnabled)) {
            sender.registerReceiver(
                EventLogger(), IntentFilter("if_analytics_event")
            )
        }
        if (resources.getBoolean(BoolResIds.actionEnabled)) {
            sender.registerReceiver(
                ActionReceiver(), IntentFilter("if_analytics_action")
            )
        }
        // Timing broadcasts go to a second ActionReceiver instance, so they are logged exactly
        // like actions.
        if (resources.getBoolean(BoolResIds.timingsEnabled)) {
            sender.registerReceiver(
                ActionReceiver(), IntentFilter("if_analytics_timings")
            )
        }
        if (resources.getBoolean(BoolResIds.loginEnabled)) {
            sender.registerReceiver(
                UserIdReceiver(), IntentFilter("if_analytics_login")
            )
        }
        if (resources.getBoolean(BoolResIds.ecommerceEnabled)) {
            sender.registerReceiver(
                PurchaseReceiver(), IntentFilter("if_analytics_ecommerce_v4")
            )
        }
    }
}
