/*
 * Shows a channel's detail screen in Compose, backed by a ChannelDetailsViewModel built from the
 * navigation arguments; that same view model also acts as the subscribe handler and the EULA
 * acceptance source. On each resume the channel is registered as pending player content, and when
 * the screen is visible the player overlay may be opened and age restrictions are watched. The age
 * watcher and the subscribe flows write into dialogState, which hides the router overlay and is
 * passed to customDialog. The separate dialogVisible flag toggles the description view, and the
 * back handler reads it.
 */
package com.talnemex.smartphone.screens.channelDetails

import android.os.Bundle
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.analytics.ResourceType
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.common.content.channels.ChannelDetailsViewModel
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.util.ageRestrictionWatcher
import kotlinx.coroutines.flow.map
import res.ViewIds
import toothpick.ktp.KTP

class ChannelDetailsFragment : ComposeFragment<ChannelDetailsViewModel>(
    ChannelDetailsViewModel::class,
    { _, bundle ->
        val args = ChannelDetailsFragmentArgs.fromBundle(bundle ?: Bundle())
        ChannelDetailsViewModel(
            KTP.openRootScope(),
            args.channelId,
            args.autoplay,
            args.relatedContext
        )
    },
    false,
    true,
), ISubscribeFragment, IEulaAcceptanceFragment {

    // Compose state, so changing it recomposes content and adds or removes ChannelOnlyDescription.
    private val dialogVisible = mutableStateOf(false)
    // Null means no dialog; the age watcher and the subscribe flows share this slot, so the last
    // write wins.
    private val dialogState = mutableStateOf<UiState?>(null)
    private fun isDialogVisible() = dialogVisible.value
    private fun setDialogVisible(visible: Boolean) {
        dialogVisible.value = visible
    }

    // Both interface properties return the same view model instance.
    override val subscribeHandler: ISubscribeHandler
        get() = data

    override val eulaAcceptance: WithEulaAcceptance
        get() = data

    init {
        // Back closes the description first, then leaves the screen.
        onBackPressed = {
            if (isDialogVisible()) setDialogVisible(false)
            else navigateBack()
        }
    }

    override fun onResumeState(visible: Boolean) {
        super.onResumeState(visible)
        // Runs on every resume, whether or not the screen is visible.
        activity?.playerContentDestinationsWatcher?.setPendingContent(
            ViewIds.channelDetails,
            listOf(ContentIdentity.channel(data.id))
        )
        if (visible) {
            // The overlay is set only while the view model reports the player is not ready.
            if (!data.isPlayerReadyToWatch()) {
                router.setPlayerOverlay(
                    PlayerOverlayArguments(
                        PlayerInitialContent.ByContentIdentity(ContentIdentity.channel(data.id)),
                        data.relatedContentContext ?: RelatedContentContext.Empty,
                        true
                    )
                )
            }
            ageRestrictionWatcher(
                data.stateHandler.contentFlow.map { it.availability },
                data,
            ) {
                dialogState.value = it
            }
        }
    }

    override fun observeData() {
        collectSubscribeFlows({
            dialogState.value = it
        })
        collectEulaFlows()
    }

    @Composable
    override fun ScaffoldDelegate() {
        Scaffold()
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Starts as null until the first emission, so nothing below this line that depends on
        // state runs before content arrives.
        val state by data.stateHandler.contentFlow.collectAsState(null)

        state?.let {
            // Keyed on Unit, so the page event fires once when state first becomes non-null and
            // uses that first slug, not later ones.
            LaunchedEffect(Unit) {
                AnalyticsSender.sendEvent(
                    AnalyticEvents.page(ResourceType.CHANNEL, it.channelDetails.info.slug)
                )
            }
        }

        LaunchedEffect(dialogState.value) {
            // Reruns on each dialogState change, so the overlay is visible only while no dialog is
            // set.
            router.setOverlayVisible(dialogState.value == null)
        }
        customDialog(dialogState.value) {
            Channel(data) { setDialogVisible(true) }
            if (isDialogVisible()) {
                ChannelOnlyDescription(data = data) { setDialogVisible(false) }
            }
        }
    }
}
