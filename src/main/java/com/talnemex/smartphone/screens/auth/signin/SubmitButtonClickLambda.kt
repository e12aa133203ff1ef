/*
 * Adapts the view model's submit handler into a plain callback.
 */
package com.talnemex.smartphone.screens.auth.signin

internal class SubmitButtonClickLambda(private val data: SignInViewModel) : () -> Unit {
    override fun invoke() {
        data.onSubmitClick()
    }
}
