/*
 * Hosts the full-screen player by creating its view model from the root scope, passing it router
 * events, sending its event URLs to StringCollector and rendering playerOverlay.
 * navigateToDeepLink matches a URI against the graph, merges arguments with a deep-link Intent and
 * calls NavController's private navigate through reflection.
 */
package com.talnemex.smartphone.screens.player.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.player.fullscreen.FullScreenPlayerViewModel
import com.talnemex.smartphone.screens.player.fullscreen.StringCollector
import com.talnemex.smartphone.screens.player.fullscreen.playerOverlay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import playerstate.MinimizableStateHolder
import app.pip.PipController
import toothpick.ktp.KTP
import app.viewmodel2.ViewModelFactory

@Composable
fun PlayerScreensGraph(
    pipHelper: PipController?,
    router: Router,
    onBackPressedEvent: Flow<Unit>,
    minimizePlayerEvent: Flow<Unit>,
    bottomOffsetFlow: Flow<Int>,
    onPlayerOverlayStateChanged: (MinimizableStateHolder) -> Unit,
) {
    // viewModel() keeps one instance per owner across recompositions, so the factory runs only
    // when none exists yet.
    val viewModel: FullScreenPlayerViewModel = viewModel(
        factory = ViewModelFactory { FullScreenPlayerViewModel(KTP.openRootScope()) }
    )

    // collectLatest cancels an unfinished showContent call when a newer router event arrives.
    LaunchedEffect(Unit) {
        router.events.collectLatest {
            viewModel.showContent(it)
        }
    }
    // The player's share option hands the content's link to the share chooser.
    val activity = LocalContext.current as MainActivity
    // Keyed on the view model, so collection restarts only if a different instance is returned.
    LaunchedEffect(viewModel) {
        viewModel.eventUrl.collect(StringCollector(activity))
    }

    playerOverlay(
        pipHelper = pipHelper,
        model = viewModel,
        onBackPressedEvent = onBackPressedEvent,
        bottomOffsetFlow = bottomOffsetFlow,
        minimizePlayerEvent = minimizePlayerEvent,
        onPlayerOverlayStateChanged = onPlayerOverlayStateChanged,
        router = router
    )
}

/**
 * Navigates to the destination matching [uri] by accessing nested private method `navigate`
 * of [NavController] via reflection.
 */
fun NavController.navigateToDeepLink(
    uri: Uri,
    bundle: Bundle?,
    navOptions: NavOptions?,
) {
    val request = NavDeepLinkRequest.Builder.fromUri(uri).build()
    // If no destination in the graph matches the request, nothing happens.
    graph.matchDeepLink(request)?.let { node ->
        val destinationId = node.destination

        val globalArgs = node.matchingArgs
        // Caller values overwrite same-key deep-link arguments; when the URI yields no arguments,
        // the caller's bundle is dropped.
        if (globalArgs != null && bundle != null) globalArgs.putAll(bundle)

        // Merges the destination's default arguments and falls back to an empty Bundle when the
        // merge yields null.
        val combinedArgs = destinationId.addInDefaultArgs(globalArgs) ?: Bundle()
        val destination = node.destination

        // The Intent records the request's URI, MIME type and action, so the destination can read
        // them under KEY_DEEP_LINK_INTENT.
        val intent = Intent()
        intent.setDataAndType(request.uri, request.mimeType)
        intent.action = request.action
        combinedArgs.putParcelable(NavController.KEY_DEEP_LINK_INTENT, intent)

        // Without caller options, it pops up to and including the destination's own entry without
        // saving state, so the back stack keeps a single copy.
        val finalNavOptions = navOptions
            ?: NavOptions.Builder().setPopUpTo(destination.id, true, false).build()

        // Looks up the private method named navigate by its exact parameter types; if the name or
        // signature differs, this throws NoSuchMethodException.
        val method =
            NavController::class.java.getDeclaredMethod(
                "navigate",
                NavDestination::class.java,
                Bundle::class.java,
                NavOptions::class.java,
                Navigator.Extras::class.java
            )
        // Needed because the method is private; the null passed to invoke fills the navigator
        // extras parameter.
        method.isAccessible = true
        method.invoke(this, destination, combinedArgs, finalNavOptions, null)
    }
}
