/*
 * Runs the account editing screen: it binds the phone and email fields and four toggles to
 * EditAccountViewModel flows, derives the submit button and phone field states from several flags,
 * and shows one Compose dialog slot for deleting the account. initializeView sets up click
 * handlers and the dialog host, then starts loading. onViewLifecycleCreated wires the bindings and
 * the collectors that recompute the derived states. The only state the fragment keeps is
 * deleteWarningState: whatever dialog state is stored there is drawn, and null draws nothing.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import com.google.android.material.composethemeadapter.MdcTheme
import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.features.viewmodels.personal.EditAccountViewModel
import com.talnemex.kotlin.extensions.view.hideKeyboard
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.databinding.FragmentEditAccountBinding
import com.talnemex.smartphone.screens.auth.FragmentWithTwoWayBinding
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.BottomSheetUiState
import com.talnemex.smartphone.screens.common.ButtonsContainerType
import com.talnemex.smartphone.screens.common.CustomAlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.UiState
import res.CommonColorResources
import res.StringRes
import kotlin.jvm.internal.Ref

/**
 * The base class receives the binding inflater, the view model class and a factory lambda, so it
 * owns creating both binding and data.
 */
class EditAccountFragment : FragmentWithTwoWayBinding<FragmentEditAccountBinding, EditAccountViewModel>(
    createViewBinding = FragmentEditAccountBinding::inflate,
    dataClass = EditAccountViewModel::class,
    createViewModel = { EditAccountViewModel() }
) {

    // This is a Compose state object, so every assignment recomposes composeView. Both delete
    // dialogs write to this one slot, so at most one of them is visible at a time.
    private val deleteWarningState = mutableStateOf<UiState?>(null)


    override val toolbar: Toolbar?
        get() = binding.editAccountToolbar

    // The base class receives the view model's loading flow through this property.
    override val visibilityFlow
        get() = data.loading


    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        with(binding) {
            editAccountSubmit.setOnClickWithDoubleCheck { data.submit() }
            editAccountChangePassword.setOnClickListener(
                NavigateOnClickListener(Ref.LongRef(), editAccountChangePassword, this@EditAccountFragment)
            )
            editAccountPhoneText.apply {
                // The phone can't be typed in here, so focusing the field only hides the keyboard
                inputType = InputType.TYPE_NULL
                keyListener = null
                setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus && view != null) {
                        view.hideKeyboard()
                    }
                }
            }
            // The composition reads deleteWarningState.value, so later assignments show, swap or
            // remove the dialog without further calls.
            composeView.setContent {
                deleteWarningState.value?.let { warning ->
                    MdcTheme(
                        content = { CustomDialog(warning) }
                    )
                }
            }
        }
        // Loading starts after the view is set up; its results reach the UI through the flows
        // collected in onViewLifecycleCreated.
        data.loadProfileAndAccount()
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        with(binding) {
            bindTo(editAccountPhoneText, data.username)
            bindTo(editAccountEmailText, data.email)

            // Enabled and focusable follow the same flag, so a disabled email field can't take
            // focus either.
            data.canEditEmail.collectWhenResumed {
                editAccountEmailText.isEnabled = it
                editAccountEmailText.isFocusable = it
            }
            bindTwoWay(editAccountNotificationCheck, data.socialLinked)

            bindTwoWay(editAccountFacebook, data.passwordChanging)
            bindTwoWay(editAccountVk, data.emailVerified)
            bindTwoWay(editAccountOk, data.confirmationRequired)
            bindTwoWay(editAccountGoogle, data.passwordDialogShown)

            // Visibility is read once from the current blocked value when the view lifecycle is
            // created, and no collector for blocked follows.
            deleteAccount.isVisible = data.blocked.value
            deleteAccount.setOnClickWithDoubleCheck {
                deleteWarningState.value = createConfirmDialog(
                    onCancel = { deleteWarningState.value = null },
                    onDelete = { data.deleteAccount() }
                )
            }

            // Runs on each accountDeleted emission. It shows the error dialog only when
            // accountError is set and accountDeleted is not true, and null counts as not deleted.
            // For example, an error with false shows the dialog, while an error with true shows
            // nothing. The dialog's button calls deleteAccount again.
            val onErrorAccountDelete: () -> Unit = {
                if (data.accountError.value != null && data.accountDeleted.value != true) {
                    deleteWarningState.value = createDeleteErrorDialog {
                        data.deleteAccount()
                    }
                }
            }
            // Submit is enabled only when there is no profile error and the email or the password
            // changed. For example, no error, emailChanged false and passwordChanged true enables
            // it, and any profile error disables it.
            val onErrorOrAccountOrProfileChanged: () -> Unit = {
                editAccountSubmit.isEnabled = data.profileError.value == null &&
                        (data.emailChanged.value || data.passwordChanged.value)
            }
            // The phone field is activated only while a profile error exists and the username is
            // empty.
            val onErrorOrPhoneChanged: () -> Unit = {
                editAccountPhoneText.isActivated =
                    data.profileError.value != null && data.username.value.isEmpty()
            }

            // Both states are computed once from the current values, so they are correct before
            // any collector below emits.
            onErrorOrAccountOrProfileChanged()
            onErrorOrPhoneChanged()

            // The emitted message is ignored, and the snackbar always shows the same fixed
            // resource text.
            data.errorMessage.collectWhenResumed { showSnackbar() }
            data.username.collectWhenResumed { onErrorOrPhoneChanged() }
            // Besides the two-way bindings above, these collectors push each view model value
            // directly into the matching checkbox.
            data.passwordChanging.collectWhenResumed { binding.editAccountFacebook.isChecked = it }
            data.emailVerified.collectWhenResumed { binding.editAccountVk.isChecked = it }
            data.confirmationRequired.collectWhenResumed { binding.editAccountOk.isChecked = it }
            data.passwordDialogShown.collectWhenResumed { binding.editAccountGoogle.isChecked = it }
            data.emailChanged.collectWhenResumed { onErrorOrAccountOrProfileChanged() }
            data.passwordChanged.collectWhenResumed { onErrorOrAccountOrProfileChanged() }
            data.accountDeleted.collectWhenResumed { onErrorAccountDelete() }
            // profileError feeds both derived states, so both are recomputed. A snackbar appears
            // only for a non-null error.
            data.profileError.collectWhenResumed {
                onErrorOrPhoneChanged()
                onErrorOrAccountOrProfileChanged()
                if (it != null) showSnackbar()
            }
        }
    }

    private fun showSnackbar() {
        // The snackbar is created with empty text, and its real text is set from a string resource
        // before show.
        Snackbar.make(binding.root, "", Snackbar.LENGTH_LONG).apply {
            setBackgroundTint(resources.getColor(CommonColorResources.textPrimaryNegative))
            setTextColor(Color.WHITE)
            setText(StringRes.snackbarMessage)
            show()
        }
    }

    // Dismissing by back press, by tapping outside or through onDismiss clears deleteWarningState.
    // DeleteWarningContent receives a lambda that forwards to onDelete, and the value it returns
    // is invoked as the sheet's content.
    fun getDeleteWarning(
        onDelete: () -> Unit
    ): BottomSheetUiState {
        return BottomSheetUiState(
            onDismiss = { deleteWarningState.value = null },
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            sheetShape = RoundedCornerShape(36.dp),
            content = {
                DeleteWarningContent { onDelete() }()
            }
        )
    }



    // This warning dialog has a single button, and that button calls onDelete. The title and
    // message are composables that resolve their strings during composition and centre them. The
    // button is laid out in a column.
    private fun createDeleteErrorDialog(
        onDelete: () -> Unit
    ): CustomAlertDialogUiState {
        return CustomAlertDialogUiState(
            type = AlertDialogType.Warning(
                dismissButton = DialogButtonInfo(
                    text = getString(StringRes.deleteErrorButton),
                    onClick = onDelete
                )
            ),
            title = DialogContent.ComposableContent(
                content = { Text(stringResource(StringRes.deleteErrorTitle), textAlign = TextAlign.Center) }
            ),
            message = DialogContent.ComposableContent(
                content = { Text(stringResource(StringRes.deleteErrorMessage), textAlign = TextAlign.Center) }
            ),
            buttonType = ButtonsContainerType.COLUMN
        )
    }

    // The button labels and the title are resolved with getString when the state is built, while
    // the message resolves its text during composition. Cancel and delete each run only the lambda
    // passed in.
    private fun createConfirmDialog(
        onCancel: () -> Unit,
        onDelete: () -> Unit
    ): CustomAlertDialogUiState {
        return CustomAlertDialogUiState(
            type = AlertDialogType.Question(
                dismissButton = DialogButtonInfo(text = getString(StringRes.confirmCancel), onClick = onCancel),
                confirmButton = DialogButtonInfo(text = getString(StringRes.confirmDelete), onClick = onDelete)
            ),
            title = DialogContent.TextContent(getString(StringRes.confirmTitle)),
            message = DialogContent.ComposableContent(
                content = { Text(stringResource(StringRes.deleteConfirmMessage), textAlign = TextAlign.Center) }
            )
        )
    }

}
