/*
 * Wraps the fragment's onSignUp in a callback object, and invoke reaches it through
 * invokeOnSignUp.
 */
package com.talnemex.smartphone.screens.auth.signin

// reference to SignInFragment.onSignUp
internal class OnSignUpReference(private val receiver: SignInFragment) : () -> Unit {
    fun invokeOnSignUp() {
        receiver.onSignUp()
    }

    override fun invoke() {
        invokeOnSignUp()
    }
}
