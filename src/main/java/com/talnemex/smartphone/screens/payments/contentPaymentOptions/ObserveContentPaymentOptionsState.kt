/*
 * Turns the purchasable stream for one content identity into a stream of content paired with its
 * status, and keeps the newest content in a field. The observe flow writes that field and
 * runRentAction reads it, so rent actions only act once the flow has been collected and has
 * emitted content.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

// Observes the content together with its status and remembers the last content for rent actions
@InjectConstructor
class ObserveContentPaymentOptionsState(
    private val observeContentStatus: ObserveContentStatus,
) {

    /**
     * Set on each Content emission and never cleared, so it stays null until the first one
     * arrives.
     */
    private var currentContent: Purchasable.Content? = null

    fun observe(
        contentIdentity: PurchasableIdentity.Content,
        promoCodeItem: PromoCodeItem?,
    ): Flow<ContentWithStatus> {
        // Each new emission cancels the previous status flow through flatMapLatest.
        return ManagerHolder.observePurchasable(purchasableIdentity = contentIdentity, promoCodeItem)
            .flatMapLatest { content ->
                if (content is Purchasable.Content) {
                    currentContent = content
                    // A missing status flow or a null status becomes null, and filterNotNull drops
                    // it, so only pairs that have a status reach the screen.
                    observeContentStatus(content)?.map { status -> status?.let { s -> s to content } }
                        ?: flowOf(null)
                } else flowOf(null)
            }
            .distinctUntilChanged()
            .filterNotNull()
            .map { ContentWithStatus(it.first, it.second) }
    }

    fun runRentAction(
        rentPlan: PlanItem.Rent,
        action: (Purchasable.Content, PlanItem.Rent) -> Unit,
    ): Unit? {
        return currentContent?.let { action(it, rentPlan) }
    }
}
