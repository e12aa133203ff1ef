/*
 * Keeps process-wide age-gate state: the NTP time of the last pass, which content it was for, and
 * a flow of the pending answer. observeAgeRestriction either returns a single Confirmed or maps
 * the pending answer to Confirmed or Unconfirmed. onAgeRestrictionPassed and
 * onAgeRestrictionFailed then push new answers to those collectors. Whether an earlier pass still
 * counts depends on a timeout read from global config on every check.
 */
package com.talnemex.common.users

import com.talnemex.common.ManagerHolder
import com.talnemex.common.configs.getGlobalConfig
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.RatingItem
import com.talnemex.common.content.mayBeInappropriate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

object AgeRestrictionManager {
    /**
     * NTP time of the last pass; 0 means none, so any finite window has already run out.
     */
    private var confirmedAtMillis = 0L
    private var confirmedContentId: String? = null
    /**
     * null means not yet answered for the current content, true passed, false failed.
     */
    private val pendingState = MutableStateFlow<Boolean?>(null)

    private sealed class ConfirmationTimeout

    /** A confirmation never expires (configured as -1). */
    private object IndefiniteTimeout : ConfirmationTimeout()

    /** The confirmation expires after [timeoutMillis] elapses. */
    private class FiniteTimeout(val timeoutMillis: Long) : ConfirmationTimeout()

    /** A confirmation is not remembered beyond the confirmed content (no value or 0 configured). */
    private object NoTimeout : ConfirmationTimeout()

    /**
     * Config is read again on each call, and the base value wins over the Android one; e.g. 300
     * gives FiniteTimeout(300000), -1 gives IndefiniteTimeout, null or 0 gives NoTimeout.
     */
    private fun resolveConfirmationTimeout(): ConfirmationTimeout {
        val configSecs = getGlobalConfig().baseConfig.ageRestrictionConfirmationTimeoutSecs
            ?: getGlobalConfig().androidConfig.adultCheckTimeoutSecs
        return when {
            configSecs == -1 -> IndefiniteTimeout
            configSecs != null && configSecs != 0 -> FiniteTimeout(configSecs * 1000L)
            else -> NoTimeout
        }
    }

    /** True while a previous confirmation is still valid. */
    private fun needsConfirmation(): Boolean = when (val timeout = resolveConfirmationTimeout()) {
        // For a finite window the result is true only while less than the timeout has passed since
        // confirmedAtMillis; e.g. a 60000 ms window with a pass 59000 ms ago gives true.
        NoTimeout -> false
        IndefiniteTimeout -> true
        is FiniteTimeout -> ManagerHolder.ntp.currentTimeMillis() - confirmedAtMillis < timeout.timeoutMillis
    }

    fun onAdultCheckRequired(availability: WatchAvailabilityState.AdultCheckRequired) {
        onAgeRestrictionPassed(availability.contentId, availability.minAge)
    }

    /**
     * Emitting true switches every collector of the mapped flow to Confirmed.
     */
    fun onAgeRestrictionPassed(contentId: String, minAge: Int) {
        confirmedAtMillis = ManagerHolder.ntp.currentTimeMillis()
        confirmedContentId = contentId
        pendingState.value = true
    }

    /**
     * Clearing the time also ends any finite window.
     */
    fun onAgeRestrictionFailed() {
        pendingState.value = false
        confirmedContentId = null
        confirmedAtMillis = 0
    }

    /**
     * The gate applies only for new, flagged content with a positive minimum age while
     * needsConfirmation is false; e.g. minimumAge 18, NoTimeout, pass for "a", request for "b"
     * gives the gate.
     */
    fun observeAgeRestriction(contentId: String, ratingItem: RatingItem?): Flow<AgeRestrictionState> {
        val minAge = ratingItem?.minimumAge ?: 0
        val isAdult = ratingItem?.mayBeInappropriate ?: false
        return if (confirmedContentId != contentId && isAdult && minAge > 0 && !needsConfirmation()) {
            // A true left over from another content's pass is reset, so the new content starts as
            // Unconfirmed.
            if (pendingState.value == true) {
                pendingState.value = null
            }
            // Both null and false map to Unconfirmed.
            pendingState.map {
                when (it) {
                    true -> AgeRestrictionState.Confirmed
                    else -> AgeRestrictionState.Unconfirmed(age = minAge, contentId = contentId)
                }
            }
        } else {
            flowOf(AgeRestrictionState.Confirmed)
        }
    }

    /**
     * Uses the same rating test as observeAgeRestriction but ignores any pass; null info gives
     * false.
     */
    fun needsPresentationRestrictions(info: PlayableContentInfo?): Boolean =
        info != null && info.mayBeInappropriate && (info.ratingItem?.minimumAge ?: 0) > 0

    /**
     * True only after a pass and before the next failure or a reset in observeAgeRestriction.
     */
    fun isConfirmed(): Boolean = pendingState.value == true

    /** True while age checks are switched off: the confirmation never expires or is still valid. */
    fun isRestrictionDisabled(): Boolean = needsConfirmation()
}
