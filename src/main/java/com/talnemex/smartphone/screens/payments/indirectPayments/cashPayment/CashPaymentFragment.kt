package com.talnemex.smartphone.screens.payments.indirectPayments.cashPayment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.talnemex.smartphone.databinding.FragmentCashPaymentBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack

class CashPaymentFragment :
    MvvmDiFragment<FragmentCashPaymentBinding, CashPaymentViewModel>(
        FragmentCashPaymentBinding::inflate,
        CashPaymentViewModel::class
    ) {
    val args: CashPaymentArgs by navArgs()

    override fun shouldApplyInsets() = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { navigateBack() }
            // Listeners are attached before setUrl so that callbacks from this load reach them.
            webView.setOnTitleChangedListener { title -> onPageTitleChanged() }
            webView.setOnProgressChangedListener { progress -> updateProgress(progress) }
            webView.setUrl(args.payment.paymentUrl)
        }
    }

    private fun FragmentCashPaymentBinding.updateProgress(progress: Int) {
        progressBar.progress = progress
        // The bar hides once progress reaches 100 and shows again if a later load reports less.
        progressBar.isVisible = progress < 100
    }

    private fun FragmentCashPaymentBinding.onPageTitleChanged() {
        toolbar.title
    }
}
