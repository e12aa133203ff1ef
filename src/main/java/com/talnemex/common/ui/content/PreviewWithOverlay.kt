/*
 * Renders a preview image at a fixed aspect ratio, with an optional overlay drawn on top. While
 * the lifecycle is resumed, a coroutine on the IO dispatcher loads the image through Glide and
 * writes it into remembered state. Until that state holds a bitmap, a placeholder drawable is
 * shown. When the preview has an updateInterval, caching is turned off and the image is fetched
 * again in a loop. Leaving ON_RESUME drops the LaunchedEffect from composition, which cancels the
 * loop. The bar-height composition locals have no default, so a caller must provide them.
 */
package com.talnemex.common.ui.content

import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.talnemex.common.AppColors
import com.talnemex.common.AppResources
import com.talnemex.common.composable.modifiers.noRippleClickable
import com.talnemex.common.content.images.Image
import com.talnemex.widgets.ImageUrlProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

val TopBarHeightDp: Dp = 56.dp
/**
 * Reading this without an enclosing provider throws; here it sizes the spacer used in place of a
 * missing preview.
 */
val LocalStatusBarHeightDp: ProvidableCompositionLocal<Dp> =
    compositionLocalOf { throw RuntimeException("StatusBarHeight can not have default value") }
val LocalNavigationBarHeightDp: ProvidableCompositionLocal<Dp> =
    compositionLocalOf { throw RuntimeException("NavigationBarHeightDp can not have default value") }

@Composable
fun PreviewWithOverlay(
    preview: Image? = null,
    modifier: Modifier = Modifier,
    hidePreviewIfNull: Boolean = false,
    isPreviewEnabled: Boolean = true,
    aspectRatio: Float = 16f / 9,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = AppResources.image_placeholder_entertainment,
    overlay: (@Composable BoxWithConstraintsScope.() -> Unit)? = null
) {
    // The state starts at ON_ANY, so no load begins until a real ON_RESUME event arrives.
    val lifecycleEvent by LocalLifecycleOwner.current.lifecycle.observeAsState()
    // Because the state is keyed on preview and aspectRatio, changing either one clears the bitmap
    // and brings back the placeholder.
    val bitmap = remember(preview, aspectRatio) { mutableStateOf<ImageBitmap?>(null) }

    val updateInterval = preview?.updateInterval
    // Without an interval, loading happens once: after the bitmap is set, this condition turns
    // false and the effect leaves composition. On a later resume the bitmap is already set, so
    // nothing is reloaded. With an interval, the effect stays for as long as the screen is
    // resumed.
    if (preview != null && isPreviewEnabled && lifecycleEvent == Lifecycle.Event.ON_RESUME && (bitmap.value == null || updateInterval != null)) {
        val context = LocalContext.current
        // Keyed on the preview and aspect ratio, so a change to either restarts the coroutine;
        // otherwise one coroutine lives for as long as the condition holds.
        LaunchedEffect(preview, aspectRatio) {
            withContext(Dispatchers.IO) {
                val imageUrl = preview.getPreviewImage(context, aspectRatio)?.let { it.getImageUrl() }
                // For periodic previews both the memory and disk caches are skipped, so a refetch
                // is not served the earlier cached image.
                val requestOptions = RequestOptions().also {
                    if (updateInterval != null) {
                        it.skipMemoryCache(true)
                        it.diskCacheStrategy(DiskCacheStrategy.NONE)
                    }
                }
                val requester = Glide.with(context).asDrawable().apply(requestOptions).load(imageUrl)
                bitmap.value = requester.requestImageBitmap
                // This loop ends only when the coroutine is cancelled. For example, an
                // updateInterval of 30 gives a 30000 ms delay between fetches. A failed fetch sets
                // the bitmap to null, which shows the placeholder again.
                while (updateInterval != null) {
                    delay(TimeUnit.SECONDS.toMillis(updateInterval.toLong()))
                    bitmap.value = requester.requestImageBitmap
                }
            }
        }
    }
    // The spacer's height is the status bar plus the top bar, for example 24dp + 56dp = 80dp,
    // painted in the theme background.
    if (preview == null && hidePreviewIfNull) {
        Box(
            Modifier
                .then(modifier)
                .height(LocalStatusBarHeightDp.current + TopBarHeightDp)
                .fillMaxWidth()
                .background(MaterialTheme.colors.background)
        )
    } else {
        // Height follows from width and ratio: a 360dp-wide box at 16/9 is 202.5dp tall.
        BoxWithConstraints(
            modifier.fillMaxWidth().aspectRatio(aspectRatio)
        ) {
            bitmap.value?.also {
                Image(
                    modifier = Modifier.fillMaxSize(),
                    bitmap = it,
                    contentDescription = null,
                    contentScale = contentScale
                )
            } ?: run {
                Image(
                    painter = painterResource(placeholderRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = contentScale
                )
            }

            // The overlay is invoked after the image, so it draws above it and can read this box's
            // constraints.
            overlay?.invoke(this)
        }
    }
}

@Composable
fun BoxScope.AgeRestrictionTag(tag: String) {
    // The tag sits at the bottom-start corner with square left corners and rounded right ones, so
    // it meets the left edge flush.
    Box(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(bottom = 8.dp)
            .background(
                color = Color.Black.copy(alpha = 0.6f),
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 4.dp,
                    bottomEnd = 4.dp,
                    bottomStart = 0.dp,
                )
            )
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(
            text = tag,
            style = MaterialTheme.typography.overline,
            color = Color.Red,
            maxLines = 1
        )
    }
}

@Composable
fun BoxScope.OverlayForRolledUpPreview(fraction: Float) {
    // fraction is used directly as the colour's alpha: 0 gives a transparent overlay and 1 an
    // opaque one. The box carries an empty click action.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.BottomCenter)
            .background(colorResource(AppColors.preview_overlay).copy(alpha = fraction))
            .noRippleClickable {}
    )
}

@Composable
fun Lifecycle.observeAsState(): State<Lifecycle.Event> {
    val state = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // The effect is keyed on the lifecycle, so a different lifecycle disposes the old observer
    // before a new one is added.
    DisposableEffect(this) {
        val observer = LifecycleEventObserver { _, event ->
            state.value = event
        }
        this@observeAsState.addObserver(observer)
        onDispose {
            this@observeAsState.removeObserver(observer)
        }
    }
    return state
}

// Blocks until the request completes; returns null on failure or if the result is not a bitmap drawable.
private val <TranscodeType> RequestBuilder<TranscodeType>.requestImageBitmap: ImageBitmap?
    get() {
        // submit().get() blocks the calling thread, which is why it is only called inside the IO
        // context above.
        return runCatching {
            val drawable = submit().get() as? BitmapDrawable
            drawable?.bitmap?.asImageBitmap()
        }.getOrNull()
    }
