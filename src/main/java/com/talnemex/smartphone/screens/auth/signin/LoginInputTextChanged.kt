/*
 * Copies each edit of the login field into the view model's login state.
 */
package com.talnemex.smartphone.screens.auth.signin

class LoginInputTextChanged(private val data: SignInViewModel) : (String) -> Unit {

    override fun invoke(it: String) {
        data.login.value = it
    }
}
