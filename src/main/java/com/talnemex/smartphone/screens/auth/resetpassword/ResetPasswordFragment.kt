/*
 * Shows a Compose screen, hosted in a fragment, where the user enters a new password. The fragment
 * builds its view model from navigation arguments (credentials and code) and a Toothpick
 * sub-scope. ResetPassword reads the password and error state flows and writes typed text back
 * into the password flow. It calls resetPassword when the keyboard's Done action fires or the
 * button is tapped. Once the view model emits a reset event, the screen navigates to sign-in and
 * passes the formatted login.
 */
package com.talnemex.smartphone.screens.auth.resetpassword

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talnemex.kotlin.extensions.view.formattedString
import com.talnemex.smartphone.composable.widgets.OutlinedEditText
import com.talnemex.smartphone.composable.widgets.filledTextButton
import com.talnemex.smartphone.screens.auth.BaseAuthFragment
import resources.StringRes
import toothpick.ktp.KTP

class ResetPasswordFragment : BaseAuthFragment<ResetPasswordViewModel>(
        ResetPasswordViewModel::class,
        { _, bundle ->
            val navArgs = ResetPasswordFragmentArgs.fromBundle(bundle!!)
            val credentials = navArgs.credentials
            val code = navArgs.code
            /**
             * The sub-scope is opened under the root scope and keyed by the view model class, and
             * the new view model receives it.
             */
            val scope = KTP.openRootScope().openSubScope(ResetPasswordViewModel::class.java)
            ResetPasswordViewModel(credentials, code, scope)
        }
) {

    // Wraps a single text field and attaches the caller's FocusRequester, so the caller can move
    // keyboard focus into it.
    @Composable
    private fun LoginConfirmSmsInput(
            focusRequester: FocusRequester,
            error: String?,
            code: String,
            hint: String,
            onValueChange: (String) -> Unit,
            onDone: () -> Unit
    ) {
        Column {
            OutlinedEditText(
                    value = code,
                    onValueChange = onValueChange,
                    onDone = onDone,
                    hint = hint,
                    error = error,
                    modifier = Modifier
                            .focusRequester(focusRequester)
                            .fillMaxWidth()
                            .wrapContentHeight()
            )
        }
    }

    // By default the button is disabled and its click does nothing; callers pass both values
    // explicitly.
    @Composable
    private fun NextButton(
            modifier: Modifier = Modifier,
            isEnabled: Boolean = false,
            onClick: () -> Unit = {}
    ) = filledTextButton(
            text = stringResource(id = StringRes.next),
            enabled = isEnabled,
            onClick = onClick,
            modifier = modifier
    )

    @Composable
    private fun ResetPassword(data: ResetPasswordViewModel) {
        val password by data.password.collectAsState()
        val error by data.error.collectAsState()
        // remember keeps one FocusRequester across recompositions, so the field and the effect
        // below refer to the same instance.
        val focusRequester = remember { FocusRequester() }

        Column {
            LoginConfirmSmsInput(
                    focusRequester = focusRequester,
                    error = error,
                    code = password,
                    hint = formattedString(StringRes.password_enter, data.authConfig.passwordMinLength),
                    onValueChange = { data.password.value = it },
                    onDone = { data.resetPassword() }
            )

            Box(modifier = Modifier.fillMaxSize()) {
                NextButton(
                        isEnabled = password.trim().length >= data.authConfig.passwordMinLength,
                        onClick = { data.resetPassword() },
                        modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(start = 20.dp, end = 20.dp, bottom = 40.dp)
                )
            }
        }

        // Keying on Unit makes the effect start only once, when the screen enters composition.
        // Because effects run after composition, the focus modifier is already attached when
        // requestFocus is called.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            // Navigates on in the fragment's scope, collected only while resumed
            data.resetEvents.collectWhenResumed {
                router.navController.navigate(ResetPasswordFragmentDirections.actionResetPasswordToSignIn(
                        data.credentials.formattedLogin
                ))
            }
        }
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // data is the view model that the base class created through the factory lambda above.
        ResetPassword(data)
    }

    override fun shouldShowDialog(): Boolean = true

}
