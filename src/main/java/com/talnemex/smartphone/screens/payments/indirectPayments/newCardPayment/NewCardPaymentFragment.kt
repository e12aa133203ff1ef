/*
 * Shows a web card-payment form for a plan, fills a header with the plan's name, price and period,
 * and mirrors the view model's payment status onto overlay layouts. The view model is built from
 * the payment in the navigation bundle, and the fragment reads the same payment through navArgs.
 * Web events reach the view model in two ways: a page-finished listener reports the idle code, and
 * a JavaScript bridge forwards posted messages. initializeView wires the page and fills the
 * header, then loads the URL last. onViewLifecycleCreated starts the state and completion
 * collectors.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.newCardPayment

import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.payments.products.items.PhaseItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.utils.Resource
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.getRouter
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.utils.Log
import databinding.FragmentNewCardBinding
import res.StringRes

class NewCardPaymentFragment : MvvmDiFragment<FragmentNewCardBinding, NewCardPaymentViewModel>(
    FragmentNewCardBinding::inflate,
    NewCardPaymentViewModel::class,
    { bundle ->
        NewCardPaymentViewModel(NewCardPaymentFragmentArgs.fromBundle(bundle).payment)
    }
) {
    val args: NewCardPaymentFragmentArgs by navArgs()

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        val payment = args.payment

        binding.toolbar.title = getString(StringRes.credit_card)
        binding.toolbar.setNavigationOnClickListener {
            navigateBack()
        }

        // Registered before setUrl below, so the "Android" bridge is already attached when the
        // form page loads.
        binding.webView.addJavascriptHandler(PaymentJsBridge(), "Android")
        binding.webView.addPageFinishedListener {
            Log.i { "OnPageFinished: $it" }
            // Each finished page load is reported to the view model as the IDLE status code, the
            // same path form events take.
            data.handleWebFormEvent(NewCardPaymentStatus.IDLE.code)
        }
        // Resets the status to idle; on an error state this button receives focus.
        binding.actionButton.setOnClickListener { data.setIdle() }

        binding.includedBar.title.text = payment.plan.name
        val price = payment.plan.formatPlan(resources)
        // Trial plans format the price without the payment method, and the empty text shows the
        // trial condition instead of the full-payment description.
        if (payment.plan.firstPhase?.type == PhaseItem.Type.TRIAL) {
            binding.includedBar.price.text = price?.evergreenPriceText
            binding.emptyText.text = price?.condition
            binding.titleText.text = payment.amountToPay?.formatted?.let {
                // The title is set only when a formatted amount exists; this template is read
                // without arguments, so a null amount leaves the title null.
                resources.getString(StringRes.new_card_payment_trial_amount_tmpl)
            }
        } else {
            // Non-trial plans format the price with the payment method.
            binding.includedBar.price.text = payment.plan.formatPlan(resources, payment.method)?.evergreenPriceText
            binding.emptyText.text = resources.getString(StringRes.full_payment_descr)
            binding.titleText.text = payment.amountToPay?.formatted?.let {
                resources.getString(StringRes.new_card_payment_amount_tmpl, it)
            }
        }
        // Subscriptions describe the period of their first EVERGREEN phase and fall back to the
        // plain description when there is none. Rentals pass the first phase's period, which may
        // be null.
        binding.includedBar.subtitle.text = when (payment.plan) {
            is PlanItem.Subscription -> {
                payment.plan.phases
                    .firstOrNull { it.type == PhaseItem.Type.EVERGREEN }
                    ?.period
                    ?.formattedAlwaysKeepNumber
                    ?.let {
                        resources.getString(StringRes.plan_subscription_description_tmpl, it)
                    }
                    ?: resources.getString(StringRes.plan_subscription_description)
            }

            is PlanItem.Rent -> {
                resources.getString(
                    StringRes.plan_rent_description_tmpl,
                    payment.plan.firstPhase?.period?.formattedAlwaysKeepNumber
                )
            }
        }

        binding.webView.setUrl(payment.paymentUrl)
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        data.state.collectWhenResumed { result ->
            // The overlay covers the form while an error, completion, progress or offline state is shown.
            val isVisible = when (result) {
                is Resource.Success -> {
                    val status = result.value
                    binding.errorLayout.isVisible = status.isError
                    binding.completeLayout.isVisible = status.isFinished
                    // The form is hidden only while loading; other states stack their layouts over
                    // it.
                    binding.mainLayout.isVisible = !status.isLoading
                    binding.loadingLayout.isVisible = status.isInProgress
                    binding.loadingMessage.text = when (status) {
                        NewCardPaymentStatus.CREATING -> resources.getString(StringRes.new_card_payment_creating_message)
                        NewCardPaymentStatus.PROCESSING -> resources.getString(StringRes.new_card_payment_processing_message)
                        else -> null
                    }
                    // Only CREATING and PROCESSING have a message, so the label shows just for
                    // those two statuses.
                    binding.loadingMessage.isVisible = binding.loadingMessage.text.isNullOrEmpty().not()
                    if (status.isError) {
                        binding.actionButton.requestFocus()
                    }
                    // Success shows the overlay for error, finished or in-progress statuses;
                    // Loading and any other resource hide it.
                    status.isError || status.isFinished || status.isInProgress
                }

                is Resource.Loading -> false
                is Resource.Offline -> {
                    // Offline shows the overlay together with the offline label.
                    binding.offlineLabel.isVisible = true
                    true
                }

                else -> false
            }

            binding.overlay.isVisible = isVisible
        }

        data.completionEvents.collectWhenResumed {
            // A completion event leaves the screen through the router's back handling.
            getRouter().handleBack()
        }
    }

    // Receives messages posted by the payment web form.
    inner class PaymentJsBridge {
        @JavascriptInterface
        fun postMessage(event: String?) {
            // The raw message, possibly null, goes to the view model unparsed.
            data.handleWebFormMessage(event)
        }
    }
}
