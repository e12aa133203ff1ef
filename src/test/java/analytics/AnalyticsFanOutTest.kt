package analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.talnemex.externallink.UrlContentHelper
import java.io.File
import stubs.backend.bugsnagEvents
import androidx.localbroadcastmanager.content.LocalBroadcastManager as Lbm

/**
 * The analytics fan-out: a tab chosen in the bottom bar is tracked as a Menu action, which
 * the app's local broadcast hands to the receivers that the Firebase Analytics and AppMetrica LibraryInits
 * registered at start, as a movie page's screen view does; a caught error reaches Crashlytics and Bugsnag.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsFanOutTest {

    @Test
    fun tabSelectionReachesFirebaseAndAppMetrica() {
        val activity = startFromLauncher()
        val menu = awaitValue { activity.data.menuState.value?.takeIf { it.pages.size > 1 } }
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        // The bar shows after start (it was hidden by the first page's resume before).
        awaitValue { bottomNav.takeIf { it.visibility == View.VISIBLE } }

        val lbm = Lbm.getInstance(ApplicationProvider.getApplicationContext<Context>())
        val receivers = receiversOf(lbm, "if_analytics_action")
        assertTrue(receivers.toString(), "com.talnemex.firebaseanalytics.ActionReceiver" in receivers)
        assertTrue(receivers.toString(), "analytics2.AppMetricaActionReceiver" in receivers)

        val sent = mutableListOf<Intent>()
        lbm.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { sent += intent }
        }, IntentFilter("if_analytics_action"))
        bottomNav.selectedItemId = bottomNav.menu.getItem(1).itemId

        val action = awaitValue { sent.firstOrNull { it.getStringExtra("cat") == "Menu" } }
        assertEquals("select", action.getStringExtra("act"))
        assertEquals(menu.pages[1].analyticId, action.getStringExtra("labl"))

        // A caught error reaches the crash reporter: a link that no app on the device opens (the view intent's
        // ActivityNotFoundException, caught by UrlContentHelper) is recorded by Crashlytics as a non-fatal event,
        // which it keeps on disk for its next upload (the file is there before its text is written).
        shadowOf(activity.application).checkActivities(true)
        UrlContentHelper.showContentByUrl(activity, "nohandler://link/1")
        awaitValue {
            File(activity.filesDir, ".crashlytics.v3").walk()
                .firstOrNull { it.isFile && it.name.startsWith("event") && "ActivityNotFoundException" in it.readText() }
        }
        // Bugsnag gets it too: its report reaches its notify endpoint (the stub backend, by the setting).
        awaitValue { backend.bugsnagEvents.firstOrNull { "ActivityNotFoundException" in it.toString() } }

        // A screen view (a movie's page opened) goes to Firebase's screen receiver; a purchase goes to both SDKs'.
        assertTrue("com.talnemex.firebaseanalytics.ScreenReceiver" in receiversOf(lbm, "if_analytics_view"))
        assertEquals(setOf("com.talnemex.firebaseanalytics.PurchaseReceiver", "analytics2.PaymentReceiver"),
            receiversOf(lbm, "if_analytics_ecommerce_v4").toSet())
        assertEquals(setOf("com.talnemex.firebaseanalytics.EventLogger", "analytics2.AppMetricaEventReporter"),
            receiversOf(lbm, "if_analytics_event").toSet())
        val views = mutableListOf<Intent>()
        lbm.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { views += intent }
        }, IntentFilter("if_analytics_view").apply { addDataScheme("SCHEME_viewname") })
        activity.router.navigateToDeeplink("talnemex://movies/matrix")
        awaitValue { views.firstOrNull { it.data?.fragment == "Movie/matrix" } }
    }

    /** The class names of the receivers registered for [action] (androidx LocalBroadcastManager's own table). */
    private fun receiversOf(lbm: Lbm, action: String): List<String> {
        val actions = Lbm::class.java.getDeclaredField("mActions").apply { isAccessible = true }.get(lbm) as Map<*, *>
        return (actions[action] as List<*>? ?: emptyList<Any>()).map { record ->
            val field = record!!.javaClass.getDeclaredField("receiver").apply { isAccessible = true }
            field.get(record)!!.javaClass.name
        }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
