/*
 * Exposes the current user's purchases as a paged list state that restarts whenever the account
 * changes. Each account emission builds a new loader whose flow feeds the page state handler, and
 * scroll-near-end events are forwarded to whichever loader belongs to the latest account.
 */
package com.talnemex.common.features.viewmodels.personal.purchases

import androidx.lifecycle.ViewModel
import app.paging.ItemsListState
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.purchases.Purchase
import com.talnemex.common.content.purchases.PurchasesRepository
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.incremental.list.interactors.ObserveItemsListStateLoading
import kotlinx.coroutines.flow.flatMapLatest
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.KTP
import toothpick.ktp.extension.getInstance

class PurchasesViewModel(scope: Scope = KTP.openRootScope().openSubScope(PurchasesViewModel::class.java)) : ViewModel(), ScrollNearEndHandler {
    private val repository: PurchasesRepository = scope.getInstance()
    /**
     * Null until accountFlow first emits, then replaced on every emission, so it refers to the
     * loader of the latest account.
     */
    private var itemsLoading: ObserveItemsListStateLoading<PaginationParams, Purchase>? = null
    val stateHandler: PageStateHandler<ItemsListState<Purchase>> = PageStateHandler(
        loadStateFlow = UserInfo.accountFlow.flatMapLatest {
            // A fresh paged loader is started for every account change
            itemsLoading = ObserveItemsListStateLoading(
                loadItemsInteractor = repository::get,
                firstNextChunkParams = PaginationParams()
            )
            itemsLoading!!()
        },
        enabled = true
    )

    /**
     * Before the first account emission this does nothing, so early scroll events are dropped
     * rather than queued.
     */
    override fun handleScrollNearToEnd() {
        itemsLoading?.handleScrollNearToEnd()
    }
}
