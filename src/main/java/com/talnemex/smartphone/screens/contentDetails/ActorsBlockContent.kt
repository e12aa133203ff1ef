/*
 * Draws the actors block inside a BoxWithConstraints. The invoke operator passes its scope to
 * renderActors. renderActors sizes one grid column from the available width and sends actor clicks
 * to the hosting activity's router.
 */
package com.talnemex.smartphone.screens.contentDetails

import res.LayoutSpec
import content.ImmutableItems
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import com.talnemex.common.composable.Actors
import com.talnemex.smartphone.screens.calculateGridColumnWidth
import com.talnemex.smartphone.screens.main.MainActivity

private class ActorsBlockContent(
    private val actorsList: ImmutableItems,
    private val fragment: VodContentDetailsFragment
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        scope.renderActors()
    }

    @Composable
    fun BoxWithConstraintsScope.renderActors() {
        // calculateGridColumnWidth gets the columns from LayoutSpec.actorsColumns and the box's
        // constraints.maxWidth, and toPx converts its result through the current density.
        val widthPx = with(LocalDensity.current) {
            calculateGridColumnWidth(
                LayoutSpec.actorsColumns,
                fragment.resources,
                constraints.maxWidth
            ).toPx()
        }
        // Navigation runs only when the fragment's activity is a MainActivity with a router,
        // because the cast and the safe calls otherwise end at null and the click is dropped.
        Actors(
            actorsList,
            widthPx,
            onActorClick = {
                (fragment.activity as? MainActivity)?.router?.navigateToCard(it)
            }
        )
    }

}
