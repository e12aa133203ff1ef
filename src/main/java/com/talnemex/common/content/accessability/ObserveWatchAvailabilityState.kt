/*
 * Works out, as a flow, whether one piece of content can be watched now, as a chain of reactive
 * checks. The public entry point reruns the chain on each restart event and reuses the player's
 * ReadyToWatch state when the controller already plays the same identity. Otherwise observeState
 * runs the blackout and access checks first, then the adult, EULA and platform checks, and a
 * non-null later result replaces the earlier one. The singleton keeps two mutable fields, a cached
 * last state and the id of the content last checked without a recent PIN, and both outlive any
 * single subscription.
 */
package com.talnemex.common.content.accessability

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.ResourceIntIds
import com.talnemex.common.TvApplication
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.config.license.EulaAcceptedPreference
import com.talnemex.common.api.auth.config.license.SentenceWithLinksFactory
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.purchases.AccessStatus
import com.talnemex.common.player.PlayerController
import com.talnemex.common.users.AgeRestrictionState
import com.talnemex.common.utils.createEventFlow
import com.talnemex.kotlin.extensions.coroutine.asFlow
import com.talnemex.utils.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

object ObserveWatchAvailabilityState {

    /**
     * Holds the params with the state emitted for them, and is shown first on the next
     * subscription instead of the loading placeholder; onEach rewrites it on every emission,
     * keeping it only while isLastStateRequired holds.
     */
    private var lastState: ContentWithAvailability? = null
    /**
     * Written by observePinVerificationRequired when no recent PIN verification is reported, and
     * read there later to decide whether a verified PIN still covers this content.
     */
    private var lastContentIdWithVerifiedPin: String? = null
    /**
     * An emission reruns the whole chain in invoke, because flatMapLatest there cancels the
     * running pipeline and starts a new one.
     */
    private val restartEvent = createEventFlow<Unit>()

    private fun observeAccessibility(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        return RepositoryHolder.accessRepository.getFlow(params.identity)
            .flatMapLatest { status ->
                Log.debugFor(this, "checkIsAccessAllowed $status")

                // The order of branches sets the priority: a user who is both geo-restricted and
                // unauthorized gets RestrictedByGeo, not AuthRequired.
                when {
                    status.allowed -> {
                        observeReadyState(params)
                    }
                    status.isRestrictedByGeo -> flowOf(WatchAvailabilityState.RestrictedByGeo)
                    !UserInfo.isAuthorized() -> flowOf(WatchAvailabilityState.AuthRequired)
                    status.isSubscriptionOnHold -> flowOf(WatchAvailabilityState.UnpaidSubscription)
                    else ->
                        if (params.purchasableIdentity != null) {
                            // If an offer has neither products nor rent plans, it becomes
                            // PurchaseIsUnavailable; byPromo is true whenever any promo item was
                            // passed.
                            RepositoryHolder.purchasableContentRepository
                                .observeContent(params.purchasableIdentity, params.promoCodeItem)
                                .map { content ->
                                    if (content.products.isEmpty() && content.rentPlans.isEmpty()) {
                                        WatchAvailabilityState.PurchaseIsUnavailable
                                    } else {
                                        WatchAvailabilityState.PurchaseRequired(
                                            content = content,
                                            byPromo = params.promoCodeItem != null
                                        )
                                    }
                                }
                        } else {
                            // With no purchasable identity there is nothing to offer, so the state
                            // is Unavailable with no message.
                            flowOf(WatchAvailabilityState.Unavailable())
                        }
                }
            }
    }

