/*
 * On any received broadcast, installs FcmTokenSource as the push token provider, then registers
 * PushManager with the application context's lifecycle; the intent is never inspected.
 */
package com.talnemex.push.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import base.AppContextHolder
import com.norvolin.tv.push.v2.interfaces.PushManager
import com.norvolin.tv.push.v2.interfaces.PushTokenManager
import app.push.FcmTokenSource

class LibraryInit : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushTokenManager.setProvider(FcmTokenSource())
        PushManager.registerLifecycle(AppContextHolder.getContext())
    }
}
