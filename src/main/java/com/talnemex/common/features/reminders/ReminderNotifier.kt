/*
 * Builds and posts one reminder notification from a title, body and deep link. On Android O and
 * later it first registers a high-importance channel with sound, lights and vibration. It then
 * builds a notification whose tap opens the link through an ACTION_VIEW intent and posts it under
 * the caller's id.
 */
package com.talnemex.common.features.reminders

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talnemex.common.R
import com.talnemex.common.StringResources

class ReminderNotifier(name: String, description: String, deeplinkScheme: String) {
    private val title = name
    private val body = description
    /**
     * Although the parameter is named a scheme, this value is parsed as the full URI to open.
     */
    private val deeplink = deeplinkScheme

    fun showNotification(context: Context, notificationId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26; re-creating one with the same id is allowed, and the
        // system keeps the user's existing settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(StringResources.reminder_channel_name)
            val channel = NotificationChannel("inotify_notification_channel", channelName, NotificationManager.IMPORTANCE_HIGH)
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setSound(soundUri, audioAttributes)
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
        // FLAG_IMMUTABLE is required for pending intents on recent Android versions; all reminders
        // share request code 0, but intents with different data URIs stay distinct.
        val pendingIntent = PendingIntent.getActivity(
            context, 0,
            intent, PendingIntent.FLAG_IMMUTABLE,
        )

        // Priority 1 is PRIORITY_HIGH, which drives heads-up display on versions without channels.
        val notificationBuilder = NotificationCompat.Builder(context, "inotify_notification_channel")
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentIntent(pendingIntent)
            .setPriority(1)
            .setAutoCancel(true)

        // Posting under an id that is already showing replaces that notification.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}
