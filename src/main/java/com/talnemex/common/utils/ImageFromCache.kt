/*
 * Gives a composable the cached image file name for a URL, updating as the cache changes, or null
 * when none is known.
 */
package com.talnemex.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.talnemex.common.cache.image.ImageCache

@Composable
fun getImageFromCache(url: String): String? {
    val flow = ImageCache.getImageFileNameFlow(url)
    // Starting from the last replayed name shows an already cached image on the first composition.
    return flow.collectAsState(initial = flow.replayCache.lastOrNull()).value
}
