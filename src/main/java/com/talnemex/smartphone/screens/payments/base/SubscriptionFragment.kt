package com.talnemex.smartphone.screens.payments.base

import androidx.fragment.app.Fragment
import com.talnemex.smartphone.screens.common.UiState

/**
 * Fragment that handles subscription and unsubscription processes and shows their dialogs
 */
interface SubscriptionFragment : ISubscribeFragment, IUnsubscribeFragment {

    /**
     * Setups dialogs for unsubscribing and payment processes on the receiver fragment
     *
     * @receiver [Fragment], on which dialogs should be shown
     * @param setDialogState callback which is invoked when the state of the dialog should be changed
     */
    fun Fragment.setupDialogState(setDialogState: (UiState?) -> Unit) {
        // Payment dialogs and unsubscribe dialogs report to the same callback, so the latest
        // update decides which dialog is shown.
        collectSubscribeFlows(setDialogState)
        collectUnsubscribeFlows(showDialog = setDialogState)
    }
}
