/*
 * Shows the ways to pay for one content item as a single list: products, then rent (tvod) plans,
 * then est plans, each section under its own header. The view model is built from the navigation
 * args' content id and promo code and a Toothpick sub-scope of the root scope. Each emission of
 * the view model's content flow is turned into list items according to the purchase status. Row
 * clicks call back into the view model. Subscribe flows push dialog state into a Compose dialog.
 * The adapter is attached after the first list is submitted and detached in onDestroyView.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.products.items.PhaseItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.databinding.FragmentContentPaymentOptionsBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.screens.payments.productPlans.PlanToStatus
import com.talnemex.smartphone.screens.payments.productPlans.ProductItem
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import payments.RentPlanViewHolder as PlanViewHolder
import payments.ProductPlansViewHolder as ProductViewHolder
import payments.PaymentOptionsViewHolder as PurchaseTypeViewHolder
import analytics.toResourceType
import app.recyclerview.disableItemAnimations
import toothpick.ktp.KTP

class ContentPaymentOptionsFragment : MvvmDiFragment<FragmentContentPaymentOptionsBinding, ContentPaymentOptionsViewModel>(
    FragmentContentPaymentOptionsBinding::inflate, ContentPaymentOptionsViewModel::class, { bundle ->
        val args = ContentPaymentOptionsFragmentArgs.fromBundle(bundle)
        /**
         * The sub-scope is keyed by the view model class and opened under the root scope each time
         * this factory runs.
         */
        val scope = KTP.openRootScope().openSubScope(ContentPaymentOptionsViewModel::class.java)
        ContentPaymentOptionsViewModel(scope, args.contentId, args.promoCode)
    }), ISubscribeFragment {

    // Written by the subscribe flow callback and read inside the Compose content, so changing it
    // recomposes the dialog.
    private val dialogState = mutableStateOf<UiState?>(null)

    // The adapter is a fragment field, so it outlives each view. Its click lambdas read `data`
    // only when a click happens, not when the adapter is built.
    private val adapter = DiffAdapter.create {
        register<PurchaseType>(R.layout.item_purchase_type) {
            PurchaseTypeViewHolder(it)
        }
        register<ProductItem>(R.layout.item_content_product) {
            ProductViewHolder(
                it,
                onPurchaseClick = {
                    data.resolvePaymentAction(purchasable = it, promoCode = data.promoCodeItem)
                },
                onMoreClick = { findNavController().navigate(ContentPaymentOptionsFragmentDirections.actionContentPaymentOptionsToProductDetails(it.id)) },
            )
        }
        // Both tvod and est plans are wrapped as PlanToStatus<PlanItem.Rent>, so rows from both
        // sections use this view holder and call purchaseRent.
        register<PlanToStatus<PlanItem.Rent>>(R.layout.item_plan) {
            PlanViewHolder(it) {
                data.purchaseRent(it)
            }
        }
    }

    // Gives every plan the same flag. Pending plans are wrapped with true and unpurchased plans
    // with false.
    fun <T : PlanItem> List<T>.wrapPlans(
        active: Boolean
    ): List<PlanToStatus<T>> = map { PlanToStatus(it, active) }

    // The active flag becomes the item's isPending value.
    fun List<Purchasable.Product>.wrapProducts(
        active: Boolean
    ): List<ProductItem> = map { ProductItem(product = it, isPending = active) }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { navigateBack() }
            toolbar.title = resources.getString(R.string.payment_options)
            list.layoutManager = LinearLayoutManager(requireContext())
            list.attachBottomContentPaddingToRecyclerView()
            list.disableItemAnimations()
            // The Compose view only hosts the dialog and passes it an empty callback.
            composeView.setContent {
                MdcTheme {
                    customDialog(dialogState.value) {}
                }
            }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        with(binding) {
            pageStateView.bindToLifecycle(
                viewLifecycleOwner,
                data.stateHandler
            )
            val contentIdentity = data.contentIdentity
            // Subscribe events for this content are identified by its resource type key and its
            // id.
            collectSubscribeFlows(
                { dialogState.value = it },
                contentIdentity.contentIdentity.type.toResourceType().key,
                contentIdentity.id,
            )
            data.stateHandler.contentFlow.collectWhenResumed { contentWithStatus ->
                val content = contentWithStatus.content
                val status = contentWithStatus.status
                // Once purchased, the subscribe flow is cancelled. All three lists below come out
                // empty, so no headers pass either and an empty list is submitted.
                if (status is ContentStatus.Purchased) {
                    onSubscribeCancel()
                }
                // When Pending, a product stays only if one of its plan ids is in status.planIds.
                // For example, a product with plans {a, b} and pending ids {b} is kept and marked
                // pending, while a product with plans {c} is dropped.
                val products: List<ProductItem> = when (status) {
                    ContentStatus.Purchased ->
                        emptyList()
                    is ContentStatus.Pending ->
                        content.products.filter { product ->
                            (product.plans.map { it.id } intersect status.planIds).isNotEmpty()
                        }.wrapProducts(active = true)
                    ContentStatus.NotPurchased ->
                        content.products.wrapProducts(active = false)
                }
                // Rent plans are matched on their own id, not through a product.
                val tvodPlans: List<PlanToStatus<PlanItem.Rent>> = when (status) {
                    ContentStatus.Purchased ->
                        emptyList()
                    is ContentStatus.Pending ->
                        content.tvodPlans.filter { status.planIds.contains(it.id) }.wrapPlans(active = true)
                    ContentStatus.NotPurchased ->
                        content.tvodPlans.wrapPlans(active = false)
                }
                val estPlans: List<PlanToStatus<PlanItem.Rent>> = when (status) {
                    ContentStatus.Purchased ->
                        emptyList()
                    is ContentStatus.Pending ->
                        content.estPlans.filter { status.planIds.contains(it.id) }.wrapPlans(active = true)
                    ContentStatus.NotPurchased ->
                        content.estPlans.wrapPlans(active = false)
                }
                // A header returns null when its section is empty, and listOfNotNull drops it. The
                // tvod header is also left out when the first plan's first phase is not a
                // PhaseItem.Rent, while its plans are still listed.
                adapter.submitItems(
                    listOfNotNull(
                        PurchaseType.Product.takeIf { products.isNotEmpty() },
                        *products.toTypedArray(),
                        // The rent header takes its terms from the first phase of the first rent plan
                        tvodPlans.firstOrNull()?.plan?.firstPhase
                            ?.let { (it as? PhaseItem.Rent) }
                            ?.let {
                                PurchaseType.DigitalOffer.Tvod(it.startWatchIn, it.whenStartedWillBeAvailableFor)
                            },
                        *tvodPlans.toTypedArray(),
                        PurchaseType.DigitalOffer.Est.takeIf { estPlans.isNotEmpty() },
                        *estPlans.toTypedArray()
                    )
                )
                // The adapter is attached only after items have been submitted, and this check
                // stops later emissions from setting it again.
                if (list.adapter != adapter) {
                    list.adapter = adapter
                }
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter stops the field-held adapter from keeping a reference to the
        // destroyed RecyclerView.
        binding.list.adapter = null
        super.onDestroyView()
    }

    // Hands the view model to ISubscribeFragment as the handler its subscribe logic calls.
    override val subscribeHandler: ISubscribeHandler
        get() = data
}
