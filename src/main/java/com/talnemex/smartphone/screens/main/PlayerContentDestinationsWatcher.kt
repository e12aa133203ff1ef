/*
 * Keeps navigation in step with a minimizable player. Each state given to watch is compared with
 * the previous one. Expanding onto new content navigates to that content's details page, and
 * collapsing may pop back. While an expanded player hides content, the nav host's lifecycle is
 * capped, and its bottom padding follows the expand progress. A destination listener registered at
 * construction minimizes an expanded player when the user lands on a page for other content.
 * pendingContent links both paths by recording which destination and content ids the navigation
 * currently shows.
 */
package com.talnemex.smartphone.screens.main

import resources.DimenRes
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.util.bundleOf
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.kotlin.extensions.view.dimenToPixels
import androidx.core.view.updatePadding
import com.talnemex.smartphone.screens.channelDetails.ChannelDetailsFragmentArgs
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragmentArgs
import com.talnemex.smartphone.screens.contentDetails.series.SeriesDetailsPageFragmentArgs
import com.talnemex.smartphone.screens.matchDetails.MatchDetailsFragmentArgs
import com.talnemex.smartphone.screens.news.NewsPageFragmentArgs
import com.talnemex.smartphone.screens.player.MinimizableState
import com.talnemex.utils.Log
import playerstate.MinimizableStateHolder

