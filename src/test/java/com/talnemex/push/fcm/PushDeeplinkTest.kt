package com.talnemex.push.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A push with a deeplink: Firebase Cloud Messaging's intent reaches MessagingService, its
 * notification shows, and opening it brings the main screen the push, whose deeplink opens the linked page.
 */
@RunWith(RobolectricTestRunner::class)
class PushDeeplinkTest {

    @Test
    fun pushNotificationOpensItsDeeplink() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(context, MainActivity::class.java.name)
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        val menu = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id == menu.mainPageId } }

        // The message as FCM hands it to the app's messaging service (the received cloud message's intent).
        val message = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "msg-1")
            .putExtra("message_type", "gcm")
            .putExtra("from", "1234567890")
            .putExtra("title", "Tonight on TV")
            .putExtra("body", "The guide has tonight's shows")
            .putExtra("action", """{"type":"deeplink","link":"talnemex://page-epg"}""")
        Robolectric.buildService(MessagingService::class.java).create().get().handleIntent(message)

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val notification = awaitValue {
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Tonight on TV" }
        }
        // The user opens it: the main screen (singleTask) gets the push's intent.
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        val view = awaitValue { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        controller.newIntent(view)
        awaitValue {
            activity.router.navController.currentBackStackEntry?.arguments?.get("pageId")?.takeIf { it == "page-epg" }
        }

        // A push with a message and a link that no installed app opens: OK in its dialog leaves the app running.
        message.putExtra("google.message_id", "msg-2").putExtra("title", "Try it")
            .putExtra("action", """{"type":"deeplink","link":"noappscheme://x","message":"Open the link?"}""")
        Robolectric.buildService(MessagingService::class.java).create().get().handleIntent(message)
        val second = awaitValue { notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Try it" } }
        controller.newIntent(shadowOf(second.contentIntent).savedIntent)
        val dialog = awaitValue { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // As on a device, starting an activity for an intent that none takes throws ActivityNotFoundException.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
