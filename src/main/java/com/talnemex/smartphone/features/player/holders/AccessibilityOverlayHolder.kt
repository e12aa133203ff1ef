/*
 * Drives the overlay shown over the player while content cannot simply play. It turns the current
 * watch-availability state into message text, button labels, loading and platform-restriction
 * indicators, and play and reminder controls, and forwards button taps to the callback as
 * WatchAvailabilityEvent values. Call bind with each new PlayerViewState. It works out overlay
 * visibility from the whole state, redraws the content views only when the availability differs
 * from the previous bind, and then stores the state. The click listeners read that stored state
 * when tapped, so before the first bind only the play button sends anything.
 */
package com.talnemex.smartphone.features.player.holders

import android.text.method.LinkMovementMethod
import android.view.View
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.accessability.isEulaAcceptanceRequired
import com.talnemex.common.content.accessability.isLoading
import com.talnemex.common.content.events.EventType
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setTextRes
import com.talnemex.libcommonutils.context.isLandscape
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import app.ui.binding.DetailOverlayBinding
import playerstate.PlayerState
import playerstate.PlayerViewState
import resources.DrawableRes
import resources.StringRes

/**
 * Views are taken from the binding once at construction, and no reference to the binding itself is
 * kept.
 */
class AccessibilityOverlayHolder(
    binding: DetailOverlayBinding,
    private val onWatchAvailabilityEvent: (PlayerViewEvent.WatchAvailabilityEvent) -> Unit
) {
    private val overlayRoot = binding.accessibilityOverlayRoot
    private val messageView = binding.message
    private val positiveButton = binding.positiveButton
    private val negativeButton = binding.negativeButton
    private val platformRestrictionLogo = binding.platformRestrictionLogo
    private val loadingIndicator = binding.loadingIndicator
    private val playButton = binding.playButton
    private val reminderButton = binding.reminderButton
    private val reminderText = binding.reminderText

    /**
     * Holds the state from the previous bind, or null until the first one. bindState compares
     * against it to skip redrawing, and the click listeners read the current availability from it.
     */
    private var lastState: PlayerViewState? = null

    init {
        // Without a movement method, clickable spans in the message text would be drawn but would
        // not react to taps.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        // Sends PlayClick with no state check. bindState shows this button only for ReadyToWatch.
        playButton.setOnClickListener {
            onWatchAvailabilityEvent(PlayerViewEvent.WatchAvailabilityEvent.PlayClick)
        }
        reminderButton.setOnClickListener {
            // Taps are dropped unless the last bound availability is NotReleased.
            if (getWatchAvailabilityState() is WatchAvailabilityState.NotReleased) {
                onWatchAvailabilityEvent.invoke(PlayerViewEvent.WatchAvailabilityEvent.NotReleasedClick)
            }
        }
        negativeButton.setOnClickListener {
            // Only AdultCheckRequired gives this button a label, and a tap there means the age
            // check was declined.
            if (getWatchAvailabilityState() is WatchAvailabilityState.AdultCheckRequired) {
                onWatchAvailabilityEvent.invoke(PlayerViewEvent.WatchAvailabilityEvent.AdultCheckConfirm(false))
            }
        }
        positiveButton.setOnClickListener {
            // Maps the last bound availability to its event. For example, PurchaseRequired passes
            // its content into PurchaseClick. Any other state, or no bind yet, gives null.
            val message = when (val state = getWatchAvailabilityState()) {
                is WatchAvailabilityState.AuthRequired -> PlayerViewEvent.WatchAvailabilityEvent.AuthClick
                is WatchAvailabilityState.AdultCheckRequired -> PlayerViewEvent.WatchAvailabilityEvent.AdultCheckConfirm(true)
                is WatchAvailabilityState.EulaAcceptanceRequired -> PlayerViewEvent.WatchAvailabilityEvent.EulaAcceptClick
                is WatchAvailabilityState.UnpaidSubscription -> PlayerViewEvent.WatchAvailabilityEvent.SubscribeClick
                is WatchAvailabilityState.PurchaseRequired -> PlayerViewEvent.WatchAvailabilityEvent.PurchaseClick(state.content)
                else -> null
            }
            // A null message sends nothing.
            message?.let(onWatchAvailabilityEvent::invoke)
        }
    }

    /**
     * Order matters: bindState must compare against the previous lastState before it is
     * overwritten. Visibility is recomputed on every call, even when the content is not redrawn.
     */
    fun bind(state: PlayerViewState) {
        updateVisibility(state)
        bindState(state)
        lastState = state
    }

    /**
     * Text for the message view, where null hides it. Unavailable uses its own message as is. For
     * RestrictedForPlatform, platforms A and B are joined with the default separator into "A, B"
     * before formatting.
     */
    private fun getMessageText(state: WatchAvailabilityState): CharSequence? = when (state) {
        is WatchAvailabilityState.AuthRequired -> getString(StringRes.player_auth_required)
        is WatchAvailabilityState.AdultCheckRequired -> getFormattedString(StringRes.player_adult_required, state.minAge)
        is WatchAvailabilityState.EulaAcceptanceRequired -> state.sentence.buildSentenceText(overlayRoot.context)
        is WatchAvailabilityState.UnpaidSubscription -> getString(StringRes.player_subscribe_required)
        is WatchAvailabilityState.PurchaseRequired -> getString(StringRes.player_purchase_required)
        is WatchAvailabilityState.RestrictedForPlatform -> getFormattedString(
            StringRes.player_platform_restricted,
            state.platforms.joinToString()
        )
        is WatchAvailabilityState.Unavailable -> state.message
        else -> null
    }

    // No positive action is offered while the availability is still loading.
    private fun getPositiveButtonTextRes(state: WatchAvailabilityState): Int? =
        when (state.takeIf { !it.isLoading() }) {
            is WatchAvailabilityState.AuthRequired -> StringRes.player_auth_button
            is WatchAvailabilityState.AdultCheckRequired -> StringRes.player_adult_confirm_button
            is WatchAvailabilityState.EulaAcceptanceRequired -> StringRes.player_accept_button
            is WatchAvailabilityState.UnpaidSubscription -> StringRes.player_subscribe_button
            is WatchAvailabilityState.PurchaseRequired -> StringRes.player_purchase_button
            else -> null
        }

    /**
     * Only the adult check offers a decline option.
     */
    private fun getNegativeButtonTextRes(state: WatchAvailabilityState): Int? =
        when (state) {
            is WatchAvailabilityState.AdultCheckRequired -> StringRes.player_adult_reject_button
            else -> null
        }

    /**
     * Sets the reminder icon and label and makes the button visible.
     */
    private fun showReminder(iconRes: Int, textRes: Int) {
        reminderButton.setImageResource(iconRes)
        reminderButton.visibility = View.VISIBLE
        reminderText.setTextRes(textRes)
    }

    private fun bindState(state: PlayerViewState) {
        val availabilityState = state.contentWithAvailability.watchAvailability
        // The first bind always redraws because lastState is null. After that, an equal
        // availability skips every view update below.
        if (lastState?.contentWithAvailability?.watchAvailability != availabilityState) {
            loadingIndicator.visibility =
                if (availabilityState.isLoading()) View.VISIBLE else View.GONE
            platformRestrictionLogo.visibility =
                if (availabilityState is WatchAvailabilityState.RestrictedForPlatform) View.VISIBLE else View.GONE
            negativeButton.setTextRes(getNegativeButtonTextRes(availabilityState))
            positiveButton.setTextRes(getPositiveButtonTextRes(availabilityState))
            messageView.setTextOrHide(getMessageText(availabilityState))
            // The play button is visible only for ReadyToWatch.
            val willBeReleased = availabilityState is WatchAvailabilityState.ReadyToWatch
            playButton.visibility = if (willBeReleased) View.VISIBLE else View.GONE
            // Reminder views can be shown only in this branch. For any other availability kind they
            // are hidden.
            if (availabilityState is WatchAvailabilityState.NotReleased) {
                // Precondition: a NotReleased state must carry a programEventItem, otherwise this
                // throws.
                val event = availabilityState.programEventItem!!
                // FUTURE_WITH_REMINDER shows the filled reminder icon and FUTURE shows the outline
                // one. Any other event type hides both reminder views.
                when (event.type) {
                    EventType.FUTURE_WITH_REMINDER -> showReminder(
                        DrawableRes.ic_reminder,
                        StringRes.accessibility_notification_remind_me
                    )
                    EventType.FUTURE -> showReminder(
                        DrawableRes.ic_reminder_outline,
                        StringRes.accessibility_notification_background
                    )
                    else -> {
                        reminderButton.visibility = View.GONE
                        reminderText.visibility = View.GONE
                    }
                }
            } else {
                reminderButton.visibility = View.GONE
                reminderText.visibility = View.GONE
            }
        }
    }

    // The overlay is shown only on the expanded screen, when the controller is hidden
    // or the EULA has to be accepted, and nothing is actively playing.
    private fun updateVisibility(state: PlayerViewState) {
        // The availability is read through playerControllerState here, while bindState reads it
        // from state.contentWithAvailability.
        val watchAvailability = state.playerControllerState.contentWithAvailability.watchAvailability
        val eulaAcceptanceRequired = watchAvailability.isEulaAcceptanceRequired()
        // A pending EULA forces the overlay open only in landscape.
        val showEulaSentence = eulaAcceptanceRequired && overlayRoot.context.isLandscape()
        val playerControllerState = state.playerControllerState
        // The controller counts as hidden only when it is idle and not blocking.
        val isControllerHidden = playerControllerState is PlayerControllerState.IdleState &&
            !playerControllerState.isBlocking()
        val isScreenExpanded = state.screenStatus == PlayerScreenStatus.EXPANDED
        // Only a Playing state with active playback counts as playing. Any other playerState,
        // including a paused one, lets the overlay show. For example, an expanded screen with an
        // idle, non-blocking controller and paused playback gives VISIBLE.
        val isPlaying = (state.playerState as? PlayerState.Loaded.Playback.Playing)?.isPlaybackActive == true
        overlayRoot.visibility =
            if (
                isScreenExpanded && (isControllerHidden || showEulaSentence) && !isPlaying
            ) View.VISIBLE else View.GONE
    }

    /**
     * Null before the first bind, so every caller treats that as "no state".
     */
    private fun getWatchAvailabilityState() = lastState?.contentWithAvailability?.watchAvailability

    private fun getString(res: Int): String = overlayRoot.resources.getString(res)

    /**
     * The arguments are spread into the resource format string, for example the minimum age for
     * the adult check.
     */
    private fun getFormattedString(res: Int, vararg args: Any): String =
        overlayRoot.resources.getString(res, *args)
}
