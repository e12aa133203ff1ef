/*
 * Forwards every password change, null included, to the shared callback without suspending.
 */
package com.talnemex.smartphone.screens.auth.signup

internal class PasswordChangedHandler(private val onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> Unit) {
    suspend fun handle(value: String?) {
        onLoadingOrAvailabilityOrLoginOrPasswordChanged()
    }
}
