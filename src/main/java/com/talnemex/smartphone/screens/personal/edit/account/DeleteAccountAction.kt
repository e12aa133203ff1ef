/*
 * Starts account deletion through either a PIN check or a confirmation warning. If PinManager
 * requires a PIN for DeleteAccount, runWithPinCheckOrCancel receives a cancel callback and a
 * success callback. Otherwise the warning built by getDeleteWarning is stored in
 * deleteWarningState. In both paths, cancel only clears that state, and success clears it and then
 * calls viewModel.deleteAccount.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import com.talnemex.common.ManagerHolder
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.screens.common.runWithPinCheckOrCancel

internal class DeleteAccountAction(private val fragment: EditAccountFragment) : () -> Unit {
    override fun invoke() {
        if (ManagerHolder.pinManager.isPinRequired(PinManager.PinAction.DeleteAccount)) {
            fragment.runWithPinCheckOrCancel(
                PinManager.PinAction.DeleteAccount,
                {
                    fragment.deleteWarningState.value = null
                },
                {
                    fragment.deleteWarningState.value = null
                    fragment.viewModel.deleteAccount()
                }
            )
        } else {
            // Nothing is deleted here; deletion waits for the success callback of the stored
            // warning.
            fragment.deleteWarningState.value = fragment.getDeleteWarning(
                {
                    fragment.deleteWarningState.value = null
                },
                {
                    fragment.deleteWarningState.value = null
                    fragment.viewModel.deleteAccount()
                }
            )
        }
    }

}
