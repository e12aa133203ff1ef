/*
 * Renders the edit-account screen's error state from a flow of nullable ErrorMessage values,
 * collected while the lifecycle is at least whenState. A non-null message shows its text and an
 * action button and hides the email field and notification check; null reverses all four. After
 * every emission both callbacks run so dependent views can refresh against the new state.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import android.view.View
import app.ui.binding.FormLayoutBinding
import com.talnemex.common.features.viewmodels.personal.ErrorMessage
import com.talnemex.kotlin.extensions.view.resourceString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import resources.StringRes

/**
 * Shows either the fatal error with its action button or the account form,
 * depending on the collected error.
 */
internal suspend fun EditAccountFragment.collectErrorMessageWhenResumed(
    flow: Flow<ErrorMessage?>,
    whenState: Lifecycle.State,
    binding: FormLayoutBinding,
    onErrorOrPhoneChanged: Function0<Unit>,
    onErrorOrAccountOrProfileChanged: Function0<Unit>
) {
    flow.flowWithLifecycle(lifecycle, whenState)
        .collectLatest { details: ErrorMessage? ->
            binding.editAccountFatalError.text = details?.message
            binding.editAccountFatalError.visibility = if (details != null) View.VISIBLE else View.GONE
            binding.editAccountRetry.apply {
                // AuthRequired turns the button into sign-in, which opens login through
                // AppActivity; every other error type gets retry, which asks the view model to
                // retake its initial state.
                if (details is ErrorMessage.AuthRequired) {
                    text = resourceString(StringRes.sign_in)
                    setOnClickWithDoubleCheck {
                        (requireActivity() as AppActivity).openLogin(it)
                    }
                } else {
                    text = resourceString(StringRes.retry)
                    setOnClickWithDoubleCheck {
                        viewModel.retakeInitialState()
                    }
                }
            }
            binding.editAccountRetry.visibility = if (details != null) View.VISIBLE else View.GONE
            // Email layout and notification check use the inverse condition of the error views, so
            // the form and the error never show together.
            binding.editAccountEmailLayout.visibility = if (details == null) View.VISIBLE else View.GONE
            binding.editAccountNotificationCheck.visibility = if (details != null) View.GONE else View.VISIBLE
            // The callbacks run after the visibility changes, on null emissions as well as errors.
            onErrorOrPhoneChanged.invoke()
            onErrorOrAccountOrProfileChanged.invoke()
        }
}