    private fun observeAdultRestrictions(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        // The age confirmation is keyed by parentId when it is set, and by the content's own id
        // otherwise.
        return ManagerHolder.ageRestrictionManager
            .observeAgeRestriction(
                params.parentId ?: params.identity.id,
                params.ratingItem
            )
            .flatMapLatest { state ->
                val minimumAge = params.ratingItem?.minimumAge
                    ?: TvApplication.instance
                        .resources
                        .getInteger(ResourceIntIds.defaultAdultAge)
                when (state) {
                    is AgeRestrictionState.Confirmed -> {
                        observeEulaOrPlatformRestrictions(params)
                    }
                    is AgeRestrictionState.Unconfirmed -> {
                        flowOf(
                            WatchAvailabilityState.AdultCheckRequired(
                                minAge = minimumAge,
                                contentId = state.contentId
                            )
                        )
                    }
                }
            }
    }

    private fun observeBlackoutsWithAccessibility(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        // Blackouts are checked only for channels; other types go straight to the access check.
        val result = if (params.playableType == PlayableContent.Type.CHANNEL) {
            // The time is read once, when the flow is built, and a window counts only strictly
            // inside its bounds: with startAt 1000 and endAt 2000, now = 1000 is not a blackout.
            val now = ManagerHolder.ntp.currentTimeMillis()
            // A blackout active right now takes priority over the access state
            combine(
                suspend {
                    RepositoryHolder.blackoutsRepository.getLiveChannelBlackouts(params.identity.id)
                        .firstOrNull { it.startAt < now && now < it.endAt }
                        ?.let { WatchAvailabilityState.Unavailable(it.message) }
                }.asFlow(),
                observeAccessibility(params).onStart<WatchAvailabilityState?> { emit(null) }
            ) { blackoutStatus, accessibility -> blackoutStatus ?: accessibility }
        } else {
            observeAccessibility(params)
        }
        // Equal states are dropped so that flatMapLatest in observeState does not restart its
        // later checks for nothing.
        return result.distinctUntilChanged()
    }

    private fun observeEulaAcceptance(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        return EulaAcceptedPreference.observe().flatMapLatest { isAccepted ->
            if (isAccepted) {
                observePlatformRestrictions(params)
            } else {
                // When the EULA is not accepted, the state holds a sentence built from the auth
                // config.
                suspend {
                    WatchAvailabilityState.EulaAcceptanceRequired(
                        RepositoryHolder.configRepository.authConfig
                            .let(SentenceWithLinksFactory::createEulaToWatchSentence)
                    )
                }.asFlow()
            }
        }
    }

    private fun observeEulaOrPlatformRestrictions(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        // Only free content watched by an unauthorized user needs EULA acceptance; all other cases
        // go to the platform check.
        return if (params.free && !UserInfo.isAuthorized()) {
            observeEulaAcceptance(params)
        } else {
            observePlatformRestrictions(params)
        }
    }

    private fun observePinVerificationRequired(params: WatchAvailabilityParams): Flow<Boolean> {
        // If PIN is verified recently, a PIN is required only for a different content id than the
        // one remembered. Example: false for "a" stores "a" and yields false; then true for "a"
        // yields false, and true for "b" yields true.
        return if (params.mayBeInappropriate) {
            ManagerHolder.pinManager.observeIsPinVerifiedRecently().map { pinWasVerified ->
                if (pinWasVerified) {
                    params.identity.id != lastContentIdWithVerifiedPin
                } else {
                    lastContentIdWithVerifiedPin = params.identity.id
                    false
                }
            }
        } else {
            flowOf(false)
        }
    }

    private fun observePlatformRestrictions(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        // A null result means no restriction, so observeState keeps the state it already had; only
        // a missing "android" entry yields RestrictedForPlatform.
        return flowOf(
            when {
                !params.platforms.contains("android") ->
                    WatchAvailabilityState.RestrictedForPlatform(params.platforms)
                else -> null
            }
        )
    }

