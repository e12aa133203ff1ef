/*
 * Shows a change-password screen in Compose, binding two password fields and a submit button to a
 * ChangePasswordViewModel that the screen reaches as data. Each field edit writes straight into
 * the model's mutable flows. Submitting, by the button or by keyboard Done on the second field,
 * calls tryChangePassword. A single LaunchedEffect focuses the first field and subscribes to the
 * model's success, error, can-submit and progress streams. The last two are copied into local
 * Compose state, which disables the inputs and swaps the button for a spinner.
 */
package com.talnemex.smartphone.screens.personal.changepassword

import resources.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.smartphone.composable.widgets.circularProgress
import com.talnemex.common.features.viewmodels.personal.ChangePasswordViewModel
import com.talnemex.kotlin.extensions.view.getString as getStringExtension
import com.talnemex.smartphone.composable.widgets.filledTextButton
import com.talnemex.smartphone.composable.widgets.OutlinedEditTextWithMask
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.common.ErrorDialogFragment
import com.talnemex.smartphone.util.view.commitFragmentIfAbsent
import toothpick.ktp.KTP

/**
 * The factory lambda casts the fragment it receives to ChangePasswordFragment to reach
 * smartLockLauncher, and opens a view-model sub-scope under the root scope.
 */
class ChangePasswordFragment :
    ComposeFragment<ChangePasswordViewModel>(ChangePasswordViewModel::class, { fragment, _ ->
        ChangePasswordViewModel(
            (fragment as ChangePasswordFragment).smartLockLauncher,
            KTP.openRootScope().openSubScope(ChangePasswordViewModel::class.java)
        )
    }
    ) {
    // Built from this fragment at construction, so the factory above can hand it to the view
    // model.
    internal val smartLockLauncher = SmartLockHelper.SmartLockLauncher(this)

    @Composable
    private fun ChangePassword(model: ChangePasswordViewModel) {
        // Sets the toolbar title on every composition of this screen.
        stateToolbarTitle.value = stringResource(id = StringRes.change_password_title)

        val focusRequester = remember { FocusRequester() }
        // Starts false, so the button stays disabled until canSubmit emits true.
        val submitButtonEnabled = remember { mutableStateOf(false) }
        // Mirrors inProgress; while true, both fields are disabled and a spinner appears under
        // them.
        val loading = remember { mutableStateOf(false) }

        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
            ) {
                FirstPasswordInput(
                    modifier = Modifier.focusRequester(focusRequester),
                    isEnabled = !loading.value
                )
                Spacer(modifier = Modifier.size(20.dp))
                SecondPasswordInput(
                    isEnabled = !loading.value
                )
                if (loading.value) {
                    Spacer(modifier = Modifier.size(20.dp))
                    circularProgress(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(20.dp)
                            .wrapContentSize()
                    )
                }
            }
            // While loading, the submit button is not composed at all, so it cannot be pressed
            // during a running request.
            if (!loading.value) {
                SubmitButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(
                            start = 20.dp,
                            end = 20.dp,
                            bottom = 20.dp
                        )
                        .navigationBarsPadding()
                        .imePadding(),
                    isEnabled = submitButtonEnabled.value
                )
            }
        }
        // Keyed on Unit, so focus is requested and the subscriptions start once when this
        // composable enters composition, not on each recomposition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            model.passwordChanged.collectWhenResumed {
                // If the fragment has no view, the snackbar is skipped but the back stack is still
                // popped.
                view?.let { v ->
                    Snackbar.make(
                        v,
                        getStringExtension(StringRes.password_succesfully_changed),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
                router.popBackStack()
            }
            model.errorMessage.collectWhenResumed {
                // Each error message is passed to an ErrorDialogFragment committed under the fixed
                // tag TAG_ERROR.
                commitFragmentIfAbsent(
                    ErrorDialogFragment.newInstance(it),
                    "TAG_ERROR"
                )
            }
            model.canSubmit.collectWhenResumed {
                submitButtonEnabled.value = it
            }
            model.inProgress.collectWhenResumed {
                loading.value = it
            }
        }
    }

    @Composable
    private fun FirstPasswordInput(modifier: Modifier, isEnabled: Boolean) {
        val oldPassword by data.oldPassword.collectAsState()
        // The error stream belongs to the model, but only the old-password field displays it.
        val error by data.passwordError.collectAsState()

        OutlinedEditTextWithMask(
            modifier = modifier,
            enabled = isEnabled,
            hint = stringResource(StringRes.old_password_field_hint),
            value = oldPassword,
            onValueChange = { data.oldPassword.value = it },
            onDone = {},
            error = error.takeIf { !it.isNullOrBlank() && oldPassword.isNotBlank() },
            keyboardType = KeyboardType.Password,
        )
    }

    @Composable
    private fun SecondPasswordInput(isEnabled: Boolean) {
        val newPassword by data.newPassword.collectAsState()

        // Has no error display, and its Done action calls tryChangePassword without checking
        // whether submitting is enabled.
        OutlinedEditTextWithMask(
            enabled = isEnabled,
            hint = stringResource(StringRes.new_password_field_hint),
            value = newPassword,
            onValueChange = { data.newPassword.value = it },
            onDone = { data.tryChangePassword() },
            keyboardType = KeyboardType.Password
        )
    }

    @Composable
    private fun SubmitButton(modifier: Modifier, isEnabled: Boolean) {
        filledTextButton(
            modifier = modifier.fillMaxWidth(),
            enabled = isEnabled,
            onClick = { data.tryChangePassword() },
            text = stringResource(StringRes.change_password_title)
        )
    }

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Passes data, the view model held by ComposeFragment, into the screen.
        ChangePassword(data)
    }
}
