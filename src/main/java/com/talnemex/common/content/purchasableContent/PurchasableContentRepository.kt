/*
 * Streams a purchasable content item by combining its rent plans and products, each filtered by
 * the promo code item. Each combined emission also looks up the details for that content type to
 * get a name and an HTML description. It then builds a Purchasable.Content from all of this. A new
 * value is emitted whenever either source flow emits.
 */
package com.talnemex.common.content.purchasableContent

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentType
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

object PurchasableContentRepository {

    fun observeContent(purchasableContent: PurchasableIdentity.Content, item: PromoCodeItem?): Flow<Purchasable.Content> =
        combine(
            RepositoryHolder.rentPlansRepository.observeRentPlans(purchasableContent.id, item),
            RepositoryHolder.productsRepository.observeProductsByContent(
                purchasableContent.id,
                item
            )
        ) { rentPlans, products ->

            val (schedule, description) = when (purchasableContent.contentIdentity.type) {
                ContentType.MOVIES -> RepositoryHolder.moviesRepository.getMovieDetails(
                    purchasableContent.id
                ).info.run {
                    name to descriptionHtml
                }
                // Series details are looked up by the full content identity. Movies and channels
                // use only the id.
                ContentType.SERIES -> RepositoryHolder.seriesRepository.getSeriesDetails(
                    purchasableContent.contentIdentity
                ).info.run { name to descriptionHtml }
                ContentType.CHANNELS -> RepositoryHolder.channelsRepository.get(purchasableContent.id).info.run {
                    name to descriptionHtml
                }
                else -> null to null
            }

            Purchasable.Content.fromData(
                purchasableContent.id,
                schedule ?: "",
                description ?: "",
                purchasableContent.contentIdentity.type,
                rentPlans,
                products
            )
        }
}
