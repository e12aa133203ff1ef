/*
 * It has the same bound-reference shape for onSignIn: invoke casts the stored receiver back to
 * SignUpFragment and calls onSignIn.
 */
package com.talnemex.smartphone.screens.auth.signup

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SignUpAlreadyRegisteredSignIn(fragment: SignUpFragment) : () -> Unit, FunctionReferenceImpl(
    0,
    fragment,
    SignUpFragment::class.java,
    "onSignIn",
    "onSignIn()V",
    0,
) {
    override fun invoke() {
        (receiver as SignUpFragment).onSignIn()
    }
}
