/*
 * Builds a horizontal story row with one fixed-size cell per story item, loading each item's image
 * and showing a spinner until loading succeeds. Only the cell whose index equals the shared page
 * index reports the item as shown to the view model, once per slug through showedStories, and
 * launches markStoryAsShown to restart the slide clock in startTime. A tap reports the click, then
 * either follows the item's deeplink or calls moveToNext. indexOfItem and startTime are the same
 * state that advanceStoryProgress reads, so these cells and the playback timer stay in step.
 */
package com.talnemex.smartphone.screens.stories

import ag.ViewIds
import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImagePainter
import com.talnemex.common.composable.circularProgress
import com.talnemex.common.stories.Story
import com.talnemex.common.stories.StoryItem
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import v0.b_2

internal fun LazyListScope.populateStoryRow(
    stories: Story,
    sizeDp: DpSize,
    context: Context,
    showedStories: MutableSet<String>,
    fragment: StoriesFragment,
    indexOfItem: MutableIntState,
    lifecycle: State<Lifecycle.Event?>,
    startTime: MutableLongState,
    moveToNext: () -> Unit,
) {
    // The item count is read from storyItems here, so each index passed down is within that list
    // while it is unchanged.
    items(stories.storyItems.size) { index ->
        composeLazyItem(
            stories, sizeDp, context, showedStories, fragment,
            indexOfItem, lifecycle, startTime, moveToNext, index,
        )
    }
}

@Composable
private fun LazyItemScope.composeLazyItem(
    stories: Story,
    sizeDp: DpSize,
    context: Context,
    showedStories: MutableSet<String>,
    fragment: StoriesFragment,
    indexOfItem: MutableIntState,
    lifecycle: State<Lifecycle.Event?>,
    startTime: MutableLongState,
    moveToNext: () -> Unit,
    index: Int,
) {
    val item = stories.storyItems[index]
    BoxWithConstraints(
        modifier = Modifier.size(sizeDp),
    ) {
        composeStoryItem(
            item, context, index, showedStories, fragment, stories,
            indexOfItem, lifecycle, startTime, moveToNext,
        )
    }
}

@Composable
private fun BoxWithConstraintsScope.composeStoryItem(
    story: StoryItem,
    context: Context,
    index: Int,
    showedStories: MutableSet<String>,
    fragment: StoriesFragment,
    stories: Story,
    indexOfItem: MutableIntState,
    lifecycle: State<Lifecycle.Event?>,
    startTime: MutableLongState,
    moveToNext: () -> Unit,
) {
    // The target width is derived from this box's constraints, matching what advanceStoryProgress
    // passes when it prefetches the next slide, so both requests ask for the same width.
    val painter = story.rememberAsyncImagePainter(
        context = context,
        targetWidth = b_2.n(constraints),
    )

    // Any state other than Success, including a failed load, keeps the spinner, so that item is
    // never reported and its slide clock never starts from here.
    if (painter.state is AsyncImagePainter.State.Success) {
        // Cells that are composed off-screen also load and draw, but only the current page reports
        // and starts timing.
        if (index == StoriesFragment.readPageIndex(indexOfItem)) {
            // prevent sending the same event multiple times
            if (!showedStories.contains(story.slug)) {
                showedStories.add(story.slug)
                StoriesFragment.viewModelOf(fragment).onItemShown(
                    allStories = stories,
                    currentStoryIndex = StoriesFragment.readPageIndex(indexOfItem),
                )
            }
            // Keyed on Unit, this runs once while the cell stays in this branch; leaving and
            // re-entering composition runs it again.
            LaunchedEffect(Unit) {
                markStoryAsShown(fragment, stories, lifecycle, startTime)
            }
        }

        StoriesFragment.renderStoryView(
            fragment = fragment, scope = this@composeStoryItem,
            storyItem = story,
            storyImagePainter = painter,
            onClick = {
                onStoryItemClick(fragment, stories, story, moveToNext, indexOfItem)
            },
        )
    } else {
        circularProgress(modifier = Modifier.align(Alignment.Center))
    }
}

/**
 * The click is reported with the current page index, which may differ from this cell's index if
 * the row has moved.
 */
private fun onStoryItemClick(
    fragment: StoriesFragment,
    stories: Story,
    story: StoryItem,
    moveToNext: () -> Unit,
    indexOfItem: MutableIntState,
) {
    StoriesFragment.viewModelOf(fragment).onItemButtonClicked(
        stories,
        StoriesFragment.readPageIndex(indexOfItem),
    )
    val deeplink = story.deeplink
    if (deeplink != null) {
        if (TvLog.isDebugEnabled()) {
            TvLog.debug(Log.tag, "story navigate to $deeplink)")
        }
        StoriesFragment.routerOf(fragment).navigateToDeeplink(
            deepLink = deeplink,
            animationPair = Router.animationsFor(ViewIds.routeId),
        )
    } else {
        // Without a deeplink a tap acts like skipping to the next slide.
        moveToNext()
    }
}
