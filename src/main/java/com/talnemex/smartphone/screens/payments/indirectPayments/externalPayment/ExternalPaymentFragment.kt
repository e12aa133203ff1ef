/*
 * Shows an externally hosted payment page for the payment passed in the navigation arguments.
 * First it fills a three-line header: the plan name, the plan's price text for the chosen method,
 * and a period line chosen by plan type. Then it loads the payment URL into the web view. The
 * toolbar's navigation button goes back.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.externalPayment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.payments.products.items.PlanItem
import app.ui.binding.WebViewBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import res.StringRes

class ExternalPaymentFragment :
    MvvmDiFragment<WebViewBinding, ExternalPaymentViewModel>(
        WebViewBinding::inflate,
        ExternalPaymentViewModel::class,
    ) {
    /**
     * Parsed lazily from the fragment's arguments on first access, so a missing or null payment
     * throws inside initializeView.
     */
    val args by navArgs<ExternalPaymentFragmentArgs>()

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        val payment = args.payment
        binding.header.apply {
            this.firstText.text = payment.plan.name
            // Left null when formatPlan returns null, because of the safe call.
            this.secondText.text = payment.plan.formatPlan(
                resources,
                payment.method,
            )?.evergreenPriceText

            // Because the when is an expression, it must cover every PlanItem kind. A subscription
            // falls back to the no-period string when its first phase has no period. A rent always
            // uses the rent format with whatever number is found.
            val thirdText = when (val plan = payment.plan) {
                is PlanItem.Subscription ->
                    plan.firstPhase?.period?.formattedAlwaysKeepNumber?.let { keep ->
                        resources.getString(StringRes.subscriptionForPeriod, keep)
                    } ?: resources.getString(StringRes.subscriptionNoPeriod)

                is PlanItem.Rent -> {
                    resources.getString(
                        StringRes.rentForPeriod,
                        plan.firstPhase?.period?.formattedAlwaysKeepNumber
                    )
                }
            }
            this.thirdText.text = thirdText
        }

        binding.webView.setUrl(payment.paymentUrl)
    }

    /**
     * The view parameter exists only to match the click listener signature.
     */
    private fun onNavigationClick(view: View) {
        navigateBack()
    }
}
