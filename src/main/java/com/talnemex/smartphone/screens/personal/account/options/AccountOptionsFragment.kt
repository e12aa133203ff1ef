/*
 * Builds the account options screen: view setup wires each row to either a sign-out call on the
 * view model or a destination from AccountDirections, and the view lifecycle hook starts
 * collecting view model flows. Messages become long snackbars, the payment-cards row follows
 * hasPaymentCards, and the base class receives the signing-out state through visibilityFlow.
 */
package com.talnemex.smartphone.screens.personal.account.options

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.smartphone.databinding.FragmentAccountOptionsBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.personal.account.AccountDirections
import kotlinx.coroutines.flow.StateFlow

class AccountOptionsFragment :
    MvvmDiFragment<FragmentAccountOptionsBinding, AccountOptionsViewModel>(
        FragmentAccountOptionsBinding::inflate,
        AccountOptionsViewModel::class,
        { AccountOptionsViewModel() }
    ) {
    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        // The remote-controller row's visibility comes from rcuSearchEnabled and is set only here
        // during view setup, so this fragment does not update it later.
        binding.accountOptionsFindRemoteController.isVisible = data.rcuSearchEnabled

        // Unlike every other row, this one calls the view model to sign out instead of navigating.
        binding.accountOptionsExit.setOnClickWithDoubleCheck {
            data.signOut()
        }
        binding.accountOptionsEditAccount.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toSupport())
        }
        binding.accountOptionsSecurity.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toParentalControl())
        }
        binding.accountOptionsChangePassword.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toDownloadsDetails())
        }
        binding.accountOptionsPromocode.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toNotifications())
        }
        binding.accountOptionsMyPaymentCards.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toLanguage())
        }
        binding.accountOptionsViewSummary.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toProfiles())
        }
        binding.accountOptionsMyDevices.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toDevices())
        }
        binding.accountOptionsSubscriptions.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toPayments())
        }
        binding.accountOptionsDownloads.setOnClickWithDoubleCheck {
            findNavController().navigate(AccountDirections.toDownloads())
        }
    }

    // The getter hands the base class the view model's signingOut flow on each access.
    override val visibilityFlow: StateFlow<Boolean>
        get() = data.signingOut

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        data.messages.collectWhenResumed {
            // If the fragment has no view when a message arrives, view?.let skips it and that
            // message is never shown.
            view?.let { view -> Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
        }
        data.hasPaymentCards.collectWhenResumed {
            // Until the first value arrives, the row keeps the visibility it was inflated with.
            binding.accountOptionsMyPaymentCards.isVisible = it
        }
    }

    override val shouldApplyInsets: Boolean = false
}
