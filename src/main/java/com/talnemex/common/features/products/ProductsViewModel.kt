/*
 * Backs a product list: the view model resolves SubscribeHandler from a Toothpick subscope under
 * the root scope and forwards every ISubscribeHandler call to it, while stateHandler turns
 * featured products into page state.
 */
package com.talnemex.common.features.products

import androidx.lifecycle.ViewModel
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.pageStateFor
import kotlinx.coroutines.flow.map
import toothpick.Scope
import toothpick.ktp.KTP

class ProductsViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(ProductsViewModel::class),
    private val subscribeHandler: SubscribeHandler = scope.getInstance(SubscribeHandler::class.java),
) : ViewModel(), ISubscribeHandler by subscribeHandler {

    /**
     * Each emitted list of all featured products is wrapped in ProductsContent, and the page state
     * is derived from that content's product list.
     */
    val stateHandler: PageStateHandler<ProductsContent> = PageStateHandler(
        ManagerHolder.observeAllFeaturedProducts()
            .map { ProductsContent(it) },
        false
    ) { content -> content.products.pageStateFor(content) }
}
