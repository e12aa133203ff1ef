/*
 * Turns one SubscriptionsState into the lazy-list rows of the subscriptions screen and leaves the
 * drawing of every row to the fragment. The rows come in a fixed order: header, an empty-state row
 * when there are no subscriptions, one row per subscription, a spacer, the products header, an
 * empty-state row when there are no products, then one row per product.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import com.talnemex.common.features.viewmodels.personal.subscriptions.SubscriptionsState
import resources.StringRes

internal class SubscriptionsLazyListContent(
    private val content: SubscriptionsState,
    private val fragment: SubscriptionsFragment
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) = scope.defineContent()

    fun LazyListScope.defineContent() {
        item(key = StringRes.subscriptions_header) {
            fragment.renderHeader()
        }

        if (content.subscriptions.isEmpty()) {
            item(key = StringRes.subscriptions_empty) {
                fragment.renderEmptySubscriptions()
            }
        }

        // Lazy-list keys must be unique across the whole list, so subscription and product ids
        // must not repeat or match the fixed keys used here.
        items(
            items = content.subscriptions,
            key = { it.id },
            contentType = { null },
            itemContent = { fragment.subscription(it) }
        )

        item(key = "Spacer") { Spacer(Modifier) }

        item(key = StringRes.products_header) {
            fragment.renderFooter()
        }

        if (content.availableProducts.isEmpty()) {
            item(key = StringRes.products_empty) {
                fragment.renderEmptyProducts()
            }
        }

        items(items = content.availableProducts, key = { it.id }, contentType = { null }) {
            with(fragment) { renderProduct(it) }
        }
    }
}
