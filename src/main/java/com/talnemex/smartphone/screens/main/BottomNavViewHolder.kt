/*
 * Drives a Material bottom navigation bar from a list of pages and keeps it in step with a
 * NavController. updateMenu rebuilds the menu and stores the pages in pagesFlow. Taps become
 * navigations, and destination changes flow back to set the checked item, analytics and
 * visibility. While the bar is attached, a coroutine combines per-page icon flows with
 * selectedItemIdFlow so the selected item shows its filled icon. Visibility depends on the page
 * count, the current back-stack page and the MinimizableState, and each change republishes the
 * bar's height through bottomOffsetFlow.
 */
package com.talnemex.smartphone.screens.main

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import app.util.bundleOf
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Size
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.talnemex.analytics.ResourceType
import com.talnemex.common.cache.image.ImageCache
import com.talnemex.common.content.pages.dtos.MenuState
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.content.pages.dtos.findPageById
import com.talnemex.common.utils.destinationIdOf
import com.talnemex.common.utils.menuItemIdOf
import com.talnemex.common.utils.pageIndexOf
import com.talnemex.kotlin.extensions.view.getDimensionPixelSize
import com.talnemex.smartphone.screens.player.MinimizableState
import com.talnemex.smartphone.screens.webview.openWebPage
import com.talnemex.smartphone.util.AnalyticUtils
import com.talnemex.utils.Log
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.R
import textdrawable.TextDrawable

/**
 * isBottomBarShownFlow is both written here and read back as the current shown state, so
 * updateVisibility only acts when the wanted state differs from it.
 */
