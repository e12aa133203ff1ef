package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.PersonCardViewHolder
import com.talnemex.smartphone.screens.main.Router
import resources.LayoutSpec

/**
 * Builds person-card holders; a click on a card opens that person's page through the router.
 */
internal class PersonCardHolderFactory(private val router: Router) :
    (Unit, View) -> DiffListViewHolder<CardItem.Person> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<CardItem.Person> {
        // The width is applied from the person-card spec, so person grids can size differently
        // from square ones.
        setGridColumnWidth(view, LayoutSpec.personCard)
        return PersonCardViewHolder(view) { card ->
            router.openPersonPage(card)
        }
    }
}
