/*
 * Wraps the activity's main NavHostController with the app's navigation rules: plain destination
 * moves, menu pages added to the graph at runtime, payment back handling, the player overlay state
 * and deep link routing. setupGraph must run before anything that reads menuState, because
 * navigateToMainPage and navigateToMainPageWithParams depend on it, and closeAll and navigateToUri
 * can reach navigateToMainPage. A deep link is stored by setDeeplinkData and consumed once by
 * handlePendingDeeplink. That path ends in navigateToUri, which tries several routes in turn: an
 * external intent, a page lookup, the graph's own deep links, the authority read as a page id, and
 * then a web fallback. Overlay changes go out through the events flow and the overlayVisible state
 * together.
 */
package com.talnemex.smartphone.screens.main

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import app.lifecycle.ActivityHolder
import com.talnemex.common.TvApplication
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.MenuState
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.content.pages.dtos.getSubpages
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.utils.PageNavIds
import com.talnemex.common.utils.replaceAppScheme
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.smartphone.screens.blocks.BlocksPageFragmentArgs
import com.talnemex.smartphone.screens.epg.EpgPageFragmentArgs
import com.talnemex.smartphone.screens.navigation.NavigationPageFragmentArgs
import com.talnemex.smartphone.screens.pageloader.PageLoaderFragment
import com.talnemex.smartphone.screens.personal.account.profiles.AccountProfilesFragmentArgs
import com.talnemex.smartphone.screens.player.navigation.navigateToDeepLink
import com.talnemex.smartphone.screens.products.ProductsFragmentArgs
import com.talnemex.smartphone.screens.search.SearchFragmentArgs
import com.talnemex.smartphone.screens.singleCollection.SingleCollectionPageFragmentArgs
import com.talnemex.smartphone.screens.webview.WebFragmentArgs
import com.talnemex.smartphone.screens.webview.openWebPage
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import commands.SearchCommandRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.isOnPaymentDestination
import app.navigation.tryNavigateBack
import app.navigation.tryNavigateUp
import res.Ids
import resources.ArgumentIds
import resources.StringRes
import resources.ViewIds

/**
 * appDeeplinkScheme is a function that navigateToUri calls on every link, so the scheme used is
 * the one it returns at navigation time; bottomNavHolder supplies the page tree and selects the
 * first level of a page path.
 */
