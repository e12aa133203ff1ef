/*
 * Screen with no logic of its own: once its data observation is set up, it forwards to the payment
 * destination carried in its navigation argument, asking the navigation helper to pop up to the
 * payment screen.
 */
package com.talnemex.smartphone.screens.payments.paymentLoader

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.navigation.navigateToPayment
import com.talnemex.smartphone.databinding.FragmentPaymentLoaderBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment

class PaymentLoaderFragment : MvvmDiFragment<FragmentPaymentLoaderBinding, PaymentLoaderViewModel>(
    FragmentPaymentLoaderBinding::inflate,
    PaymentLoaderViewModel::class
) {
    val args: PaymentLoaderFragmentArgs by navArgs()

    override fun observeData() {
        super.observeData()
        args.paymentDirection.navigateToPayment(findNavController(), popUpToPayment = true)
    }
}
