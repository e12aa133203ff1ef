/*
 * Builds the holder for a block of cards, binding the item view and giving it a horizontal cards
 * adapter made with the same router.
 */
package com.talnemex.smartphone.screens

import ag.ViewIds
import android.view.View
import app.ui.binding.ConstraintItemBinding
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder
import com.talnemex.smartphone.screens.cards.CardsFragmentArgs
import com.talnemex.smartphone.screens.main.Router

internal class CardsBlockFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardsBlockItem> {
    /**
     * The lambda opens the cards screen with the block's name, cards type, context and content
     * types, the latter turned into an array for the argument class.
     */
    override fun invoke(receiver: Unit, itemView: View) = RowBlockViewHolder<CardsBlockItem>(
        ConstraintItemBinding.bind(itemView),
        createHorizontalCardsAdapter(router)
    ) { block ->
        router.navController.navigate(
            ViewIds.cardsScreen,
            CardsFragmentArgs(
                block.name,
                block.listInfo.cardsType,
                block.cardsContext,
                block.listInfo.contentTypes.toTypedArray(),
                false
            ).toBundle()
        )
    }
}
