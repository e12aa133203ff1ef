/*
 * On any broadcast it receives, registers FirstInitializer and then ActivityHolder with
 * InitializerRegistry, passing the context held by AppContextHolder rather than the context handed
 * to onReceive.
 */
package com.talnemex.utils.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.lifecycle.ActivityHolder
import app.lifecycle.FirstInitializer
import app.lifecycle.InitializerRegistry
import base.AppContextHolder

class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppContextHolder.let {
            InitializerRegistry.register(it.context, FirstInitializer)
            InitializerRegistry.register(it.context, ActivityHolder)
        }
    }
}
