package com.norvolin.tv.push.v2.interfaces

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import app.lifecycle.ActivityHolder
import app.resids.PushDataHandler
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.utils.TvLog
import notifications.NotificationHelper

/**
 * Shows received pushes as notifications and hands the data of an opened push to the app's
 * [PushDataHandler] once the app can show it.
 *
 * The data of a push travels as the extras of the intent that the notification opens; the same
 * holds for the notifications the system shows itself for pushes received in the background.
 */
class PushManager private constructor() {

    private var dataHandler: PushDataHandler? = null

    // Data of an opened push that waits for handlePendingPush
    private var pendingPush: Bundle? = null

    fun setDataHandler(handler: PushDataHandler) {
        dataHandler = handler
    }

    /**
     * Keeps the push data of the intent, if it carries any, for the next handlePendingPush. The
     * marker is removed, so the same intent is taken only once.
     */
    fun handleIntent(intent: Intent) {
        val extras = intent.extras ?: return
        if (extras.containsKey(EXTRA_FROM_PUSH) || extras.containsKey(EXTRA_FCM_MESSAGE_ID)) {
            TvLog.debugArgs(this, "handleIntent: push opened")
            intent.removeExtra(EXTRA_FROM_PUSH)
            intent.removeExtra(EXTRA_FCM_MESSAGE_ID)
            extras.remove(EXTRA_FROM_PUSH)
            extras.remove(EXTRA_FCM_MESSAGE_ID)
            pendingPush = extras
        }
    }

    /**
     * Passes the pending push data to the data handler; the data is kept while no handler is set.
     */
    fun handlePendingPush(activity: Activity) {
        val data = pendingPush ?: return
        val handler = dataHandler ?: return
        pendingPush = null
        trackPushEvent("push_opened", data)
        handler.handlePushData(data, activity)
    }

    companion object {
        private const val EXTRA_FROM_PUSH = "push_v2_opened"
        // Set by the system on the intent of a notification it shows for a background push
        private const val EXTRA_FCM_MESSAGE_ID = "google.message_id"

        private var notificationId = 0
        // Keeps the last notification id across process restarts
        private const val PREFS_NAME = "push_v2_notifications"
        private const val PREF_LAST_ID = "last_notification_id"

        @JvmStatic
        val instance = PushManager()

        /**
         * Takes the push data from the intent of every newly created activity and asks for the
         * push token.
         */
        @JvmStatic
        fun registerLifecycle(context: Context) {
            val application = context.applicationContext as Application
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // A recreated activity brings back an intent that was already handled.
                    if (savedInstanceState == null) {
                        instance.handleIntent(activity.intent)
                    }
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            // On a cold start the activity may be created before this runs; its intent is taken
            // here instead.
            ActivityHolder.currentActivity?.let { instance.handleIntent(it.intent) }
            PushTokenManager.refreshTokenIfNeeded()
        }

        /**
         * Shows the push as a notification on the common channel; tapping it opens the app with
         * the push data.
         */
        @JvmStatic
        fun onPushReceived(context: Context, data: Bundle) {
            trackPushEvent("push_received", data)
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            launchIntent.putExtras(data)
            launchIntent.putExtra(EXTRA_FROM_PUSH, true)
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            if (notificationId == 0) notificationId = prefs.getInt(PREF_LAST_ID, 0)
            val id = ++notificationId
            prefs.edit().putInt(PREF_LAST_ID, id).apply()
            val contentIntent = PendingIntent.getActivity(
                context, id, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            NotificationHelper.createCommonChannel(context)
            val notification = NotificationHelper.commonChannelBuilder(context)
                .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon)
                .setContentTitle(data.getString("title"))
                .setContentText(data.getString("body"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
            NotificationManagerCompat.from(context).notify(id, notification)
        }

        @JvmStatic
        fun bundleFromMap(map: Map<String, String>): Bundle {
            val bundle = Bundle()
            for ((key, value) in map) {
                bundle.putString(key, value)
            }
            return bundle
        }

        /**
         * Reported as an analytics action of the "push" category, labelled with the push title.
         */
        @JvmStatic
        fun trackPushEvent(event: String, data: Bundle) {
            AnalyticsSender.sendAction("push", event, data.getString("title"), 0)
        }
    }
}
