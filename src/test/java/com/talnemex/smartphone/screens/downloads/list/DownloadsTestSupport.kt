package com.talnemex.smartphone.screens.downloads.list

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.talnemex.exo.player.ExoDownloadService
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.blocks.allFragments
import com.talnemex.smartphone.screens.main.findView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.talnemex.smartphone.screens.main.awaitValue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import stubs.backend.StubBackend

/**
 * The device joins a network of [type] (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE): the active network changes and
 * the registered network callbacks hear of it, as on a device.
 */
internal fun joinNetwork(type: Int) {
    val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
    shadowOf(manager).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
    )
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities) }
    // The active network's own capabilities, which media3's download requirements read.
    manager!!.activeNetwork?.let { shadowOf(manager).setNetworkCapabilities(it, capabilities) }
}

/**
 * The device's storages have room (1 GB each), as StatFs reports on a device; Robolectric's StatFs reports none.
 */
internal fun freeStorageSpace() {
    val context = ApplicationProvider.getApplicationContext<Context>()
    (listOf(context.filesDir) + context.getExternalFilesDirs(null).filterNotNull())
        .forEach { ShadowStatFs.registerStats(it, 262_144, 262_144, 262_144) }
}

/**
 * The device loses its network.
 */
internal fun loseNetwork() {
    val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
    shadowOf(manager).setActiveNetworkInfo(null)
    shadowOf(manager).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
}

/**
 * Runs the main looper for about [ms] milliseconds, while the background work goes on.
 */
internal fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    awaitValue { Unit.takeIf { System.currentTimeMillis() >= end } }
}

/**
 * The catalog's page list becomes the main page and the Downloads page (the built-in page of the user's downloads).
 */
internal fun StubBackend.withDownloadsPage(): StubBackend = apply {
    val main = catalog.getAsJsonArray("pages").first { it.asJsonObject["object"].asString == "main_page" }
    catalog.add("pages", JsonArray().apply {
        add(main)
        add(JsonObject().apply {
            addProperty("id", "page-downloads")
            addProperty("uid", "downloads")
            addProperty("slug", "downloads")
            addProperty("name", "Downloads")
            addProperty("object", "built_in_page")
            addProperty("index_page", false)
            add("images", JsonArray())
        })
    })
}

/**
 * Opens the Downloads tab of the bottom bar, as a user does, and gives its fragment once it is shown.
 */
internal fun openDownloadsTab(activity: MainActivity): DownloadsFragment {
    awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
    val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
    val tab = awaitValue {
        (0 until bottomNav.menu.size()).map { bottomNav.menu.getItem(it) }.firstOrNull { it.title == "Downloads" }
    }
    bottomNav.selectedItemId = tab.itemId
    return awaitValue { findFragment<DownloadsFragment>(activity.supportFragmentManager)?.takeIf { it.view != null } }
}

/** The fragment of type [T] anywhere under [manager], child fragments too. */
internal inline fun <reified T : Fragment> findFragment(manager: FragmentManager): T? =
    allFragments(manager.fragments).filterIsInstance<T>().firstOrNull()

/** [view] laid out at a phone's size, as a device's frame lays it out (its Compose content is composed then). */
internal fun laidOut(view: View): View = view.apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The list row whose title is [title], or null. */
internal fun row(fragment: DownloadsFragment, title: String): View? {
    val list = findView(fragment.requireView()) { it is RecyclerView } as RecyclerView? ?: return null
    // The list laid out at a phone's size, as a device's frame lays it out.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { child -> findView(child) { it is TextView && it.id == R.id.title && it.text.toString() == title } != null }
}

/** The status and progress line of the row whose title is [title]. */
internal fun infoText(fragment: DownloadsFragment, title: String): String? =
    row(fragment, title)?.let { findView(it) { v -> v is TextView && v.id == R.id.info } as TextView? }?.text?.toString()

/**
 * The system's part in the download service: the first command that the app sends it (media3's DownloadService.send*,
 * a startService) creates ExoDownloadService, and each command reaches its onStartCommand on the main looper, as on
 * a device. Robolectric only records started services.
 */
internal fun serveDownloadService() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val handler = Handler(Looper.getMainLooper())
    var service: ServiceController<ExoDownloadService>? = null
    var delivered = 0
    handler.post(object : Runnable {
        override fun run() {
            // Robolectric copies its list of started services unlocked, so a startService from another thread can
            // interrupt the copy (ConcurrentModificationException): copied again until it goes through.
            val started = generateSequence { runCatching { shadowOf(app).allStartedServices }.getOrNull() }.first()
            while (delivered < started.size) {
                val intent = started[delivered++]
                if (intent.component?.className != ExoDownloadService::class.java.name) continue
                val controller = service ?: Robolectric.buildService(ExoDownloadService::class.java, intent).create()
                service = controller
                controller.withIntent(intent).startCommand(0, delivered)
            }
            handler.postDelayed(this, 50)
        }
    })
}
