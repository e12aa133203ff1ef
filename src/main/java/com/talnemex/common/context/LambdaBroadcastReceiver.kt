/*
 * Adapts a lambda into a BroadcastReceiver for the app's LocalBroadcastManager. register builds
 * one IntentFilter holding every given action, and each matching broadcast runs the lambda.
 */
package com.talnemex.common.context

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.utils.LocalBroadcastManager

class LambdaBroadcastReceiver(
    private val onReceive: (Intent) -> Unit
) : BroadcastReceiver() {

    /**
     * requireInstance is used here, so the local broadcast manager instance must exist before
     * registering.
     */
    fun register(vararg intentFilters: String) {
        LocalBroadcastManager.requireInstance().registerReceiver(this, IntentFilter().apply {
            intentFilters.forEach { addAction(it) }
        })
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is replaced with an empty Intent, so the callback never receives null.
        onReceive.invoke(intent ?: Intent())
    }
}
