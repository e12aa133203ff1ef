/*
 * Sends the user from sign-up to the login confirmation screen with each emitted set of
 * credentials, marking the sign-up target, while the fragment's lifecycle is at least the given
 * state.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.screens.base.getRouter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun SignUpFragment.collectLoginConfirmWhenResumed(
    flow: Flow<AuthCredentials>,
    fragment: MvvmBaseFragment<*, *>,
    state: Lifecycle.State,
) {
    flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest {
        // Each emission issues its own navigate call through the router's nav controller, so
        // repeated credentials navigate repeatedly; below the state nothing is collected.
        getRouter().navController.navigate(SignUpNavActions.actionSignUpToLoginConfirm(LoginConfirmTarget.TARGET_SIGN_UP, it))
    }
}
