package com.talnemex.smartphone.screens.downloads.list

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.talnemex.smartphone.screens.main.awaitValue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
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
