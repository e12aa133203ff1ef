/*
 * Shows a Cast MediaRouteButton only while a route matching the Cast framework's merged selector
 * is available. CastButton registers a RouteCallback with MediaRouter while it is in the
 * composition, seeds visibility from the current route state, and removes the callback on dispose.
 * The callback writes the shared MutableState that gates rendering, and AndroidCastButton hosts
 * the platform button through AndroidView, optionally under a light theme.
 */
package com.talnemex.smartphone.util.composables

import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext

import com.talnemex.smartphone.R

@Composable
fun AndroidCastButton(
    forceLightIcon: Boolean
) {
    val context = LocalContext.current
    AndroidView(
        factory = {
            val themedContext = if (forceLightIcon) {
                // Wraps the context in LightTheme so the button resolves its icon from that theme.
                ContextThemeWrapper(context, R.style.LightTheme)
            } else {
                context
            }
            MediaRouteButton(themedContext).apply {
                // Connects the button to the Cast framework so it can list and select routes.
                CastButtonFactory.setUpMediaRouteButton(themedContext, this)
            }
        },
        modifier = Modifier.wrapContentSize()
    )
}

@Composable
fun CastButton(
    forceLightIcon: Boolean = false
) {
    val isCastRouteVisible = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on Unit, so the callback is registered once per entry into the composition, using the
    // context captured at that time.
    DisposableEffect(Unit) {
        val mediaRouter = MediaRouter.getInstance(context)
        val selector = CastContext.getSharedInstance()?.mergedSelector
        val routeCallback = RouteCallback(
            isVisible = isCastRouteVisible,
            selector = selector
        )

        // Without a selector no callback is registered, and visibility stays false.
        selector?.let {
            mediaRouter.addCallback(selector, routeCallback)
        }
        // The callback only reports later changes, so the current availability must be read once
        // here.
        isCastRouteVisible.value = mediaRouter?.isCastRouteVisible(selector = selector) ?: false
        onDispose {
            mediaRouter.removeCallback(routeCallback)
        }
    }
    if (isCastRouteVisible.value) {
        // Recreate the view when the icon theme changes, since the factory runs only once
        key(forceLightIcon) {
            AndroidCastButton(
                forceLightIcon = forceLightIcon
            )
        }
    }
}

internal fun MediaRouter.isCastRouteVisible(selector: MediaRouteSelector?): Boolean {
    // The default route is ignored, so only an external Cast route counts; a null selector gives
    // false.
    return selector?.let { isRouteAvailable(it, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) }
        ?: false
}
