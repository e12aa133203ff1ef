/*
 * Runs when a reminder's delay elapses, reads the values scheduleReminder packed into its input
 * data and shows the notification through ReminderNotifier.
 */
package com.talnemex.common.features.reminders

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.IOException
import kotlin.random.Random

class ReminderWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        val name = inputData.getString("name")
        val description = inputData.getString("description")
        // scheduleReminder never sets this key, so the id falls back to a time-seeded random int,
        // keeping reminders from replacing one another.
        val notificationId = inputData.getInt(
            "inotify_notification_id",
            Random(System.currentTimeMillis()).nextInt()
        )
        val deeplink = inputData.getString("deeplink")
        return try {
            ReminderNotifier(name.toString(), description.toString(), deeplink.toString())
                .showNotification(applicationContext, notificationId)
            ListenableWorker.Result.success()
        } catch (e: IOException) {
            ListenableWorker.Result.failure()
        }
    }

    companion object
}
