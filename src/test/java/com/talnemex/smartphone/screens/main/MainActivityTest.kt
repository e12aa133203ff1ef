package com.talnemex.smartphone.screens.main

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.talnemex.common.content.banners.items.BigBannersList
import com.talnemex.common.features.blocks.BlocksPageState
import com.talnemex.common.features.blocks.BlocksPageViewModel
import com.talnemex.common.widgets.AvatarView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.BlocksPageFragment
import com.talnemex.smartphone.screens.blocks.contrastIn
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.pageFragment
import config.ApiConfigProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend

/**
 * The main screen as the launcher starts it, against the stub backend: it loads the configs and the page list,
 * shows one bottom tab per page and opens the main page; a page without an icon gets its name's letter on its tab.
 */
// Native graphics: the bottom bar's icons are drawn.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherStartOpensTheMainPage() {
        val activity = startFromLauncher()

        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // The loader at mainDestination gives way to the main page's own destination; by then the menu is built.
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }
        assertEquals("page-main", menuState.pages[menuState.mainPageIndex].id)
        assertTrue(backend.requests.any { it.startsWith("GET /v1/client_configs/generic") })
        assertTrue(backend.requests.any { it.startsWith("GET /v4/pages.json") })

        // One tab per catalog page with a screen (all of the catalog's page types have one), at most as many as
        // the bar holds.
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        val screenTypes = setOf("main_page", "content_page", "competition_page", "epg_page", "search_page")
        val catalogPages = backend.catalog.getAsJsonArray("pages").count { it.asJsonObject["object"].asString in screenTypes }
        assertEquals(catalogPages.coerceAtMost(bottomNav.maxItemCount), bottomNav.menu.size())
        assertEquals(menuState.pages.size.coerceAtMost(bottomNav.maxItemCount), bottomNav.menu.size())

        // Not signed in: the main page shows its rows, and the toolbar's avatar draws its icon (the way to sign in).
        val main = awaitValue { activity.pageFragment<BlocksPageFragment>() }
        val list = main.requireView().findViewById<RecyclerView>(R.id.blocksList)!!
        awaitValue { activity.drawFrame(); list.getChildAt(0)?.takeIf { it.isShown } }
        val items = (ViewModelProvider(main)[BlocksPageViewModel::class.java].stateHandler.content as BlocksPageState).items
        assertEquals(listOf("big-1", "big-2", "big-3"), items.filterIsInstance<BigBannersList>().single().items.map { it.id })
        awaitValue { activity.drawFrame(); findView(activity.window.decorView) { it is AvatarView && it.isShown && it.drawable != null } }

        // A page without an icon has its name's letter for one on its tab, drawn apart from the bar.
        val kidsTab = bottomNav.findViewById<View>(bottomNav.menu.children.first { it.title == "Kids corner" }.itemId)!!
        val icon = awaitValue { activity.drawFrame(); (findView(kidsTab) { it is ImageView } as ImageView).takeIf { it.drawable != null } }
        assertTrue(activity.contrastIn(Rect().also { icon.getGlobalVisibleRect(it) }) >= 3.0)
    }

    companion object {
        // The TV page as one without an icon of its own (none served, no predefined one for its uid).
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonArray("pages").map { it.asJsonObject }.first { it["id"].asString == "page-tv" }
                .apply { addProperty("uid", "kids"); addProperty("name", "Kids corner") }
            this
        }
        private val backend get() = stub.backend
    }
}

/**
 * The empty page list (a catalog without pages): the screen shows the loading-error snackbar, and its retry
 * asks the backend for the pages again. Its own class, so it runs in its own JVM (see the surefire settings).
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityEmptyPagesTest {

    @Test
    fun emptyPageListShowsRetrySnackbar() {
        val activity = startFromLauncher()

        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isEmpty() } }
        val expectedText = activity.getString(R.string.contentLoadingError)
        val snackbar = awaitValue {
            val found = findView(activity.window.decorView) {
                it is SnackbarContentLayout && it.messageView.text.toString() == expectedText
            }
            found as SnackbarContentLayout?
        }

        val pageRequests = backend.requests.count { it.startsWith("GET /v4/pages.json") }
        snackbar.actionView.performClick()
        awaitValue { true.takeIf { backend.requests.count { it.startsWith("GET /v4/pages.json") } > pageRequests } }
    }

    companion object {
        // The catalog without pages from the start, before the application's first request.
        @get:ClassRule @JvmStatic val stub = StubBackendRule { also { it.catalog.add("pages", JsonArray()) } }
        private val backend get() = stub.backend
    }
}

/**
 * A page whose icon the server sends without an ETag (the stub's avatar PNG): the bar's icons come once every page's
 * icon is cached, so its tab shows one. Its own class, so it runs in its own JVM.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityPageIconTest {

    @Test
    fun pageIconServedWithoutETagShowsOnItsTab() {
        val activity = startFromLauncher()

        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        val moviesTab = awaitValue {
            bottomNav.menu.children.firstOrNull { it.title == "Movies" }?.let { bottomNav.findViewById<View>(it.itemId) }
        }
        awaitValue { (findView(moviesTab) { it is ImageView } as ImageView).drawable }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonArray("pages").map { it.asJsonObject }.first { it["id"].asString == "page-movies" }
                .add("images", JsonParser.parseString("""[{"type": "icon", "url_template": "${baseUrl}images/avatars/avatar-1/{width}x{height}.png", "original_width": 64, "original_height": 64}]"""))
            this
        }
    }
}

/**
 * Starts the stub backend and points the app (and Bugsnag) at it; runs before the test's application starts.
 */
internal fun startStubBackend(): StubBackend = StubBackend().start().also {
    System.setProperty(ApiConfigProvider.PROPERTY, it.baseUrl)
    System.setProperty("tv.config.bugsnag.notify", it.baseUrl)
    System.setProperty("tv.config.bugsnag.sessions", it.baseUrl)
    System.setProperty("tv.config.bugreport", it.baseUrl + "logs/submit")
}

/**
 * The stub backend of one test class, as its class rule: started as [startStubBackend] does, with [setUp] applied to
 * it, before the class's tests, and stopped after them.
 */
class StubBackendRule(private val setUp: StubBackend.() -> StubBackend = { this }) : ExternalResource() {
    lateinit var backend: StubBackend

    override fun before() {
        backend = startStubBackend().setUp()
    }

    override fun after() = backend.stop()
}

/**
 * MainActivity started as the launcher starts it (MAIN / LAUNCHER), through resume.
 */
internal fun startFromLauncher(): MainActivity {
    val intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(ApplicationProvider.getApplicationContext<Context>(), MainActivity::class.java.name)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/**
 * The one ceiling of the suite's waits: a wait ends as soon as what it waits for is there, so only a machine that
 * is slow (busy with other work) comes near it, and a test that fails waits this long to say so.
 */
internal const val AWAIT_CEILING_MS = 180_000L

/**
 * Runs the main looper (and its clock, in small steps) until [value] gives non-null, while the loads on the
 * background threads go on; fails after [timeoutMs] of wall clock.
 */
internal fun <T : Any> awaitValue(timeoutMs: Long = AWAIT_CEILING_MS, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "Timed out after $timeoutMs ms" }
        Thread.sleep(20)
    }
}

internal fun findView(view: View, predicate: (View) -> Boolean): View? {
    if (predicate(view)) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findView(view.getChildAt(i), predicate)?.let { return it }
        }
    }
    return null
}
