package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.PersonCardViewHolder
import com.talnemex.smartphone.screens.main.Router

/**
 * Builds a person card holder whose click goes through a new PersonCardOpener for this router.
 */
class PersonCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Person> {
    override fun invoke(register: Unit, view: View) = PersonCardViewHolder(view, PersonCardOpener(router)::openPersonCard)
}
