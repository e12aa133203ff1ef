/*
 * Keeps a Compose visibility state in step with Cast route availability. On each route change it
 * re-checks the selector and writes the result to the state that CastButton reads.
 */
package com.talnemex.smartphone.util.composables

import androidx.compose.runtime.MutableState
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

internal class RouteCallback(
    private val isVisible: MutableState<Boolean>,
    private val selector: MediaRouteSelector?
) : MediaRouter.Callback() {
    override fun onRouteChanged(router: MediaRouter, info: MediaRouter.RouteInfo) {
        isVisible.value = router?.isCastRouteVisible(selector = selector) ?: false
    }
}
