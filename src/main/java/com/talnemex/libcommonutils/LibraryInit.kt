/*
 * On a broadcast, sets up the library: a common notification channel, storage mount tracking, the
 * application's class loader, and callbacks that repeat the class loader install for each created
 * activity.
 */
package com.talnemex.libcommonutils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.libcommonutils.managers.StorageMountManager
import notifications.NotificationHelper
import base.AppContextHolder

/**
 * Receiver that initializes the library components with the received [Context].
 */
class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onContextAttached(context)
        NotificationHelper.createCommonChannel(context)

        // This and the next two steps use AppContextHolder.application, not the received context,
        // so that holder must already be set when the broadcast arrives.
        StorageMountManager.register(AppContextHolder.application)

        classloader.ClassLoaderHelper.install(AppContextHolder.application.classLoader)

        app.lifecycle.InitializerRegistry.register(AppContextHolder.application, ClassLoaderCallbacks())
    }

    companion object {
        private fun onContextAttached(context: Context) {
        }
    }
}
