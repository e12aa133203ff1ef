/*
 * Fills one standings row card from a TournamentTableRowItem. Rank, played, won, drawn, lost and
 * points are written as decimal strings into the card's generically named text views. The flag
 * view is shown only when the row has a flag.
 */
package com.talnemex.smartphone.screens.blocks.sport

import android.view.View
import app.ui.binding.InfoCardBinding
import com.talnemex.common.content.sport.tables.TournamentTableRowItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setVisible

internal class TournamentTableRowViewHolder(
    itemView: View
) : BindingViewHolder<InfoCardBinding, TournamentTableRowItem>(
    InfoCardBinding.bind(itemView)
) {

    override fun bindItem(item: TournamentTableRowItem) {
        with(binding) {
            titleText.text = item.competitorName
            competitorFlag.setVisible(item.competitorFlag != null)
            competitorFlag.setImageSourceDefaults(item.competitorFlag)
            // The pairing of fields to views goes by position, not by view name: for example, rank
            // goes to textThree and drawn goes to subtitleText.
            textThree.text = item.rank.toString()
            textOne.text = item.played.toString()
            textFive.text = item.won.toString()
            subtitleText.text = item.drawn.toString()
            textTwo.text = item.lost.toString()
            textFour.text = item.points.toString()
        }
    }
}
