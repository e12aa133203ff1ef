/*
 * Shows a full-screen offline or error notice with retry, update and navigation buttons, driven by
 * RetryTaskManager and OfflineModeManager flows. While this screen is resumed, the activity's
 * navigation bar is hidden. Every exit path (automatic navigate-up or a button) sets the bar back
 * to visible before navigating. A coroutine watches retry availability and offline state together
 * and leaves the screen on its own. The message text and which buttons appear are recomputed from
 * three collected flows: offline state, retry availability and the latest error.
 */
package com.talnemex.smartphone.screens.offline

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.context.RetryTaskManager
import androidx.compose.foundation.layout.navigationBarsPadding
import com.talnemex.common.ui.content.LocalNavigationBarHeightDp
import com.talnemex.common.utils.iconTint
import com.talnemex.smartphone.composable.widgets.filledTextButton
import com.talnemex.smartphone.composable.widgets.flatTextButton
import com.talnemex.smartphone.composable.widgets.outlinedTextButton
import com.talnemex.smartphone.screens.base.ComposeFragment
import base.AppContextHolder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import resources.DrawableRes
import resources.StringRes
import resources.ViewIds

/**
 * The view-model factory ignores both of its arguments and always builds a new OfflineViewModel.
 */
class OfflineFragment : ComposeFragment<OfflineViewModel>(OfflineViewModel::class, { _, _ -> OfflineViewModel() }) {
    init {
        floatingToolbarVisible.value = false
        // Back press finishes the whole activity instead of returning to the previous destination.
        onBackPressed = { activity?.finish() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bar is hidden again after coming back from another
        // activity.
        activity?.findViewById<View?>(ViewIds.navigationBar)?.visibility = View.GONE
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // LaunchedEffect(Unit) starts once per entry into composition, and launchWhenStarted
        // pauses collection while the view lifecycle is below STARTED. combine emits on each
        // change of either flow, using the latest value of both. For example, online with no
        // pending retry leads to navigate-up, while online with a pending retry keeps the screen
        // so the Retry button can be used.
        LaunchedEffect(Unit) {
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                combine(
                    RetryTaskManager.observeRetryAvailable(),
                    OfflineModeManager.offlineStateFlow()
                ) { isAvailable, isOffline ->
                    // Leave this screen once connectivity is back and nothing waits for a retry
                    if (!isOffline && !isAvailable) {
                        // The bar must be restored before leaving, or the next destination would
                        // open with it still hidden.
                        activity?.findViewById<View?>(ViewIds.navigationBar)?.visibility = View.VISIBLE
                        findNavController().navigateUp()
                    }
                }.collect()
            }
        }

        // The bottom padding reserves the navigation bar's height inside this layout.
        Column(
            modifier = Modifier
                .padding(bottom = LocalNavigationBarHeightDp.current)
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The weights 0.5, 0.3 and 1 split the leftover height in proportion 0.5 : 0.3 : 1.
            // This places the image above centre and pushes the button column to the bottom.
            Spacer(Modifier.weight(0.5f))
            Image(
                painter = painterResource(id = DrawableRes.offlineImage),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(0.35f),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint)
            )
            Spacer(Modifier.weight(0.3f))

            val isOffline by OfflineModeManager.offlineStateFlow().collectAsState()
            // Only this flow gets an initial value. Calling collectAsState() with no argument
            // exists only for StateFlow, so the other two flows are StateFlows.
            val isAvailable by RetryTaskManager.observeRetryAvailable().collectAsState(initial = false)
            val errors by RetryTaskManager.observeErrors().collectAsState()

            // This is true only when the latest error is an ApiError carrying the
            // "obsolete_client" code. A null error or any other type gives false.
            val obsoleteClient = (errors as? ApiError)?.hasError("obsolete_client") ?: false
            // Offline takes priority over the obsolete-client text. When the device is offline and
            // the client is obsolete, only the offline message shows, yet the Update button below
            // still appears because it checks obsoleteClient alone.
            val errorMessage = when {
                isOffline -> getString(StringRes.offlineMessage)
                obsoleteClient -> "${(errors as? ApiError)?.localizedMessage}\n\n${getString(StringRes.updateRequiredMessage)}"
                else -> getString(StringRes.errorMessage)
            }

            Text(
                text = errorMessage,
                modifier = Modifier.padding(horizontal = 36.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Normal)
            )

            val buttonModifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
            // Retry is offered only when a task is pending, the device is online and the client is
            // not obsolete.
            val showRetryButton = isAvailable && isOffline.not() && obsoleteClient.not()

            if (showRetryButton) {
                // If the retry leaves nothing pending while online, the collector above navigates
                // away.
                filledTextButton(
                    modifier = buttonModifier.padding(top = 20.dp),
                    text = getString(StringRes.retry),
                    onClick = {
                        RetryTaskManager.retry()
                    }
                )
            }
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.navigationBarsPadding().padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Absolute.spacedBy(8.dp)
            ) {
                if (obsoleteClient) {
                    filledTextButton(
                        modifier = buttonModifier,
                        text = getString(StringRes.update),
                        onClick = {
                            val installPageUrl = getString(StringRes.installPageUrl)
                                .takeIf { it.isNotBlank() }
                                ?: "https://play.google.com/store/apps/details?id=${AppContextHolder.get().packageName}"
                            activity?.let { activity ->
                                activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse(installPageUrl)
                                })
                            }
                        }
                    )
                }
                // When the Retry button is shown, the primary action is drawn outlined; otherwise
                // it is drawn filled. Both variants restore the navigation bar before navigating
                // to the primary destination.
                if (showRetryButton) {
                    outlinedTextButton(
                        modifier = buttonModifier,
                        text = getString(StringRes.primaryActionLabel),
                        onClick = { activity?.findViewById<View?>(ViewIds.navigationBar)?.visibility = View.VISIBLE; findNavController().navigate(ViewIds.primaryDestination) }
                    )
                } else {
                    filledTextButton(
                        modifier = buttonModifier,
                        text = getString(StringRes.primaryActionLabel),
                        onClick = { activity?.findViewById<View?>(ViewIds.navigationBar)?.visibility = View.VISIBLE; findNavController().navigate(ViewIds.primaryDestination) }
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                // Always shown. It restores the bar and then navigates to the secondary
                // destination.
                flatTextButton(
                    modifier = buttonModifier,
                    text = getString(StringRes.secondaryActionLabel),
                    onClick = { activity?.findViewById<View?>(ViewIds.navigationBar)?.visibility = View.VISIBLE; findNavController().navigate(ViewIds.secondaryDestination) }
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }

    companion object
}
