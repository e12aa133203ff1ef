/*
 * Switches the player screen's controls container between a fixed group of ConstraintSets as
 * controller, playback, related-content and screen states change. Every set is built once at
 * construction, each from defaultSet or from another set, so declaration order matters. applyState
 * picks a set from its arguments, defaulting each one to the value stored on the previous call. It
 * begins a delayed transition on castLayout before swapping sets, unless the change is one that
 * skips animation.
 */
package com.talnemex.smartphone.features.player.holders

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.transition.b_2
import androidx.transition.c_2
import com.talnemex.common.content.accessability.isReadyToWatch
import com.talnemex.common.player.related.RelatedContentState
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.kotlin.extensions.constraint.copyFrom
import com.talnemex.kotlin.extensions.constraint.fromConstraintSet
import com.talnemex.kotlin.extensions.constraint.fromView
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import app.ui.binding.PlayerScreenBinding
import playerstate.PlayerState
import resources.DimenRes
import resources.ViewIds

class ControlsAnimator(
    private val binding: PlayerScreenBinding,
    private val isTutorialEnabled: Boolean
) {
    private var visible: Boolean = false
    private var controllerState: PlayerControllerState? = null
    private var relatedState: RelatedContentState? = null
    private var playbackState: PlayerState? = null
    private var screenStatus: PlayerScreenStatus? = null
    private val container = binding.controlsContainer
    private val dimView = binding.controlsShadow
    private val header = binding.headerInclude.root
    private val castParent = binding.castInclude.root
    private val info = binding.infoInclude.root
    private val controls = binding.controlsInclude.root
    private val toolbar = binding.playerToolbar
    private val captionText = binding.timedText
    private val nameText = binding.bufferingLabel
    private val gestureLayout = binding.tutorialContainer

    /**
     * One TransitionSet serves every set change; castParent, controls and captionText each appear
     * in more than one child transition.
     */
    private val transition = TransitionSet()
        .addTransition(
            Slide(Gravity.TOP).apply {
                c(toolbar)
            }
        )
        .addTransition(
            Slide(Gravity.BOTTOM).apply {
                c(controls)
            }
        )
        .addTransition(
            Slide(Gravity.BOTTOM).apply {
                c(castParent)
            }
        )
        .addTransition(
            b_2().apply {
                c(captionText)
                c(nameText)
                c(castParent)
                c(controls)
            }
        )
        .addTransition(
            c_2().apply {
                c(header)
                c(info)
                c(dimView)
                c(captionText)
                c(gestureLayout)
            }
        )

    /**
     * Captured from the container's layout as it stands at construction, and the base from which
     * tutorialWithShadow and toolbarOnlySet are built.
     */
    private val defaultSet = ConstraintSet().fromView(container)

    private val tutorialWithShadow = ConstraintSet().fromConstraintSet(defaultSet) {
        show(gestureLayout, dimView)
    }

    private val toolbarOnlySet = ConstraintSet().fromConstraintSet(defaultSet) {
        show(toolbar, dimView)
    }

    /**
     * Built from toolbarOnlySet, so it also keeps the toolbar and dimView changes.
     */
    private val playbackControlsSet = ConstraintSet().fromConstraintSet(toolbarOnlySet) {
        show(controls, info)
    }.apply {
        // With the tutorial enabled, the spacer is tied to bottom_guide and playback_panel's
        // bottom is connected to the spacer's top, so the panel sits above it.
        if (isTutorialEnabled) {
            ViewIds.controls_spacer.let { spacer ->
                o(spacer, ConstraintSet.TOP)
                connect(spacer, ConstraintSet.BOTTOM, ViewIds.bottom_guide, ConstraintSet.TOP, 0)
                connect(ViewIds.playback_panel, ConstraintSet.BOTTOM, spacer, ConstraintSet.TOP, 0)
                Z(ViewIds.extra_action, ConstraintSet.GONE)
                Z(ViewIds.side_action, ConstraintSet.GONE)
                Z(ViewIds.options_action, ConstraintSet.GONE)
            }
        }
        ViewIds.top_end_control.let { text ->
            o(text, ConstraintSet.BOTTOM)
            connect(text, ConstraintSet.TOP, ViewIds.playback_panel, ConstraintSet.TOP, 0)
            // The end margin is four times controls_spacing; a spacing of 8px gives 32px.
            connect(text, ConstraintSet.END, ViewIds.playback_panel, ConstraintSet.END, controls.resources.getDimensionPixelSize(DimenRes.controls_spacing) * 4)
        }
        ViewIds.top_start_control.let { image ->
            o(image, ConstraintSet.BOTTOM)
            connect(image, ConstraintSet.TOP, ViewIds.playback_panel, ConstraintSet.TOP, 0)
            connect(image, ConstraintSet.START, ViewIds.playback_panel, ConstraintSet.START, 0)
        }
    }

    /**
     * Copied after playbackControlsSet's apply block has run, so the tutorial and corner-control
     * changes carry over before related_bottom_margin is used on playback_panel's bottom.
     */
    private val relatedSet = ConstraintSet().copyFrom(playbackControlsSet).apply {
        X(ViewIds.playback_panel, ConstraintSet.BOTTOM, controls.resources.getDimensionPixelSize(DimenRes.related_bottom_margin))
    }

    private val playbackControlsRelatedOnly = ConstraintSet().fromConstraintSet(playbackControlsSet) {
        showAll(controls, info, captionText)
    }

    /**
     * Used both to force defaultSet and to skip the animation.
     */
    private val compactStatuses = listOf(PlayerScreenStatus.PIP, PlayerScreenStatus.COLLAPSED)

    /**
     * Starts as defaultSet, with i(container) run on it once during construction.
     */
    private var currentSet = defaultSet.also { it.i(container) }

    fun applyState(
        state: PlayerControllerState? = controllerState,
        playback: PlayerState? = playbackState,
        related: RelatedContentState? = relatedState,
        visible: Boolean = this.visible,
        screenStatus: PlayerScreenStatus? = this.screenStatus,
    ) {
        // False whenever any link in the chain is null.
        val isReadyToWatch = state?.contentWithAvailability?.watchAvailability?.isReadyToWatch() == true
        // Related content counts only while the controls are visible.
        val isRelatedVisible = related is RelatedContentState.Content && visible
        val isFullState = state?.isFullState

        // Branch order decides the result: a PIP or COLLAPSED status gives defaultSet even while
        // paused, and a paused interactive player gets playbackControlsRelatedOnly before the
        // full-state checks.
        val newSet = when {
            screenStatus in compactStatuses -> defaultSet
            playback is PlayerState.Playing.Ready.Interactive -> when {
                playback.paused -> playbackControlsRelatedOnly
                isFullState == true && isRelatedVisible -> relatedSet
                isFullState == true -> playbackControlsSet
                isReadyToWatch -> toolbarOnlySet
                else -> defaultSet
            }

            // Buffering always gives tutorialWithShadow, whatever the other arguments are.
            playback is PlayerState.Playing.Buffering -> tutorialWithShadow
            // A stopped player shows playbackControlsSet only with the tutorial on and the screen
            // EXPANDED.
            playback is PlayerState.Stopped -> when {
                isTutorialEnabled && screenStatus == PlayerScreenStatus.EXPANDED -> playbackControlsSet
                else -> defaultSet
            }

            else -> when {
                // Reached for any other playback state, including null.
                isReadyToWatch -> toolbarOnlySet
                else -> defaultSet
            }
        }

        // When the chosen set is the current one, neither the transition nor i(container) runs,
        // but the arguments are still stored.
        if (currentSet != newSet) {
            // For example, leaving the paused set for defaultSet swaps at once with no animation.
            val skipTransition = (playback is PlayerState.Playing.Buffering && !visible)
                    || screenStatus in compactStatuses
                    || (currentSet == playbackControlsRelatedOnly && newSet == defaultSet)
            if (!skipTransition) {
                // This has to be called before the layout changes on the next line, or there is no
                // change for it to animate.
                TransitionManager.beginDelayedTransition(binding.castLayout, transition)
            }
            newSet.i(container)
            currentSet = newSet
        }
        // Every argument is stored, so a later call that omits one falls back to the previous
        // stored value.
        controllerState = state
        playbackState = playback
        this.visible = visible
        relatedState = related
        this.screenStatus = screenStatus
    }

    /**
     * Also false for a null state.
     */
    private val PlayerControllerState?.isFullState: Boolean
        get() = this is PlayerControllerState.Full
}
