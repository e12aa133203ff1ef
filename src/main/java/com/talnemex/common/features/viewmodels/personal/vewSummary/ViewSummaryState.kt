/*
 * Builds a per-category viewing summary from a ViewsSummaryDto and formats how long each category
 * was watched. Categories are kept in a fixed order: channel, movie, episode, part, program event.
 * Each item holds seconds watched, an amount and a name resource id, and totalAmount sums the
 * amounts.
 */
package com.talnemex.common.features.viewmodels.personal.vewSummary

import com.talnemex.common.StringResources
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.events.items.PeriodUnit
import com.talnemex.common.users.dtos.ViewSummaryDto
import com.talnemex.common.users.dtos.ViewsSummaryDto

data class ViewSummaryState(val items: List<ViewSummaryItem>) {

    val totalAmount: Int
        get() = items.sumOf { it.amount }

    companion object {
        const val MAX_ITEMS = 8

        fun create(summary: ViewsSummaryDto): ViewSummaryState {
            // listOfNotNull drops categories whose DTO is null, so the state holds zero to five
            // items; with none, totalAmount is 0.
            return listOfNotNull(
                ViewSummaryItem.create(summary.channel, StringResources.channel),
                ViewSummaryItem.create(summary.movie, StringResources.movie),
                ViewSummaryItem.create(summary.episode, StringResources.episode),
                ViewSummaryItem.create(summary.part, StringResources.part),
                ViewSummaryItem.create(summary.program_event, StringResources.programEvent)
            ).let { ViewSummaryState(it) }
        }
    }

    data class ViewSummaryItem(
        val durationSec: Int,
        val amount: Int,
        val nameResId: Int
    ) {
        fun formatDuration(): String {
            val minutes = durationSec / 60
            val hours = durationSec / 3600
            // Integer division truncates, and the unit is chosen by size. For example, 7000 s
            // gives 116 minutes, 7200 s gives 2 hours, and 180000 s gives 50 hours, shown as 2
            // days. A null formatted value becomes an empty string.
            return when {
                minutes < 120 -> PeriodItem(
                    minutes,
                    PeriodUnit.MINUTES
                ).formattedAlwaysKeepNumber
                hours < 48 -> PeriodItem(hours, PeriodUnit.HOURS).formattedAlwaysKeepNumber
                else -> PeriodItem(hours / 24, PeriodUnit.DAYS).formattedAlwaysKeepNumber
            } ?: ""
        }
        companion object {
            fun create(summary: ViewSummaryDto?, nameResId: Int): ViewSummaryItem? =
                summary?.let {
                    ViewSummaryItem(
                        durationSec = it.durationSec,
                        amount = it.amount,
                        nameResId = nameResId
                    )
                }
        }
    }
}
