/*
 * Wraps a fragment as a one-argument function, so calling it with an action hands that action to
 * the fragment's runIfAuthorizedOrSignIn.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.fragment.app.Fragment
import auth.runIfAuthorizedOrSignIn

internal class AuthorizedActionReference(
    private val receiver: Fragment,
) : kotlin.jvm.functions.Function1<() -> Unit, Unit> {
    override fun invoke(action: () -> Unit) {
        receiver.runIfAuthorizedOrSignIn(action)
    }
}
