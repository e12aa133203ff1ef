/*
 * Shows a login entry screen for the reset-password flow, checks the typed login through the view
 * model, and routes the user based on the result. The view model is built from the navigation
 * arguments plus this fragment's smart-lock launcher. The composable reads the view model's state
 * flows to draw the input and the Next button. While the screen is resumed, it collects the
 * loading, availability and login flows to re-evaluate the button, and the event flows to navigate
 * on. A found login opens the confirm screen, and an unknown login opens a dialog offering sign-up
 * through the shared dialogState.
 */
package com.talnemex.smartphone.screens.auth.logincheck

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.kotlin.extensions.view.stringFromRes
import com.talnemex.smartphone.R
import com.talnemex.smartphone.composable.widgets.OutlinedEditText
import com.talnemex.smartphone.composable.widgets.filledTextButton
import com.talnemex.smartphone.screens.auth.BaseAuthFragment
import com.talnemex.smartphone.screens.auth.signin.keyboardTypeFor
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.CustomDialog

/**
 * The factory needs a non-null bundle, since the bang operator throws otherwise, and it turns a
 * missing login argument into an empty string.
 */
class LoginCheckFragment : BaseAuthFragment<LoginCheckViewModel>(
    LoginCheckViewModel::class,
    { fragment, bundle ->
        val args = LoginCheckFragmentArgs.fromBundle(bundle!!)
        LoginCheckViewModel(
            (fragment as LoginCheckFragment).smartLockLauncher,
            args.target,
            args.login ?: ""
        )
    }
) {

    // The view model factory reaches this field by casting the fragment, so the view model gets
    // the launcher owned by this fragment.
    internal val smartLockLauncher = SmartLockHelper.SmartLockLauncher(this)

    @Composable
    private fun LoginCheckLabel(label: String) {
        Text(
            text = label,
            style = MaterialTheme.typography.subtitle2
        )
    }

    @Composable
    private fun LoginInput(data: LoginCheckViewModel, modifier: Modifier) {
        // Each collectAsState call makes this composable recompose whenever the matching flow
        // emits.
        val login = data.login.collectAsState().value
        val loginError = data.loginError.collectAsState().value
        val loginWasChanged = data.loginWasChanged.collectAsState().value
        Column(modifier = Modifier.padding(vertical = 20.dp)) {
            OutlinedEditText(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onFocusChanged { data.setFocused(!it.hasFocus) },
                value = login,
                onValueChange = { data.login.value = it },
                onDone = { data.checkLogin() },
                hint = data.loginLabel,
                error = if (loginWasChanged) loginError?.takeIf { it.isNotBlank() && !login.isBlank() } else null,
                keyboardType = KeyboardType.keyboardTypeFor(data.loginFieldType)
            )
        }
    }

    @Composable
    private fun BoxScope.NextButton(
        isEnabled: Boolean,
        onClick: () -> Unit
    ) {
        // The BoxScope receiver lets the button pin itself to the bottom-end corner of the
        // enclosing Box.
        Column(
            Modifier
                .align(Alignment.BottomEnd)
                .padding(start = 20.dp, end = 20.dp, bottom = 40.dp)
        ) {
            filledTextButton(
                modifier = Modifier.wrapContentWidth(),
                text = stringResource(R.string.next_step),
                enabled = isEnabled,
                onClick = onClick
            )
        }
    }


    // Setting dialogState makes content draw the dialog. Cancel clears the state to close it, and
    // the sign-up button hands off to onSignUp.
    private fun showUnknownLoginDialog(text: CharSequence) {
        dialogState.value = AlertDialogUiState(
            type = AlertDialogType.Question(
                DialogButtonInfo(resources.getString(android.R.string.cancel)) {
                    dialogState.value = null
                },
                DialogButtonInfo(resources.getString(R.string.sign_up), ::onSignUp)
            ),
            message = DialogContent.TextContent(text.toString())
        )
    }

    private fun onSignUp() {
        // The dialog state is cleared before navigating, so content stops drawing the dialog.
        dialogState.value = null
        router.navController.navigate(
            LoginCheckDirections.toSignUp(
                viewModel.login.value
            )
        )
    }

    @Composable
    fun LoginCheck(
        data: LoginCheckViewModel
    ) {
        // As an expression the when must be exhaustive, so this single branch covers every value
        // the target's type allows.
        stateToolbarTitle.value = when (data.target) {
            LoginCheckTarget.TARGET_RESET_PASSWORD -> stringFromRes(R.string.title_forgot_password)
        }

        // This flag holds the Next button's enabled state and is refreshed only through the lambda
        // below.
        val loginCheckNextButton = remember { mutableStateOf(false) }
        val loginCheckHintText = remember { mutableStateOf<String?>(null) }
        val focusRequester = remember { FocusRequester() }
        // Every trigger, whether loading, availability or login, recomputes the button the same
        // way, by calling isNextEnabled with false.
        val onLoadingOrAvailabilityOrLoginChanged = {
            loginCheckNextButton.value = data.isNextEnabled(false)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            Column(Modifier.fillMaxWidth().padding(20.dp)) {
                LoginCheckLabel(label = data.label)
                LoginInput(data, Modifier.focusRequester(focusRequester))
            }
            NextButton(isEnabled = loginCheckNextButton.value) {
                data.checkLogin()
            }
        }


        // The Unit key runs this block once when the composable enters composition. Calling the
        // lambda first sets the button before any flow emits.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            onLoadingOrAvailabilityOrLoginChanged()
            data.loading.collectWhenResumed {
                onLoadingOrAvailabilityOrLoginChanged()
            }

            data.availability.collectWhenResumed {
                // A null availability is treated as the UNKNOWN type when choosing the hint.
                val type = it?.type ?: UserAvailabilityItem.Type.UNKNOWN
                loginCheckHintText.value = AuthUtils.getLoginCheckHint(
                    data.authConfig.loginFieldType,
                    type
                )
                onLoadingOrAvailabilityOrLoginChanged()
            }

            data.login.collectWhenResumed {
                onLoadingOrAvailabilityOrLoginChanged()
            }

            data.credentialsEvents.collectWhenResumed {
                // Each credentials event opens the confirm screen with the reset-password target
                // and the emitted value.
                router.navController.navigate(
                    LoginCheckDirections.toLoginConfirm(
                        LoginConfirmTarget.TARGET_RESET_PASSWORD,
                        it
                    )
                )
            }

            // Each unknown-login event opens the sign-up question dialog with the emitted text as
            // its message.
            data.unknownLoginEvents.collectWhenResumed {
                showUnknownLoginDialog(it)
            }
        }
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        LoginCheck(viewModel)
        // The dialog is drawn after the screen, so it appears over it whenever dialogState is
        // non-null.
        dialogState.value?.let { CustomDialog(it) }
    }
}
