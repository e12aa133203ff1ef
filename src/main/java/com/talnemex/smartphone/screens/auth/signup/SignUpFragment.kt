/*
 * Builds the sign-up screen inside a fragment: the login and password fields, the notification
 * checkbox and the create-account button all read the view model's state flows with collectAsState
 * and write user input straight back into them. A LaunchedEffect hands the view model to
 * collectSignUpState, and it also watches the login and password flows to turn the submit button
 * on or off. Dialogs go through the shared dialogState: each show method puts a UI state object
 * there, content draws it, and each dialog button sets it back to null before any navigation.
 * Navigation targets come from SignUpNavActions and carry the current login or credentials.
 */
package com.talnemex.smartphone.screens.auth.signup

import ag.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.api.auth.config.license.SentenceWithLinksFactory
import com.talnemex.common.utils.textColorSecondary
import com.talnemex.smartphone.composable.widgets.CheckWithLabel
import com.talnemex.smartphone.composable.widgets.OutlinedEditText
import com.talnemex.smartphone.composable.widgets.OutlinedEditTextWithMask
import com.talnemex.smartphone.composable.widgets.filledTextButton
import com.talnemex.smartphone.screens.auth.BaseAuthFragment
import com.talnemex.smartphone.screens.auth.logincheck.LoginCheckTarget
import com.talnemex.smartphone.screens.auth.signin.fromInputType
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.BottomSheetUiState
import com.talnemex.smartphone.screens.common.ButtonsContainerType
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.CustomAlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import kotlinx.coroutines.flow.combine
import android.widget.Toast
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget

/**
 * The view model factory gets an empty Bundle when the fragment has no arguments, so it never
 * receives a null bundle.
 */