    private fun observeReadyState(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        val checkPinVerificationRequired = observePinVerificationRequired(params)
        // With no purchasable content identity the access status is null, so accessTimeInfo ends
        // up Absent.
        val observeAccessStatus = params.purchasableIdentity
            ?.contentIdentity
            ?.let { RepositoryHolder.accessRepository.getFlow(it) }
            ?: flowOf(null)
        return combine(
            checkPinVerificationRequired,
            observeAccessStatus
        ) { pinRequired, accessStatus ->
            WatchAvailabilityState.ReadyToWatch(
                pinRequired = pinRequired,
                accessTimeInfo = if (
                    accessStatus is AccessStatus.Purchased.RentActivated
                    || accessStatus is AccessStatus.Purchased.Rented
                    || accessStatus is AccessStatus.Purchased.Unlimited
                ) {
                    // Access time details are attached only for rented, rent-activated or
                    // unlimited purchases.
                    AccessTimeInfo.Present(
                        params.purchasableIdentity,
                        accessStatus
                    )
                } else {
                    AccessTimeInfo.Absent
                }
            )
        }
    }

    private fun observeState(params: WatchAvailabilityParams): Flow<WatchAvailabilityState?> {
        // Blackout states pass through unchanged. Otherwise a non-null result from a later check
        // wins, and null keeps the access state: if access gives ReadyToWatch but the age check is
        // unconfirmed, the result is AdultCheckRequired.
        return observeBlackoutsWithAccessibility(params).flatMapLatest { state ->
            when {
                state.isBlackout -> flowOf(state)
                params.mayBeInappropriate -> observeAdultRestrictions(params)
                else -> observeEulaOrPlatformRestrictions(params)
            }.map { additionalState ->
                additionalState ?: state
            }
        }
    }

    /**
     * Without a controller, or when the player holds other content, the full chain runs.
     */
    operator fun invoke(params: WatchAvailabilityParams, controller: PlayerController? = null): Flow<WatchAvailabilityState?> {
        return restartEvent.onStart { emit(Unit) }.flatMapLatest {
            val checkCurrentWatching = controller
                ?.playerStateAsFlow
                ?.map { state ->
                    if (state.contentWithAvailability.playableContentInfo?.content?.identity == params.identity) {
                        state.contentWithAvailability.watchAvailability as? WatchAvailabilityState.ReadyToWatch
                    } else {
                        null
                    }
                }
                ?.distinctUntilChanged()
                ?: flowOf(null)
            checkCurrentWatching
        }.flatMapLatest { initialValue ->
            if (initialValue != null) {
                flowOf(initialValue)
            } else {
                observeState(params)
                    .onStart { emit(lastState?.availabilityState ?: WatchAvailabilityState.LoadingBeforeAgeCheck) }
                    .catch { e ->
                        Log.logException(this, e)
                        // An exception ends the upstream flow and becomes a single Error state
                        // instead of failing the collector.
                        emit(WatchAvailabilityState.Error(e))
                    }
                    .onEach {
                        // The cache is refreshed only while its stored params match and its state
                        // is one of the listed kinds; otherwise it is cleared.
                        lastState = if (isLastStateRequired(params)) {
                            it?.let { ContentWithAvailability(params, it) }
                        } else {
                            null
                        }
                    }
            }
        }.distinctUntilChanged()
    }

    fun restartWatchAvailability() {
        restartEvent.tryEmit(Unit)
    }

    /**
     * It is false when nothing is cached or when the cached params differ from these.
     */
    private fun isLastStateRequired(params: WatchAvailabilityParams): Boolean {
        return lastState
            ?.takeIf { it.params == params }
            ?.availabilityState
            ?.let { it is WatchAvailabilityState.LoadingBeforeAgeCheck
                    || it is WatchAvailabilityState.Loading
                    || it is WatchAvailabilityState.Unavailable
                    || it is WatchAvailabilityState.RestrictedForPlatform
                    || it is WatchAvailabilityState.ReadyToWatch }
            ?: false
    }

    /**
     * Being a data class, equality covers both params and state, which isLastStateRequired relies
     * on when it compares params.
     */
    private data class ContentWithAvailability(
        val params: WatchAvailabilityParams,
        val availabilityState: WatchAvailabilityState
    )
}
