/*
 * Adapts the view model's MSISDN button handler into a plain callback.
 */
package com.talnemex.smartphone.screens.auth.signin

internal class MsisdnButtonClickLambda(
    private val data: SignInViewModel
) : () -> Unit {
    override fun invoke() {
        data.onMsisdnButtonClick()
    }
}
