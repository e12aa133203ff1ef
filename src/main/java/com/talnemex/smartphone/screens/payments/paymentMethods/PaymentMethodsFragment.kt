/*
 * Shows the payment methods for one purchasable item and plan, with the view model built from the
 * navigation arguments. Once the view lifecycle exists, the fragment collects the subscribe flows
 * into a Compose dialog state and binds the page state view. It then rebuilds a list on each
 * content state: a header item for the purchasable, followed by payment method rows. Tapping a row
 * passes the method to the view model, and tapping a product header opens product details. An
 * analytics event for the content that opened the screen goes out on the first content state.
 */
package com.talnemex.smartphone.screens.payments.paymentMethods

import res.LayoutIds
import res.StringRes
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.recyclerview.disableItemAnimations
import com.talnemex.smartphone.databinding.FragmentPaymentMethodsBinding
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.analytics.ResourceType
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.features.payment.PaymentMethodsState
import com.talnemex.common.features.payment.PaymentViewModel
import com.talnemex.common.features.products.PlansStatus
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import payments.ui.PaymentMethodViewHolder as PlanPaymentMethodViewHolder
import payments.ui.PurchasableViewHolder as PurchasablePlanViewHolder

/**
 * The view model factory reads purchasableId, planId and promoCode straight from the fragment's
 * argument bundle.
 */
class PaymentMethodsFragment :
    MvvmDiFragment<FragmentPaymentMethodsBinding, PaymentViewModel>(
        FragmentPaymentMethodsBinding::inflate,
        PaymentViewModel::class,
        { bundle ->
            PaymentViewModel(
                PaymentMethodsFragmentArgs.fromBundle(bundle).purchasableId,
                PaymentMethodsFragmentArgs.fromBundle(bundle).planId,
                PaymentMethodsFragmentArgs.fromBundle(bundle).promoCode
            )
        }
    ),
    ISubscribeFragment {

    // Passes the view model to ISubscribeFragment as the handler that subscribe actions are sent
    // to.
    override val subscribeHandler: ISubscribeHandler
        get() = data

    val args: PaymentMethodsFragmentArgs by navArgs()

    // Set in initializeView and cleared after the first analytics event, so each view creation
    // sends at most one such event.
    private var selectedType: ResourceType? = null

    // Holds the dialog to show, or null for none; collectSubscribeFlows writes it and the
    // ComposeView reads it.
    private val dialogState = mutableStateOf<UiState?>(null)

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { navigateBack() }
            list.layoutManager = LinearLayoutManager(context)
            list.attachBottomContentPaddingToRecyclerView()
            list.disableItemAnimations()

            composeView.setContent {
                MdcTheme {
                    // Reading dialogState.value here makes the dialog recompose whenever the
                    // subscribe flows post a new UiState.
                    customDialog(dialogState.value) {}
                }
            }
        }
        // Looks up the argument key among ResourceType keys; a missing or unknown key leaves this
        // null, which turns off the analytics event.
        selectedType = args.analyticResourceType?.let { type ->
            ResourceType.values().find { it.key == type }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        collectSubscribeFlows({ dialogState.value = it }, args.analyticResourceType, args.analyticResourceId)
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, data.stateHandler)
        data.stateHandler.contentFlow.collectWhenResumed { state ->
            val isTvod = (state.plan as? PlanItem.Rent)?.isTvod == true
            args.analyticResourceId?.let { id ->
                selectedType?.let { type ->
                    selectedType = null
                    // For a non-TVOD plan the event is purchaseFromContent(type, id); for a TVOD
                    // rent, takeIf yields null, so subscriptionFromContent(type, id) is sent.
                    AnalyticsSender.sendEvent(
                        type.takeIf { !isTvod }?.let { AnalyticEvents.purchaseFromContent(it, id) }
                            ?: AnalyticEvents.subscriptionFromContent(type, id)
                    )
                }
            }
            binding.toolbar.title = getString(
                if (isTvod) {
                    StringRes.checkout
                } else {
                    StringRes.checkout_select_payment
                }
            )
            handleState(state)

            // Available gives one unselected row per plan method; Pending gives only the current
            // method, marked selected; every other status, or Pending with no current method,
            // gives no rows.
            val items: List<PlanPaymentMethodItem> = when (state.status) {
                is PlansStatus.Available -> state.plan.methods.map {
                    PlanPaymentMethodItem(
                        plan = state.plan,
                        paymentMethodItem = it,
                        selected = false,
                        promoCode = data.promoCode,
                    )
                }
                is PlansStatus.Pending -> state.currentMethod?.let {
                    PlanPaymentMethodItem(
                        plan = state.plan,
                        paymentMethodItem = it,
                        selected = true,
                        promoCode = data.promoCode,
                    )
                }?.let(::listOf) ?: emptyList()
                else -> emptyList()
            }

            // The purchasable header is always first, so even an empty method list still shows the
            // plan.
            adapter.submitItems(
                listOf(PurchasablePlanItem(state.purchasable, state.plan, state.promoCodeItem)) + items
            )

            // The adapter is attached only after the first items are submitted; on later states
            // the check keeps the existing adapter in place instead of setting it again.
            if (binding.list.adapter != adapter) {
                binding.list.adapter = adapter
            }
        }
    }

    // Runs before the list is rebuilt; an Idle status leads to the subscribe-cancel handling.
    private fun handleState(state: PaymentMethodsState) {
        when {
            // An idle plan state is treated as a cancelled subscription.
            state.status is PlansStatus.Idle -> onSubscribeCancel()
            else -> Unit
        }
    }

    override val shouldApplyInsets: Boolean = true

    // Maps each item class to its layout and view holder; the diffing is left to DiffAdapter.
    private val adapter = DiffAdapter.create {
        register<PurchasablePlanItem>(LayoutIds.item_purchasable_plan) {
            // Only a Product identity opens product details; taps on any other identity do
            // nothing.
            PurchasablePlanViewHolder(it) { purchasableIdentity ->
                if (purchasableIdentity is PurchasableIdentity.Product) {
                    findNavController().navigate(
                        PaymentMethodsFragmentDirections.actionToProductDetails(purchasableIdentity.id)
                    )
                }
            }
        }
        register<PlanPaymentMethodItem>(LayoutIds.item_plan_payment_method) {
            PlanPaymentMethodViewHolder(it) { method ->
                data.selectPaymentMethod(method.paymentMethodItem)
            }
        }
    }
}
