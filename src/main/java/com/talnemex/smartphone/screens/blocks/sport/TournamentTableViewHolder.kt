/*
 * Renders a whole tournament table inside one labeled block, using one inflated DetailsBinding per
 * row inside binding.content. bindItem assumes row i is child i of content. It trims surplus rows
 * from the end, reuses the existing ones and inflates any missing ones in order.
 */
package com.talnemex.smartphone.screens.blocks.sport

import android.view.LayoutInflater
import android.view.View
import app.ui.binding.DetailsBinding
import app.ui.binding.LabeledBlockBinding
import com.talnemex.common.content.sport.tables.TournamentTableItem
import com.talnemex.common.utils.BindingViewHolder

internal class TournamentTableViewHolder(
    itemView: View,
    onItemClick: ((TournamentTableItem) -> Unit)?
) : BindingViewHolder<LabeledBlockBinding, TournamentTableItem>(
    LabeledBlockBinding.bind(itemView),
    onItemClick
) {

    /**
     * Row bindings in attach order, kept in step with the children of binding.content.
     */
    private val rowViews = ArrayList<DetailsBinding>()

    /**
     * Passing true attaches the new row to content at once. The binding is recorded so that later
     * binds can reuse it.
     */
    private fun inflateRowView() = DetailsBinding.inflate(
        LayoutInflater.from(context),
        binding.content,
        true
    ).also { rowViews.add(it) }

    override fun bindItem(item: TournamentTableItem) {
        binding.label.text = item.name

        // Drop row views left over from a longer previous table
        val indexRange = (item.rows.size until rowViews.size)
        // The range is empty when the new table has at least as many rows as there are views. For
        // example, 3 rows and 5 views give 3 until 5, so views 4 and then 3 are removed from the
        // end; removing the highest index first keeps lower indices valid.
        if (indexRange.start <= indexRange.endInclusive) {
            (indexRange.endInclusive downTo indexRange.start).forEach {
                binding.content.removeViewAt(it)
                rowViews.removeAt(it)
            }
        }

        // Missing rows are inflated in index order, so getOrNull misses only when index equals
        // rowViews.size, which keeps list and child indices aligned.
        item.rows.forEachIndexed { index, itemRow ->
            with(rowViews.getOrNull(index) ?: inflateRowView()) {
                flag.setImageSourceDefaults(itemRow.competitorFlag)
                label4.text = itemRow.competitorName
                label2.text = itemRow.played.toString()
                label5.text = itemRow.won.toString()
                title.text = itemRow.drawn.toString()
                label1.text = itemRow.lost.toString()
                label3.text = itemRow.points.toString()
            }
        }
    }
}
