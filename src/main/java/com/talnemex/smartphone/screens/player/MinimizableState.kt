/*
 * Models a player panel that is either hidden or shown, where shown means expanded, collapsed or
 * moving between the two, and every state can be saved as a Parcelable. The shown states report
 * progress on one scale, with 0 for expanded and 1 for collapsed.
 */
package com.talnemex.smartphone.screens.player

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class MinimizableState : Parcelable {

    sealed class Shown : MinimizableState() {
        abstract val progress: Float

        @Parcelize
        object Expanded : Shown() {
            override val progress: Float
                get() = 0f

            override fun toString(): String {
                return "MinimizableState::Expanded"
            }
        }

        @Parcelize
        object Collapsed : Shown() {
            override val progress: Float
                get() = 1f

            override fun toString(): String {
                return "MinimizableState::Collapsed"
            }
        }

        @Parcelize
        data class Transition(
            val progressValue: Float,
            val target: Shown
        ) : Shown() {
            /**
             * A raw progressValue of 0.3 toward Expanded gives 0.7, so the value stays on the same
             * scale (0 expanded, 1 collapsed) whichever way the panel moves.
             */
            override val progress: Float
                get() = if (target is Expanded) 1 - progressValue else progressValue

            override fun toString(): String {
                return "MinimizableState::Transition" +
                        " target: $target" +
                        " progress: $progressValue" +
                        " animationProgress: $progress"
            }
        }
    }

    @Parcelize
    object Hidden : MinimizableState() {
        override fun toString(): String {
            return "MinimizableState::Hidden"
        }
    }
}
