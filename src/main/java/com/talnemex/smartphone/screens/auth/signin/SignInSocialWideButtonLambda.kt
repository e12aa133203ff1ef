package com.talnemex.smartphone.screens.auth.signin

/**
 * Stateless no-op used as the wide button's default, with one shared instance.
 */
internal object SignInSocialWideButtonLambda : () -> Unit {
    override fun invoke() {
        // Default click handler does nothing.
    }
}
