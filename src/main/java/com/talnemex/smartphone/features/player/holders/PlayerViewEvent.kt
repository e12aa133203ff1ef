/*
 * Defines every event the player UI can send. They are grouped under one sealed root into families
 * for playback controls, volume, the card list, the rendering surface and watch-availability
 * prompts, plus a lone visibility change. Because the hierarchy is sealed, a when over a family
 * can be exhaustive without an else branch. Parameterless events are singleton objects, and those
 * with data are classes. Only the surface events and PurchaseClick are data classes, so the other
 * classes compare by identity.
 */
package com.talnemex.smartphone.features.player.holders

import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.eventbasedplayer.state.VideoSize
import app.player.surface.SurfaceAdapter

sealed class PlayerViewEvent {
    sealed class PlaybackControlEvent : PlayerViewEvent() {
        object CloseClick : PlaybackControlEvent()
        object MinimizeClick : PlaybackControlEvent()
        object ExpandClick : PlaybackControlEvent()
        object PlayClick : PlaybackControlEvent()
        object PauseClick : PlaybackControlEvent()
        object NextClick : PlaybackControlEvent()
        object PreviousClick : PlaybackControlEvent()
        object MuteClick : PlaybackControlEvent()
        /**
         * The direction is carried as a RewindDirection, as in FastForwardRequest.
         */
        class RewindRequest(val direction: RewindDirection) : PlaybackControlEvent()
        object RetryClick : PlaybackControlEvent()
        class FastForwardRequest(val direction: RewindDirection) : PlaybackControlEvent()
        /**
         * Carries the program events to rewind through along with the direction.
         */
        class TimeshiftRewindRequest(
            val rewindDirection: RewindDirection,
            val timeshiftEvent: List<ProgramEventItem>
        ) : PlaybackControlEvent()
        class VolumeChange(val level: Int) : PlaybackControlEvent()
        object LockClick : PlaybackControlEvent()
        object UnlockClick : PlaybackControlEvent()
        object ShowControlsRequest : PlaybackControlEvent()
        object HideControlsRequest : PlaybackControlEvent()
        object ToggleFullscreenClick : PlaybackControlEvent()
        object OptionsClick : PlaybackControlEvent()
    }

    sealed class VolumeEvent : PlayerViewEvent() {
        /**
         * Carries the mute flag and the start and end volume levels of a fade.
         */
        class VolumeFade(val muted: Boolean, val fromVolume: Float, val toVolume: Float) :
            VolumeEvent()

        class SetMuted(val muted: Boolean) : VolumeEvent()
        object UnmuteRequest : VolumeEvent()
        class SetAutoPlay(val enabled: Boolean) : VolumeEvent()
        class VolumeSmoothChange(val muted: Boolean, val volume: Float) : VolumeEvent()
    }

    /**
     * The only event that does not belong to a family.
     */
    class VisibilityChanged(val visible: Boolean) : PlayerViewEvent()

    sealed class CardEvent : PlayerViewEvent() {
        object BackClick : CardEvent()
        object RetryCardClick : CardEvent()
        class CardClick(val content: CardItem) : CardEvent()
        object CloseCardClick : CardEvent()
        /**
         * Reports a new width and height as plain integers.
         */
        class SizeChanged(val width: Int, val height: Int) : CardEvent()
    }

    sealed class SurfaceEvent : PlayerViewEvent() {
        /**
         * Being data classes, two events with equal sizes or the same surface compare equal.
         */
        data class SurfaceChanged(val size: VideoSize) : SurfaceEvent()
        data class SurfaceCreated(val surface: SurfaceAdapter) : SurfaceEvent()
        object SurfaceDestroyed : SurfaceEvent()
    }

    sealed class WatchAvailabilityEvent : PlayerViewEvent() {
        /**
         * AccessibilityOverlayHolder sends true from its positive button and false from its
         * negative button, both only while the adult check is required.
         */
        class AdultCheckConfirm(val confirmed: Boolean) : WatchAvailabilityEvent()
        object EulaAcceptClick : WatchAvailabilityEvent()
        /**
         * Wraps the content taken from a PurchaseRequired availability.
         */
        data class PurchaseClick(val purchasableContent: Purchasable.Content) :
            WatchAvailabilityEvent()

        /**
         * Sent from the reminder button, and only while the availability is NotReleased.
         */
        object NotReleasedClick : WatchAvailabilityEvent()
        object AuthClick : WatchAvailabilityEvent()
        /**
         * This object is distinct from PlaybackControlEvent.PlayClick. The overlay's play button
         * sends this one.
         */
        object PlayClick : WatchAvailabilityEvent()
        object SubscribeClick : WatchAvailabilityEvent()
    }
}
