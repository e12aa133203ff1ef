/*
 * Shows the payment page for the item passed in CashPaymentArgs inside a web view. The toolbar
 * title tracks the page title, and a progress bar is shown while the page loads.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.cashPayment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.ui.binding.WebViewPageBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack

class CashPaymentFragment :
    MvvmDiFragment<WebViewPageBinding, CashPaymentViewModel>(
        WebViewPageBinding::inflate,
        CashPaymentViewModel::class
    ) {
    /**
     * navArgs reads the fragment's arguments lazily through CashPaymentArgs.fromBundle, so the
     * first access throws if "payment" is missing.
     */
    val args: CashPaymentArgs by navArgs()

    override val shouldApplyInsets = false

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { navigateBack() }
            webView.setOnTitleChangedListener { title ->
                toolbar.title = title
                onPageTitleChanged()
            }
            webView.setOnProgressChangedListener { progress -> updateProgress(progress) }
            webView.setUrl(args.payment.paymentUrl)
        }
    }

    private fun WebViewPageBinding.updateProgress(progress: Int) {
        progressBar.progress = progress
        // The bar hides once progress reaches 100; a value of 99 keeps it visible.
        progressBar.isVisible = progress < 100
    }

    private fun WebViewPageBinding.onPageTitleChanged() {
        toolbar.title
    }
}
