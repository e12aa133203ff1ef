/*
 * Builds the actions row composable from the fragment's view model, dialogs holder, router and
 * sign-in action, plus a wrapper that routes actions through authorization.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.compose.runtime.Composable

internal class ActionsRowContent(private val fragment: VodContentDetailsFragment) {
    @Composable
    operator fun invoke() = actionsRow(
        vm = fragment.viewModel,
        showAuthorizationDialog = fragment.dialogsHolder,
        router = fragment.router,
        signIn = fragment.signInAction,
        authorizedAction = AuthorizedActionReference(fragment)
    )
}
