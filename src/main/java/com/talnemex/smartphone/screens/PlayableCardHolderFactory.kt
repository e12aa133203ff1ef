/*
 * Builds view holders for horizontal playable cards by setting the HORIZONTAL grid column width on
 * the item view and wrapping it in a HorizontalPlayableCardViewHolder.
 */
package com.talnemex.smartphone.screens

import layout.LayoutSpec
import android.view.View
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalPlayableCardViewHolder
import com.talnemex.smartphone.screens.main.Router

internal class PlayableCardHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CardItem.Horizontal.Playable> {
    override fun invoke(register: Unit, view: View): DiffListViewHolder<CardItem.Horizontal.Playable> {
        view.setGridColumnWidth(LayoutSpec.HORIZONTAL)
        // Each holder gets its own PlayableCardOpener, and all of them share this factory's
        // router.
        return HorizontalPlayableCardViewHolder(view, PlayableCardOpener(router))
    }
}
