/*
 * Supplies the cards for a rent plan opened through a promo code. The plan's movie and series
 * content is fetched, wrapped as horizontal cards and handed to a PageStateHandler.
 */
package com.talnemex.common.features.promo

import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow

class PromoRentPlanViewModel(
    val rentPlan: PlanItem.Rent,
    val promoCodeItem: PromoCodeItem,
) : ViewModel() {

    /**
     * Each fetched item becomes one horizontal card, so the cards keep the order in which the
     * repository returns them.
     */
    private val contentFlow: Flow<List<CardItem>> = asFlow {
        RepositoryHolder
            .rentPlansRepository
            .getRentPlanCards(rentPlan.id, arrayOf(ContentType.MOVIES, ContentType.SERIES))
            .map { CardItem.Horizontal.Common(it, false) }
    }

    val stateHandler = PageStateHandler(contentFlow)
}
