package com.talnemex.smartphone.screens.auth.signin

/**
 * Stateless no-op, so one shared instance serves every caller.
 */
internal object SignInSocialButtonLambda : () -> Unit {
    override fun invoke() {
        // Default click handler does nothing.
    }
}
