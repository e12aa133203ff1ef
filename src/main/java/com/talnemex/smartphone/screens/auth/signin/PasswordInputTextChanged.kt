/*
 * Copies each edit of the password field into the view model's password state.
 */
package com.talnemex.smartphone.screens.auth.signin

class PasswordInputTextChanged(private val data: SignInViewModel) : (String) -> Unit {

    override fun invoke(newValue: String) {
        data.password.value = newValue
    }
}
