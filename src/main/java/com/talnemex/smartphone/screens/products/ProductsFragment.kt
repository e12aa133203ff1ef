/*
 * Shows a list of purchasable products, backed by a ProductsViewModel built from a Toothpick
 * subscope of the root scope. Each product row either asks the view model to resolve a payment
 * action or opens product details with the product's id. Once the view lifecycle exists, three
 * things are collected: page state, content and subscribe events. Content replaces the adapter
 * items, and subscribe events feed a Compose dialog through the shared dialogState. The
 * isNavigationPage argument decides whether the toolbar, back navigation and insets are used.
 */
package com.talnemex.smartphone.screens.products

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CoordinatorPageBinding

import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.features.products.ProductsViewModel
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.screens.productDetails.ProductDetailsArgs
import com.talnemex.smartphone.screens.products.holders.ProductViewHolder
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView

import decorations.SpacingDecoration

import app.recyclerview.disableItemAnimations

import toothpick.ktp.KTP

class ProductsFragment : MvvmDiFragment<CoordinatorPageBinding, ProductsViewModel>(
    CoordinatorPageBinding::inflate,
    ProductsViewModel::class,
    { ProductsViewModel(KTP.openRootScope().openSubScope(ProductsViewModel::class)) }
), ISubscribeFragment {

    val navArgs: ProductsFragmentArgs by navArgs()

    // Compose state, so each write from the subscribe flow recomposes the dialog; null is passed
    // to customDialog until some event sets a value.
    private val dialogState: MutableState<UiState?> = mutableStateOf(null)

    // Only Purchasable.Product items are registered, so each submitted item must be a Product.
    private val productsAdapter = DiffAdapter.create {
        register<Purchasable.Product>(R.layout.item_product) {
            ProductViewHolder(
                it,
                { product ->
                    viewModel.resolvePaymentAction(product, preferCheckoutSheet = false)
                },
                { product ->
                    findNavController().navigate(
                        R.id.destinationProductDetails,
                        ProductDetailsArgs(product.identity.id).toBundle()
                    )
                }
            )
        }
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        with(binding) {
            // The app bar is only shown when the screen is not embedded into another one
            if (!navArgs.isNavigationPage) {
                toolbar.setNavigationOnClickListener { navigateBack() }
                appBar.visibility = View.VISIBLE
            }
            recyclerView.apply {
                disableItemAnimations()
                layoutManager = LinearLayoutManager(context)
                adapter = productsAdapter
                attachBottomContentPaddingToRecyclerView()
            }
            SpacingDecoration.attach(
                recyclerView,
                recyclerView.context.resources.getDimensionPixelSize(R.dimen.itemSpacing),
                emptySet()
            )
            composeView.setContent {
                MdcTheme {
                    customDialog(dialogState.value) {}
                }
            }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        collectSubscribeFlows({ dialogState.value = it })
        // Ties the page state view to stateHandler for the view's lifetime, and its action
        // callback navigates to destinationPageStateAction.
        binding.pageState.bindToLifecycle(viewLifecycleOwner, viewModel.stateHandler) {
            findNavController().navigate(R.id.destinationPageStateAction)
        }
        // Collected only while resumed; each emission hands the whole products list to the
        // DiffAdapter rather than appending to it.
        viewModel.stateHandler.contentFlow.collectWhenResumed {
            productsAdapter.submitItems(it.products)
        }
    }

    // Both this flag and shouldApplyInsets are the inverse of isNavigationPage, so an embedded
    // page gets neither the base toolbar handling nor insets.
    override val isToolbarEnabled: Boolean get() = !navArgs.isNavigationPage

    override val toolbar: Toolbar get() = binding.toolbar

    override val shouldApplyInsets: Boolean get() = !navArgs.isNavigationPage

    // The view model itself serves as the subscribe handler that ISubscribeFragment requires.
    override val subscribeHandler: ISubscribeHandler
        get() = viewModel
}
