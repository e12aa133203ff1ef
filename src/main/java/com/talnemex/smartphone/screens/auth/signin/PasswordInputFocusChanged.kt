/*
 * On password-field focus changes, sets password validation from the focus state and rechecks
 * availability of the current login.
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.compose.ui.focus.FocusState

class PasswordInputFocusChanged(
    private val data: SignInViewModel
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        data.setPasswordValidationEnabled(!it.a())
        data.updateUserAvailability(data.login.value, false)
    }

}