class Router(
    val activity: MainActivity,
    private val mainNavController: NavHostController,
    private val appDeeplinkScheme: () -> String,
    private val bottomNavHolder: BottomNavViewHolder,
) {

    /**
     * Same controller as mainNavController; navigateByPage's web fallback and navigateToUri read
     * it through this getter.
     */
    val navController: NavHostController get() = mainNavController

    /**
     * Pending deep link with its consumed flag; setDeeplinkData resets the flag and
     * handlePendingDeeplink sets it, so each stored link is dispatched at most once.
     */
    private var deepLinkUri: Uri? = null
    private var deeplinkHandled: Boolean = false
    /**
     * Set only in setupGraph; reading it earlier throws UninitializedPropertyAccessException, and
     * closeAll and the auth branch of navigateToUri can reach such a read.
     */
    private lateinit var menuState: MenuState


    /**
     * replay = 1 lets a late collector receive the latest overlay arguments, including a null
     * close; with one extra slot and DROP_OLDEST, tryEmit never fails, but a slow collector may
     * miss values in between.
     */
    val events: MutableSharedFlow<PlayerOverlayArguments?> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Starts true; setPlayerOverlay later keeps it equal to whether overlay arguments are present.
     */
    val overlayVisible: MutableState<Boolean> = mutableStateOf(true)

    fun setOverlayVisible(visible: Boolean) {
        overlayVisible.value = visible
    }

    /**
     * Closes the player and every screen above the main page, then opens sign-in (the session ended).
     */
    fun closeAll() {
        // The overlay is cleared first so the player is not left over the auth screen; both
        // navigations are skipped when their target is already current.
        setPlayerOverlay(null)
        navigateToMainPage()
        navigateToDestination(ViewIds.auth)
    }

    fun popBackStack() {
        mainNavController.popBackStack()
    }

    /**
     * Opens the stories on start, when the graph holds their screen.
     */
    fun showStories() {
        // Navigating to an id the graph lacks throws, so the stories screen is opened only when
        // findNode finds it.
        if (mainNavController.graph.findNode(com.talnemex.smartphone.R.id.stories) != null) {
            navigateToDestination(com.talnemex.smartphone.R.id.stories)
        }
    }

    fun navigateToHome() {
        navigateToDestination(
            destId = ViewIds.home,
            options = NavOptionsFactory.defaultOptions()
        )
    }

    /**
     * Shows the geo-restriction screen in place of the pages: the back stack is cleared down to it.
     */
    fun showGeoBlocked() {
        // Already on the screen, so nothing is pushed; otherwise popping up to the graph id
        // inclusively removes every entry beneath it.
        if (mainNavController.currentDestination?.id == ViewIds.geoRestrict) return
        mainNavController.navigate(
            ViewIds.geoRestrict,
            null,
            NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(mainNavController.graph.id, true)
                .build()
        )
    }

    /**
     * Replaces the geo-restriction screen, when it shows, with the main page.
     */
    fun hideGeoBlocked() {
        // Popping geoRestrict inclusively takes it off the stack, so back from the main
        // destination does not return to it.
        if (mainNavController.currentDestination?.id != ViewIds.geoRestrict) return
        mainNavController.navigate(
            Ids.mainDestination,
            null,
            NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(ViewIds.geoRestrict, true)
                .build()
        )
    }

    /**
     * Navigation errors, such as an action that is not valid from the current destination, are
     * logged and swallowed; the caller gets no signal that the move failed.
     */
    fun navigateSafely(directions: NavDirections) {
        try {
            mainNavController.navigate(directions)
        } catch (ex: Throwable) {
            Log.logMessage { ex.message }
        }
    }

    fun navigate(destId: Int, args: Bundle? = null) {
        // The inclusive pop to destId removes an earlier copy of it and everything above that
        // copy, so repeated calls leave a single instance on the stack.
        navigateToDestination(destId, args, NavOptionsFactory.popUpToOptions(destId))
    }

    fun navigateWithPopUp(destId: Int, args: Bundle?) {
        // The current entry's destination is popped inclusively, so the new screen replaces it: on
        // stack [Home, A], navigateWithPopUp(B) leaves [Home, B]; with no current entry the screen
        // is simply pushed.
        val graph = mainNavController.currentBackStackEntry
        val nestedGraph = if (graph != null && graph.destination != null) {
            graph.destination
        } else {
            null
        }
        val options = if (nestedGraph != null) {
            NavOptionsFactory.popUpToOptions(nestedGraph.id)
        } else {
            null
        }
        navigateToDestination(
            destId,
            args,
            options
        )
    }

    fun navigateToTab() {
        val tabId = ViewIds.tab
        // The tab is pushed only when isInBackStack reports it absent, so a second call does not
        // stack another copy.
        if (!isInBackStack(mainNavController, tabId)) {
            navigateToDestination(
                destId = tabId,
                options = NavOptionsFactory.defaultOptions()
            )
        }
    }

    fun navigateToProfiles() {
        navigateWithPopUp(
            destId = ViewIds.profiles,
            args = AccountProfilesFragmentArgs(whoIsWatching = true).toBundle()
        )
    }

    fun navigateToStart() {
        navigate(
            destId = ViewIds.start
        )
    }

    fun navigateToMainPage() {
        // A negative index means there is no main page, and getOrNull yields null when the index
        // is past the list; in both cases nothing happens. With an index of 2 and two pages,
        // pageId is null and no navigation is made.
        menuState.mainPageIndex.takeIf { it >= 0 }?.let { mainPageIndex ->
            val pageId = menuState.pages.getOrNull(mainPageIndex)?.id
            if (TvLog.hasLogSinks()) {
                TvLog.debugTagged(Log.callerTag(), "PageLoaderFragment index: $mainPageIndex id: $pageId")
            }
            if (pageId != null) {
                navigateToDestination(
                    PageNavIds.getNavDestId(mainPageIndex),
                    bundleOf("pageId" to pageId),
                    PageLoaderFragment.createNavOptions()
                )
            }
        }
    }

    fun navigateToCatalog() {
        navigateToDestination(
            destId = ViewIds.catalog,
            options = NavOptionsFactory.defaultOptions()
        )
    }

    fun navigateToMainPageWithParams(vararg params: Pair<String, Any?>) {
        menuState.mainPageIndex.takeIf { it >= 0 }?.let { mainPageIndex ->
            val pageId = menuState.pages.getOrNull(mainPageIndex)?.id
            if (TvLog.hasLogSinks()) {
                TvLog.debugTagged(Log.callerTag(), "PageLoaderFragment index: $mainPageIndex id: $pageId")
            }
            // pageId is appended last and bundleOf writes keys in order, so a caller's own
            // "pageId" pair is overwritten; the pair is added even when it is null, but then no
            // navigation happens.
            val list = params.toMutableList()
            list.add("pageId" to pageId)
            if (pageId != null) {
                navigateWithPopUp(
                    destId = PageNavIds.getNavDestId(mainPageIndex),
                    args = bundleOf(*list.toTypedArray())
                )
            }
        }
    }

    fun setDeeplinkData(deeplink: Uri?) {
        // A new link, or null, is always accepted as pending even if the previous one was already
        // handled.
        deeplinkHandled = false
        deepLinkUri = deeplink
    }

    fun setPlayerOverlay(args: PlayerOverlayArguments?) {
        // Visibility is updated before the emission, so collectors that read overlayVisible see it
        // match the arguments; a null argument both hides and closes the overlay.
        overlayVisible.value = args != null
        events.tryEmit(args)
    }

    /**
     * Closes the player overlay (the full-screen player's close action passes no arguments).
     */
    fun closeOverlay(args: Bundle?) {
        // The bundle is ignored; any call closes the overlay.
        setPlayerOverlay(null)
    }

    fun popHome() {
        // Pops only when home is the top destination, so it never removes some other screen.
        if (mainNavController.currentDestination?.id == ViewIds.home) {
            mainNavController.popBackStack()
        }
    }

    /**
     * Returns Any because the branches yield different results (a popBackStack Boolean, Unit from
     * popToRoot's navigate, or Unit); off payment screens nothing changes. Because of &&, the try
     * helpers run only on a payment destination, and the first one that returns true picks the
     * branch. When both return false, the whole payment graph is popped inclusively.
     */
    fun handleBack(): Any {
        return when {
            mainNavController.isOnPaymentDestination() &&
                mainNavController.tryNavigateUp() -> {
                popToRoot()
            }

            mainNavController.isOnPaymentDestination() &&
                mainNavController.tryNavigateBack() -> {
                mainNavController.popBackStack(ViewIds.paymentStart, true)
            }

            mainNavController.isOnPaymentDestination() -> {
                mainNavController.popBackStack(ViewIds.paymentGraph, true)
            }

            else -> Unit
        }
    }

    private fun popToRoot(): Any {
        // Re-opens the previous entry's destination with its original arguments, popping back to
        // paymentStart but keeping it (inclusive false, no state saved); with no previous entry,
        // the payment graph is popped instead.
        val graphId = mainNavController.previousBackStackEntry?.destination?.id
        return if (graphId != null) {
            mainNavController.navigate(
                graphId, mainNavController.previousBackStackEntry?.arguments,
                NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(ViewIds.paymentStart, false, false)
                    .build()
            )
        } else {
            mainNavController.popBackStack(ViewIds.paymentGraph, true)
        }
    }

    fun handlePendingDeeplink() {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(
                "Router",
                "handleDeeplinkIfNeeded: deeplinkHandled=$deeplinkHandled, deepLinkData=$deepLinkUri"
            )
        }
        // Returns when there is no link or it was already consumed; the flag is set after
        // dispatch, whatever the outcome, so an unsupported link is not retried.
        if (deepLinkUri == null || deeplinkHandled) return
        // For the "command" host, the last path segment goes to SearchCommandRouter with a "#"
        // prefix, so a link whose path ends in /foo sends "#foo"; if there is no segment, nothing
        // is sent.
        if (deepLinkUri!!.host == "command") {
            val command = deepLinkUri!!.pathSegments?.lastOrNull()
            if (command != null) {
                SearchCommandRouter.getInstance().handle("#$command")
            }
        } else {
            // Every other link takes the full navigateToUri route, with the web fallback turned
            // on.
            navigateToUri(deepLinkUri!!, tryAsWebLinkIfNoDeeplinkMatched = true)
        }
        deeplinkHandled = true
    }

    private fun isAuthEnabled(): Boolean {
        return UserInfo.isAuthEnabled()
    }

    fun setupGraph(
        graph: NavGraph,
        menuState: MenuState,
        navigator: FragmentNavigator
    ) {
        this.menuState = menuState
        // menuState is replaced on every call, but pages are not added again once the graph holds
        // the node for index 0.
        if (graph.nodes.containsKey(PageNavIds.getNavDestId(0))) return

        // The index counts only destinations that were actually added to the graph
        var index = 0
        menuState.pages.forEach { page ->
            val destination = createDestination(navigator, page, index)
                ?.takeIf { it.id != 0 }
            if (destination != null) {
                graph.addDestination(destination)
                index++
            } else {
                Log.logMessage { "Unsupported destination: $page" }
            }
        }
    }

    /**
     * Any exception, including one thrown by bottomNavHolder or by navigation, turns into false
     * after logging, so callers fall through to their next strategy.
     */
    private suspend fun navigateToPage(pageId: String): Boolean = runCatching {
        val nestedPages = bottomNavHolder.getPages().findPage(pageId)
        // findPage returns the chain from a top-level page down to the match. Each Navigation page
        // is paired with the page after it, which is consumed as its selected child. For [Nav N,
        // Blocks P, Search S] the pairs are (N, P) and (S, null).
        if (nestedPages.isNotEmpty()) {
            // A navigation page takes the page following it as its selected child
            val pagePairs = ArrayList<Pair<PageItem, PageItem?>>()
            var index = 0
            while (index < nestedPages.size) {
                val page = nestedPages[index]
                val nextPage = if (page is PageItem.Navigation && index + 1 < nestedPages.size) {
                    nestedPages[index + 1]
                } else {
                    null
                }
                pagePairs.add(page to nextPage)
                if (nextPage != null) {
                    index++
                }
                index++
            }
            // The first pair selects the bottom-nav page, and each later pair is pushed on top of
            // it in order.
            pagePairs.forEachIndexed { pairIndex, (page, nextPage) ->
                when (pairIndex) {
                    0 -> bottomNavHolder.selectPage(page.id, nextPage)
                    else -> navigateByPage(page, nextPage)
                }
            }
            true
        } else {
            // A page missing from the menu tree is loaded by id instead.
            loadAndNavigate(pageId)
        }
    }.onFailure {
        Log.logMessage { "Cannot find page:$it" }
    }.getOrDefault(false)

    /**
     * Depth-first search matching the id, the slug, or the slug with underscores turned into
     * hyphens; a slug "my_page" matches "my-page". A hit returns its ancestor chain, such as
     * [root, child, grandchild]. firstNotNullOf throws when nothing matches, and that throw
     * becomes an empty list.
     */
    private fun List<PageItem>.findPage(id: String): List<PageItem> {
        return runCatching {
            firstNotNullOf { page ->
                when {
                    listOf(page.id, page.info.slug, page.info.slug.replace("_", "-")).contains(id) -> {
                        listOf(page)
                    }

                    else -> {
                        page.getSubpages()?.let { childPages ->
                            childPages.findPage(id)
                                .takeIf { it.isNotEmpty() }
                                ?.let { listOf(page) + it }
                        }
                    }
                }
            }
        }.getOrElse { emptyList() }
    }

    fun isAuthDestination(internalUri: Uri): Boolean {
        // True only when the graph matches the link to the auth destination itself; no match gives
        // false.
        val request = NavDeepLinkRequest.Builder.fromUri(internalUri).build()
        return mainNavController.graph
            .matchDeepLink(request)
            ?.let { it.destination.id == ViewIds.auth } ?: false
    }

    private fun findPageId(graph: NavGraph, uri: Uri): String? {
        val complexUri = NavDeepLinkRequest.Builder.fromUri(uri).build()
        // Only a match on the page loader destination yields a pageId, taken from the matched
        // arguments; any other match gives null.
        return graph.matchDeepLink(complexUri)?.let {
            it.takeIf { it.destination.id == ViewIds.pageLoader }?.matchingArgs?.getString("pageId")
        }
    }

    /**
     * Runs on the IO dispatcher and returns the Boolean reported by activity.data.loadPageAndDo,
     * whose callback opens the loaded page through navigateByPage.
     */
    private suspend fun loadAndNavigate(pageId: String): Boolean = withContext(Dispatchers.IO) {
        activity.data.loadPageAndDo(pageId) {
            navigateByPage(
                pageItem = it
            )
        }
    }

    /**
     * Shared options that give every navigation the same enter, exit and pop animations;
     * popUpToOptions adds an inclusive pop to the given destination.
     */
    companion object NavOptionsFactory {
        fun popUpToOptions(destinationId: Int): NavOptions {
            return defaultNavOptionsBuilder()
                .setPopUpTo(destinationId, true)
                .build()
        }

        fun defaultOptions(): NavOptions {
            return defaultNavOptionsBuilder().build()
        }

        private fun defaultNavOptionsBuilder(): NavOptions.Builder {
            return NavOptions.Builder()
                .setEnterAnim(ArgumentIds.navEnter)
                .setExitAnim(ArgumentIds.navExit)
                .setPopEnterAnim(ArgumentIds.navPopEnter)
                .setPopExitAnim(ArgumentIds.navPopExit)
        }
    }

    fun navigateByPage(
        pageItem: PageItem,
        currentMenuPage: PageItem? = null,
    ) {
        // Each page subtype maps to its own destination with its id as argument. Navigation pages
        // also pass currentMenuPage's id as the selected child. Search pops an earlier search
        // screen so only one stays on the stack. Web pages go to openWebPage, whose lambda pushes
        // the in-app web view. Any other subtype is ignored.
        when (pageItem) {
            is PageItem.Blocks -> mainNavController.navigate(
                ViewIds.blocksPage,
                BlocksPageFragmentArgs(pageItem.id).toBundle(),
                NavOptionsFactory.defaultOptions()
            )

            is PageItem.Navigation -> mainNavController.navigate(
                ViewIds.navigationPage,
                NavigationPageFragmentArgs(pageItem.id, currentMenuPage?.id).toBundle(),
                NavOptionsFactory.defaultOptions()
            )

            is PageItem.SingleCollection -> mainNavController.navigate(
                ViewIds.singleCollectionPage,
                SingleCollectionPageFragmentArgs(pageItem.id).toBundle(),
                NavOptionsFactory.defaultOptions()
            )

            is PageItem.Epg -> mainNavController.navigate(
                ViewIds.epgPage,
                EpgPageFragmentArgs(pageItem.id).toBundle(),
                NavOptionsFactory.defaultOptions()
            )

            is PageItem.Search -> {
                val destId = ViewIds.search
                mainNavController.navigate(
                    destId,
                    SearchFragmentArgs(pageItem.id).toBundle(),
                    NavOptionsFactory.popUpToOptions(destId)
                )
            }

            is PageItem.Products -> mainNavController.navigate(
                ViewIds.products,
                ProductsFragmentArgs(pageItem.id).toBundle(),
                NavOptionsFactory.defaultOptions()
            )

            is PageItem.Web -> activity.openWebPage(pageItem) {
                navController.navigate(
                    ViewIds.webView,
                    WebFragmentArgs(pageItem.id).toBundle(),
                    NavOptionsFactory.defaultOptions()
                )
            }

            else -> {}
        }
    }

    fun isNoHistory(): Boolean {
        // String.toBoolean gives true only for "true", in any letter case; a missing parameter or
        // no pending link gives false.
        val noHistory =
            deepLinkUri?.getQueryParameter("noHistory")?.toBoolean()?.let { noHistory ->
                deepLinkUri != null && noHistory
            } ?: false
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(Log.callerTag(), "noHistory=$noHistory")
        }
        return noHistory
    }

    fun navigateToDestination(destId: Int, args: Bundle? = null, options: NavOptions? = null) {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(
                "Router",
                "navigate(destId = $destId, args = $args)"
            )
        }

        // Skipped when destId is already current, so repeated requests do not stack duplicates;
        // the args are dropped in that case.
        val currentDestId = mainNavController.currentDestination?.id
        if (currentDestId != destId) {
            mainNavController.navigate(
                destId,
                args,
                options
            )
        }
    }

    fun navigateToUri(
        uri: Uri,
        args: Bundle? = null,
        navOptions: NavOptions? = null,
        tryAsWebLinkIfNoDeeplinkMatched: Boolean = false
    ) {
        // Links on the host named by the deeplinkHost string resource are treated as the app's own
        // web links rather than external ones.
        val isUrl = uri.host == activity.getString(StringRes.deeplinkHost)

        when {
            // Web links to any other host leave the app through a view intent.
            UrlContentHelper.isWebUri(uri) && !isUrl -> {
                UrlContentHelper.startViewIntentSafely(
                    TvApplication.instance.applicationContext,
                    uri
                )
            }

            else -> {

                // Links on the app's own host are rewritten to the internal scheme
                val internalUri = (if (isUrl) {
                    // uri.path already starts with "/", so the path becomes "//...". A link on the
                    // app host with path /movies/123 and query x=1 is rebuilt as
                    // <scheme>://movies/123?x=1, giving authority movies and path /123, with every
                    // query parameter copied.
                    val builder = Uri.Builder().scheme("rosing").path("/${uri.path}")
                    uri.queryParameterNames.forEach { key ->
                        builder.appendQueryParameter(key, uri.getQueryParameter(key))
                    }
                    // Parsed back, so that the first segment is the authority, as in an app-scheme link.
                    Uri.parse(builder.build().toString())
                } else {
                    uri
                }).replaceAppScheme(appDeeplinkScheme())

                // Main.immediate runs the block at once when already on the main thread, up to its
                // first suspension; the job belongs to GlobalScope, so it is not cancelled with
                // the activity, and its exceptions go to the stub handler.
                GlobalScope.launch(
                    Dispatchers.Main.immediate + createStubExceptionHandler(
                        this@Router
                    )
                ) {
                    // When auth is disabled, a link to the auth screen opens the main page
                    // instead.
                    if (!isAuthEnabled() && isAuthDestination(internalUri)) {
                        navigateToMainPage()
                        return@launch
                    }

                    // Page loader links are resolved through the menu tree; a false result falls
                    // through to the next route.
                    val openedAsPage = findPageId(navController.graph, internalUri)?.let { pageId ->
                        navigateToPage(pageId)
                    } ?: false
                    if (openedAsPage) {
                        return@launch
                    }

                    // Any other link the graph declares is handed to navigateToDeepLink with the
                    // caller's args and options.
                    if (navController.graph.hasDeepLink(internalUri)) {
                        navController.navigateToDeepLink(
                            internalUri,
                            args,
                            navOptions
                        )
                        return@launch
                    }

                    // Last route: a link with no path segments has its authority used as a page
                    // id, so <scheme>://sports tries navigateToPage("sports").
                    val isSuccess = internalUri.takeIf { it.pathSegments.isEmpty() }
                        ?.authority
                        ?.let { navigateToPage(it) }
                        ?: false

                    if (!isSuccess) {
                        Log.logMessage {
                            "Not supported deeplink: $internalUri (ext: $uri)"
                        }

                        // Web links on other hosts already left at the first branch, so this
                        // fallback applies only to links on the app's own host, and only when the
                        // caller asked for it; it shows the original uri.
                        if (UrlContentHelper.isWebUri(uri) && tryAsWebLinkIfNoDeeplinkMatched) {
                            ActivityHolder.activity?.let {
                                UrlContentHelper.showContentByUrl(
                                    it,
                                    uri.toString()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the string and takes the same route as navigateToUri.
     */
    fun navigateToDeeplink(
        deeplink: String,
        args: Bundle? = null,
        options: NavOptions? = null,
        tryAsWebLinkIfNoDeeplinkMatched: Boolean = false
    ) = navigateToUri(Uri.parse(deeplink), args, options, tryAsWebLinkIfNoDeeplinkMatched)

    fun navigateToCardItem(
        cardItem: CardItem,
        promoCodeItem: PromoCodeItem? = null,
        planId: String? = null
    ) {
        // A card without a deeplink does nothing. The related collection context is built only
        // when collectionId is set, and null values are still placed in the bundle.
        cardItem.cardInfo.deeplink?.let {
            val relatedContext = cardItem.collectionId
                ?.let { RelatedContentContext.Collection(it) }

            navigateToUri(
                uri = Uri.parse(it),
                args = bundleOf(
                    "relatedContext" to relatedContext,
                    "promoCodeItem" to promoCodeItem,
                    "planId" to planId
                ),
                navOptions = NavOptionsFactory.defaultOptions()
            )
        }
    }
}