class BottomNavViewHolder(
    private val activity: Activity,
    private val bottomNavView: BottomNavigationView,
    private val isBottomBarShownFlow: MutableStateFlow<Boolean>,
) {
    /**
     * Its order matches the menu order, because updateMenu adds one item per page at the same
     * index.
     */
    private val pagesFlow = MutableStateFlow<List<PageItem>>(emptyList())
    /**
     * Starts at -1 before any selection and is set both by taps and by destination changes.
     */
    private val selectedItemIdFlow = MutableStateFlow(-1)
    /**
     * Bar height minus its bottom padding while shown, 0 while hidden.
     */
    private val bottomOffsetFlow = MutableStateFlow(0)
    private val iconCache = mutableMapOf<Any, Drawable>()

    // Size in pixels requested for the remote menu icons
    private val iconSize = bottomNavView.getDimensionPixelSize(R.dimen.bottom_nav_icon_size)

    private var navController: NavController? = null
    private var minimizableState: MinimizableState? = null
    /**
     * Last animate flag from setMinimizableState, read by applyTranslation for Transition states.
     */
    private var animateTransition = false
    /**
     * Sub-page given to selectPage, used by the next onItemSelected only when the chosen page is a
     * Navigation page, then cleared so it cannot reach a later tap.
     */
    private var pendingPageItem: PageItem? = null
    private var iconsJob: Job? = null

    init {
        // A height change alters the offset, so it is recomputed on every layout.
        bottomNavView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateBottomOffset()
        }

        bottomNavView.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED

        // Runs on GlobalScope while the bar is attached to a window; view updates are switched to
        // the main thread inside.
        bottomNavView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                startIconsTask()
            }

            override fun onViewDetachedFromWindow(v: View) {
                iconsJob?.cancel()
                iconsJob = null
            }
        })
        // The attach listener won't fire for an attach that already happened, so the task is
        // started here.
        if (bottomNavView.isAttachedToWindow) startIconsTask()
    }

    private fun startIconsTask() {
        // Prevents a second collector when an attach follows a start made in init.
        if (iconsJob?.isActive != true) {
            iconsJob = GlobalScope.launch(Dispatchers.IO) { updateIconsTask() }
        }
    }

    /**
     * Emits one (icon, filled icon) pair per page in menu order; flatMapLatest drops the old
     * pages' flows when the menu is rebuilt, and empty lists are skipped so no combine is built
     * over zero flows.
     */
    private fun iconsFlow(): Flow<Array<Pair<Drawable, Drawable>>> =
        pagesFlow
            .filter { it.isNotEmpty() }
            .flatMapLatest { pages ->
                val context = activity.baseContext
                pages
                    .map {
                        // A page's pair appears only after both of its icon flows have emitted,
                        // and the outer combine waits for every page.
                        combine(
                            getIconFlow(it.info.icon?.getImageUrl(iconSize, iconSize), it, context),
                            getIconFlow(
                                it.info.iconFilled?.getImageUrl(iconSize, iconSize),
                                it,
                                context
                            ),
                        ) { icon, iconFilled -> Pair(icon, iconFilled) }
                    }
                    .let { flows -> combine(flows) { it } }
            }

    /**
     * The collect does not end by itself; it stops when iconsJob is cancelled on detach.
     */
    private suspend fun updateIconsTask() {
        iconsFlow()
            .combine(
                selectedItemIdFlow
            ) { iconsList, selectedItemId -> iconsList to selectedItemId }
            .collect { (iconsList, selectedItemId) ->
                withContext(Dispatchers.Main) {
                    // getOrNull leaves an item's icon unchanged when its index has no entry in the
                    // list.
                    bottomNavView.menu.forEach { item ->
                        iconsList
                            .getOrNull(pageIndexOf(item.itemId))
                            ?.let { (icon, iconFilled) ->
                                item.icon = if (item.itemId == selectedItemId) iconFilled else icon
                            }
                    }
                }
            }
    }

    private fun onItemSelected(
        menuItem: MenuItem,
        menuState: MenuState,
    ) {
        // Read before anything here changes the selection, so it refers to the item being left.
        val wasIndexSelected = isIndexPageAt(bottomNavView.selectedItemId)
        // Leaving the index page gives null, so nothing is popped; leaving another page pops its
        // current destination.
        val popUpToDestinationId = if (wasIndexSelected) null else navController?.currentDestination?.id
        // Without a page for the item, the selection state is left untouched.
        val page = menuState.getPageForMenuItem(menuItem) ?: return
        selectedItemIdFlow.value = menuItem.itemId
        val subItem = pendingPageItem.takeIf { page is PageItem.Navigation }
        pendingPageItem = null
        when {
            // Re-selecting the index page pops the destination that was current, inclusive and
            // with its state saved, instead of navigating.
            isIndexPageAt(menuItem.itemId) && subItem == null -> {
                AnalyticsTracker.trackPageSelected(page.analyticId)
                if (popUpToDestinationId != null)
                    navController?.popBackStack(popUpToDestinationId, true, true)
            }
            else -> {
                navigateToPage(page, menuItem, popUpToDestinationId, subItem)
            }
        }
    }

    private fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        Log.d(this, "onDestinationChangedListener: new destination is $destination | ${destination.arguments.keys}")
        val pageId = arguments.getPageId()
        // A missing or unknown page id leaves the selected item as it was.
        pagesFlow.value.indexOfFirst { it.id == pageId }.takeIf { it >= 0 }
            ?.let { selectedItemIdFlow.value = menuItemIdOf(it) }
        trackDestination(destination, arguments)
        if (isIndexPageSelected(arguments)) {
            checkIndexMenuItem()
        }
        // Re-applies the player state so the translation follows the new destination.
        minimizableState?.let { setMinimizableState(it, animateTransition) }
        updateVisibility()
    }

    /**
     * A page argument gives the analytic type and id; otherwise only news and event destinations
     * are tracked, by their content id. showPage runs for every destination.
     */
    private fun trackDestination(destination: NavDestination, arguments: Bundle?) {
        val page = arguments.getPageId()?.let { pageId -> pagesFlow.value.findPageById(pageId) }
        val (type, id) = page?.let { it.analyticType to it.analyticId } ?: run {
            val resourceType = when (destination.id) {
                R.id.newsView -> ResourceType.NEWS
                R.id.eventView -> ResourceType.EVENT
                else -> null
            }
            if (resourceType != null) {
                resourceType to arguments?.let {
                    PlayerContentDestinationsWatcher.extractContentId(destination.id, it)
                }
            } else null to null
        }
        if (type != null && !id.isNullOrEmpty()) {
            AnalyticUtils.trackPageOpened(type, id)
        }
        AnalyticUtils.showPage(destination.id, arguments)
    }

    private fun navigateToPage(
        page: PageItem,
        menuItem: MenuItem,
        popUpToDestinationId: Int?,
        subPageItem: PageItem?,
    ) {
        // Plain tab switches restore saved state; a sub-page request gets fresh arguments.
        val navOptionsBuilder = NavOptions.Builder()
            .setEnterAnim(R.anim.anim_destination_enter)
            .setExitAnim(R.anim.anim_destination_exit)
            .setPopEnterAnim(R.anim.anim_destination_pop_enter)
            .setPopExitAnim(R.anim.anim_destination_pop_exit)
            .setRestoreState(subPageItem == null)
        // popUpTo with state saved pairs with restoreState, so each tab's stack survives switching
        // away.
        if (popUpToDestinationId != null) {
            navOptionsBuilder.setPopUpTo(popUpToDestinationId, true, true)
        }
        val navOptions = navOptionsBuilder.build()
        val menu = bottomNavView.menu
        // Index of the item in the menu, which destinationIdOf turns into a destination.
        val position = menu.children.indexOf(menuItem)
        when (page) {
            is PageItem.Web -> activity.openWebPage(page) {
                navigateToDestination(page, navOptions, position)
            }
            is PageItem.Navigation -> navigateToDestination(page, navOptions, position, subPageItem)
            else -> navigateToDestination(page, navOptions, position)
        }
        pendingPageItem = null
    }

    private fun navigateToDestination(
        page: PageItem,
        navOptions: NavOptions,
        position: Int,
        subPageItem: PageItem? = null,
    ) {
        val destinationId = destinationIdOf(position)
        val currentDestinationId = navController?.currentDestination?.id
        // Tapping the tab whose destination is already current does nothing, unless a sub-page was
        // requested.
        if (currentDestinationId != destinationId || subPageItem != null) {
            AnalyticsTracker.trackPageSelected(page.analyticId)
            navController?.navigate(
                destinationId,
                buildArguments(page, subPageItem),
                navOptions
            )
        }
    }

    /**
     * runCatching turns an out-of-range index, such as the one for -1, into false.
     */
    private fun isIndexPageAt(itemId: Int): Boolean =
        runCatching { pagesFlow.value[pageIndexOf(itemId)] }.getOrNull()?.info?.indexPage == true

    private fun selectMenuItem(position: Int) {
        val item = bottomNavView.menu.getItem(position)
        // Setting selectedItemId goes through the same listener as a tap.
        bottomNavView.selectedItemId = item.itemId
    }

    private fun checkIndexMenuItem() {
        val menu = bottomNavView.menu
        if (menu.size() != 0) {
            // Falls back to the first item when no page is marked as the index page.
            val index = pagesFlow.value.indexOfFirst { it.info.indexPage }.takeIf { it >= 0 } ?: 0
            menu.getItem(index).isChecked = true
        }
    }

    private fun getCurrentPageId(): String? =
        navController?.currentBackStackEntry?.arguments?.getPageId()

    private fun hasMultiplePages(): Boolean = pagesFlow.value.size > 1

    /**
     * False when the current back-stack entry has no page id among the menu pages.
     */
    private fun hasCurrentPage(): Boolean =
        getCurrentPageId().let { id -> pagesFlow.value.any { it.id == id } }

    private fun isIndexPageSelected(arguments: Bundle?): Boolean {
        val currentPageId = arguments.getPageId()
        val indexPage = pagesFlow.value.firstOrNull { it.info.indexPage }
        return currentPageId == indexPage?.id
    }

    private fun isNotExpanded(): Boolean = minimizableState !is MinimizableState.Shown.Expanded

    private fun updateBottomOffset() {
        // Example: height 168 and bottom padding 48 give an offset of 120; max keeps it from going
        // below 0.
        bottomOffsetFlow.value = if (isBottomBarShownFlow.value) {
            max(bottomNavView.height - bottomNavView.paddingBottom, 0)
        } else 0
    }

    private fun applyTranslation(state: MinimizableState) {
        // Expanded moves the bar down by its whole height; an animated Transition at progress 0.25
        // moves it by 0.75 of the height.
        bottomNavView.translationY = when (state) {
            is MinimizableState.Shown.Collapsed, is MinimizableState.Hidden -> 0f
            is MinimizableState.Shown.Expanded -> bottomNavView.height.toFloat()
            is MinimizableState.Shown.Transition -> if (animateTransition) {
                bottomNavView.height.toFloat() * (1 - state.progress)
            } else 0f
        }
    }

    private fun updateVisibility() {
        val hasCurrentPage = hasCurrentPage()
        val hasMultiplePages = hasMultiplePages()
        // Shown only with more than one page, the player not expanded, and the current destination
        // being one of the pages.
        val shouldShow = hasMultiplePages && isNotExpanded() && hasCurrentPage
        minimizableState?.let { applyTranslation(it) }
        // The view and flow are only touched when the wanted state differs from the current one.
        if (shouldShow != isBottomBarShownFlow.value) {
            bottomNavView.isVisible = shouldShow
            isBottomBarShownFlow.value = shouldShow
            updateBottomOffset()
        }
    }

    fun updateMenu(
        menuState: MenuState,
        selectedItemId: Int,
    ) {
        // Pages beyond the bar's maxItemCount are dropped.
        val pageItems = menuState.pages.take(bottomNavView.maxItemCount)
        pendingPageItem = null
        bottomNavView.menu.apply {
            clear()
            pageItems.forEachIndexed { index, item ->
                add(
                    Menu.NONE,
                    menuItemIdOf(index),
                    index,
                    item.info.name
                )
            }
        }
        // Set after the menu is rebuilt, so icon and index lookups see matching items.
        pagesFlow.value = pageItems
        updateVisibility()
        // The listener captures this menuState, so each updateMenu replaces the mapping used for
        // taps.
        bottomNavView.setOnItemSelectedListener { menuItem ->
            onItemSelected(
                menuItem,
                menuState
            )
            true
        }
        // If the id is in the menu, this runs onItemSelected as a tap would.
        bottomNavView.selectedItemId = selectedItemId
    }

    fun setMinimizableState(state: MinimizableState, animate: Boolean) {
        animateTransition = animate
        minimizableState = state
        updateVisibility()
    }

    fun attachNavController(controller: NavController) {
        navController = controller
        // NavController also calls the listener at once for its current destination.
        controller.addOnDestinationChangedListener(::onDestinationChanged)
    }

    fun selectPage(pageId: String, subPageItem: PageItem?) {
        // An unknown page id gives -1 and is ignored.
        val index = pagesFlow.value.indexOfFirst { it.id == pageId }
        if (index < 0) return
        // Read by the onItemSelected that selectMenuItem triggers.
        pendingPageItem = subPageItem
        selectMenuItem(index)
    }

    fun getBottomOffsetFlow(): MutableStateFlow<Int> = bottomOffsetFlow

    fun getPages(): List<PageItem> = pagesFlow.value

    companion object {
        /**
         * The image is loaded again whenever the cache emits for the URL; mapLatest cancels a load
         * still in progress.
         */
        private fun getIconFlow(
            iconUrl: String?,
            item: PageItem,
            context: Context,
        ): Flow<Drawable> {
            val drawableFlow: Flow<Drawable?> = if (iconUrl != null) {
                ImageCache.getImageFileNameFlow(iconUrl).mapLatest {
                    context.imageLoader
                        .execute(
                            ImageRequest.Builder(context)
                                .data(iconUrl)
                                .size(Size.ORIGINAL)
                                .build()
                        )
                        .drawable
                }
            } else flowOf(null)
            // A null drawable, from a missing URL or a result without one, falls back to a
            // placeholder.
            return drawableFlow.map { drawable ->
                drawable ?: run {
                    val placeholderSize =
                        context.resources.getDimension(R.dimen.bottom_nav_placeholder_size).toInt()
                    // Fall back to the predefined image, then to a round drawable with the page's first letter
                    item.info.predefinedImageRes?.let { ContextCompat.getDrawable(context, it) }
                        ?: TextDrawable.builder()
                            .beginConfig()
                            .withBorder(3f)
                            .width(placeholderSize)
                            .height(placeholderSize)
                            .fontSize(context.resources.getDimension(R.dimen.text_small))
                            .bold()
                            .endConfig()
                            .buildRound(item.info.name.first().toString(), 0)
                }
            }
        }

        /**
         * The key "pageId" is read back by getPageId; subPageId is null when no sub-page is given.
         */
        private fun buildArguments(page: PageItem?, subPageItem: PageItem?): Bundle =
            bundleOf(
                "pageId" to page?.id,
                "subPageId" to subPageItem?.id,
            )

        /**
         * as? gives null when the argument is absent or not a String.
         */
        private fun Bundle?.getPageId() = this?.getSerializable("pageId") as? String
    }
}
