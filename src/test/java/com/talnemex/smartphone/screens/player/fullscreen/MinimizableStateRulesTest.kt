/*
 * Checks the minimizable player's state rules directly, with no activity: the progress each state
 * reports, the screen status ScreenStatusProvider gives from a state and the picture-in-picture
 * flag, and what updatePlayerOverlayMinimizableState reports through its callback for a channel or
 * a movie.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.mutableStateOf
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import com.talnemex.smartphone.screens.player.MinimizableState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playerstate.MinimizableStateHolder

/**
 * The minimizable player's state rules: the progress of each state (0 expanded, 1 collapsed, a transition
 * counted toward its target), the screen status each state gives (picture-in-picture before all), and what a
 * collapsed channel or movie reports to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class MinimizableStateRulesTest {

    @Test
    fun progressOfEachState() {
        assertEquals(0f, MinimizableState.Shown.Expanded.progress)
        assertEquals(1f, MinimizableState.Shown.Collapsed.progress)
        assertEquals(0.25f, MinimizableState.Shown.Transition(0.25f, MinimizableState.Shown.Collapsed).progress)
        // A transition toward Expanded counts down from 1: at 0.25 of the way it reports 1 - 0.25
        // = 0.75, while toward Collapsed it reports the fraction itself.
        assertEquals(0.75f, MinimizableState.Shown.Transition(0.25f, MinimizableState.Shown.Expanded).progress)
    }

    @Test
    fun screenStatusOfEachState() {
        val notInPip = mutableStateOf(false)
        assertEquals(PlayerScreenStatus.HIDDEN, ScreenStatusProvider(MinimizableState.Hidden, notInPip)())
        assertEquals(PlayerScreenStatus.EXPANDED, ScreenStatusProvider(MinimizableState.Shown.Expanded, notInPip)())
        assertEquals(PlayerScreenStatus.COLLAPSED, ScreenStatusProvider(MinimizableState.Shown.Collapsed, notInPip)())
        assertEquals(
            PlayerScreenStatus.DRAGGED,
            ScreenStatusProvider(MinimizableState.Shown.Transition(0.5f, MinimizableState.Shown.Expanded), notInPip)()
        )
        // The picture-in-picture flag wins over the state: the same Collapsed state that gives
        // COLLAPSED above gives PIP once the flag is true.
        assertEquals(PlayerScreenStatus.PIP, ScreenStatusProvider(MinimizableState.Shown.Collapsed, mutableStateOf(true))())
    }

    @Test
    fun aChannelInPortraitCannotBeMinimized() {
        var reported: MinimizableStateHolder? = null
        // Each call below overwrites reported, so each assertion reads only the latest report.
        val callback = mutableStateOf<(MinimizableStateHolder) -> Unit>({ reported = it })
        val channel = ContentStatus.Loading(ContentIdentity.channel("channels-news-24"))
        // With true as the third argument, an expanded channel may not minimize but still shows
        // the full-screen button; with false, on the next call, it may minimize.
        updatePlayerOverlayMinimizableState(MinimizableState.Shown.Expanded, channel, true, null, callback)
        assertFalse(reported!!.canMinimize)
        assertTrue(reported!!.showFullScreenButton)

        updatePlayerOverlayMinimizableState(MinimizableState.Shown.Expanded, channel, false, null, callback)
        assertTrue(reported!!.canMinimize)

        val movie = ContentStatus.Loading(ContentIdentity.movie("movies-matrix"))
        // A movie with the same true argument may still minimize; collapsed, it shows no
        // full-screen button and reports the state it was given.
        updatePlayerOverlayMinimizableState(MinimizableState.Shown.Collapsed, movie, true, null, callback)
        assertTrue(reported!!.canMinimize)
        assertFalse(reported!!.showFullScreenButton)
        assertEquals(MinimizableState.Shown.Collapsed, reported!!.state)
    }
}
