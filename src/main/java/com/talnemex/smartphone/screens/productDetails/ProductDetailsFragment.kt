/*
 * Shows a product's detail page by turning the view model's content flow into one ordered list:
 * header, then subscription, pending plan or plan list, then description, content blocks and
 * footer. That list goes to a diff adapter. Purchase and unsubscribe clicks pass a PIN check
 * before they reach the view model, which also serves as both subscription handlers. Dialog state
 * from setupDialogState is kept in Compose state and drawn by a ComposeView. Views are set up in
 * initializeView, and flows are collected in onViewLifecycleCreated.
 */
package com.talnemex.smartphone.screens.productDetails

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.products.BlockProductCards
import com.talnemex.common.content.products.items.FeaturedProductDescriptionItem
import com.talnemex.common.content.products.items.FeaturedProductFooterItem
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.features.products.ProductDetailsState
import com.talnemex.common.features.products.ProductViewModel
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.users.security.PinManager
import com.talnemex.difflist.DiffAdapter
import app.ui.binding.ConstraintItemBinding
import app.ui.binding.FragmentProductDetailsBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder
import com.talnemex.smartphone.screens.cards.CardsFragmentArgs
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.screens.createHorizontalCardsAdapter
import com.talnemex.smartphone.screens.payments.base.SubscriptionFragment
import com.talnemex.smartphone.screens.productDetails.holders.FeaturedProductDescriptionViewHolder
import com.talnemex.smartphone.screens.productDetails.holders.FeaturedProductFooterViewHolder
import com.talnemex.smartphone.screens.productDetails.holders.PlanViewHolder
import com.talnemex.smartphone.screens.productDetails.holders.ProductDetailsSubscriptionViewHolder
import com.talnemex.smartphone.screens.productDetails.holders.ProductHeaderViewHolder
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import items.PlanListItem
import app.recyclerview.disableItemAnimations
import com.talnemex.smartphone.R
import toothpick.ktp.KTP
import ui.list.EventViewHolder

/**
 * The factory lambda reads productId from the fragment's bundle, so each screen gets a view model
 * bound to that one product.
 */
class ProductDetailsFragment :
    MvvmDiFragment<FragmentProductDetailsBinding, ProductViewModel>(
        FragmentProductDetailsBinding::inflate,
        ProductViewModel::class,
        { bundle ->
            val typedArgs = ProductDetailsArgs.fromBundle(bundle)

            /**
             * The view model gets a child of the root KTP scope, keyed by the ProductViewModel
             * class, to resolve its dependencies.
             */
            val dataScope = KTP.openRootScope().openSubScope(ProductViewModel::class)

            ProductViewModel(
                dataScope,
                PurchasableIdentity.Product(typedArgs.productId),
            )
        },
        applyInsets = true,
    ),
    SubscriptionFragment {
    // Null means no dialog state has arrived yet; customDialog reads this inside composition, so
    // each assignment recomposes the ComposeView.
    private val detailsState = mutableStateOf<UiState?>(null)
    private val args: ProductDetailsArgs by navArgs()

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { navigateBack() }

        // Only the layout manager is set here; the adapter is attached once the first content
        // arrives.
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.attachBottomContentPaddingToRecyclerView()
        binding.list.disableItemAnimations()

        binding.composeView.setContent {
            MdcTheme {
                customDialog(detailsState.value) {}
            }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // The callback copies each dialog state into detailsState, which the ComposeView set up in
        // initializeView draws.
        setupDialogState {
            detailsState.value = it
        }
        with(binding.pageStateView) {
            // The page state view follows stateHandler only for the view lifecycle, so it stops
            // when the view is destroyed.
            bindToLifecycle(viewLifecycleOwner, viewModel.stateHandler)
        }
        // listOfNotNull drops every null, so each status adds at most one status row. For example,
        // Available gives header, PlanListItem, description, blocks, footer, while Pending puts
        // its plan in that slot. A missing description removes both the description and footer
        // rows.
        viewModel.stateHandler.contentFlow.collectWhenResumed { productDetails ->
            val items = listOfNotNull(
                ProductHeaderDescriptionItem(
                    productDetails.product.description,
                    productDetails.product.banner
                ),
                (productDetails.productStatus as? ProductDetailsState.ProductStatus.Subscribed?)?.subscription,
                (productDetails.productStatus as? ProductDetailsState.ProductStatus.Pending)?.plan,
                if (productDetails.productStatus is ProductDetailsState.ProductStatus.Available) {
                    // Non-Available statuses yield null here, so a subscribed or pending product
                    // never shows the plan list.
                    PlanListItem(productDetails.product)
                } else null,
                productDetails.product.description,
                *productDetails.blocks.toTypedArray(),
                productDetails.product.description?.footer,
            )
            // submitItems diffs against the previous list, so a new emission updates only the rows
            // that changed.
            adapter.submitItems(items)

            // The check keeps later emissions from re-setting the same adapter, which would rebind
            // every row.
            if (binding.list.adapter != adapter) {
                binding.list.adapter = adapter
            }
        }
    }

    override val toolbar: Toolbar get() = binding.toolbar

    // Built when the fragment is constructed; the click lambdas read router and viewModel only
    // when a row is clicked. Each register maps an item class to a layout and a holder factory.
    private val adapter = DiffAdapter.create {
        register<ProductHeaderDescriptionItem>(R.layout.item_product_header) { ProductHeaderViewHolder(it) }
        register<SubscriptionItem>(R.layout.item_product_details_subscription) {
            ProductDetailsSubscriptionViewHolder(it) { subscription ->
                runWithPinCheck(PinManager.PinAction.Unsubscribe) {
                    // Runs only after the Unsubscribe PIN check lets the action through.
                    startUnsubscribing(subscription)
                }
            }
        }
        register<PlanListItem>(R.layout.item_payment_action) {
            PlanViewHolder(it) { item ->
                runWithPinCheck(PinManager.PinAction.Purchase) {
                    // Resolution is tied to the view lifecycle, so it is cancelled with the view
                    // and paused while the fragment is not resumed, as the subscribe flows'
                    // collectors are (the PIN's result comes back before the page resumes).
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        // The chosen plan row's product is handed to the view model to resolve how
                        // it can be paid for.
                        viewModel.resolvePaymentAction(item.product)
                    }
                }
            }
        }
        // Subscription plan rows need no custom binding and use the generic EventViewHolder.
        register<PlanItem.Subscription>(R.layout.item_plan_subscription) { EventViewHolder(it) }
        register<FeaturedProductDescriptionItem>(R.layout.item_featured_product_description) {
            FeaturedProductDescriptionViewHolder(it)
        }
        register<BlockProductCards>(R.layout.item_block_product_cards) {
            RowBlockViewHolder(
                ConstraintItemBinding.bind(it),
                createHorizontalCardsAdapter(router),
                { block ->
                    router.navController.navigate(
                        R.id.destinationCards,
                        CardsFragmentArgs(
                            block.name,
                            CardsType.ProductCards(block.productId),
                            block.cardsContext,
                            listOf(block.type).toTypedArray(),
                            false
                        ).toBundle()
                    )
                }
            )
        }
        register<FeaturedProductFooterItem>(R.layout.item_featured_product_footer) {
            FeaturedProductFooterViewHolder(it)
        }
    }

    // Subscribe and unsubscribe both go to the same view model instance.
    override val subscribeHandler: ProductViewModel
        get() = viewModel

    override val unsubscribeHandler: ProductViewModel
        get() = viewModel

}
