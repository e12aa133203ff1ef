/*
 * Combines subscription handling, EULA acceptance and age restriction into one handler contract
 * that can also restart watch availability.
 */
package com.talnemex.common.content.watchAvailability

import com.talnemex.common.content.base.WithAgeRestriction
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.common.content.payments.base.ISubscribeHandler

interface IWatchAvailabilityHandler : ISubscribeHandler, WithEulaAcceptance, WithAgeRestriction {
    fun restartWatchAvailability()
}
