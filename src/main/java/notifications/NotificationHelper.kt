/*
 * Creates notification channels through NotificationManagerCompat and builds notifications for the
 * shared "common_channel". commonChannelBuilder only names that channel id and does not create the
 * channel, so createCommonChannel must have run for the id to exist. createChannel passes
 * importance both to the builder constructor and to setImportance, and defaults to
 * IMPORTANCE_DEFAULT with an empty description.
 */
package notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import resources.AppStrings

object NotificationHelper {

    @JvmStatic
    fun createCommonChannel(context: Context) {
        createChannel(
            context = context,
            channelId = "common_channel",
            name = context.getString(AppStrings.commonChannelName)
        )
    }

    @JvmStatic
    fun createChannel(
        context: Context,
        channelId: String,
        name: String?,
        description: String? = "",
        importance: Int = NotificationManager.IMPORTANCE_DEFAULT
    ) {
        val channel = NotificationChannelCompat.Builder(channelId, importance)
            .setName(name)
            .setImportance(importance)
            .setDescription(description)
            .build()
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }

    @JvmStatic
    fun commonChannelBuilder(
        context: Context
    ): NotificationCompat.Builder = NotificationCompat.Builder(context, "common_channel")

}
