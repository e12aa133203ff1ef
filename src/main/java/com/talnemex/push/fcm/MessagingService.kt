/*
 * Receives Firebase Cloud Messaging callbacks: each message has its notification part logged when
 * present and its data map converted to a Bundle for PushManager, and each new token makes
 * PushTokenManager refresh if needed.
 */
package com.talnemex.push.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norvolin.tv.push.v2.interfaces.PushManager
import com.norvolin.tv.push.v2.interfaces.PushTokenManager
import com.talnemex.utils.TvLog

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        TvLog.debug(this, "PushManager onMessageReceived >>>")
        super.onMessageReceived(message)
        val notification = message.notification
        if (notification != null) {
            TvLog.debug(this, notification.toString())
        }
        // The data payload is forwarded even for notification-only messages.
        PushManager.onPushReceived(this, PushManager.bundleFromMap(message.data))
        TvLog.debug(this, "PushManager onMessageReceived <<<")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token argument itself is not passed on.
        PushTokenManager.refreshTokenIfNeeded()
    }
}
