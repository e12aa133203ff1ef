/*
 * Reacts to account-deletion results while the lifecycle is at least whenState: success shows a
 * snackbar, navigates away and notifies the view model, while failure runs the error callback.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the account deletion result while the fragment's lifecycle is at least in [whenState].
 */
internal suspend fun <T> EditAccountFragment.collectDeleteAccountResultWhenResumed(
    flow: Flow<T>,
    whenState: Lifecycle.State,
    onErrorAccountDelete: Function0<Unit>
) {
    flow.flowWithLifecycle(lifecycle, whenState).collectLatest { success ->
        viewModel.deleteAccountResult.value = null
        // Because T is generic, only Boolean true or false act here, and any other value, null
        // included, is ignored after the reset.
        if (success == true) {
            showSnackbarFor()
            router.navigateAfterAccountDeletion()
            viewModel.onAccountDeleted()
        } else if (success == false) {
            onErrorAccountDelete.invoke()
        }
    }
}
