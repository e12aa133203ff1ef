/*
 * Shows a story as a row of full-screen pages that advance on their own every 10 seconds, with a
 * segmented progress bar across the top. The content composable keeps the timing state:
 * elapsedTime holds the clock reading taken when the current page's timer started, or 0 while no
 * timer runs, and progressTime holds the fraction of the page already used. A lifecycle pause
 * banks the time run so far, and on resume the timer effect waits only for the remainder before
 * moving on. StoriesProgress and StoryProgress draw the bars from that state, and StoryView draws
 * one page with its texts and optional button.
 */
package com.talnemex.smartphone.screens.stories

import android.os.SystemClock
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.talnemex.common.stories.StoriesViewModel
import com.talnemex.common.stories.Story
import com.talnemex.common.stories.StoryItem
import com.talnemex.common.ui.content.observeAsState
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding
import kotlinx.coroutines.delay

class StoriesFragment : ComposeFragment<StoriesViewModel>(StoriesViewModel::class) {

    /**
     * Plain field, not Compose state, so setting it does not recompose anything; it is read only
     * when the page timer effect starts, so after a button click later launches of that effect no
     * longer run the timer.
     */
    private var paused = false

    init {
        // Set at construction, before the fragment composes any content.
        floatingToolbarVisible.value = false
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val event by lifecycle.observeAsState()
        val context = LocalContext.current
        // Clock reading from SystemClock.elapsedRealtime when the current page's timer started; 0
        // means no timer is running.
        var elapsedTime by remember { mutableLongStateOf(0L) }
        val viewed = remember { mutableSetOf<Int>() }
        // Fraction of the current page already shown, from 0 to 1; it is kept across a pause so
        // the timer can resume where it left off.
        var progressTime by remember { mutableFloatStateOf(0f) }
        var pageIndex by remember { mutableIntStateOf(0) }
        val listState = rememberLazyListState()

        // Adds the time passed since the last start to the progress (a story page lasts 10 s)
        fun advanceProgressTime(): Long {
            // Banks time only while a timer runs, so a second call after a pause adds nothing.
            // Example: started at 5000 ms and called at 9000 ms, it adds 4000 / 10000 = 0.4 and
            // returns 9000.
            if (elapsedTime != 0L) {
                val now = SystemClock.elapsedRealtime()
                progressTime += (now - elapsedTime) / 10000f
                elapsedTime = 0
                return now
            }
            return 0L
        }

        // Placed before the resume check below, so the pause is still seen when the rest of the
        // content leaves composition.
        LaunchedEffect(event) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                advanceProgressTime()
            }
        }

        // Everything below composes only while resumed; leaving on pause cancels the page timer
        // effect, and a return to ON_RESUME launches it again with the banked progress.
        if (event != Lifecycle.Event.ON_RESUME) return

        // Unit is the initial value, so until the flow emits, the cast below fails and nothing is
        // drawn; a null emission closes the screen.
        val stories = data.stories.collectAsState(Unit).value
        if (stories == null) {
            navigateBack()
        }
        val story = stories as? Story ?: return
        // The story counts as seen once it shows.
        LaunchedEffect(story) { data.saveStory(story) }

        // On the last page it goes back instead of wrapping; otherwise it starts the next page
        // from zero with a fresh start time.
        val moveToNext = {
            if (pageIndex < story.storyItems.size - 1) {
                pageIndex++
                progressTime = 0f
                elapsedTime = SystemClock.elapsedRealtime()
            } else {
                navigateBack()
            }
        }

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
        ) {
            val pageWidth = maxWidth
            // User scrolling is disabled, so the row moves only when pageIndex changes here.
            LaunchedEffect(pageIndex) {
                listState.scrollToItem(pageIndex)
            }
            // Keyed on event as well, so a resume launches it again. It waits only for the rest of
            // the page: with progressTime 0.4 after a pause, the delay is (1 - 0.4) * 10000 = 6000
            // ms, after which the time is banked and the next page opens.
            LaunchedEffect(pageIndex, event) {
                if (!paused) {
                    viewed.add(pageIndex)
                    elapsedTime = SystemClock.elapsedRealtime()
                    delay(((1f - progressTime) * 10000).toLong())
                    advanceProgressTime()
                    moveToNext()
                }
            }
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                userScrollEnabled = false
            ) {
                // Each page is exactly as wide as the screen, so scrolling to index n shows page n
                // alone; the image request is given the maximum height in pixels.
                items(story.storyItems) { item ->
                    val painter = rememberAsyncImagePainter(
                        model = item.buildImageRequest(context, constraints.maxHeight)
                    )
                    Box(
                        modifier = Modifier
                            .width(pageWidth)
                            .fillMaxHeight()
                    ) {
                        StoryView(item, painter) {
                            // Stops the page timer from being started again before the click goes
                            // to the view model. indexOf returns the first equal item, so with
                            // duplicate items the first one's index is passed.
                            paused = true
                            data.onItemButtonClicked(story, story.storyItems.indexOf(item))
                        }
                    }
                }
            }
            // The start time goes into the startTime parameter and the banked fraction into the
            // one named elapsedTime.
            StoriesProgress(story.storyItems.size, pageIndex, elapsedTime, progressTime)
        }
    }

    @Composable
    private fun StoriesProgress(
        size: Int,
        indexOfItem: Int,
        startTime: Long,
        elapsedTime: Float
    ) {
        Box(
            Modifier
                .padding(horizontal = 8.dp)
                .height(2.dp)
        ) {
            Row(Modifier.fillMaxSize()) {
                repeat(size) { index ->
                    Box(
                        Modifier
                            .weight(1f)
                            .fillMaxSize()
                            .padding(horizontal = 4.dp)
                    ) {
                        // Pages before the current one are full, later ones empty, and the current
                        // one shows the banked fraction; it animates only while a start time is
                        // set, that is, while a timer is running.
                        StoryProgress(
                            (if (index < indexOfItem) 1f else if (index != indexOfItem) 0f else elapsedTime),
                            index == indexOfItem && startTime > 0
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun StoryProgress(fraction: Float, current: Boolean) {
        // Dim track drawn behind the white fill.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.6f))
        )
        if (current) {
            // Keyed on fraction, so a newly banked fraction restarts the animation from that point
            // instead of continuing the old one.
            val progressAnimation = remember(fraction) {
                AnimationState(fraction)
            }
            LaunchedEffect(fraction) {
                // Runs linearly to full over the page's remaining time, so fraction 0.25 gives
                // 7500 ms, the same span the page timer effect waits.
                progressAnimation.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = ((1f - fraction) * 10000).toInt(),
                        easing = LinearEasing
                    )
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth(progressAnimation.value)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .background(Color.White)
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .background(Color.White)
            )
        }
    }

    @Composable
    private fun BoxScope.StoryView(
        story: StoryItem,
        painter: AsyncImagePainter,
        onButton: () -> Unit,
    ) {
        val density = LocalDensity.current
        // One dp converted to pixels, used as both the x and y offset of the text shadows.
        val strokeWidth = with(density) { 1.dp.toPx() }
        val shadowOffset = Offset(strokeWidth, strokeWidth)

        // Crop scales the image to fill the page; with top alignment any extra height is cut at
        // the bottom and any extra width evenly from both sides.
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painter,
            contentDescription = null,
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Crop
        )
        // Short dark fade at the top of the page, under the progress bars.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.3F),
                            Color.Black.copy(alpha = 0F)
                        ),
                    )
                )
                .align(Alignment.TopCenter),
        )
        // Taller fade down to 0.9 black at the bottom, so the white texts stay readable over
        // bright images.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(360.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0F),
                            Color.Black.copy(alpha = 0.9F)
                        )
                    ),
                )
                .align(Alignment.BottomCenter)
        )
        // The bottom padding adds lazyColumnBottomContentPadding to a 30 dp margin before the
        // texts and button are placed at the bottom.
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 30.dp + lazyColumnBottomContentPadding()
                )
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.BottomCenter),
        ) {
            Text(
                text = story.header,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h6.copy(
                    shadow = Shadow(color = Color.Black, offset = shadowOffset)
                ),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Text(
                text = story.description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                style = MaterialTheme.typography.body1.copy(
                    shadow = Shadow(color = Color.Black, offset = shadowOffset)
                ),
                color = Color.White,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
            // The button is drawn only when the item has button text.
            story.buttonText?.let { button ->
                Box(
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.primary)
                        .clickable(role = Role.Button) { onButton() }
                ) {
                    Text(
                        text = button,
                        modifier = Modifier.align(Alignment.Center),
                        style = MaterialTheme.typography.button,
                        color = MaterialTheme.colors.onPrimary,
                    )
                }
            }
        }
    }
}