class PlayerContentDestinationsWatcher(
    private val activity: MainActivity,
    private val router: Router,
    private val minimizePlayer: () -> Unit
) {
    /**
     * Starts Hidden, so the first Shown state counts as a transition into view.
     */
    private var state = MinimizableStateHolder(MinimizableState.Hidden)
    /**
     * Starts at home with no content, so the first expanded content is always treated as new and
     * navigated to.
     */
    private var pendingContent: Pair<Int, List<ContentIdentity>> = Pair(resources.R.id.navigation_home, emptyList())
    /**
     * Holds the last padding fraction applied, not the raw progress, so padding is rewritten only
     * when the fraction changes.
     */
    private var lastMinimizeProgress = 0f
    private val playerHeightPx = activity.dimenToPixels(DimenRes.mainContentFragmentContainerBottomPadding)

    init {
        router.navController.addOnDestinationChangedListener { _, destination, arguments ->
            val hasDrawer = supportedDestinationIds.contains(destination.id)
            if (!hasDrawer) {
                // Any non-details page clears the content list, so the next expand of any content
                // navigates again.
                setPendingContent(destination.id)
            }
            val contentId = arguments?.let { extractContentId(destination.id, it) }
            // With null arguments contentId is null, so an expanded player with content minimizes;
            // only a page for the playing content id keeps it expanded.
            if (state.state is MinimizableState.Shown.Expanded && contentId != state.playerContent?.identity?.id) {
                minimizePlayer()
            }
        }
    }

    /**
     * Other statuses, including null, give null, which makes navigateToContent do nothing.
     */
    private fun destinationIdFor(content: ContentStatus?): Int? =
        when (content) {
            is ContentStatus.Available.Channel -> resources.R.id.navigation_channel_details
            is ContentStatus.Available.Movie -> resources.R.id.navigation_movie_details
            is ContentStatus.Available.Series -> resources.R.id.navigation_series_details
            is ContentStatus.Available.Match -> resources.R.id.navigation_match_details
            is ContentStatus.Available.Event -> resources.R.id.navigation_event_page
            is ContentStatus.Available.News -> resources.R.id.navigation_news_page
            else -> null
        }

    /**
     * Takes the first NavHostFragment among the activity's top-level fragments, or null if there
     * is none.
     */
    private fun findNavHostFragment(): NavHostFragment? {
        activity.supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is NavHostFragment) return fragment
        }
        return null
    }

    private fun navigateToContent(content: ContentStatus?, pendingDestinationId: Int?) {
        if (!router.overlayVisible.value) return

        val targetDestinationId = destinationIdFor(content)
        if (targetDestinationId != null && content != null) {
            // Records the destination to be replaced when one is given, else the target, paired
            // with the new content, so later state changes see that content as already shown.
            pendingContent = Pair(pendingDestinationId ?: targetDestinationId, listOf(content.identity))
            router.navController.navigate(
                targetDestinationId,
                bundleOf("id" to content.identity.id),
                pendingDestinationId?.let {
                    navOptions {
                        // Inclusive popUpTo removes the current details page, so switching content
                        // while expanded replaces it instead of stacking pages.
                        popUpTo(it) { inclusive = true }
                    }
                }
            )
        }
    }

    fun setPendingContent(id: Int, content: List<ContentIdentity> = emptyList()) {
        pendingContent = Pair(id, content)
    }

    private fun applyMinimizeProgress(newState: MinimizableStateHolder) {
        // Example: progress 0.9 gives (0.9 - 0.8) / 0.2 = 0.5, half of playerHeightPx; progress at
        // or below 0.8, or any non-Shown state, gives 0.
        val progress = (newState.state as? MinimizableState.Shown)?.progress ?: 0f
        // Bottom padding grows only over the last part of the expand progress
        val paddingPercent = progress.takeIf { it > MAX_VISIBLE_AREA_PROGRESS }?.let {
            (it - MAX_VISIBLE_AREA_PROGRESS) / (1 - MAX_VISIBLE_AREA_PROGRESS)
        } ?: 0f
        if (lastMinimizeProgress != paddingPercent) {
            findNavHostFragment()?.view?.updatePadding(bottom = (playerHeightPx * paddingPercent).toInt())
        }
        lastMinimizeProgress = paddingPercent
    }

    private fun handlePlayerStateChange(oldState: MinimizableStateHolder, newState: MinimizableStateHolder) {
        val newContent = newState.playerContent
        val newContentId = newContent?.identity
        // Nothing is navigated unless the player is shown and has content.
        if (newState.state !is MinimizableState.Shown || newContentId == null) return

        val (destinationId, destinationContent) = pendingContent
        val isExpanded = newState.state is MinimizableState.Shown.Expanded
        val wasExpanded = oldState.state is MinimizableState.Shown.Expanded

        // Staying expanded with new content replaces the page, but only if the pending destination
        // is a details page. Becoming expanded pushes a new page. Collapsing pops back only when
        // shouldPopBack is set and the content is the one shown.
        if (isExpanded && wasExpanded) {
            if (newContentId !in destinationContent) {
                navigateToContent(newContent, destinationId.takeIf { it in supportedDestinationIds })
            }
        } else if (isExpanded && !wasExpanded) {
            if (newContentId !in destinationContent) {
                navigateToContent(newContent, null)
            }
        } else if (!isExpanded && wasExpanded && newState.shouldPopBack && newContentId in destinationContent) {
            router.navController.popBackStack()
        }
    }

    private fun updateFragmentVisibility(newState: MinimizableStateHolder) {
        val fragmentManager = activity.supportFragmentManager
        // STARTED pauses the nav host's fragments while the player covers them; every other state
        // restores RESUMED, with a transaction committed on each call.
        val shouldHideCurrentFragment = newState.state is MinimizableState.Shown.Expanded && newState.hidesContent

        if (shouldHideCurrentFragment) {
            Log.d { "Hide current destination fragment because player is expanded" }
            findNavHostFragment()?.let { fragment ->
                fragmentManager.beginTransaction()
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    .commit()
            }
        } else {
            Log.d { "Show current destination fragment because player is collapsing" }
            findNavHostFragment()?.let { fragment ->
                fragmentManager.beginTransaction()
                    .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                    .commit()
            }
        }
    }

    fun watch(newState: MinimizableStateHolder) {
        val oldState = state
        // state is replaced before navigating, because NavController runs destination listeners
        // during navigate. The listener then compares against the new content and does not
        // minimize the player it just navigated for.
        state = newState

        handlePlayerStateChange(oldState, newState)
        updateFragmentVisibility(newState)
        applyMinimizeProgress(newState)
    }

    companion object {
        /**
         * Fraction of expand progress above which the bottom padding starts to grow.
         */
        private const val MAX_VISIBLE_AREA_PROGRESS = 0.8f

        private val supportedDestinationIds = listOf(
            resources.R.id.navigation_channel_details,
            resources.R.id.navigation_movie_details,
            resources.R.id.navigation_series_details,
            resources.R.id.navigation_match_details,
            resources.R.id.navigation_news_page,
            resources.R.id.navigation_event_page,
        )

        /**
         * Series pages prefer id over episodeId, and match pages prefer highlightId over id. News
         * and event pages share NewsPageFragmentArgs. Any other destination gives null.
         */
        fun extractContentId(destinationId: Int, arguments: Bundle): String? {
            return when (destinationId) {
                resources.R.id.navigation_channel_details -> ChannelDetailsFragmentArgs.fromBundle(arguments).channelId
                resources.R.id.navigation_movie_details -> MovieDetailsPageFragmentArgs.fromBundle(arguments).id
                resources.R.id.navigation_series_details -> SeriesDetailsPageFragmentArgs.fromBundle(arguments).let { it.id ?: it.episodeId }
                resources.R.id.navigation_match_details -> MatchDetailsFragmentArgs.fromBundle(arguments).let { it.highlightId ?: it.id }
                resources.R.id.navigation_news_page, resources.R.id.navigation_event_page -> NewsPageFragmentArgs.fromBundle(arguments).id
                else -> null
            }
        }
    }
}
