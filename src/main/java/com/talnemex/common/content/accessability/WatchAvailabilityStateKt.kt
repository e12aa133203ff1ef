/*
 * Adds boolean checks over WatchAvailabilityState, so callers can test a state without casting it.
 * Every property except isLoading accepts a null receiver, and a null fails each type test. So
 * null reads as false everywhere except isNotAgeRestricted, which returns true for null. The
 * JvmName annotation fixes the class name that Java callers see for these top-level members.
 */
@file:JvmName("WatchAvailabilityStateKt")

package com.talnemex.common.content.accessability

val WatchAvailabilityState.isLoading: Boolean
    get() = this is WatchAvailabilityState.Loading || this is WatchAvailabilityState.LoadingBeforeAgeCheck

val WatchAvailabilityState?.isReadyToWatch: Boolean
    get() = this is WatchAvailabilityState.ReadyToWatch

/**
 * An Unavailable state with a null or empty message is plain unavailability, not a blackout.
 */
val WatchAvailabilityState?.isBlackout: Boolean
    get() = this is WatchAvailabilityState.Unavailable && !this.message.isNullOrEmpty()

val WatchAvailabilityState?.isPurchaseRequired: Boolean
    get() = this is WatchAvailabilityState.PurchaseRequired

val WatchAvailabilityState?.isAdultCheckRequired: Boolean
    get() = this is WatchAvailabilityState.AdultCheckRequired

val WatchAvailabilityState?.isAuthRequired: Boolean
    get() = this is WatchAvailabilityState.AuthRequired

val WatchAvailabilityState?.isEulaAcceptanceRequired: Boolean
    get() = this is WatchAvailabilityState.EulaAcceptanceRequired

val WatchAvailabilityState?.isPurchaseUnavailable: Boolean
    get() = this is WatchAvailabilityState.PurchaseIsUnavailable

val WatchAvailabilityState?.isRestrictedByGeo: Boolean
    get() = this is WatchAvailabilityState.RestrictedByGeo

/**
 * A RestrictedForPlatform state with an empty platform list does not count as restricted.
 */
val WatchAvailabilityState?.isRestrictedForPlatform: Boolean
    get() = this is WatchAvailabilityState.RestrictedForPlatform && this.platforms.isNotEmpty()

val WatchAvailabilityState?.isNotAgeRestricted: Boolean
    get() = this !is WatchAvailabilityState.AdultCheckRequired

val WatchAvailabilityState?.isSubscriptionOnHold: Boolean
    get() = this is WatchAvailabilityState.UnpaidSubscription

/**
 * True for platform, unpaid-subscription, geo, purchase-unavailable or blackout states.
 * AuthRequired, EulaAcceptanceRequired, PurchaseRequired, AdultCheckRequired, Error, NotReleased
 * and the loading states return false.
 */
fun WatchAvailabilityState?.haveAnyRestriction(): Boolean =
    this.isRestrictedForPlatform || this.isSubscriptionOnHold || this.isRestrictedByGeo || this.isPurchaseUnavailable || this.isBlackout
