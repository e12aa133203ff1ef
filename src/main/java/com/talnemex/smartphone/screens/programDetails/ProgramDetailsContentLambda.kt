/*
 * Builds the program details body from a ProgramDetailsState. First comes a description block for
 * the program event, then an actor grid sized to the width available. The description uses
 * defaultPadding on both sides and 8 dp at the top. An actor click is forwarded to the router of
 * the fragment's main activity.
 */
package com.talnemex.smartphone.screens.programDetails

import res.LayoutSpec

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import collections.CollectionWrappers

import com.talnemex.common.composable.Actors
import com.talnemex.common.content.events.items.descriptionBlocks
import com.talnemex.common.content.programs.ProgramDetailsState
import com.talnemex.smartphone.screens.calculateGridColumnWidth

@Suppress("unused")
private class ProgramDetailsContentLambda(
    val defaultPadding: Dp,
    val fragment: EventDetailsFragment,
) {
    @Composable
    fun ProgramDetailsContent(state: ProgramDetailsState, isPornographic: Boolean) {
        // Topic ids are taken from the program's description blocks and passed to the description.
        val topicIds = state.programEvent.program.descriptionBlocks()

        fragment.ProgramDetailsDescription(
            availability = state.availability,
            pageInfo = state.programEvent.info,
            isPornographic = isPornographic,
            topicIds = topicIds,
            padding = Modifier
                .fillMaxWidth()
                .padding(
                    start = defaultPadding,
                    top = 8.dp,
                    end = defaultPadding,
                ),
            defaultPadding = defaultPadding,
        )

        val castMembers = state.programEvent.program.castMembers
        // Recomputed when cast members change
        val actorsList = remember(castMembers) {
            castMembers?.actors?.let { CollectionWrappers.toImmutableList(it) }
        }

        // BoxWithConstraints supplies constraints.maxWidth in pixels. calculateGridColumnWidth
        // uses it together with the fragment's resources, and the result goes through
        // LocalDensity.current.n0.
        BoxWithConstraints {
            Actors(
                actors = actorsList,
                gridColumnSize = LocalDensity.current.n0(
                    calculateGridColumnWidth(LayoutSpec.actorGridColumn, fragment.resources, constraints.maxWidth)
                ),
                onActorClicked = remember(fragment) {
                    { card ->
                        fragment.getMainActivity()?.router?.navigateToCard(card)
                    }
                },
            )
        }
    }
}