class SignUpFragment : BaseAuthFragment<SignUpViewModel>(
    SignUpViewModel::class,
    { fragment, bundle -> SignUpViewModelFactory(fragment, bundle ?: android.os.Bundle()) }
) {

    // Created in the field initializer, so it exists as soon as the fragment is constructed;
    // internal lets other code in this module reach it.
    internal val smartLockLauncher = SmartLockHelper.SmartLockLauncher(this)

    // The form is always drawn first and any dialog is drawn after it; a null dialogState shows no
    // dialog.
    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        SignUp(viewModel)
        val dialogValue = dialogState.value
        if (dialogValue != null) {
            CustomDialog(dialogValue)
        }
    }

    @Composable
    private fun SignUp(data: SignUpViewModel) {
        // The toolbar title is set again on every recomposition of SignUp.
        stateToolbarTitle.value = stringResource(StringRes.sing_up_screen_title)
        // remember keeps the flag across recompositions, and it starts false so the button is
        // disabled until the first check runs.
        val isSubmitEnabled = remember { mutableStateOf(false) }

        // Despite its name, it only checks that login and password are both non-blank; for
        // example, login "a" with password "  " gives false.
        fun onLoadingOrAvailabilityOrLoginOrPasswordChanged() {
            isSubmitEnabled.value = data.login.value.isNotBlank() && data.password.value.isNotBlank()
        }

        // Keyed on Unit, the effect starts once when SignUp enters composition and is cancelled
        // when it leaves.
        LaunchedEffect(Unit) {
            // The view model's events (EULA, already registered, info, the credentials to confirm) are collected
            // while the screen is resumed.
            collectSignUpState(data) { onLoadingOrAvailabilityOrLoginOrPasswordChanged() }
            // The two values are dropped and mapped to Unit, because only the fact of a change
            // matters. Both are StateFlows, so combine emits at once with their current values,
            // and the flag gets its first value without waiting for input.
            combine(data.login, data.password) { _, _ -> }.collect {
                onLoadingOrAvailabilityOrLoginOrPasswordChanged()
            }
        }
        // imePadding shrinks the Box above the on-screen keyboard, so the bottom-aligned button
        // stays visible while typing.
        Box(
            Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
            ) {
                LoginInput()
                Spacer(modifier = Modifier.size(20.dp))
                PasswordInput()
                SignInSubmitError()
                Spacer(modifier = Modifier.size(20.dp))
                NotificationCheck()
            }

            // This second column is pinned to the bottom end of the Box, apart from the form
            // column, so the button keeps its place however tall the form is.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(start = 20.dp, end = 20.dp, bottom = 40.dp)
            ) {
                SignUpSubmitButton(isSubmitEnabled.value)
            }
        }
    }

    @Composable
    private fun SignInSubmitError() {
        // Collected separately so that only this error text recomposes when the submit error
        // changes.
        val signInSubmitError = viewModel.signInSubmitError.collectAsState()
        // Null, empty and whitespace-only errors all show nothing, and the !! below relies on this
        // check.
        if (!signInSubmitError.value.isNullOrBlank()) {
            Text(
                text = signInSubmitError.value!!,
                modifier = Modifier.padding(top = 20.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption
            )
        }
    }

    // Shown only while the fragment is added and the login form is part of the config
    @Composable
    private fun SignUpSubmitButton(isEnabled: Boolean) = if (
        isAdded && listOf(
            AuthConfigItem.LoginFormType.EXPLICIT,
            AuthConfigItem.LoginFormType.IMPLICIT
        ).contains(viewModel.authConfig.loginFormType)
    ) {
        // The button stays drawn when disabled; only enabled controls whether its onClick can
        // reach onCreateAccount.
        filledTextButton(
            modifier = Modifier.wrapContentSize(),
            text = stringResource(StringRes.create_account_btn),
            enabled = isEnabled,
            onClick = { viewModel.onCreateAccount() }
        )
    } else {
        null
    }

    @Composable
    private fun NotificationCheck() {
        // The checkbox writes straight into the view viewModel's state, and the visible state comes
        // from collecting it back.
        val notificationsChecked = viewModel.notificationsChecked.collectAsState()
        Column(modifier = Modifier.fillMaxWidth()) {
            // The checked state shown here always comes back from notificationsChecked rather than
            // from local state.
            CheckWithLabel(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(id = StringRes.notification_checkbox_label),
                isChecked = notificationsChecked.value,
                onClick = { viewModel.notificationsChecked.value = it }
            )
            Spacer(modifier = Modifier.size(8.dp))
            // Secondary text color and the caption style set this note below the checkbox apart
            // from the label.
            Text(
                text = stringResource(id = StringRes.sign_up_message),
                color = MaterialTheme.colors.textColorSecondary,
                style = MaterialTheme.typography.caption
            )
        }
    }

    // The field is drawn only for the EXPLICIT and IMPLICIT login form types; otherwise the
    // function returns null and draws nothing.
    @Composable
    private fun LoginInput() = if (
        listOf(
            AuthConfigItem.LoginFormType.EXPLICIT,
            AuthConfigItem.LoginFormType.IMPLICIT
        ).contains(viewModel.authConfig.loginFormType)
    ) {
        val login = viewModel.login.collectAsState()
        val loginError = viewModel.loginError.collectAsState()
        val isLoginErrorVisible = viewModel.isLoginErrorVisible.collectAsState()
        Column {
            OutlinedEditText(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onFocusChanged {
                        // The inverted flag is true when the field loses focus and false when it
                        // gains it.
                        viewModel.onLoginFocusChanged(!it.isFocused)
                        // Every focus change of this field also runs the login check on the view
                        // model's current login.
                        viewModel.checkLogin(viewModel.login.value, false)
                    },
                value = login.value,
                onValueChange = { viewModel.login.value = it },
                hint = viewModel.loginTitle,
                error = if (isLoginErrorVisible.value && !loginError.value.isNullOrBlank() && login.value.isNotBlank()) {
                    loginError.value
                } else {
                    null
                },
                keyboardType = KeyboardType.fromInputType(viewModel.loginInputType)
            )
        }
    } else {
        null
    }

    @Composable
    private fun PasswordInput() = if (
        listOf(
            AuthConfigItem.LoginFormType.EXPLICIT,
            AuthConfigItem.LoginFormType.IMPLICIT
        ).contains(viewModel.authConfig.loginFormType)
    ) {
        // Same gating and state pattern as LoginInput, with the password flows.
        val password = viewModel.password.collectAsState()
        val passwordError = viewModel.passwordError.collectAsState()
        val isPasswordErrorVisible = viewModel.isPasswordErrorVisible.collectAsState()
        Column {
            OutlinedEditTextWithMask(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onFocusChanged {
                        viewModel.onPasswordFocusChanged(!it.isFocused)
                        // Leaving or entering the password field also re-checks the login, not the
                        // password.
                        viewModel.checkLogin(viewModel.login.value, false)
                    },
                value = password.value,
                onValueChange = { viewModel.password.value = it },
                onDone = { viewModel.onCreateAccount() },
                hint = stringResource(
                    StringRes.password_hint,
                    viewModel.authConfig.passwordMinLength
                ),
                error = if (isPasswordErrorVisible.value && !passwordError.value.isNullOrBlank() && password.value.isNotBlank()) {
                    passwordError.value
                } else {
                    null
                },
                keyboardType = KeyboardType.Password
            )
        }
    } else {
        null
    }

    // The dialog is cleared before navigating, so it does not stay in dialogState after the screen
    // changes.
    internal fun onLoginFromDialog() {
        dialogState.value = null
        viewModel.navigateToLogin()
    }

    internal fun showInfoMessage(message: String) {
        // requireContext throws if the fragment is not attached when a message arrives.
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /** The account is created: its code is confirmed on the next screen. */
    internal fun navigateToConfirmation(credentials: AuthCredentials) {
        // TARGET_SIGN_UP tells the confirm screen where the flow came from, and the credentials
        // travel with the navigation action.
        router.navController.navigate(
            SignUpNavActions.actionSignUpToLoginConfirm(LoginConfirmTarget.TARGET_SIGN_UP, credentials)
        )
    }

    // The reset choice closes the dialog, sends the forgot-password analytics event, then opens
    // the login check with the reset target and the login typed so far.
    private fun onResetPasswordClick() {
        dialogState.value = null
        AnalyticsSender.sendEvent(AnalyticEvents.forgotPassword())
        val login = viewModel.login.value
        router.navController.navigate(
            SignUpNavActions.actionSignUpToLoginCheck(LoginCheckTarget.TARGET_RESET_PASSWORD, login)
        )
    }

    private fun onLoginClick() {
        dialogState.value = null
        // The login is read at click time, so the sign-in screen receives whatever is in the field
        // then.
        val login = viewModel.login.value
        router.navController.navigate(SignUpNavActions.actionSignUpToSignIn(login))
    }

    // The three buttons are cancel, log in and reset password; COLUMN stacks them vertically. Only
    // cancel just clears the dialog, and the other two clear it inside their handlers before
    // navigating.
    internal fun showAlreadyRegisteredDialog(message: CharSequence) {
        dialogState.value = CustomAlertDialogUiState(
            type = AlertDialogType.Choice(
                dismissButton = DialogButtonInfo(
                    text = resources.getString(android.R.string.cancel),
                    onClick = { dialogState.value = null }
                ),
                firstChoice = DialogButtonInfo(
                    text = resources.getString(StringRes.btn_login),
                    onClick = { onLoginClick() }
                ),
                secondChoice = DialogButtonInfo(
                    text = resources.getString(StringRes.reset_password_button_title),
                    onClick = { onResetPasswordClick() }
                )
            ),
            message = DialogContent.TextContent(message.toString()),
            buttonType = ButtonsContainerType.COLUMN
        )
    }

    internal fun showEulaAcceptanceDialog() {
        // The sheet is skipped without any message when there is no activity or when the EULA
        // sentence cannot be built into text.
        val activity = activity ?: return
        val messageText = SentenceWithLinksFactory.createEulaToSignUpSentence(
            config = viewModel.authConfig
        ).buildSentenceTextString(activity) ?: return
        // Back press, an outside tap and the OK button all end by setting dialogState to null;
        // only the top corners are rounded, so the sheet sits flat on the bottom edge.
        dialogState.value = BottomSheetUiState(
            onDismiss = { dialogState.value = null },
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            sheetShape = RoundedCornerShape(
                topStart = 18.dp,
                topEnd = 18.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
            content = {
                Text(text = messageText)
                Spacer(modifier = Modifier.height(16.dp))
                filledTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    text = stringResource(StringRes.dialog_ok),
                    onClick = { dialogState.value = null }
                )
                Spacer(modifier = Modifier.height(30.dp))
            }
        )
    }

    // A warning alert with a single OK button that only closes it; the message is shown as plain
    // text.
    private fun showRestrictedDomainErrorDialog(message: String) {
        dialogState.value = AlertDialogUiState(
            type = AlertDialogType.Warning(
                dismissButton = DialogButtonInfo(
                    text = resources.getString(StringRes.dialog_ok),
                    onClick = { dialogState.value = null }
                )
            ),
            message = DialogContent.TextContent(message)
        )
    }
}
