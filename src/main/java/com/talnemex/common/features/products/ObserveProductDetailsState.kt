/*
 * Builds a flow of product-detail screen state from three streams: the purchasable for the given
 * identity, the product's purchase status, and the item blocks loaded for each content type.
 * invoke first builds one page block per content type and then combines the three sources. Each
 * new emission from any source rebuilds the state. A purchasable that is not a Purchasable.Product
 * yields null, and equal consecutive states are dropped.
 */
package com.talnemex.common.features.products

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.blocks.GetBlocksWithItemsForPage
import com.talnemex.common.content.blocks.blocksResultToList
import com.talnemex.common.content.pages.dtos.PageBlockItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import productstatus.ProductPurchaseStatus
import toothpick.InjectConstructor

@InjectConstructor
class ObserveProductDetailsState(
    private val getBlocksWithItems: GetBlocksWithItemsForPage,
) {
    /**
     * The order of this list sets the order of the page blocks built in invoke.
     */
    private val contentTypes = listOf(
        ContentType.CHANNELS,
        ContentType.MOVIES,
        ContentType.SERIES,
        ContentType.AUDIOSHOWS,
    )

    /**
     * Joined with each content type's key to name that type's screen context.
     */
    private val productItemsPrefix = "product_items-"

    operator fun invoke(productIdentity: PurchasableIdentity, refresh: Boolean): Flow<ProductDetailsState?> {
        // One product block per content type, each laid out by its own screen context.
        val pageChunks = contentTypes.map { type ->
            val screenContext = CardsContext.Screen("$productItemsPrefix${type.key}")
            // The same screen context gives both the block's first argument and the layout config
            // looked up for it.
            PageBlockItem(
                screenContext.value,
                PageBlockType.ProductBlock(
                    productIdentity.id,
                    RepositoryHolder.configRepository.layoutConfigs.getConfig(screenContext),
                    type,
                ),
            )
        }
        // combine emits only after all three sources have emitted at least once. The block count
        // goes in as a single-value flow, which is 4 for the four content types. For a Pending
        // status, first throws if no plan of the product has the pending plan id.
        return combine(
            ManagerHolder.observePurchasable.invoke(productIdentity),
            ManagerHolder.observeProductStatusInteractor.observeProductStatus(productIdentity.id),
            getBlocksWithItems(pageChunks, flowOf(pageChunks.size)),
        ) { purchasable, productStatus, blockItems ->
            (purchasable as? Purchasable.Product)?.let { product ->
                ProductDetailsState(
                    product,
                    when (productStatus) {
                        is ProductPurchaseStatus.Available -> ProductDetailsState.ProductStatus.Available(productStatus.error)
                        is ProductPurchaseStatus.Subscribed -> ProductDetailsState.ProductStatus.Subscribed(productStatus.subscription)
                        is ProductPurchaseStatus.Pending -> ProductDetailsState.ProductStatus.Pending(product.plans.first { it.id == productStatus.planId })
                    },
                    blockItems.blocksResultToList(),
                )
            }
        }.distinctUntilChanged()
    }
}
