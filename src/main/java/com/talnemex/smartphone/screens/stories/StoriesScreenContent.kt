/*
 * Builds the stories screen from shared mutable state: the item index, start time and elapsed
 * progress are handed to the timing effect, the row content, both tap handlers and the progress
 * bar, so a write by any one of them recomposes this content. A LaunchedEffect keyed on index and
 * start time restarts whenever either changes. Two half-width touch areas sit over the row: the
 * first gets a StoryProgressResetEffect handler, the second a StoryProgressAdvanceEffect handler
 * holding moveToNext. A close button sits under the progress bar.
 */
package com.talnemex.smartphone.screens.stories

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle

import com.talnemex.common.stories.Story
import com.talnemex.common.utils.storiesRowModifier
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding

internal class StoriesScreenContent(
    private val lazyStateRow: LazyListState,
    private val indexOfItemDelegate: MutableIntState,
    private val startTimeDelegate: MutableLongState,
    private val stories: Story,
    private val context: Context,
    private val elapsedTime: MutableFloatState,
    private val moveToNext: () -> Unit,
    private val showedStories: MutableSet<String>,
    private val fragment: StoriesFragment,
    private val lifecycleDelegate: State<Lifecycle.Event>,
) {

    /**
     * Lets callers use an instance as a composable function; it only forwards the constraints
     * scope to renderContent.
     */
    @Composable
    operator fun invoke(boxWithConstraints: BoxWithConstraintsScope) = renderContent(boxWithConstraints)

    @Composable
    private fun renderContent(boxWithConstraints: BoxWithConstraintsScope) {
        // These delegated reads subscribe the composition to the index and start-time states, so
        // writes from the effect or the tap handlers recompose it.
        val currentPageIndex by indexOfItemDelegate
        val storyStartTime by startTimeDelegate

        val density = LocalDensity.current
        val bounds = boxWithConstraints.constraints
        // The constraints hold pixels and are converted to dp with the current density, so sizePx
        // holds dp values: a 1080 px width at density 2.75 gives about 392.7 dp.
        val sizePx = DpSize(
            width = with(density) { bounds.maxWidth.toDp() },
            height = with(density) { bounds.maxHeight.toDp() }
        )

        // The keys are the index and the start time, so the running effect is cancelled and
        // relaunched when either changes, as when MoveToNextAction writes 0 to the start time and
        // a new index. A new StoryAdvanceEffect is built on each recomposition, but only the one
        // present when the keys last changed runs.
        LaunchedEffect(
            currentPageIndex,
            storyStartTime,
            StoryAdvanceEffect(
                stories = stories,
                context = context,
                boxWithConstraints = boxWithConstraints,
                elapsedTime = elapsedTime,
                moveToNext = moveToNext,
                lazyStateRow = lazyStateRow,
                currentPageIndexDelegate = indexOfItemDelegate,
                storyStartTimeDelegate = startTimeDelegate
            )
        )

        // The row scrolls through lazyStateRow, the same state the advance effect receives, and a
        // StoryRowContent instance built from the shared states supplies its items.
        LazyRow(
            modifier = Modifier
                .fillMaxSize()
                .storiesRowModifier(),
            state = lazyStateRow,
            content = StoryRowContent(
                stories = stories,
                sizePx = sizePx,
                context = context,
                showedStories = showedStories,
                fragment = fragment,
                currentPageIndexDelegate = indexOfItemDelegate,
                lifecycleDelegate = lifecycleDelegate,
                startTimeDelegate = startTimeDelegate,
                moveToNext = moveToNext
            )
        )

        // Two half-width touch areas laid over the story
        Row(
            modifier = Modifier
                .padding(bottom = lazyColumnBottomContentPadding() + 80.dp)
                .fillMaxSize()
        ) {
            // The pointerInput key is Unit and the handler is remembered without keys, so this
            // handler is built once for the Box.
            Box(
                modifier = Modifier
                    .width(sizePx.width / 2)
                    .fillMaxHeight()
                    .pointerInput(Unit, remember {
                        StoryProgressResetEffect(
                            elapsedTime = elapsedTime,
                            startTimeDelegate = startTimeDelegate,
                            indexOfItemDelegate = indexOfItemDelegate
                        )
                    })
            )
            Box(
                modifier = Modifier
                    .width(sizePx.width / 2)
                    .fillMaxHeight()
                    .pointerInput(Unit, remember(moveToNext) {
                        StoryProgressAdvanceEffect(
                            moveToNext = moveToNext,
                            startTimeDelegate = startTimeDelegate,
                            elapsedTime = elapsedTime
                        )
                    })
            )
        }

        // The modifier is built inside the BoxWithConstraints scope so that the column can align
        // to its top centre.
        Column(
            modifier = with(boxWithConstraints) {
                Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.TopCenter)
            }
        ) {
            // The bar is drawn from the same index, start time and elapsed value that the timers
            // update; reading floatValue here makes writes to elapsedTime recompose it.
            fragment.renderStoriesProgress(
                itemsCount = stories.storyItems.size,
                pageIndex = currentPageIndex,
                storyStartTime = storyStartTime,
                elapsedTime = elapsedTime.floatValue
            )
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .clip(u.i_2.e())
                    .align(Alignment.End)
                    .clickable(
                        role = Role.Button,
                    ) {
                        // The back navigation runs first. A skip statistic is then logged only
                        // when the item at the current index is not an image.
                        fragment.navigateBack()
                        if (!stories.storyItems[currentPageIndex].isImage) fragment.logStoryStatisticAsSkipped(
                            story = stories, pageIndex = currentPageIndex
                        )
                    }
            ) {
                Image(
                    painter = painterResource(R.drawable.v_cross_white),
                    contentDescription = null,
                    modifier = Modifier
                        .size(26.dp)
                        .align(Alignment.Center),
                )
            }
        }
    }
}
