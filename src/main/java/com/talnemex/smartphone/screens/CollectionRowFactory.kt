/*
 * Creates the holder for a horizontal row of card-collection items. Each call binds the view,
 * builds a new horizontal cards adapter and hands both to RowBlockViewHolder, together with a
 * click handler that opens the collection details screen.
 */
package com.talnemex.smartphone.screens

import android.view.View
import app.ui.binding.ConstraintItemBinding
import com.talnemex.common.content.cardCollection.BlockCardCollectionWithItems
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder
import com.talnemex.smartphone.screens.main.Router

class CollectionRowFactory(
    private val router: Router,
    private val alsoRegisterToHorizontalAdapter: (DiffAdapterFactory.Builder<Unit>) -> Unit
) : (Unit, View) -> DiffListViewHolder<BlockCardCollectionWithItems> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<BlockCardCollectionWithItems> {
        val binding = ConstraintItemBinding.bind(view)
        val adapter = createHorizontalCardsAdapter(
            router = router,
            alsoRegisterToHorizontalAdapter = alsoRegisterToHorizontalAdapter
        )
        val opener = CollectionOpener(router)
        return RowBlockViewHolder(binding, adapter, opener::openCollectionDetails)
    }
}
