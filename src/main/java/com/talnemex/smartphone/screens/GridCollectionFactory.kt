/*
 * Creates the holder for a card-collection block shown as a grid. Each call binds the view, builds
 * a new horizontal cards adapter and passes both to GridBlockViewHolder, whose click handler opens
 * the collection details screen through GridCollectionOpener.
 */
package com.talnemex.smartphone.screens

import android.view.View
import app.ui.binding.ConstraintItemBinding
import com.talnemex.common.content.cardCollection.BlockCardCollectionGridWithItems
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.GridBlockViewHolder
import com.talnemex.smartphone.screens.main.Router

class GridCollectionFactory(
    private val router: Router,
    private val alsoRegisterToHorizontalAdapter: (DiffAdapterFactory.Builder<Unit>) -> Unit
) : (Unit, View) -> DiffListViewHolder<BlockCardCollectionGridWithItems> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<BlockCardCollectionGridWithItems> {
        val binding = ConstraintItemBinding.bind(view)
        val adapter = createHorizontalCardsAdapter(
            router = router,
            alsoRegisterToHorizontalAdapter = alsoRegisterToHorizontalAdapter
        )
        // Does the same navigation as CollectionOpener, but is typed for grid blocks.
        val opener = GridCollectionOpener(router)
        return GridBlockViewHolder(binding, adapter, opener::openGridCollectionDetails)
    }
}
