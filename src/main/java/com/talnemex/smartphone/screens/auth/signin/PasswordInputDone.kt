/*
 * Submits the password through the view model on the field's done action.
 */
package com.talnemex.smartphone.screens.auth.signin

class PasswordInputDone(private val data: SignInViewModel) : () -> Unit {

    override fun invoke() {
        data.submitPassword()
    }
}
