/*
 * Draws a preview tile at a fixed aspect ratio: a still image, optionally refreshed on a timer
 * through PreviewCache keys, layered over an optional live video preview. PreviewImage owns a
 * shared streamStarted flag; VideoPreview's player listener sets it, and it drives the image's
 * fade. In the refresh path, a previewKey obtained from PreviewCache.acquire is later replaced by
 * touch on a timer and by expire after the second layer loads. Each replacement yields new memory
 * cache keys and so new requests. Without an interval or URL, one painter or the placeholder is
 * drawn, optionally in grayscale.
 */
package com.talnemex.common.utils

import android.content.Context

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import com.talnemex.common.R
import com.talnemex.common.content.stream.PreviewItem
import com.talnemex.common.player.widgets.PlayerView

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Both fades last 700 ms, the same length as the crossfade used for the second refresh layer.
 */
private val fadeInTransition =
    fadeIn(tween(700))

private val fadeOutTransition =
    fadeOut(tween(700))

@Composable
fun PreviewImage(
    imageUrl: String?,
    updateInterval: Int? = null,
    aspectRatio: Float = 16f / 9f,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = R.drawable.stub_video_16_9,
    stream: PreviewItem? = null,
    modifier: Modifier = Modifier,
    isBlackAndWhite: Boolean = false,
) {
    val placeholder = painterResource(placeholderRes)

    // Remembered without keys, so the flag survives recompositions and is shared by the video
    // listener and the image visibility.
    val streamStarted = remember { mutableStateOf(false) }
    // Width fills the parent and height follows the ratio, e.g. 320 dp wide at 16/9 gives 180 dp
    // tall. The caller's modifier is chained after these two.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .then(modifier)
    ) {
        // The video is emitted first in the Box, so the image drawn afterwards covers it until it
        // fades out.
        if (stream != null) {
            VideoPreview(
                stream = stream,
                streamStarted = streamStarted
            )
        }

        // The image fades out once the video preview has started playing
        AnimatedVisibility(
            visible = !streamStarted.value,
            enter = fadeInTransition,
            exit = fadeOutTransition,
        ) {
            // Keys the memory cache entry by the given key rather than by the URL alone, so the
            // same imageUrl is requested again whenever the key changes. Load success or failure
            // is reported to onFinish as true or false.
            @Composable
            fun PainterWithKey(
                key: String,
                crossfadeMillis: Int = 0,
                onFinish: ((Boolean) -> Unit)? = null,
            ): Painter {
                val imageLoader = PreviewCache.getLoader()
                val request = ImageRequest.Builder(LocalContext.current)
                    .memoryCacheKey(key)
                    .data(imageUrl)
                    .size(Size.ORIGINAL)
                    .crossfade(crossfadeMillis)
                    .build()
                return rememberAsyncImagePainter(
                    model = request,
                    imageLoader = imageLoader,
                    error = placeholder,
                    onSuccess = { onFinish?.invoke(true) },
                    onError = { onFinish?.invoke(false) },
                    contentScale = contentScale,
                )
            }

            if (updateInterval != null && imageUrl != null) {
                // Seconds become milliseconds for PreviewCache, e.g. an updateInterval of 30 gives
                // 30000.
                val interval = TimeUnit.SECONDS.toMillis(updateInterval.toLong())
                // Kept across recompositions for the same imageUrl; reassigning it from the load
                // callback or the refresh loop is what advances the preview frame.
                var previewKey by remember(imageUrl) { mutableStateOf(PreviewCache.acquire(imageUrl, interval)) }
                // The first key's image is the base layer that stays visible while the next frame
                // loads.
                Image(
                    painter = PainterWithKey(previewKey.buildFirstKey()),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = contentScale,
                )
                // The second layer is requested only when previewKey reports hasCreateTime2, and
                // its 700 ms crossfade shows it over the base layer.
                if (previewKey.hasCreateTime2) {
                    // The next frame is drawn over the current one and replaces it after a pause
                    Image(
                        painter = PainterWithKey(
                            previewKey.buildSecondKey(),
                            crossfadeMillis = 700,
                            onFinish = { isSuccess ->
                                GlobalScope.launch(Dispatchers.IO) {
                                    // After a successful load it waits 2 s, longer than the 700 ms
                                    // crossfade, so the new frame is shown before expiring. After
                                    // a failure it waits 5 s, which slows retries. The result is
                                    // passed to expire, and the reassignment recomposes and
                                    // restarts the refresh effect.
                                    delay(if (isSuccess) 2000L else 5000L)
                                    previewKey = PreviewCache.expire(previewKey, isSuccess)
                                }
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = contentScale,
                    )
                }
                val lifecycle = LocalLifecycleOwner.current
                // Keyed on previewKey, so every new key cancels this loop and starts it again with
                // that key's timeUntilUpdate. repeatOnLifecycle runs the block only while the
                // lifecycle is at least RESUMED and cancels it below that state.
                LaunchedEffect(previewKey) {
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        while (true) {
                            delay(previewKey.timeUntilUpdate)
                            previewKey = PreviewCache.touch(previewKey)
                        }
                    }
                }
            } else {
                // Without refresh, the URL is loaded once with the default loader and no custom
                // cache key. A null URL draws the placeholder directly.
                val content = if (imageUrl != null) {
                    rememberAsyncImagePainter(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(imageUrl)
                            .size(Size.ORIGINAL)
                            .build(),
                        error = placeholder,
                        contentScale = contentScale
                    )
                } else null
                Image(
                    painter = content ?: placeholder,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = contentScale,
                    colorFilter = remember(isBlackAndWhite) {
                        // Saturation 0 turns the image gray. The filter is remembered per flag and
                        // applies only on this non-refresh path.
                        if (isBlackAndWhite) {
                            ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
                        } else null
                    },
                )
            }
        }
    }
}

@Composable
private fun VideoPreview(
    stream: PreviewItem,
    streamStarted: MutableState<Boolean>
) {
    // Stays false until the view factory has run; until then a surface-colored box fills the area.
    val playerCreated = remember { mutableStateOf(false) }

    // The factory runs when the view is created. Its listener sets streamStarted to true on
    // playback start and back to false on stop, so the image fades out and back in.
    AndroidView(
        factory = { context: Context ->
            PlayerView(context).apply {
                setListener(object : PlayerView.PlayerListener {
                    override fun onPlaybackStarted() {
                        streamStarted.value = true
                    }

                    override fun onPlaybackStopped() {
                        streamStarted.value = false
                    }
                })
                // Preview playback is started before the view is marked as created, which removes
                // the covering box.
                startPreview(stream)
                playerCreated.value = true
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds(),
    )
    if (!playerCreated.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.surface)
        )
    }
}
