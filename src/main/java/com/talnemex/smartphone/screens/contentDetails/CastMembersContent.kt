/*
 * Collects the view model's page states, unwraps their content and asks the fragment to render the
 * actors block for the cast members.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.talnemex.common.content.vod.VodContentState

internal class CastMembersContent(private val fragment: VodContentDetailsFragment) {
    @Composable
    operator fun invoke() {
        val collectedState =
            PageContentFlow(fragment.viewModel.stateHandler.stateFlow).collectAsState(
                initial = null,
            )
        (collectedState.value as VodContentState?)?.let {
            fragment.renderActorsBlockFor(it.vodInfo.castMembers)
        }
    }
}
