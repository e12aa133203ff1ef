/*
 * Wraps the fragment's onForgotPassword as a no-argument function, so a dialog can call it later
 * on the stored fragment receiver.
 */
package com.talnemex.smartphone.screens.auth.signup

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SignUpAlreadyRegisteredForgotPassword(fragment: SignUpFragment) : () -> Unit,
    FunctionReferenceImpl(
        0,
        fragment,
        SignUpFragment::class.java,
        "onForgotPassword",
        "onForgotPassword()V",
        0,
    ) {
    override fun invoke() {
        (receiver as SignUpFragment).onForgotPassword()
    }
}
