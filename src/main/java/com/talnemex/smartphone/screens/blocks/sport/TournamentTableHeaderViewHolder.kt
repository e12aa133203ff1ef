/*
 * Shows the header of a tournament table block; its only dynamic part is a "more" button that is
 * visible when the header has more content. The click listener is set once in init and reads the
 * bound item at click time, so a reused holder forwards the stage of its latest header.
 */
package com.talnemex.smartphone.screens.blocks.sport

import android.view.View
import app.ui.binding.ButtonBarBinding
import com.talnemex.common.content.sport.CompetitionStageItem
import com.talnemex.common.content.sport.tables.TournamentTableBlockHeader
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setVisible

internal class TournamentTableHeaderViewHolder(
    itemView: View,
    onMoreClick: (CompetitionStageItem.SingleTableStage) -> Unit
) : BindingViewHolder<ButtonBarBinding, TournamentTableBlockHeader>(
    ButtonBarBinding.bind(itemView)
) {

    init {
        binding.more.setOnClickListener {
            // Nothing is forwarded if no item is bound yet or the header carries no stage.
            item?.stage?.let(onMoreClick)
        }
    }

    override fun bindItem(item: TournamentTableBlockHeader) {
        binding.more.setVisible(item.hasMore)
    }
}
