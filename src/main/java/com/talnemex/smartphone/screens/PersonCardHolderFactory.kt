/*
 * Provides two holder factories for person cards. Both wrap the view in a PersonCardViewHolder
 * whose click navigates to the card through the router. The row variant first sets the view's grid
 * column width from LayoutSpec.personCard.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.PersonCardViewHolder
import com.talnemex.smartphone.screens.main.Router
import resources.LayoutSpec

class PersonCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Person> {
    override fun invoke(register: Unit, view: View) = PersonCardViewHolder(view, PersonCardOpener(router)::openPersonCard)
}

internal class PersonCardRowHolderFactory(private val router: Router) :
    (Unit, View) -> DiffListViewHolder<CardItem.Person> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<CardItem.Person> {
        view.setGridColumnWidth(LayoutSpec.personCard)
        // Calls the router directly instead of going through PersonCardOpener; the navigation is
        // the same.
        return PersonCardViewHolder(view) { card ->
            router.navigateToCardItem(card)
        }
    }
}
