/*
 * Hosts the payments history screen: the base fragment builds a PaymentsHistoryViewModel with no
 * arguments, and content hides the floating toolbar and passes the view model's state handler to
 * BindPageToComposable, which renders the history content or, on a custom error, navigates to the
 * plans destination.
 */
package com.talnemex.smartphone.screens.personal.paymentsHistory

import ag.ViewIds
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import com.talnemex.common.features.viewmodels.personal.paymentsHistory.PaymentsHistoryViewModel
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.smartphone.screens.base.ComposeFragment

class PaymentsHistoryFragment : ComposeFragment<PaymentsHistoryViewModel>(
    PaymentsHistoryViewModel::class,
    { _, _ -> PaymentsHistoryViewModel() },
    false
) {

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        floatingToolbarVisible.value = false

        BindPageToComposable(
            stateHandler = data.stateHandler,
            onCustomError = { findNavController().navigate(ViewIds.plans) },
            content = PaymentsHistoryComposables.paymentsHistoryContent
        )
    }
}
