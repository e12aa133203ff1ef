/*
 * Models each possible outcome of deciding whether content can be played, as a sealed hierarchy,
 * so a `when` over it must handle every case. Each case carries only the data needed to act on it,
 * such as the minimum age, the content to buy, the blocked platforms or the release date.
 */
package com.talnemex.common.content.accessability

import com.talnemex.common.api.auth.config.license.SentenceWithLinks
import com.talnemex.common.content.events.items.ProgramEventInfoItem
import com.talnemex.common.content.purchasableContent.Purchasable
import java.util.Date

/**
 * ageRestrictionConfirmed defaults to true, and only AdultCheckRequired and LoadingBeforeAgeCheck
 * pass false.
 */
sealed class WatchAvailabilityState(val ageRestrictionConfirmed: Boolean = true) {

    data class AdultCheckRequired(val minAge: Int, val contentId: String) : WatchAvailabilityState(false)

    data class ReadyToWatch(
        val pinRequired: Boolean = false,
        val accessTimeInfo: AccessTimeInfo = AccessTimeInfo.Absent,
    ) : WatchAvailabilityState()

    data class PurchaseRequired(
        val content: Purchasable.Content,
        val byPromo: Boolean,
    ) : WatchAvailabilityState()

    data object AuthRequired : WatchAvailabilityState()

    data class EulaAcceptanceRequired(val sentence: SentenceWithLinks) : WatchAvailabilityState()

    data object Loading : WatchAvailabilityState()

    data object LoadingBeforeAgeCheck : WatchAvailabilityState(false)

    data object PurchaseIsUnavailable : WatchAvailabilityState()

    data object UnpaidSubscription : WatchAvailabilityState()

    data class Error(val throwable: Throwable?) : WatchAvailabilityState()

    data object RestrictedByGeo : WatchAvailabilityState()

    data class RestrictedForPlatform(val platforms: List<String>) : WatchAvailabilityState()

    /**
     * A non-empty message makes this state count as a blackout in isBlackout, while a null or
     * empty message does not.
     */
    data class Unavailable(val message: String? = null, val contentId: String? = null) : WatchAvailabilityState()

    data class NotReleased(
        val releaseDate: Date,
        val programEventItem: ProgramEventInfoItem? = null,
    ) : WatchAvailabilityState()
}
