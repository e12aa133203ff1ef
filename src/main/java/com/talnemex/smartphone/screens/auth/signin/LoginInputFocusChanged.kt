/*
 * On login-field focus changes, sets the checking flag from the focus state and rechecks
 * availability of the current login.
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.compose.ui.focus.FocusState

class LoginInputFocusChanged(private val data: SignInViewModel) : (FocusState) -> Unit {

    override fun invoke(it: FocusState) {
        data.setCheckingInProgress(it.a().not())
        data.updateUserAvailability(data.login.value, false)
    }
}
